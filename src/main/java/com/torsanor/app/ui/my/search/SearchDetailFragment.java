/*
 * Shows a paged list of users matching one keyword and search type taken from the fragment
 * arguments. onCreate reads the arguments and starts the first load; startLoad asks
 * SearchApi.searchUser for ten users at a time, and onDataLoaded replaces or extends userList,
 * sets hasMore and passes the group total to the adapter. The adapter shares userList and is
 * refreshed from updateLoadState, while pull-to-refresh and the endless-scroll listener start
 * further loads through startLoad.
 */
package com.torsanor.app.ui.my.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.torsanor.app.R;
import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.bean.AccountUser;
import com.torsanor.app.bean.UserChatMessage;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.app.BaseListFragment;
import com.obvezo.appbase.app.LoadType;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.appbase.handler.HandlerScheduler;
import com.obvezo.appbase.http.HttpUtils;
import com.obvezo.utils.KeyboardUtils;
import com.obvezo.utils.LogUtils;
import com.obvezo.view.recyclerView.EndlessScrollListener;

import rx.functions.Action1;

import java.util.ArrayList;
import java.util.List;

import rx.schedulers.Schedulers;

public class SearchDetailFragment extends BaseListFragment<SearchApi.SearchResult> {

    @Bind(R.id.content_layout)
    View mContentLayout;
    @Bind(R.id.list)
    RecyclerView mList;
    @Bind(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;

    /**
     * The adapter is given this same instance, so changes here appear after notifyDataSetChanged
     * in updateLoadState.
     */
    private final List<AccountUser> userList = new ArrayList<>();
    @Bind(R.id.tips)
    TextView tips;

    private UserChatMessage.Media shareData;
    /**
     * Next page to request, starting at 1; reset for New and Refresh loads and advanced after each
     * successful response.
     */
    private int page = 1;

    private int searchType;
    private String searchKeyword;

    @Override
    public void showEmpty(boolean emptyData) {
        super.showEmpty(emptyData);
        // Replaces the base empty view's icon and message after super.showEmpty, finding both by
        // id under rootView on each call.
        ImageView mIcon = (ImageView) rootView.findViewById(R.id.icon);
        mIcon.setImageResource(R.drawable.ic_search_nothing);
        TextView mTips = (TextView) rootView.findViewById(R.id.tips);
        mTips.setText("抱歉,未找到相关记录");
    }

    @Override
    protected boolean hasData() {
        // Judged by the accumulated list, not the last response, so a later empty page still
        // counts as having data.
        return userList.size() > 0;
    }

    @Override
    public boolean canLoadMore() {
        // Blocks endless-scroll paging while the pull-to-refresh spinner is showing.
        return !UiHelper.isRefreshing(mRefreshLayout);
    }

    @Override
    public void updateLoadState() {
        super.updateLoadState();
        // The spinner stops only once no load is running, but the adapter is notified on every
        // state change.
        if (!isLoading()) {
            mRefreshLayout.setRefreshing(false);
        }
        mList.getAdapter().notifyDataSetChanged();
    }

    @Override
    protected String getPageName() {
        return "搜索页面";
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The codes 1, 2, 4 and 5 match those documented on SearchApi.searchUser; any other value,
        // including the default 0, leaves tips as laid out.
        switch (searchType) {
            case 1:
                tips.setText("相关车友");
                break;
            case 2:
                tips.setText("私信记录");
                break;
            case 4:
                tips.setText("车架号");
                break;
            case 5:
                tips.setText("充电号");
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 124 returning OK passes RESULT_OK up to the host activity and closes it.
        if (resultCode == Activity.RESULT_OK && requestCode == 124) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.init(getActivity());
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("chatShareData")) {
                shareData = (UserChatMessage.Media) bundle.getSerializable("chatShareData");
            }
            searchType = bundle.getInt("searchType", 0);
            searchKeyword = bundle.getString("searchKeyword", "");
        }
        // The first page is requested here, before the view exists.
        startLoad(LoadType.New);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        UiHelper.setStatusBarLight(this, true);
        getToolbar().setNavigationIcon(R.drawable.ic_toolbar_back_black);
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        mList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // The adapter takes userList, shareData, searchType and keyword, all set in onCreate,
        // which runs before this.
        SearchDetailAdapter adapter = new SearchDetailAdapter(this, getActivity(), shareData, userList, searchType, this);
        adapter.setKeyword(searchKeyword);
        mList.setAdapter(adapter);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                startLoad(LoadType.Refresh);
            }
        });

        mList.addOnScrollListener(new EndlessScrollListener(this));

        // 列表滚动时收起键盘
        mList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (KeyboardUtils.isKeyboardShown(getActivity(), getActivity().getWindow())) {
                    KeyboardUtils.hideKeyboard(getContext(), mList);
                }
            }
        });
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_search_detail, container, false);
    }

    @Override
    protected void startLoad(final LoadType loadType) {
        // A call made while loading is dropped, so a pull-to-refresh during a load-more is ignored
        // rather than queued.
        if (isLoading()) {
            return;
        }
        super.startLoad(loadType);
        if (loadType != LoadType.More) {
            page = 1;
        }
        // Page size 10 must stay equal to the 10 in onDataLoaded's hasMore check; the request runs
        // on the io scheduler, is retried per HttpUtils.retryOnTimeout and is delivered through
        // the fragment's handler.
        addCallback(ApiFactory.createSearchApi()
                .searchUser(searchKeyword, "" + searchType, page, 10)
                .subscribeOn(Schedulers.io())
                .retry(HttpUtils.retryOnTimeout())
                .observeOn(HandlerScheduler.create(getHandler()))
                .subscribe(new Action1<SearchApi.SearchResult>() {
                    @Override
                    public void call(SearchApi.SearchResult result) {
                        // Tags the result with the load type that started it before onDataLoaded
                        // checks result.isMore().
                        result.setLoadType(loadType);
                        onDataLoaded(result);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // An error still present after retries ends the load, shows a network
                        // toast and is logged.
                        onLoadError(throwable);
                        ToastUtils.showNetworkError();
                        LogUtils.logError(throwable);
                    }
                }));
    }

    protected void onDataLoaded(SearchApi.SearchResult result) {
        if (result.isSuccess()) {
            // Advances on every successful response, even one with no users: after the first load
            // page is 2, so the next More request asks for page 2.
            page++;
            List<SearchApi.SearchResult.SearchData> resultData = result.getData();
            // Only the first group is read; when it is missing or has no users, userList and
            // hasMore keep their previous values.
            if (resultData != null && !resultData.isEmpty() && resultData.get(0).getUserList().size() > 0) {
                // A non-More result replaces the list; a More result appends to it.
                if (!result.isMore()) {
                    userList.clear();
                }

                userList.addAll(resultData.get(0).getUserList());
                // A full page means more may follow: 10 users sets hasMore true, 7 sets it false.
                hasMore = resultData.get(0).getUserList().size() == 10;
                ((SearchDetailAdapter) mList.getAdapter()).setUnreadCount(resultData.get(0).getTotal());
            }
        } else {
            ToastUtils.showMessage(result.getMessage());
        }
        // The base handler runs on success and failure alike, after userList and hasMore are
        // updated.
        super.onDataLoaded(result);
    }
}
