package com.torsanor.app.ui.my.message.center;

import android.app.NotificationManager;
import android.content.Context;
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

import com.torsanor.app.App;
import com.torsanor.app.R;
import com.torsanor.app.base.BaseEntity;
import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.bean.Message;
import com.torsanor.app.bean.TimelineNotice;
import com.torsanor.app.ui.my.MyApi;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.app.BaseListFragment;
import com.obvezo.appbase.app.LoadType;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.appbase.bus.BusProvider;
import com.obvezo.appbase.handler.HandlerScheduler;
import com.obvezo.appbase.http.HttpUtils;
import com.obvezo.utils.LogUtils;
import com.obvezo.view.recyclerView.EndlessScrollListener;
import com.obvezo.view.recyclerView.decoration.ListDividerDecoration;

import java.util.ArrayList;
import java.util.List;

import rx.schedulers.Schedulers;

/**
 * 动态消息
 */
public class MessageDynamicFragment extends BaseListFragment<MyApi.MyDynamicNotify> implements View.OnClickListener {

    private int pageSize;
    private List<TimelineNotice> notices = new ArrayList<>();
    @Bind(R.id.list)
    RecyclerView mList;
    @Bind(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;

    @Override
    public boolean onBackPressed() {
        Message message = App.getMessage();

        if (message.getTimeline() > 0) {
            message.setTimeline(0);
            BusProvider.getBus().post(new BaseEntity(213, message));
        }
        return super.onBackPressed();
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_message_follow, container, false);
    }

    @Override
    public void showEmpty(boolean startLoad) {
        super.showEmpty(startLoad);
        ((ImageView) emptyView.findViewById(R.id.icon)).setImageResource(R.drawable.ic_articles_empty);
        ((TextView) emptyView.findViewById(R.id.tips)).setText("暂无动态消息");
    }

    @Override
    protected boolean hasData() {
        return notices.size() > 0;
    }

    @Override
    public boolean canLoadMore() {
        return !UiHelper.isRefreshing(mRefreshLayout);
    }

    @Override
    protected void updateLoadState() {
        super.updateLoadState();
        if (!isLoading())
            mRefreshLayout.setRefreshing(false);
        mList.getAdapter().notifyDataSetChanged();
    }

    @OnClick({})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageSize = getArguments().getInt("count", App.getMessage().getTimeline());
        if (pageSize == 0) pageSize = 20;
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
        mRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.main_color_normal));
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                startLoad(LoadType.Refresh);
            }
        });
        mList.addOnScrollListener(new EndlessScrollListener(this));
        mList.setLayoutManager(new LinearLayoutManager(getActivity()));
        MessageDynamicAdapter adapter = new MessageDynamicAdapter(this, notices, this);
        mList.setAdapter(adapter);
        mList.addItemDecoration(new ListDividerDecoration(adapter));

        ((NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE)).cancel("myDynamic", 10000);
    }

    @Override
    public void startLoad(final LoadType loadType) {
        if (isLoading()) return;
        super.startLoad(loadType);
        long ctime = 0;
        if (loadType == LoadType.More && notices.size() > 0) {
            ctime = notices.get(notices.size() - 1).getCtime();
        }
        addCallback(ApiFactory.createMyApi()
                .getTimelineNotices(pageSize, ctime)
                .subscribeOn(Schedulers.io())
                .retry(HttpUtils.retryOnTimeout())
                .observeOn(HandlerScheduler.create(getHandler()))
                .subscribe(new rx.functions.Action1<MyApi.MyDynamicNotify>() {
                    @Override
                    public void call(MyApi.MyDynamicNotify myMatter) {
                        myMatter.setLoadType(loadType);
                        MessageDynamicFragment.this.onDataLoaded(myMatter);
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        MessageDynamicFragment.this.onLoadError(throwable);
                    }
                }));
    }

    @Override
    protected void onDataLoaded(MyApi.MyDynamicNotify myMatter) {
        if (myMatter.isSuccess()) {
            Message message = App.getMessage();
            message.setTimeline(0);
            BusProvider.getBus().post(new BaseEntity(213, message));
            hasMore = myMatter.getData() != null && myMatter.getData().getNoticeList() != null && myMatter.getData().getNoticeList().size() == pageSize;
            if (pageSize != 20) pageSize = 20;
            if (myMatter.getData() != null && myMatter.getData().getNoticeList() != null) {
                if (myMatter.isMore())
                    notices.addAll(myMatter.getData().getNoticeList());
                else {
                    notices.clear();
                    notices.addAll(myMatter.getData().getNoticeList());
                }
            }
        } else
            ToastUtils.showMessage(myMatter.getMessage());
        super.onDataLoaded(myMatter);
    }

    @Override
    protected void onLoadError(Throwable e) {
        LogUtils.logError(e);
        ToastUtils.showNetworkError();
        super.onLoadError(e);
    }

    @Override
    protected String getPageName() {
        return "动态消息";
    }
}
