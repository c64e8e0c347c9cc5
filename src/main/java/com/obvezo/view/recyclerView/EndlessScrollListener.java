/*
 * Scroll listener that asks a LoadMoreCallback for the next page when scrolling stops near the end
 * of the list. Each event goes first to an optional delegate. Loading starts only if the callback
 * reports auto-load on, more data available, not already loading, and canLoadMore true. The
 * RecyclerView must use a LinearLayoutManager (or a subclass), because the cast below fails
 * otherwise.
 */
package com.obvezo.view.recyclerView;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * 自动加载更多
 */
public class EndlessScrollListener extends RecyclerView.OnScrollListener {
    /**
     * 当列表滚动到倒数第{@link #threshold}项时开加载更多
     */
    private int threshold = 3;
    private RecyclerView.OnScrollListener delegate;
    private LoadMoreCallback loadMoreCallback;

    public EndlessScrollListener(LoadMoreCallback loadMoreCallback) {
        this(3, loadMoreCallback);
    }

    public EndlessScrollListener(int threshold, LoadMoreCallback loadMoreCallback) {
        this.threshold = threshold;
        this.loadMoreCallback = loadMoreCallback;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (delegate != null) delegate.onScrolled(recyclerView, dx, dy);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (delegate != null) delegate.onScrollStateChanged(recyclerView, newState);

        // A state of 0 is SCROLL_STATE_IDLE. Checking only when scrolling comes to rest means one
        // fling leads to at most one loadMore call.
        if (newState != 0) return;
        if (!loadMoreCallback.isAutoLoadEnabled()) return;
        if (!loadMoreCallback.hasMore()) return;
        if (loadMoreCallback.isLoading()) return;
        if (!loadMoreCallback.canLoadMore()) return;

        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // For example, with 20 items and threshold 3, loadMore runs once the last visible position is 17 or more.
        if (layoutManager.findLastVisibleItemPosition() >= recyclerView.getAdapter().getItemCount() - threshold) {
            loadMoreCallback.loadMore();
        }
    }

    public interface LoadMoreCallback {
        boolean isAutoLoadEnabled();

        boolean canLoadMore();

        boolean hasMore();

        boolean isLoading();

        void loadMore();
    }
}
