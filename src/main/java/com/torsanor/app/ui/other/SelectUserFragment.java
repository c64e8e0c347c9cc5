/*
 * Lists users to pick as chat recipients, paged from the search API, with recent users placed
 * above followed users. onCreate reads the purpose and optional shared media from the arguments
 * and starts the first load. startLoad requests pages of 20 on an IO thread and hands each
 * response, on the fragment's handler, to onDataLoaded, which rebuilds or extends userList, the
 * list the adapter shows. Swipe-to-refresh and the endless scroll listener trigger further loads,
 * and the search views open SearchFragment, for a result when media is being shared.
 */
package com.torsanor.app.ui.other;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torsanor.app.R;
import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.bean.AccountUser;
import com.torsanor.app.bean.UserChatMessage;
import com.torsanor.app.ui.my.search.SearchApi;
import com.torsanor.app.ui.my.search.SearchFragment;
import com.torsanor.app.utils.DeepLinkNavigator;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.app.ActivityLauncher;
import com.obvezo.appbase.app.BaseListFragment;
import com.obvezo.appbase.app.LoadType;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.appbase.handler.HandlerScheduler;
import com.obvezo.appbase.http.HttpUtils;
import com.obvezo.utils.LogUtils;
import com.obvezo.view.recyclerView.EndlessScrollListener;

import rx.functions.Action1;

import java.util.ArrayList;
import java.util.List;

import rx.schedulers.Schedulers;

public class SelectUserFragment extends BaseListFragment<SearchApi.UserList> {

    @Bind(R.id.refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @Bind(R.id.list)
    RecyclerView mRecyclerView;

    /**
     * userList is the adapter's backing list, handed over in onViewCreated, so it is only ever
     * changed in place; recentUserList holds the recent users of the latest response while it is
     * merged.
     */
    private final ArrayList<AccountUser> userList = new ArrayList<>();
    private final ArrayList<AccountUser> recentUserList = new ArrayList<>();
    /**
     * The last page that loaded successfully; it starts at 1 and changes only in the success
     * callback.
     */
    private int pageNumber = 1;

    private String purpose;
    private UserChatMessage.Media shareMedia;

    @Override
    public void showEmpty(boolean animate) {
        super.showEmpty(animate);
        ((ImageView) rootView.findViewById(R.id.icon)).setImageResource(R.drawable.ic_fans_nothing);
        ((TextView) rootView.findViewById(R.id.tips)).setText("暂无联系人");

        // Same routing as onClick, but it also covers the header view, and setOnClickListener here
        // replaces the debounced listeners the view binder put on the other three views.
        View.OnClickListener onSearchClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("share_chat".equals(purpose) && shareMedia != null) {
                    Bundle args = new Bundle();
                    args.putString("selectUserPurpose", "share_chat");
                    args.putSerializable("chatShareData", shareMedia);
                    ActivityLauncher.startFragmentForResult(SelectUserFragment.this, SearchFragment.class, args, 124);
                } else {
                    ActivityLauncher.startFragment(SelectUserFragment.this, SearchFragment.class);
                }
            }
        };
        rootView.findViewById(R.id.header).setOnClickListener(onSearchClickListener);
        rootView.findViewById(R.id.edit_query).setOnClickListener(onSearchClickListener);
        rootView.findViewById(R.id.delete).setOnClickListener(onSearchClickListener);
        rootView.findViewById(R.id.search_progressBar).setOnClickListener(onSearchClickListener);
    }

    @Override
    protected boolean hasData() {
        return userList.size() > 0;
    }

    @Override
    public boolean canLoadMore() {
        // No paging while the swipe refresh indicator is showing, so scrolling to the end during a
        // refresh does not start a More load.
        return !UiHelper.isRefreshing(mSwipeRefreshLayout);
    }

    @Override
    protected void updateLoadState() {
        super.updateLoadState();
        if (!isLoading()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }

        // The whole list is redrawn on each state update, since changes to userList are not
        // reported item by item.
        mRecyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 124 is the request code used when SearchFragment is opened for sharing; an OK result
        // from that screen closes this picker's activity as well.
        if (resultCode == Activity.RESULT_OK && requestCode == 124) {
            getActivity().finish();
        }
    }

    @OnClick({R.id.edit_query, R.id.delete, R.id.search_progressBar})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.edit_query:
            case R.id.search_progressBar:
            case R.id.delete:
            case R.id.header:
                // Only the share_chat purpose with media present opens search for a result,
                // passing the purpose and media along; otherwise search opens plainly and no
                // result is awaited.
                if ("share_chat".equals(purpose) && shareMedia != null) {
                    Bundle args = new Bundle();
                    args.putString("selectUserPurpose", "share_chat");
                    args.putSerializable("chatShareData", shareMedia);
                    ActivityLauncher.startFragmentForResult(SelectUserFragment.this, SearchFragment.class, args, 124);
                } else {
                    ActivityLauncher.startFragment(SelectUserFragment.this, SearchFragment.class);
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.init(getActivity());
        Bundle bundle = getArguments();
        // Arguments must be present here; chatShareData is optional, and shareMedia stays null
        // without it.
        purpose = bundle.getString("selectUserPurpose");
        if (bundle.containsKey("chatShareData")){
            shareMedia = (UserChatMessage.Media)getArguments().getSerializable("chatShareData");
        }


        startLoad(LoadType.Refresh);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Toolbar toolbar = getToolbar();
        UiHelper.setStatusBarLight(this, true);
        UiHelper.addTitleView(getActivity(), toolbar, "选择联系人");
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.addOnScrollListener(new EndlessScrollListener(this));
        // The adapter gets userList itself, so later edits to that list show after
        // notifyDataSetChanged.
        SelectUserAdapter adapter = new SelectUserAdapter(getActivity(), this, userList, this);
        mRecyclerView.setAdapter(adapter);
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.main_color_normal));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Recent users are cleared before the reload; onDataLoaded refills them from the
                // new first page.
                recentUserList.clear();
                startLoad(LoadType.Refresh);
            }
        });
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_select_user, container, false);
    }

    @Override
    protected View onCreateRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_select_user, container, false);
    }

    @Override
    protected void startLoad(final LoadType loadType) {
        // A request already in flight makes this a no-op, so refresh and scroll triggers cannot
        // overlap.
        if (isLoading()) {
            return;
        }
        super.startLoad(loadType);
        final int currentPage;
        // More asks for the page after the last loaded one, and any other type starts over at page
        // 1. With pageNumber 3, More requests page 4, and pageNumber becomes 4 only when that
        // response arrives, so a failed More asks for page 4 again next time.
        if (loadType == LoadType.More) {
            currentPage = pageNumber + 1;
        } else {
            currentPage = 1;
        }
        addCallback(ApiFactory.createSearchApi()
                .getChatUserList(20, currentPage)
                .subscribeOn(Schedulers.io())
                .retry(HttpUtils.retryOnTimeout())
                .observeOn(HandlerScheduler.create(getHandler()))
                .subscribe(new Action1<SearchApi.UserList>() {
                    @Override
                    public void call(SearchApi.UserList userList) {
                        SelectUserFragment.this.pageNumber = currentPage;
                        // The parameter shadows the userList field; the load type is stamped on
                        // the response before onDataLoaded decides between appending and
                        // replacing.
                        userList.setLoadType(loadType);
                        SelectUserFragment.this.onDataLoaded(userList);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToastUtils.showNetworkError();
                        LogUtils.logError(throwable);
                        SelectUserFragment.this.updateLoadState();
                        SelectUserFragment.this.onLoadError(throwable);
                    }
                }));
    }

    @Override
    protected void onDataLoaded(SearchApi.UserList userList) {
        if (userList.isSuccess()) {
            recentUserList.clear();
            if (userList.getData().getRecentUserList() != null && userList.getData().getRecentUserList().size() > 0) {
                recentUserList.addAll(userList.getData().getRecentUserList());
            }
            List<AccountUser> followList = userList.getData().getFollowUserList();
            // A full page of 20 followed users means more may exist. 20 entries give hasMore true,
            // while 13 entries or a missing list give false; recent users do not count toward
            // this.
            hasMore = followList != null && followList.size() == 20;
            // A More page appends only followed users; recent users enter the list only on a fresh
            // load.
            if (userList.isMore()) {
                if (followList != null) {
                    this.userList.addAll(followList);
                }
            } else {
                this.userList.clear();

                if (recentUserList.size() > 0) {
                    // On a fresh load the first recent user gets type -200 and the first followed
                    // user gets -100, set on the objects before they join userList; no other
                    // entry's type is changed here.
                    recentUserList.get(0).setType(-200);
                    this.userList.addAll(recentUserList);
                }
                if (followList != null && followList.size() > 0) {
                    followList.get(0).setType(-100);
                    this.userList.addAll(followList);
                }
            }
        } else {
            // An unsuccessful response leaves userList unchanged and shows the server message, but
            // still reaches super.onDataLoaded.
            ToastUtils.showMessage(userList.getMessage());
        }
        super.onDataLoaded(userList);
    }

    @Override
    protected String getPageName() {
        return null;
    }

    public void selectUser(AccountUser user) {
        // Acts only when a purpose was passed in; with a null or empty purpose a selection does
        // nothing. shareMedia may be null when the arguments lacked chatShareData.
        if(purpose != null && !purpose.equals("")){
            DeepLinkNavigator.openChatWithMedia(this, user, shareMedia);
            getActivity().finish();
        }
    }
}
