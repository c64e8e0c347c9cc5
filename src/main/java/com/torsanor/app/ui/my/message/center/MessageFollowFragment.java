/*
 * Loads the current user's follow notices in pages of 20 and shows them through
 * MessageFollowAdapter, which shares the notices list. onCreate starts the first load and
 * pull-to-refresh starts a Refresh load. EndlessScrollListener is wired to this fragment for More
 * loads, and each More page uses the ctime of the last notice as its cursor. Replies come back on
 * the fragment's handler into onDataLoaded, which appends or replaces notices and then hands over
 * to BaseListFragment. updateLoadState stops the refresh spinner and redraws the list.
 */
package com.torsanor.app.ui.my.message.center;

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
import butterknife.OnClick;

import com.torsanor.app.R;
import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.bean.FollowNotice;
import com.torsanor.app.ui.my.MyApi;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.app.BaseListFragment;
import com.obvezo.appbase.app.LoadType;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.appbase.handler.HandlerScheduler;
import com.obvezo.appbase.http.HttpUtils;
import com.obvezo.view.recyclerView.EndlessScrollListener;

import rx.functions.Action1;

import java.util.ArrayList;
import java.util.List;

import rx.schedulers.Schedulers;

public class MessageFollowFragment extends BaseListFragment<MyApi.MyFollow> implements View.OnClickListener {

    @Bind(R.id.list)
    RecyclerView mList;
    @Bind(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;

    /**
     * Created with the fragment, so the load started in onCreate fills the same list that the
     * adapter wraps once onViewCreated builds it.
     */
    private List<FollowNotice> notices = new ArrayList<>();

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_message_follow, container, false);
    }

    @Override
    public void showEmpty(boolean animation) {
        // Replaces the base empty view's image and text; the text reads "no follow notices yet".
        super.showEmpty(animation);
        ((ImageView) rootView.findViewById(R.id.icon)).setImageResource(R.drawable.ic_articles_empty);
        ((TextView) rootView.findViewById(R.id.tips)).setText("暂无关注通知");
    }

    @Override
    protected boolean hasData() {
        return notices.size() > 0;
    }

    @Override
    public boolean canLoadMore() {
        // Reports false while the refresh spinner is showing, so a More load is not requested
        // during a refresh.
        return !UiHelper.isRefreshing(mRefreshLayout);
    }

    @Override
    protected void updateLoadState() {
        super.updateLoadState();
        if (!this.isLoading()) {
            mRefreshLayout.setRefreshing(false);
        }
        // Redraws the whole list after every state change, so the rows and the footer match the
        // new data.
        mList.getAdapter().notifyDataSetChanged();
    }

    @Override
    @OnClick({})
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.init(getActivity());
        startLoad(LoadType.New);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        UiHelper.setStatusBarLight(this, true);
        UiHelper.addTitleView(getActivity(), getToolbar(), getPageName());
        getToolbar().setNavigationIcon(R.drawable.ic_toolbar_back_black);
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        mRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.main_color_normal));
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                MessageFollowFragment.this.startLoad(LoadType.Refresh);
            }
        });

        mList.addOnScrollListener(new EndlessScrollListener(this));
        mList.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The fragment is passed both as the host and as the load-more callback.
        MessageFollowAdapter adapter = new MessageFollowAdapter(this, notices, MessageFollowFragment.this);
        mList.setAdapter(adapter);
    }

    @Override
    public void startLoad(final LoadType loadType) {
        // Returns early while a load is running, so the initial, refresh and scroll loads never
        // overlap.
        if (isLoading()) {
            return;
        }
        super.startLoad(loadType);
        long ctime = 0;
        // Only a More load with data uses a cursor: the ctime of the last notice in the list, so
        // the next page follows it. New and Refresh loads, or an empty list, pass 0.
        if (loadType == LoadType.More && notices.size() > 0) {
            ctime = notices.get(notices.size() - 1).getCtime();
        }

        addCallback(ApiFactory.createMyApi().getMyFansNotices(20, ctime)
                .subscribeOn(Schedulers.io())
                .retry(HttpUtils.retryOnTimeout())
                .observeOn(HandlerScheduler.create(getHandler()))
                .subscribe(new Action1<MyApi.MyFollow>() {
                    @Override
                    public void call(MyApi.MyFollow follow) {
                        // Stamps the reply with its load type before onDataLoaded reads it.
                        follow.setLoadType(loadType);
                        onDataLoaded(follow);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onLoadError(throwable);
                    }
                }));
    }

    @Override
    protected void onDataLoaded(MyApi.MyFollow follow) {
        if (follow.isSuccess()) {
            // A full page of 20 means more may follow. A page of 20 sets hasMore; a page of 13 or
            // a null list clears it.
            hasMore = follow.getData() != null && follow.getData().size() == 20;
            if (follow.getData() != null) {
                // isMore appends the page after the current notices; any other reply replaces
                // them, as a refresh should.
                if (follow.isMore()) {
                    notices.addAll(follow.getData());
                } else {
                    notices.clear();
                    notices.addAll(follow.getData());
                }
            }
        } else {
            ToastUtils.showMessage(follow.getMessage());
        }
        // Runs for both successful and failed replies, so the base class sees every result.
        super.onDataLoaded(follow);
    }

    @Override
    protected void onLoadError(Throwable throwable) {
        ToastUtils.showNetworkError();
        super.onLoadError(throwable);
    }

    @Override
    protected String getPageName() {
        // Title that onViewCreated puts in the toolbar; it reads "follow notices".
        return "关注通知";
    }
}
