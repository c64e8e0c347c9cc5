/*
 * Shows the user's unfinished orders as swipeable pages, one ChargingOrderItemFragment per order,
 * with a circle indicator below them. Loading starts in onCreate. startLoad fetches the unfinished
 * list on an IO thread, retries on timeouts and drops orders whose status is 2000. It then hands
 * the filtered response, on the fragment's handler, to onDataLoaded, which replaces or extends the
 * orders list and makes the pager rebuild its pages. Bus events 212 and 215 and refresh() each
 * trigger a refresh posted to that handler. When the list is empty, a custom layout with a scan
 * button fills the empty view.
 */
package com.torsanor.app.ui.my.order;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.otto.Subscribe;

import butterknife.Bind;

import com.torsanor.app.R;
import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.bean.Order;
import com.torsanor.app.bean.OrderStatusInfo;
import com.torsanor.app.order.OrderApi;
import com.torsanor.app.order.OrderManager;
import com.obvezo.appbase.analytics.AnalyticsHelper;
import com.obvezo.appbase.app.BaseListFragment;
import com.obvezo.appbase.app.LoadType;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.bus.TaggedEvent;
import com.obvezo.appbase.handler.HandlerScheduler;
import com.obvezo.appbase.http.HttpUtils;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

import rx.schedulers.Schedulers;

public class ChargingOrderFragment extends BaseListFragment<OrderApi.UnFinishedOrderListJ> {

    @Bind(R.id.view_page)
    ViewPager mViewPage;
    @Bind(R.id.indicator)
    CirclePageIndicator mIndicator;

    /**
     * Advanced only on a successful response, though the request itself takes no page argument.
     */
    private int page = 1;

    /**
     * The same list instance is handed to the pager adapter, so it is only cleared and refilled,
     * never reassigned.
     */
    private List<Order> orders = new ArrayList<>();

    @Override
    public void showEmpty(boolean show) {
        super.showEmpty(show);
        // A fresh empty layout is inflated on each call and replaces whatever emptyView held
        // before.
        View view = getActivity().getLayoutInflater().inflate(R.layout.content_charging_order_empty, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .MATCH_PARENT));
        ((ViewGroup) emptyView).removeAllViews();
        ((ViewGroup) emptyView).addView(view);
        // A scan click logs an analytics event, calls requestCamera and then finishes the hosting
        // activity.
        View scan = view.findViewById(R.id.scan);
        scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsHelper.onEvent(getActivity(), "扫一扫-我的订单");
                requestCamera();
                getActivity().finish();
            }
        });
    }

    @Override
    protected boolean hasData() {
        // Counts only the orders kept after the status-2000 filter.
        return orders.size() > 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first load is issued here, before the view exists; its result comes back later
        // through the handler.
        startLoad(LoadType.New);
    }

    @Subscribe
    @Override
    public void onNotify(TaggedEvent message) {
        // Code 212 refreshes only when orders are shown and the current order status is at least
        // 800; code 215 always refreshes. Both run on the fragment's handler.
        switch (message.getCode()) {
            case 212:
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // With no orders on screen, the status check is skipped entirely.
                        if (orders.size() <= 0) {
                            return;
                        }
                        OrderStatusInfo info = OrderManager.getInstance().getOrderInfo();
                        if (info == null) {
                            return;
                        }
                        // 订单状态达到800及以上时刷新列表
                        if (info.getStatus() >= 800) {
                            startLoad(LoadType.Refresh);
                        }
                    }
                });
                break;
            case 215:
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        startLoad(LoadType.Refresh);
                    }
                });
                break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mViewPage.setAdapter(new OrderPagerAdapter(getChildFragmentManager(), orders));
        mIndicator.setViewPager(mViewPage);
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_charging_order, container, false);
    }

    public void refresh() {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                startLoad(LoadType.Refresh);
            }
        });
    }

    @Override
    public void startLoad(LoadType loadType) {
        // Only one request runs at a time; calls made while loading are dropped, not queued.
        if (isLoading()) {
            return;
        }
        super.startLoad(loadType);

        // Example: a More load with page 3 gives 4, while New or Refresh always gives 1.
        final int nextPage = loadType == LoadType.More ? page + 1 : 1;

        addCallback(ApiFactory.createOrderApi().getUnFinishedOrderList()
                .subscribeOn(Schedulers.io())
                .retry(HttpUtils.retryOnTimeout())
                .observeOn(HandlerScheduler.create(getHandler()))
                .subscribe(response -> {
                    if (response.isSuccess()) {
                        page = nextPage;
                        List<Order> os = response.getData();
                        // Example: statuses [100, 2000, 800] keep the orders with 100 and 800.
                        List<Order> cos = new ArrayList<>(os.size());
                        for (int i = 0, size = os.size(); i < size; i++) {
                            Order o = os.get(i);
                            int status = o.getStatus();
                            if (2000 != status) {
                                cos.add(o);
                            }
                        }

                        // The filtered list replaces the response data, so onDataLoaded and the
                        // base class see only the kept orders.
                        response.setData(cos);

                        // Set before onDataLoaded, which branches on response.isMore().
                        response.setLoadType(loadType);
                        onDataLoaded(response);
                    } else {
                        onLoadError(new Throwable(response.getMessage()));
                    }
                }, throwable -> {
                    // Any failure becomes a fixed network-error message, and the original
                    // throwable is discarded.
                    onLoadError(new Throwable("网络异常"));
                }));
    }

    protected void onDataLoaded(OrderApi.UnFinishedOrderListJ response) {
        if (response.isSuccess()) {
            if (response.getData() != null) {
                // More loads append; every other load clears the list and refills it with the new
                // data.
                if (response.isMore()) {
                    orders.addAll(response.getData());
                } else {
                    orders.clear();
                    orders.addAll(response.getData());
                }

            }

            // The pager is redrawn only on success; the base onDataLoaded below runs in both
            // cases.
            performLoad();
        } else {
            ToastUtils.showMessage(response.getMessage());
        }
        super.onDataLoaded(response);
    }

    /**
     * Uses the adapter set in onViewCreated, so it needs the view to exist.
     */
    private void performLoad() {
        mViewPage.getAdapter().notifyDataSetChanged();
    }

    @Override
    protected void onLoadError(Throwable error) {
        ToastUtils.showMessage(error.getMessage());
        super.onLoadError(error);
    }

    @Override
    protected String getPageName() {
        return "待处理";
    }

    /**
     * Reads the fragment's shared orders list directly, so getCount follows every change to it.
     */
    private static class OrderPagerAdapter extends FragmentPagerAdapter {

        List<Order> orders;

        OrderPagerAdapter(FragmentManager fm, List<Order> orders) {
            super(fm);
            this.orders = orders;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // FragmentPagerAdapter may return an existing fragment for this position, so the order
            // is rebound each time to match the current list.
            ChargingOrderItemFragment item = (ChargingOrderItemFragment) super.instantiateItem(container, position);
            item.bindOrder(orders.get(position));
            return item;
        }

        @Override
        public Fragment getItem(int position) {
            return new ChargingOrderItemFragment();
        }

        @Override
        public int getCount() {
            return orders != null ? orders.size() : 0;
        }

        /**
         * Returning POSITION_NONE for every page makes notifyDataSetChanged recreate all pages, so
         * instantiateItem runs again and rebinds each one.
         */
        @Override
        public int getItemPosition(Object o) {
            // POSITION_NONE
            return -2;
        }
    }
}
