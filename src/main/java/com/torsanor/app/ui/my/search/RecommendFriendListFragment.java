/*
 * Loads one paged list of recommended users of a given list type and shows it with
 * swipe-to-refresh and scroll-triggered paging. startLoad requests a page of 20 from the search
 * API on an IO thread and delivers the result on the fragment's handler, where onDataLoaded merges
 * it into users. users is the same list instance handed to RecommendFriendListAdapter, so
 * updateLoadState only has to notify the adapter after each change. The fragment is the load-more
 * callback for both the adapter and the scroll listener, and canLoadMore blocks paging while a
 * pull refresh runs. Results from screens it started either close the host or trigger a refresh.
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

import com.torsanor.app.App;
import com.torsanor.app.R;
import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.bean.AccountUser;
import com.torsanor.app.bean.UserChatMessage;
import com.torsanor.app.ui.my.setting.UserBaseInfoFragment;
import com.obvezo.appbase.app.ActivityLauncher;
import com.obvezo.appbase.app.BaseListFragment;
import com.obvezo.appbase.app.LoadType;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.appbase.http.HttpUtils;
import com.obvezo.appbase.handler.HandlerScheduler;
import com.obvezo.view.recyclerView.EndlessScrollListener;

import rx.functions.Action1;

import java.util.ArrayList;
import java.util.List;

import rx.schedulers.Schedulers;

public class RecommendFriendListFragment extends BaseListFragment<SearchApi.Friends> {

    @Bind(R.id.list)
    RecyclerView mList;
    @Bind(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    /**
     * Shared with the adapter: change its contents and then notify the adapter, rather than
     * replacing the list.
     */
    private final List<AccountUser> users = new ArrayList<>();
    /**
     * The last page that loaded successfully; it stays 0 until a success, so a More load before
     * that asks for page 1.
     */
    private int page = 0;
    /**
     * Sent to the API and given to the adapter; 0 when the arguments have no type.
     */
    private int listType;

    private UserChatMessage.Media shareData;

    private void performLoad() {
        // The whole list is redrawn because users may have been replaced or appended to.
        mList.getAdapter().notifyDataSetChanged();
    }

    @Override
    protected View onCreateRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recommend_firend, container, false);
    }

    @Override
    public void showEmpty(boolean canRefresh) {
        super.showEmpty(canRefresh);
        ((ImageView) emptyView.findViewById(R.id.icon)).setImageResource(R.drawable.ic_search_nothing);
        ((TextView) emptyView.findViewById(R.id.tips)).setText("抱歉,未找到相关记录");
        // For list type 3, when the account info's isFillSign is true, an extra section is shown
        // whose add_contact button opens UserBaseInfoFragment for request 11. A RESULT_OK from
        // that request refreshes this list in onActivityResult.
        if (listType == 3 && App.getAccountUser().getAccountInfo().isFillSign()) {
            emptyView.findViewById(R.id.un_authentication_layout).setVisibility(View.VISIBLE);
            emptyView.findViewById(R.id.add_contact).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityLauncher.startFragmentForResult(RecommendFriendListFragment.this, UserBaseInfoFragment.class, 11);
                }
            });
        } else {
            emptyView.findViewById(R.id.un_authentication_layout).setVisibility(View.GONE);
        }

    }

    @Override
    protected boolean hasData() {
        // Whether data exists is judged only by the users list, not by the last response.
        return users.size() > 0;
    }

    @Override
    public boolean canLoadMore() {
        // Paging is refused while the swipe spinner is showing, so a refresh and a next-page
        // request do not run together.
        return !UiHelper.isRefreshing(mRefreshLayout);
    }

    @Override
    protected void updateLoadState() {
        super.updateLoadState();
        final boolean loading = isLoading();
        if (!loading) {
            // The spinner is only turned off here; the swipe gesture turns it on.
            mRefreshLayout.setRefreshing(loading);
        }
        performLoad();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 124 closes the host with RESULT_OK, and request 11 reloads from page 1. Other
        // codes and non-OK results are ignored.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 124:
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                    break;
                case 11:
                    startLoad(LoadType.Refresh);
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle bundle = getArguments();
        if (bundle != null) {
            listType = bundle.getInt("type", 0);
            if (bundle.containsKey("chatShareData")) {
                shareData = (UserChatMessage.Media) bundle.getSerializable("chatShareData");
            }
        }
        // The first load is started from onCreate as a New load, which asks for page 1.
        startLoad(LoadType.New);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.main_color_normal));
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                startLoad(LoadType.Refresh);
            }
        });
        // The fragment is passed as the load-more callback, and the adapter reads its auto-load
        // flag to decide whether to add the footer row.
        RecommendFriendListAdapter adapter = new RecommendFriendListAdapter(getActivity(), this, shareData, users, this, listType);
        mList.setAdapter(adapter);
        mList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // EndlessScrollListener calls back into this fragment to start More loads while the list
        // scrolls.
        mList.addOnScrollListener(new EndlessScrollListener(this));
    }

    public static RecommendFriendListFragment newInstance(int listType, UserChatMessage.Media sendMedia) {
        final Bundle args = new Bundle();
        args.putInt("type", listType);
        // sendMedia may be null; the key is still stored, so onCreate reads back a null shareData.
        args.putSerializable("chatShareData", sendMedia);
        RecommendFriendListFragment fragment = new RecommendFriendListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_city, container, false);
    }


    @Override
    public void startLoad(LoadType loadType) {
        // Only one request runs at a time; a call made during a load is dropped, not queued.
        if (isLoading()) {
            return;
        }
        super.startLoad(loadType);

        // New and Refresh loads restart at page 1, while More asks for the page after the last
        // success, for example page 2 after page 1.
        int nextPage = 1;
        if (loadType == LoadType.More) {
            nextPage = page + 1;
        }

        final int actPage = nextPage;
        // listType is sent as a decimal string with a page size of 20. subscribeOn moves the call
        // to an IO thread, retries follow HttpUtils.retryOnTimeout, and observeOn brings the
        // result back to the handler's thread before users is touched.
        addCallback(ApiFactory.createSearchApi().getRecommendUserList(listType + "", nextPage, 20)
                .subscribeOn(Schedulers.io())
                .retry(HttpUtils.retryOnTimeout())
                .observeOn(HandlerScheduler.create(getHandler()))
                .subscribe(new Action1<SearchApi.Friends>() {
                    @Override
                    public void call(SearchApi.Friends result) {
                        // page advances on every successful response, whatever the load type.
                        if (result.isSuccess()) {
                            page = actPage;
                        }
                        // The load type is attached to the result before onDataLoaded, which
                        // checks result.isMore() to choose between appending and replacing.
                        result.setLoadType(loadType);
                        onDataLoaded(result);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onLoadError(throwable);
                    }
                }));
    }

    @Override
    protected void onDataLoaded(SearchApi.Friends result) {
        if (result.isSuccess()) {
            // A null data list leaves users untouched and ends paging.
            List<AccountUser> temp = null;
            final List<AccountUser> newData = result.getData();
            if (newData != null) {
                temp = result.getData();
                // A full page means more data may follow
                hasMore = temp != null && temp.size() == 20;

            } else {
                hasMore = false;
            }

            if (temp != null) {
                // Example: a More load that returns 20 items appends them and keeps paging on,
                // while a Refresh that returns 7 items replaces the list and turns paging off.
                if (result.isMore()) {
                    users.addAll(temp);
                } else {
                    users.clear();
                    users.addAll(temp);
                }
            }
        } else {
            // A failed response shows the server message and keeps the current users and hasMore.
            ToastUtils.showMessage(result.getMessage());
        }
        // The base class is called last, after users and hasMore have been updated.
        super.onDataLoaded(result);
    }

    @Override
    protected void onLoadError(Throwable throwable) {
        // A network failure only shows a toast; page and users stay as they were, so a retry asks
        // for the same page again.
        ToastUtils.showNetworkError();
        super.onLoadError(throwable);
    }

    @Override
    protected String getPageName() {
        return "推荐车友";
    }

}
