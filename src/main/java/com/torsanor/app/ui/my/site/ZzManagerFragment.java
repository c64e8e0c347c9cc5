/*
 * Lists the sites the user manages, loaded in pages of 20 through a created_at cursor. onCreate
 * starts the first load, and onViewCreated sets up the toolbar, pull-to-refresh, endless scrolling
 * and an adapter built over the same sites list. startLoad fetches on an IO thread and delivers on
 * the fragment's handler to onDataLoaded, which replaces or appends to sites. The base class then
 * updates the load state, and updateLoadState redraws the list.
 */
package com.torsanor.app.ui.my.site;

import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.torsanor.app.bean.PlugShare;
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

public class ZzManagerFragment extends BaseListFragment<MyApi.PlugManager> {

    @Bind(R.id.list)
    RecyclerView mList;
    @Bind(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;

    /**
     * The adapter is given this same list, so changes here appear in the list once it is notified.
     */
    private List<PlugShare> sites = new ArrayList<>();

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_charger_collect, container, false);
    }

    @Override
    public void showEmpty(boolean showtip) {
        super.showEmpty(showtip);
        ((ImageView)emptyView.findViewById(R.id.icon)).setImageResource(R.drawable.ic_no_share_charger_point);
        ((TextView)emptyView.findViewById(R.id.tips)).setText("暂无管理站点");
    }

    @Override
    protected boolean hasData() {
        return sites.size() > 0;
    }

    @Override
    public boolean canLoadMore() {
        // Stops load-more from scrolling while a pull-to-refresh is in progress.
        return !UiHelper.isRefreshing(mRefreshLayout);
    }

    @Override
    protected void updateLoadState() {
        super.updateLoadState();
        // The spinner stops only once no load is running, so a refresh ends when its data or error
        // arrives.
        if (!isLoading()) {
            mRefreshLayout.setRefreshing(false);
        }
        // Redraws on every state change so the footer row and the data rows match sites and the
        // current load state.
        mList.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.init(getActivity());
        // The first page starts loading as soon as the fragment is created, before its view
        // exists.
        startLoad(LoadType.New);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        UiHelper.setStatusBarLight(this, true);
        UiHelper.addTitleView(getActivity(), getToolbar(),  getPageName());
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
                startLoad(LoadType.Refresh);
            }
        });

        mList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mList.addOnScrollListener(new EndlessScrollListener(this));

        // The fragment is the load-more callback for both the scroll listener and the adapter, so
        // both route into its startLoad.
        ZzManagerAdapter adapter = new ZzManagerAdapter(this, sites, this);
        mList.setAdapter(adapter);
        mList.addItemDecoration(new ListDividerDecoration(adapter));

    }

    @Override
    public void startLoad(final LoadType loadType) {
        // Only one request runs at a time. A refresh or scroll that comes during a load is
        // dropped.
        if (isLoading()) {
            return;
        }
        super.startLoad(loadType);
        // The cursor is 0 for a new load or a refresh, and the last site's created_at for More.
        // For example, if the last site has created_at 1600, the request is getMyPlugs(1600, 20).
        long last = 0;
        if (loadType == LoadType.More && sites.size() > 0) {
            last = sites.get(sites.size() - 1).getCreated_at();
        }
        // The request runs on the IO scheduler, is retried on timeout, and is observed on the
        // fragment's handler so both callbacks run there. addCallback hands the subscription to
        // the base class.
        addCallback(ApiFactory.createMyApi().getMyPlugs(last, 20)
                .subscribeOn(Schedulers.io())
                .retry(HttpUtils.retryOnTimeout())
                .observeOn(HandlerScheduler.create(getHandler()))
                .subscribe(new Action1<MyApi.PlugManager>() {
                    @Override
                    public void call(MyApi.PlugManager plugCollect) {
                        // The response is tagged with the load that produced it before
                        // onDataLoaded checks whether to append or replace.
                        plugCollect.setLoadType(loadType);
                        onDataLoaded(plugCollect);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onLoadError(throwable);
                    }
                }));
    }

    protected void onDataLoaded(MyApi.PlugManager sharePlugCollect) {
        if (sharePlugCollect.isSuccess()) {
            // A full page means more may follow. For example, 20 items gives true, while 7 items
            // or a null list gives false. A null list leaves sites unchanged.
            hasMore = sharePlugCollect.getList() != null && sharePlugCollect.getList().size() == 20;
            if (sharePlugCollect.getList() != null) {
                // A More load appends to sites. Any other load clears it first so the new page
                // replaces the old rows.
                if (sharePlugCollect.isMore()) {
                    sites.addAll(sharePlugCollect.getList());
                } else {
                    sites.clear();
                    sites.addAll(sharePlugCollect.getList());
                }
            }
        } else {
            // On failure the server's message is shown and sites is left as it was.
            ToastUtils.showMessage(sharePlugCollect.getMessage());
        }
        // The base class runs in both branches so that it can leave the loading state and update
        // the view.
        super.onDataLoaded(sharePlugCollect);
    }

    @Override
    protected void onLoadError(Throwable throwable) {
        // The network-error toast appears before the base class records the failure.
        ToastUtils.showNetworkError();
        super.onLoadError(throwable);
    }

    @Override
    protected String getPageName() {
        return "我管理的站点";
    }
}
