/*
 * Shows the user's system notices as a pull-to-refresh list that keeps loading as it scrolls,
 * fetched 20 at a time from MyApi. The first page is requested in onCreate, and later pages are
 * requested through EndlessScrollListener. A refresh resets the cursor to 0 and reloads. Responses
 * come back on the fragment's handler, update the notices list and hasMore, and updateLoadState
 * then redraws the whole adapter. The notices list is the same object the adapter reads, and it
 * changes on that handler just before the adapter is notified.
 */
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

import com.torsanor.app.R;
import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.bean.SystemNotice;
import com.torsanor.app.ui.my.MyApi;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.app.BaseListFragment;
import com.obvezo.appbase.app.LoadType;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.appbase.handler.HandlerScheduler;
import com.obvezo.appbase.http.HttpUtils;
import com.obvezo.utils.LogUtils;
import com.obvezo.view.recyclerView.EndlessScrollListener;
import com.obvezo.view.recyclerView.decoration.ListDividerDecoration;

import rx.functions.Action1;

import java.util.ArrayList;
import java.util.List;

import rx.schedulers.Schedulers;

public class MessageSystemFragment extends BaseListFragment<MyApi.MySystemNotify> {

    @Bind(R.id.list)
    RecyclerView mList;
    @Bind(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;

    /**
     * Paging cursor: 0 for the first page, then the ctime of the last notice held.
     */
    private int nextCursor = 0;
    private List<SystemNotice> notices = new ArrayList<>();

    public MessageSystemFragment() {
    }

    /**
     * After the base class toggles the empty view, replaces its icon and sets the tip to a "no
     * system notices" message.
     */
    @Override
    public void showEmpty(boolean show) {
        super.showEmpty(show);
        ImageView icon = (ImageView) rootView.findViewById(R.id.icon);
        icon.setImageResource(R.drawable.ic_articles_empty);

        TextView tips = (TextView) rootView.findViewById(R.id.tips);
        tips.setText("暂无系统通知");
    }

    @Override
    protected boolean hasData() {
        return notices.size() > 0;
    }

    /**
     * Blocks scroll-triggered paging while the pull-to-refresh spinner is showing.
     */
    @Override
    public boolean canLoadMore() {
        return !UiHelper.isRefreshing(mRefreshLayout);
    }

    /**
     * Stops the spinner once no load is running and redraws every row. The redraw also adds or
     * removes the footer, because the adapter's count depends on hasMore.
     */
    @Override
    protected void updateLoadState() {
        super.updateLoadState();
        if (!isLoading()) {
            mRefreshLayout.setRefreshing(false);
        }
        mList.getAdapter().notifyDataSetChanged();
    }

    /**
     * The first request starts here, before the view exists.
     */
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
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        mRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.main_color_normal));
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting the cursor before startLoad makes the refresh fetch the first page
                // again.
                nextCursor = 0;
                startLoad(LoadType.Refresh);
            }
        });

        // The fragment is the callback for both the scroll listener and the adapter's load-more,
        // so paging always comes back to startLoad.
        mList.addOnScrollListener(new EndlessScrollListener(this));
        mList.setLayoutManager(new LinearLayoutManager(getActivity()));
        MessageSystemAdapter adapter = new MessageSystemAdapter(this, notices, this);
        mList.setAdapter(adapter);
        mList.addItemDecoration(new ListDividerDecoration(adapter));

        NotificationManager notificationManager =
                (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears the notification posted under tag "sysMsg" and id 10000 once the list is shown.
        notificationManager.cancel("sysMsg", 10000);

    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_error_order, container, false);
    }

    /**
     * Returns at once while a load is running, so scrolling and refreshing cannot stack requests.
     * Otherwise it requests 20 notices from nextCursor on the IO scheduler, retries on timeouts,
     * and delivers the result on the fragment's handler with the load type attached.
     */
    @Override
    public void startLoad(final LoadType loadType) {
        if (isLoading()) {
            return;
        }
        super.startLoad(loadType);
        addCallback(ApiFactory.createMyApi()
                .getSystemNotices(20, nextCursor)
                .subscribeOn(Schedulers.io())
                .retry(HttpUtils.retryOnTimeout())
                .observeOn(HandlerScheduler.create(getHandler()))
                .subscribe(new Action1<MyApi.MySystemNotify>() {
                    @Override
                    public void call(MyApi.MySystemNotify notifies) {
                        notifies.setLoadType(loadType);
                        onDataLoaded(notifies);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        onLoadError(e);
                    }
                }));
    }

    /**
     * Example: a page of 20 notices keeps the footer, and a page of 13 drops it. A response whose
     * isMore is true is appended; otherwise it replaces the list. nextCursor becomes the last
     * notice's ctime cast to int. An empty or null page leaves the list and the cursor unchanged.
     * A failed response shows the server's message. super runs last so its state update sees the
     * new list.
     */
    protected void onDataLoaded(MyApi.MySystemNotify notifies) {
        if (notifies.isSuccess()) {
            // a full page of 20 means more notices may follow
            hasMore = notifies.getData() != null && notifies.getData().size() == 20;
            if (notifies.getData() != null && notifies.getData().size() > 0) {
                if (notifies.isMore()) {
                    notices.addAll(notifies.getData());
                } else {
                    notices.clear();
                    notices.addAll(notifies.getData());
                }
                nextCursor = (int) notices.get(notices.size() - 1).getCtime();
            }
        } else {
            ToastUtils.showMessage(notifies.getMessage());
        }
        super.onDataLoaded(notifies);
    }

    /**
     * Shows a network error toast, lets the base class update the load state, then logs the error.
     */
    @Override
    protected void onLoadError(Throwable e) {
        ToastUtils.showNetworkError();
        super.onLoadError(e);
        LogUtils.logError(e);
    }

    /**
     * Title shown in the toolbar by onViewCreated.
     */
    @Override
    protected String getPageName() {
        return "系统通知";
    }
}
