/*
 * Shows a paged list of spots for the spotId passed in the arguments, fetched 20 at a time and
 * displayed through MyCouponsPlugsAdapter. onCreate reads spotId and starts the first load before
 * the view exists. onViewCreated then wires the toolbar, pull-to-refresh and endless scrolling,
 * and each of these calls startLoad. Responses come back on the fragment's handler into
 * onDataLoaded, which fills the spots list. updateLoadState then redraws the adapter, which holds
 * that same list.
 */
package com.torsanor.app.ui.my.wallet;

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
import com.torsanor.app.bean.Spot;
import com.torsanor.app.ui.my.MyApi;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.app.BaseListFragment;
import com.obvezo.appbase.app.LoadType;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.appbase.handler.HandlerScheduler;
import com.obvezo.appbase.http.HttpUtils;
import com.obvezo.view.recyclerView.EndlessScrollListener;
import com.obvezo.view.recyclerView.decoration.ListDividerDecoration;

import rx.functions.Action1;

import java.util.ArrayList;
import java.util.List;

import rx.schedulers.Schedulers;

/**
 * 可以使用优惠券的站点
 */

public class MyCouponsPlugsFragment extends BaseListFragment<MyApi.MyCouponsForPlug> {

    @Bind(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @Bind(R.id.list)
    RecyclerView mList;

    /**
     * Passed by reference to the adapter, so it is only changed in place with clear and addAll;
     * assigning a new list here would leave the adapter showing the old one.
     */
    private List<Spot> spots = new ArrayList<>();
    private String spotId;
    /**
     * Last page whose response arrived; it starts at 1 and advances only in the success callback,
     * so after a failed More load the same next page is asked for again.
     */
    private int page = 1;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_my_coupons, container, false);
    }

    @Override
    protected String getPageName() {
        return "可以使用优惠券的站点";
    }

    @Override
    public void showEmpty(boolean loadRoot) {
        super.showEmpty(loadRoot);
        ((ImageView) emptyView.findViewById(R.id.icon)).setImageResource(R.drawable.ic_articles_empty);
        ((TextView) emptyView.findViewById(R.id.tips)).setText("暂无数据");
    }

    @Override
    protected boolean hasData() {
        return spots.size() > 0;
    }

    @Override
    public boolean canLoadMore() {
        // Scroll-triggered paging is refused while the pull-to-refresh spinner is active, so a
        // refresh and a More load are not started together.
        return !UiHelper.isRefreshing(mRefreshLayout);
    }

    @Override
    public void startLoad(LoadType loadType) {
        // A request that arrives while one is in flight is dropped rather than queued.
        if (isLoading()) {
            return;
        }

        super.startLoad(loadType);

        // New and Refresh always ask for page 1; More asks for the page after the last loaded one,
        // e.g. page 3 when page is 2.
        int pageNum = 1;
        if (loadType == LoadType.More) {
            pageNum = this.page + 1;
        }
        // Captured as final so the success callback can record exactly the page this request asked
        // for.
        final int requestPage = pageNum;
        addCallback(ApiFactory.createMyApi().getMyCouponSpots(pageNum, 20, spotId)
                .subscribeOn(Schedulers.io())
                .retry(HttpUtils.retryOnTimeout())
                .observeOn(HandlerScheduler.create(getHandler()))
                .subscribe(new Action1<MyApi.MyCouponsForPlug>() {
                    @Override
                    public void call(MyApi.MyCouponsForPlug myCouponsForPlug) {
                        myCouponsForPlug.setLoadType(loadType);
                        MyCouponsPlugsFragment.this.page = requestPage;
                        onDataLoaded(myCouponsForPlug);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onLoadError(throwable);
                    }
                }));
    }

    @Override
    protected void onLoadError(Throwable throwable) {
        ToastUtils.showNetworkError();
        super.onLoadError(throwable);
    }

    @Override
    protected void onDataLoaded(MyApi.MyCouponsForPlug data) {
        if (data.isSuccess()) {
            // A full page of 20 means more may follow: 20 rows keep hasMore true, while 13 rows or
            // a null list set it false. If exactly 20 remain, the next More load returns an empty
            // page and that ends paging.
            hasMore = (data.getData() != null && data.getData().size() == 20);
            if (data.getData() != null) {
                // More loads append. Other loads replace the list so a refresh does not duplicate
                // rows. A null list leaves spots untouched.
                if (data.isMore()) {
                    spots.addAll(data.getData());
                } else {
                    spots.clear();
                    spots.addAll(data.getData());
                }
            }
        } else {
            // On failure the server's message is shown and the rows already loaded stay.
            ToastUtils.showMessage(data.getMessage());
        }
        super.onDataLoaded(data);
    }

    @Override
    protected void updateLoadState() {
        super.updateLoadState();
        // The spinner is stopped only once no load is running.
        if (!isLoading()) {
            mRefreshLayout.setRefreshing(false);
        }
        // The adapter reads spots directly, so it is redrawn after every load state change.
        mList.getAdapter().notifyDataSetChanged();
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.init(getActivity());
        Bundle bundle = getArguments();
        // spotId is read once here and then sent with every page request.
        spotId = bundle.getString("spotId");
        startLoad(LoadType.New);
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

        //noinspection deprecation
        mRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.main_color_normal));
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                startLoad(LoadType.Refresh);
            }
        });

        mList.addOnScrollListener(new EndlessScrollListener(this));
        mList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The fragment serves as both the adapter's owner and its load-more callback, and the
        // adapter shares the spots list.
        MyCouponsPlugsAdapter adapter = new MyCouponsPlugsAdapter(this, spots, this);
        mList.setAdapter(adapter);
        mList.addItemDecoration(new ListDividerDecoration(adapter));
    }
}
