/*
 * Lists orders requested with status -500 in a paged, pull-to-refresh RecyclerView. startLoad asks
 * for page nextPage with 20 rows on an IO thread, retrying on timeouts, and hands the response on
 * the fragment's handler to onDataLoaded. That method appends for More loads, replaces the list
 * otherwise, and sets hasMore only when a full page of 20 arrives. EndlessScrollListener drives
 * More loads when scrolling, and these are blocked while a swipe refresh is showing.
 * updateLoadState stops the spinner and redraws the list after each state change. The orders list
 * is shared with the adapter and is only changed in place.
 */
package com.torsanor.app.ui.my.order;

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
import com.torsanor.app.bean.Order;
import com.torsanor.app.order.OrderApi;
import com.obvezo.appbase.app.BaseListFragment;
import com.obvezo.appbase.app.LoadType;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.appbase.handler.HandlerScheduler;
import com.obvezo.appbase.http.HttpUtils;
import com.obvezo.view.recyclerView.EndlessScrollListener;
import com.obvezo.view.recyclerView.decoration.ListDividerDecoration;

import java.util.ArrayList;
import java.util.List;

import rx.schedulers.Schedulers;

public class ErrorOrderFragment extends BaseListFragment<OrderApi.OrderListJ> {

    @Bind(R.id.list)
    RecyclerView mList;
    @Bind(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @Bind(R.id.tipsView)
    View mTipsView;

    /**
     * Advanced only when a response succeeds, so a failed More load asks for the same page again
     * next time.
     */
    private int page = 1;
    /**
     * The same instance is passed to ErrorOrderAdapter, so it is only cleared and refilled, never
     * reassigned.
     */
    private List<Order> orders = new ArrayList<>();

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_error_order, container, false);
    }

    @Override
    public void showEmpty(boolean show) {
        super.showEmpty(show);
        // The icon and tips text are reset on every showEmpty call, whether showing or hiding.
        ImageView icon = ((ImageView) emptyView.findViewById(R.id.icon));
        icon.setImageResource(R.drawable.ic_order_empty);
        ((TextView) emptyView.findViewById(R.id.tips)).setText("暂无订单");
    }

    @Override
    protected boolean hasData() {
        return orders.size() > 0;
    }

    @Override
    public boolean canLoadMore() {
        // Returns false while the swipe spinner is showing, so no More load starts during a
        // refresh.
        return !UiHelper.isRefreshing(mRefreshLayout);
    }

    @Override
    protected void updateLoadState() {
        super.updateLoadState();
        // The spinner is stopped once loading ends. A full notify follows because the row count
        // includes the footer.
        if (!isLoading()) {
            mRefreshLayout.setRefreshing(false);
        }

        mList.getAdapter().notifyDataSetChanged();
    }

    @OnClick(R.id.closeView)
    public void onClick(View view) {
        // Only closeView is wired to this method; the id check guards against any other caller.
        if (view.getId() == R.id.closeView) {
            mTipsView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first load starts before the view exists, and its result arrives later through the
        // handler.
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
        // The fragment acts as the scroll callback, so canLoadMore and startLoad decide when a
        // More load happens.
        mList.addOnScrollListener(new EndlessScrollListener(this));
        // The tips banner reappears whenever the view is recreated; closing it only hides it for
        // this view.
        mTipsView.setVisibility(View.VISIBLE);
        mList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The fragment is also the adapter's LoadMoreCallback, and the adapter reads the same
        // orders list.
        ErrorOrderAdapter adapter = new ErrorOrderAdapter(this, orders, this);
        mList.setAdapter(adapter);
        mList.addItemDecoration(new ListDividerDecoration(adapter));
    }

    public void refresh() {
        startLoad(LoadType.Refresh);
    }

    @Override
    public void startLoad(LoadType loadType) {
        // Calls made while a request is in flight are dropped, not queued.
        if (isLoading()) {
            return;
        }
        super.startLoad(loadType);

        // Example: with page 2, a More load requests page 3, while Refresh or New requests page 1.
        final int nextPage = loadType == LoadType.More ? page + 1 : 1;
        //异常订单
        int status = -500;
        addCallback(ApiFactory.createOrderApi().getOrderList(nextPage, 20, status)
                .subscribeOn(Schedulers.io())
                .retry(HttpUtils.retryOnTimeout())
                .observeOn(HandlerScheduler.create(getHandler()))
                .subscribe(response -> {
                    // Set before onDataLoaded, which branches on response.isMore().
                    response.setLoadType(loadType);
                    // page advances only when the response is successful.
                    if (response.isSuccess()) {
                        page = nextPage;
                    }
                    // Failed responses also reach onDataLoaded, which shows their message in a
                    // toast.
                    onDataLoaded(response);
                }, this::onLoadError));
    }

    protected void onDataLoaded(OrderApi.OrderListJ response) {
        if (response.isSuccess()) {
            // Example: 20 rows sets hasMore to true, 13 rows or null data sets it to false. A last
            // page of exactly 20 rows therefore triggers one more request.
            hasMore = response.getData() != null && response.getData().size() == 20;
            if (response.getData() != null) {
                if (response.isMore()) {
                    orders.addAll(response.getData());
                } else {
                    orders.clear();
                    orders.addAll(response.getData());
                }

            }
        } else {
            ToastUtils.showMessage(response.getMessage());
        }
        super.onDataLoaded(response);
    }

    @Override
    protected void onLoadError(Throwable error) {
        // Every failure shows the same generic network toast; the throwable's message is not
        // shown.
        ToastUtils.showNetworkError();
        super.onLoadError(error);
    }

    @Override
    protected String getPageName() {
        return "结算异常";
    }
}
