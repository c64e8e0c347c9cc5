/*
 * Shows the user's margin record history in a pull-to-refresh list that loads 10 records per page.
 * loadPage requests the current page from MyApi.getMarginFlow and routes the result to
 * onRecordsLoaded or showError. Refresh and error retry reset page to 1, while onLoadMore
 * increments it. Both handlers use adapter.isLoading() to tell a load-more from a first load or
 * refresh. The adapter exists only between initView and onDestroyView.
 */
package com.torsanor.app.ui.my.deposit;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.squareup.otto.Subscribe;

import butterknife.Bind;

import com.torsanor.app.R;
import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.bean.MarginRecord;
import com.torsanor.app.ui.BaseMvpFragment;
import com.torsanor.app.ui.BasePresenter;
import com.torsanor.app.utils.RecyclerViewHelper;
import com.torsanor.lib.recyclerview.BaseRecyclerAdapter.OnLoadMoreListener;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.app.ActivityBound;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.appbase.bus.TaggedEvent;
import com.obvezo.appbase.http.HttpUtils;
import com.obvezo.appbase.handler.HandlerScheduler;
import com.obvezo.view.recyclerView.decoration.ListDividerDecoration;

import java.util.ArrayList;
import java.util.List;

import rx.schedulers.Schedulers;

public class DepositDetailFragment extends BaseMvpFragment implements
        OnLoadMoreListener, ActivityBound {
    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;
    /**
     * Handed to the adapter at construction; later reads of the rows go through adapter.getData().
     */
    private List<MarginRecord> records = new ArrayList<>();
    private DepositRecordAdapter adapter;
    /**
     * The 1-based page requested by the next loadPage call.
     */
    private int page = 1;

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Subscribe
    @Override
    public void onNotify(TaggedEvent event) {
        super.onNotify(event);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.content_deposit_detail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.init(getActivity());
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request; showError steps it back if this load-more
        // fails.
        page++;
        loadPage();
    }

    @Override
    public void onDestroyView() {
        // Drops the adapter reference and detaches it from the recycler view before the base tears
        // the view down.
        adapter = null;
        mRecyclerView.setAdapter(null);
        super.onDestroyView();
    }

    @Override
    protected void initView(View v) {
        Toolbar toolbar = getToolbar();

        UiHelper.setStatusBarLight(this, true);
        UiHelper.addTitleView(getActivity(), toolbar, getPageName());
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DepositDetailFragment.this.getActivity().onBackPressed();
            }
        });

        mRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.main_color_normal));
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadPage();
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new DepositRecordAdapter(this, records);
        // Records are empty here, so load-more starts disabled until onRecordsLoaded sees a full
        // page.
        adapter.setLoadMoreEnable(records.size() >= 10);
        adapter.setOnLoadMoreListener(this);
        mRecyclerView.addItemDecoration(new ListDividerDecoration(adapter));
        mRecyclerView.setAdapter(adapter);
        RecyclerViewHelper.showLoadMoreFooter(adapter, mRecyclerView);

        View emptyView = layoutInflater.inflate(R.layout.empty_deposit_detail, mRecyclerView, false);
        // The empty view's button finishes the host activity.
        emptyView.findViewById(R.id.add_deposit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        adapter.setEmptyView(emptyView);

        setErrorClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying from the error page restarts at page 1 and shows the loading state
                // while the request runs.
                page = 1;
                setStatus(PageStatus.STATUS_LOADING);
                loadPage();
            }
        });

        // The first request goes out as soon as the view is built, while getInitialStatus keeps
        // the page in the loading state.
        loadPage();
    }

    @Override
    protected String getPageName() {
        return "明细";
    }

    @Override
    protected PageStatus getInitialStatus() {
        return PageStatus.STATUS_LOADING;
    }

    public void loadPage() {
        // The request runs on the io scheduler, retries on timeout, and delivers its result on the
        // fragment's handler. A result code of 2 shows a fixed logged-out message instead of the
        // server text, and a thrown error shows a network message.
        addCallback(ApiFactory.createMyApi().getMarginFlow(page, 10)
                .subscribeOn(Schedulers.io())
                .retry(HttpUtils.retryOnTimeout())
                .observeOn(HandlerScheduler.create(getHandler())).subscribe(result -> {
                    if (result.isSuccess()) {
                        onRecordsLoaded(result.getData());
                    } else {
                        if (result.getCode() == 2){
                            showError("账号登出");
                        }else{
                            showError(result.getMessage());
                        }
                    }
                }, throwable -> {
                    showError("网络异常");
                }));
    }

    protected void showError(String message) {
        // Every failure first shows a toast and stops the refresh spinner.
        ToastUtils.showMessage(message);
        mRefreshLayout.setRefreshing(false);
        // A failed load-more keeps the existing rows, ends the footer and steps the page back, so
        // a retry asks for the same page. A failed first load or refresh shows the error page only
        // when there are no rows.
        if (adapter.isLoading()) {
            page--;
            setStatus(PageStatus.STATUS_NORMAL);
            adapter.showLoadEnd();
        } else {
            if (adapter.getData().size() > 0) {
                setStatus(PageStatus.STATUS_NORMAL);
            } else {
                setStatus(PageStatus.STATUS_ERROR);
            }
        }
    }

    private void onRecordsLoaded(List<MarginRecord> data) {
        setStatus(PageStatus.STATUS_NORMAL);
        mRefreshLayout.setRefreshing(false);
        // A load-more appends and keeps paging only on a full page. For example, 4 records on page
        // 3 call appendData(false, ...), which ends paging. A first load or refresh replaces the
        // data and sets load-more from the same test.
        if (adapter.isLoading()) {
            adapter.appendData(data.size() == 10, data);
        } else {
            adapter.setLoadMoreEnable(data.size() == 10);
            adapter.setData(data);
        }
    }
}
