/*
 * Shows the user's bonus records, fetched 20 at a time, paging by the creation time of the last
 * record held rather than by page number. onCreate starts the first load before the view exists.
 * onViewCreated wires the toolbar, pull-to-refresh and endless scrolling, each of which ends in
 * startLoad. Responses come back on the fragment's handler into onDataLoaded, which fills the
 * records list. updateLoadState redraws the MyIntegralDetailAdapter that shares that list.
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
import com.torsanor.app.bean.UserBonusRecord;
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
 * 积分明细
 * <p/>
 */
public class MyIntegralDetailFragment extends BaseListFragment<MyApi.MyIntegralDetail> {


    @Bind(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @Bind(R.id.list)
    RecyclerView mList;

    /**
     * Shared by reference with the adapter and changed only in place. Its last element's ctime
     * also serves as the paging cursor.
     */
    private List<UserBonusRecord> records = new ArrayList<>();

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_comment, container, false);
    }

    @Override
    protected String getPageName() {
        return "积分明细";
    }

    @Override
    public void showEmpty(boolean loadRoot) {
        super.showEmpty(loadRoot);
        emptyView.setBackgroundColor(getResources().getColor(R.color.white));
        ((ImageView) emptyView.findViewById(R.id.icon)).setImageResource(R.drawable.ic_mine_integral_empty);
        ((TextView) emptyView.findViewById(R.id.tips)).setText("暂无数据");
    }

    @Override
    protected boolean hasData() {
        return records.size() > 0;
    }

    @Override
    public boolean canLoadMore() {
        // Scroll-triggered paging is refused while the refresh spinner is active, so a refresh and
        // a More load are not started together.
        return !UiHelper.isRefreshing(mRefreshLayout);
    }

    @Override
    public void startLoad(LoadType loadType) {
        // A request made while one is in flight is dropped rather than queued.
        if (isLoading()) {
            return;
        }
        super.startLoad(loadType);

        long maxCreateTime = 0; //下拉刷新为0
        // For More, the ctime of the last record held is sent as the cursor. With no records
        // loaded, More falls back to 0, the same as a fresh load.
        if (loadType == LoadType.More && records.size() > 0) {
            maxCreateTime = records.get(records.size() - 1).getCtime();
        }
        addCallback(ApiFactory.createMyApi().getBonusRecords(maxCreateTime, 20)
                .subscribeOn(Schedulers.io())
                .retry(HttpUtils.retryOnTimeout())
                .observeOn(HandlerScheduler.create(getHandler()))
                .subscribe(new Action1<MyApi.MyIntegralDetail>() {
                    @Override
                    public void call(MyApi.MyIntegralDetail myIntegralDetail) {
                        // The load type is attached before onDataLoaded so that isMore there can
                        // tell whether this response is appended or replaces the list.
                        myIntegralDetail.setLoadType(loadType);
                        onDataLoaded(myIntegralDetail);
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
    protected void onDataLoaded(MyApi.MyIntegralDetail data) {
        if (data.isSuccess()) {
            // Exactly 20 rows keep hasMore true; fewer, or a null list, end paging. If exactly 20
            // remain, the next request returns an empty page and that ends it.
            hasMore = (data.getData() != null && data.getData().size() == 20);
            if (data.getData() != null) {
                // More loads append after the last record. Other loads clear the list first so a
                // refresh does not duplicate rows. A null list leaves records untouched.
                if (data.isMore()) {
                    records.addAll(data.getData());
                } else {
                    records.clear();
                    records.addAll(data.getData());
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
        // The spinner stops only once no load is running.
        if (!isLoading()) {
            mRefreshLayout.setRefreshing(false);
        }
        // The adapter reads records directly, so it is redrawn after every load state change.
        mList.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.init(getActivity());
        // The first load starts here, before onViewCreated has built the list or the adapter.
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
                // Pull-to-refresh reloads from the start, sending 0 as the cursor.
                startLoad(LoadType.Refresh);
            }
        });

        // The scroll listener calls back into this fragment, so canLoadMore and startLoad decide
        // whether paging proceeds.
        mList.addOnScrollListener(new EndlessScrollListener(this));
        mList.setLayoutManager(new LinearLayoutManager(getActivity()));
        MyIntegralDetailAdapter adapter = new MyIntegralDetailAdapter(this, records, this);
        mList.setAdapter(adapter);
        // The adapter serves as both divider and margin provider, which is how its 15dp left inset
        // and its divider-free edge positions take effect.
        mList.addItemDecoration(new ListDividerDecoration(adapter, adapter, new ListDividerDecoration.DefaultProvider()));
    }
}
