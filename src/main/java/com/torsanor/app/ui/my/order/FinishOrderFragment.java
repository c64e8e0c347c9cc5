/*
 * Shows a pageable list of orders with swipe-to-refresh and loading of further pages on scroll.
 * startLoad queries the order API on an I/O thread, with page size 20 and the fixed value 2000,
 * and delivers the result on the fragment's handler. onDataLoaded then either appends to or
 * replaces the orders list that the adapter renders, and updateLoadState stops the spinner and
 * redraws. A refresh starts from onCreate, on pull-down, after a successful comment result and on
 * event code 216. Requests arriving while a load is running are ignored.
 */
package com.torsanor.app.ui.my.order;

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

import com.squareup.otto.Subscribe;

import butterknife.Bind;

import com.torsanor.app.R;
import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.bean.Order;
import com.torsanor.app.order.OrderApi;
import com.obvezo.appbase.app.BaseListFragment;
import com.obvezo.appbase.app.LoadType;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.appbase.bus.TaggedEvent;
import com.obvezo.appbase.handler.HandlerScheduler;
import com.obvezo.appbase.http.HttpUtils;
import com.obvezo.view.recyclerView.EndlessScrollListener;
import com.obvezo.view.recyclerView.decoration.ListDividerDecoration;

import rx.functions.Action1;

import java.util.ArrayList;
import java.util.List;

import rx.schedulers.Schedulers;

public class FinishOrderFragment extends BaseListFragment<OrderApi.OrderListJ> {

    /**
     * Request code for the comment page; onActivityResult reloads the list when it returns OK.
     */
    public static final int REQ_COMMENT = 111;

    @Bind(R.id.list)
    RecyclerView mList;
    @Bind(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;

    /**
     * Last page loaded successfully, starting at 1. It advances only after a successful response.
     */
    private int page = 1;
    /**
     * Backing list handed to the adapter. onDataLoaded changes it in place and never replaces the
     * reference.
     */
    private List<Order> orders = new ArrayList<>();

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_finish_order, container, false);
    }

    @Override
    public void showEmpty(boolean emptyState) {
        // super runs first, then the empty icon and tip text are set. The content view must
        // contain the icon and tips views.
        super.showEmpty(emptyState);
        ((ImageView) getContentView().findViewById(R.id.icon)).setImageResource(R.drawable.ic_order_empty);
        ((TextView) getContentView().findViewById(R.id.tips)).setText("暂无订单");
    }

    @Override
    protected boolean hasData() {
        return orders.size() > 0;
    }

    @Override
    protected String getPageName() {
        return "已完成";
    }

    @Override
    public boolean canLoadMore() {
        // Blocks endless-scroll loading while the pull-down refresh spinner is showing.
        return !UiHelper.isRefreshing(mRefreshLayout);
    }

    @Override
    protected void updateLoadState() {
        super.updateLoadState();
        // The spinner is cleared only once no load is in flight, so it stays visible through a
        // refresh that is still running.
        if (!isLoading()) {
            mRefreshLayout.setRefreshing(false);
        }
        // mList must already have an adapter at this point; onViewCreated sets one.
        mList.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQ_COMMENT && resultCode == Activity.RESULT_OK) {
            startLoad(LoadType.Refresh);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startLoad(LoadType.New);
    }

    @Subscribe
    @Override
    public void onNotify(TaggedEvent event) {
        // Event code 216 reloads the list before the base handling runs.
        if (event.getCode() == 216) {
            reloadOrders();
        }
        super.onNotify(event);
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
        // The fragment itself is the load-more callback for both the scroll listener and the
        // adapter below.
        mList.addOnScrollListener(new EndlessScrollListener(this));
        mList.setLayoutManager(new LinearLayoutManager(getActivity()));

        FinishOrderAdapter adapter = new FinishOrderAdapter(this, orders, this);
        mList.setAdapter(adapter);
        // The decoration asks the adapter for each divider's size and drawable.
        mList.addItemDecoration(new ListDividerDecoration(adapter));
    }

    public void reloadOrders() {
        startLoad(LoadType.Refresh);
    }

    @Override
    public void startLoad(LoadType type) {
        // A request made during a running load is dropped, so a pull-down during a page load does
        // nothing.
        if (isLoading()) {
            return;
        }
        super.startLoad(type);
        // More asks for the page after the last one loaded, while any other type restarts at page
        // 1. For example, after pages 1 and 2 have loaded, More requests page 3.
        final int p = type == LoadType.More ? page + 1 : 1;
        addCallback(ApiFactory.createOrderApi().getOrderList(p, 20, 2000)
                .subscribeOn(Schedulers.io())
                .retry(HttpUtils.retryOnTimeout())
                .observeOn(HandlerScheduler.create(getHandler()))
                .subscribe(result -> {
                    // Stores the load type on the result before onDataLoaded reads isMore from it.
                    result.setLoadType(type);
                    if (result.isSuccess()) {
                        // page moves forward only on success, so a failed More asks for the same
                        // next page again.
                        page = p;
                    }
                    onDataLoaded(result);
                }, (Action1<Throwable>) this::onLoadError));
    }

    protected void onDataLoaded(OrderApi.OrderListJ data) {
        if (data.isSuccess()) {
            // Only a full page of exactly 20 sets hasMore. For example, 20 items allow another
            // request, while 13 items or a null payload stop further loading.
            hasMore = data.getData() != null && data.getData().size() == 20;
            // A successful response with a null payload leaves orders unchanged.
            if (data.getData() != null) {
                if (data.isMore()) {
                    orders.addAll(data.getData());
                } else {
                    orders.clear();
                    orders.addAll(data.getData());
                }
            }
        } else {
            // On failure the server message is shown and the current list is kept.
            ToastUtils.showMessage(data.getMessage());
        }
        super.onDataLoaded(data);
    }

    @Override
    protected void onLoadError(Throwable error) {
        // Errors that remain after the timeout retry policy show a generic network toast, then the
        // base error handling runs.
        ToastUtils.showNetworkError();
        super.onLoadError(error);
    }
}
