/*
 * Shows the user's balance records as a paged list with pull-to-refresh and endless scrolling.
 * startLoad requests a page of 20 from the wallet API on an IO thread, and the response comes back
 * on the fragment's handler to onDataLoaded, which replaces or appends to the records shown by
 * RechargeRecordAdapter. currentPage advances only after a successful response, and hasMore is
 * inferred from a full page. updateLoadState then stops the refresh spinner and redraws the list.
 */
package com.torsanor.app.ui.my.wallet;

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

import com.torsanor.app.R;
import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.bean.BalanceRecord;
import com.torsanor.app.ui.my.MyApi;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.app.BaseListFragment;
import com.obvezo.appbase.app.LoadType;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.appbase.http.HttpUtils;
import com.obvezo.appbase.handler.HandlerScheduler;
import com.obvezo.view.recyclerView.EndlessScrollListener;
import com.obvezo.view.recyclerView.decoration.ListDividerDecoration;

import rx.functions.Action1;

import java.util.ArrayList;
import java.util.List;

import rx.schedulers.Schedulers;

/**
 * 说明：余额明细
 */
public class BalanceDetailFragment extends BaseListFragment<MyApi.WalletDataJ> {

    @Bind(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;

    @Bind(R.id.list)
    RecyclerView mList;

    /**
     * Last page loaded successfully; numbering starts at 1.
     */
    private int currentPage = 1;

    /**
     * Backing list handed to the adapter; it is cleared and refilled in place, never replaced, so
     * the adapter keeps showing the same list.
     */
    private List<BalanceRecord> records = new ArrayList<>();

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_balance_detail, container, false);
    }

    @Override
    public void showEmpty(boolean empty) {
        super.showEmpty(empty);

        emptyView.setBackgroundColor(getResources().getColor(R.color.white));
        ((ImageView) emptyView.findViewById(R.id.icon)).setImageResource(R.drawable.ic_balance_empty);
        ((TextView) emptyView.findViewById(R.id.tips)).setText("暂无记录");
    }

    @Override
    protected String getPageName() {
        return "余额明细";
    }

    @Override
    protected boolean hasData() {
        return records.size() > 0;
    }

    @Override
    public boolean canLoadMore() {
        // Reaching the end of the list does not start a More load while a pull-to-refresh is
        // running.
        return !UiHelper.isRefreshing(mRefreshLayout);
    }

    @Override
    protected void updateLoadState() {
        super.updateLoadState();

        // The spinner stops only once no load is in flight.
        if (!isLoading())
            mRefreshLayout.setRefreshing(false);

        mList.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.init(getActivity());
        // The first load starts in onCreate, before the view exists.
        startLoad(LoadType.New);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.main_color_normal));
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                currentPage = 1;
                startLoad(LoadType.Refresh);
            }
        });
        mList.addOnScrollListener(new EndlessScrollListener(this));
        mList.setLayoutManager(new LinearLayoutManager(getActivity()));
        RechargeRecordAdapter adapter = new RechargeRecordAdapter(this, records, this);
        mList.setAdapter(adapter);
        mList.addItemDecoration(new ListDividerDecoration(adapter));

        Toolbar toolbar = getToolbar();
        UiHelper.setStatusBarLight(this, true);
        UiHelper.addTitleView(getActivity(), toolbar, getPageName());
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    @Override
    public void startLoad(LoadType type) {
        // A new request is dropped while one is running, so a refresh or scroll during a load does
        // nothing.
        if (isLoading())
            return;

        super.startLoad(type);

        // More asks for the page after currentPage and any other type asks for page 1; with
        // currentPage 2, a More load asks for page 3 and sets currentPage to 3 only if it
        // succeeds.
        final int page = type == LoadType.More ? currentPage + 1 : 1;
        addCallback(ApiFactory.createMyApi()
                .getMoneyRecords(page, 20)
                .subscribeOn(Schedulers.io())
                .retry(HttpUtils.retryOnTimeout())
                .observeOn(HandlerScheduler.create(getHandler()))
                .subscribe(j -> {
                    if (j.isSuccess()) {
                        currentPage = page;
                    }
                    // The response is tagged with its load type before it reaches onDataLoaded.
                    j.setLoadType(type);
                    onDataLoaded(j);
                }, (Action1<Throwable>) this::onLoadError));
    }

    @Override
    protected void onDataLoaded(MyApi.WalletDataJ j) {
        if (j.isSuccess()) {
            // A full page of 20 means more may follow: 20 items give hasMore true, while 7 items
            // or null data give false.
            hasMore = j.getData() != null && j.getData().size() == 20;
            // Null data on success leaves the records as they were.
            if (j.getData() != null) {
                // More loads append; New and Refresh loads replace the list.
                if (j.isMore()) {
                    records.addAll(j.getData());
                } else {
                    records.clear();
                    records.addAll(j.getData());
                }
            }
        } else {
            // A failed response shows the server message and keeps the existing records.
            ToastUtils.showMessage(j.getMessage());
        }
        super.onDataLoaded(j);
    }

    @Override
    protected void onLoadError(Throwable e) {
        // Any thrown error shows the generic network toast before the base class handles the load
        // state.
        ToastUtils.showNetworkError();
        super.onLoadError(e);
    }
}
