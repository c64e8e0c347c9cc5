/*
 * Paged list screen: a subclass supplies the adapter and an observable for one page, and this
 * class drives refresh and load more, with pageIndex as the shared cursor. loadData restarts from
 * page one, replaces the items and picks the content, empty or error state. Scrolling to the end
 * appends further pages through the load-more wrapper. A pull to refresh, or a tap on the error or
 * empty page, calls loadData again.
 */
package com.torsanor.app.ui;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import com.torsanor.app.R;
import com.torsanor.app.transform.ApiException;
import com.torsanor.app.ui.view.adapter.ItemListAdapter;
import com.torsanor.app.ui.view.loadmore.LoadMoreWrapper;
import com.obvezo.appbase.app.ToastUtils;

import rx.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络请求列表
 */
public abstract class NetListFragment<D> extends BaseSubscribeFragment {

    protected @Bind(R.id.rv_list)
    RecyclerView rvList;

    protected @Bind(R.id.srl_refresh)
    SwipeRefreshLayout srlRefresh;

    private ItemListAdapter<D> adapter;

    /**
     * Number of the next page to request; the first page is 1.
     */
    public int pageIndex = 1;

    public List<D> items = new ArrayList<>();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View.OnClickListener reloadClickListener = v -> loadData();
        setErrorClickListener(reloadClickListener);
        setEmptyClickListener(reloadClickListener);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter must exist before loadData runs, because its success handler writes to the
        // adapter.
        setupAdapter();
        setupSwipeRefresh();
        loadData();
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_net_list, container, false);
    }

    protected boolean isLoadMoreEnabled() {
        return true;
    }


    public void loadData() {
        // Saved so a failed refresh keeps the old position; for example, after two more pages
        // pageIndex is 4, the reset sets it to 1, and an error puts 4 back.
        final int previousPageIndex = pageIndex;
        pageIndex = 1;
        // createObservable runs after the reset, so it sees pageIndex 1; on success the increment
        // leaves 2, which is the next page load more asks for.
        Observable<List<D>> cl = createObservable()
                .doOnNext(list -> {
                    if (srlRefresh != null) {
                        srlRefresh.setRefreshing(false);
                    }
                    pageIndex++;
                    items.clear();
                    items.addAll(list);
                    adapter.setItems(items);
                    adapter.notifyDataSetChanged();
                    if (items.isEmpty()) {
                        showEmpty();
                    } else {
                        showContent();
                    }
                })
                .doOnError(throwable -> {
                    pageIndex = previousPageIndex;
                    if (srlRefresh != null) {
                        srlRefresh.setRefreshing(false);
                    }
                    // Server-side errors keep the empty or content view and show the server's
                    // message; any other failure shows the error page only when nothing is listed
                    // yet, plus a network toast.
                    if (throwable instanceof ApiException) {
                        if (items.isEmpty()) {
                            showEmpty();
                        } else {
                            showContent();
                        }
                        ToastUtils.showMessage(throwable.getMessage());
                    } else {
                        if (items.isEmpty()) {
                            showError();
                        } else {
                            showContent();
                        }
                        ToastUtils.showNetworkError();
                    }
                });

        showLoading();
        subscribe(cl);
    }

    protected abstract ItemListAdapter<D> createAdapter();

    protected abstract Observable<List<D>> createObservable();

    private void setupAdapter() {
        if (rvList == null) {
            throw new IllegalStateException("Your content must have a RecyclerView whose id attribute is " +
                    "'R.id.rv_list");
        }
        adapter = createAdapter();
        rvList.setAdapter(adapter);
        if (isLoadMoreEnabled()) {
            LoadMoreWrapper.wrap(rvList, liw -> subscribe(createObservable()
                    .doOnNext(list -> {
                        // A null or empty page ends loading more. pageIndex only advances when
                        // rows arrive, and on failure it stays unchanged, so a retry asks for the
                        // same page.
                        boolean isCompleted = list == null || list.isEmpty();
                        if (!isCompleted) {
                            pageIndex++;
                            items.addAll(list);
                            adapter.notifyDataSetChanged();
                        }
                        liw.onLoadFinished(isCompleted);
                    })
                    .doOnError(liw::onLoadFailed)));
        }
    }

    private void setupSwipeRefresh() {
        if (srlRefresh != null) {
            srlRefresh.setColorSchemeColors(getResources().getColor(R.color.main_color_normal));
            srlRefresh.setOnRefreshListener(() -> NetListFragment.this.loadData());
            rvList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Pull to refresh is only allowed while the list cannot scroll further up,
                    // that is, when it sits at its top.
                    srlRefresh.setEnabled(!recyclerView.canScrollVertically(-1));
                }
            });
        }
    }
}
