/*
 * Loads the user's shared charging-station records page by page and shows them through
 * ShareAdapter. A load starts in onCreate, on pull-to-refresh, on scrolling near the end, and when
 * a child screen returns with request code 3. Each request asks for 20 records older than the last
 * record held. Plug types are filled in from the local spot table off the main thread, and the
 * records are then appended to the list or replace it on the fragment's handler. An empty result
 * shows a layout whose button starts a new share.
 */
package com.torsanor.app.ui.my.site;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import com.torsanor.app.R;
import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.bean.PlugShare;
import com.torsanor.app.bean.Spot;
import com.torsanor.app.dao.DaoHelper;
import com.torsanor.app.ui.my.MyApi;
import com.torsanor.app.ui.service.share.LocationSelectFragment;
import com.obvezo.appbase.app.ActivityLauncher;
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

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ShareFragment extends BaseListFragment<MyApi.MyPlugShare> {

    @Bind(R.id.list)
    RecyclerView mList;
    @Bind(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;

    /**
     * Holds the records shown in the list. The same list object is passed to ShareAdapter in
     * onViewCreated, and startLoad reads its last entry as the paging cursor.
     */
    private List<PlugShare> shares = new ArrayList<>();

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_comment, container, false);
    }

    @Override
    public void showEmpty(boolean show) {
        super.showEmpty(show);
        // On every call this replaces the contents of the base empty container with the
        // share-specific layout and wires up its button again.
        View emptyView = getActivity().getLayoutInflater().inflate(R.layout.content_share_collect_empty, null);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ((ViewGroup) this.emptyView).removeAllViews();
        ((ViewGroup) this.emptyView).addView(emptyView);
        emptyView.findViewById(R.id.resubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Tells the location picker to continue on to ShareSecondFragment; request code 3
                // makes the list reload when that flow returns.
                bundle.putString("targetFragment", ShareSecondFragment.class.getCanonicalName());
                bundle.putBoolean("isFromMy", true);
                ActivityLauncher.startFragmentForResult(ShareFragment.this, LocationSelectFragment.class, bundle, 3);
            }
        });
    }

    @Override
    protected boolean hasData() {
        return shares.size() > 0;
    }

    @Override
    public boolean canLoadMore() {
        // Blocks endless-scroll loading while the pull-to-refresh spinner is showing, so the two
        // kinds of load do not overlap.
        return !UiHelper.isRefreshing(mRefreshLayout);
    }

    @Override
    protected void updateLoadState() {
        super.updateLoadState();
        // The spinner stops only once no load is running. Every row is then redrawn so the adapter
        // re-reads its count and its footer row.
        if (!isLoading()) {
            mRefreshLayout.setRefreshing(false);
        }
        mList.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any return with request code 3 reloads from the first page, whatever the result code is.
        if (requestCode == 3) {
            startLoad(LoadType.New);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
        mList.addOnScrollListener(new EndlessScrollListener(this));
        mList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter receives this fragment both as its owner, which makes its rows show review
        // state, and as its load-more callback.
        ShareAdapter adapter = new ShareAdapter(this, shares, this);
        mList.setAdapter(adapter);
        mList.addItemDecoration(new ListDividerDecoration(adapter));
    }

    @Override
    public void startLoad(final LoadType loadType) {
        // If a load is already in flight, any new request does nothing, whatever its type.
        if (isLoading()) return;
        super.startLoad(loadType);
        long date = 0;
        // Only a More load pages; New and Refresh send 0 to fetch the first page. Example: with 20
        // records held, a More load sends the created_at of the 20th record.
        if (loadType == LoadType.More && shares.size() > 0) {
            date = shares.get(shares.size() - 1).getCreated_at();
        }
        addCallback(ApiFactory.createMyApi().getMyShares(date, 20)
                .subscribeOn(Schedulers.io())
                .retry(HttpUtils.retryOnTimeout())
                .doOnNext(new Action1<MyApi.MyPlugShare>() {
                    @Override
                    public void call(MyApi.MyPlugShare myPlugShare) {
                        // Runs on the io thread before the results reach the UI. Records whose id
                        // has no stored spot keep the plug type they arrived with.
                        if (myPlugShare.getList() == null) {
                            return;
                        }
                        for (PlugShare share : myPlugShare.getList()) {
                            Spot spot = DaoHelper.Instance(getActivity()).getDaoSession().getSpotDao().getSpotById(share.getId());
                            if (spot == null) {
                                continue;
                            }
                            share.setPlugType(spot.getSpotType());
                        }
                    }
                })
                .observeOn(HandlerScheduler.create(getHandler()))
                .subscribe(
                        // Show result.
                        new Action1<MyApi.MyPlugShare>() {
                            @Override
                            public void call(MyApi.MyPlugShare myPlugShare) {
                                // Stamps the load type on the result before handing it to
                                // onDataLoaded, which uses isMore to choose between appending and
                                // replacing.
                                myPlugShare.setLoadType(loadType);
                                onDataLoaded(myPlugShare);
                            }
                        },
                        // Error handling
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                onLoadError(throwable);
                            }
                        }
                ));
    }

    protected void onDataLoaded(MyApi.MyPlugShare result) {
        if (result.isSuccess()) {
            // Only a full page of 20 sets hasMore. For example, 13 items means this was the
            // last page.
            hasMore = result.getList() != null && result.getList().size() == 20;
            if (result.getList() != null) {
                // A More result appends to the list, and any other result replaces the whole list.
                // A null list leaves shares untouched.
                if (result.isMore()) {
                    shares.addAll(result.getList());
                } else {
                    shares.clear();
                    shares.addAll(result.getList());
                }
            }
        } else {
            // A failed response keeps the current records and shows the response's message.
            ToastUtils.showMessage(result.getMessage());
        }
        // The base class is called on both the success and failure paths, so the load state is
        // updated either way.
        super.onDataLoaded(result);
    }

    @Override
    protected void onLoadError(Throwable error) {
        ToastUtils.showNetworkError();
        super.onLoadError(error);
    }

    @Override
    protected String getPageName() {
        return "充电点分享";
    }
}
