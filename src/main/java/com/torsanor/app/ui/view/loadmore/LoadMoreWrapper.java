/*
 * Adds load-more behaviour to a RecyclerView that already has an adapter. It replaces that adapter
 * with a LoadMoreAdapter, forwards the inner adapter's change events to it, and adds a scroll
 * listener that asks OnLoadMoreListener for more data. mLoading keeps at most one request open.
 * The caller ends each request with onLoadFinished or onLoadFailed, which also update the footer.
 */
package com.torsanor.app.ui.view.loadmore;

import android.support.v7.widget.RecyclerView;

import com.obvezo.utils.LogUtils;

public class LoadMoreWrapper {

    private LoadMoreAdapter mAdapter;
    private LoadMoreView mLoadMoreView;
    private boolean mLoading;

    /**
     * With no adapter, or one that is already wrapped, this returns early and leaves mAdapter and
     * mLoadMoreView null, and onLoadFinished and onLoadFailed need mLoadMoreView.
     */
    private LoadMoreWrapper(RecyclerView recyclerView, final OnLoadMoreListener listener) {
        RecyclerView.Adapter innerAdapter = recyclerView.getAdapter();
        if (innerAdapter == null) {
            LogUtils.log("Adapter不能为空");
            return;
        }

        if (innerAdapter instanceof LoadMoreAdapter) {
            return;
        }

        // No footer is passed in, so the default one is created here.
        if (mLoadMoreView == null) {
            mLoadMoreView = new DefaultLoadMoreView();
        }

        mAdapter = new LoadMoreAdapter(innerAdapter, mLoadMoreView);

        // Forward every change of the wrapped adapter to the wrapping one
        innerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            // Positions carry over unchanged because the footer sits after all inner rows.
            @Override
            public void onChanged() {
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                mAdapter.notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                mAdapter.notifyItemRangeRemoved(positionStart, itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                mAdapter.notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                mAdapter.notifyItemRangeChanged(positionStart, itemCount, payload);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                mAdapter.notifyItemMoved(fromPosition, toPosition);
            }
        });
        // The list now shows mAdapter. Data changes must still be made on the inner adapter, whose
        // observer passes them on.
        recyclerView.setAdapter(mAdapter);

        LoadMoreScrollListener loadMoreScrollListener = new LoadMoreScrollListener() {

            @Override
            public void onLoadMore() {
                // mLoading blocks repeat requests until onLoadFinished or onLoadFailed. It is set
                // before the listener is called, so a synchronous report from inside the listener
                // clears it.
                if (!mLoading) {
                    mLoadMoreView.showLoading();
                    mLoading = true;
                    listener.onLoadMore(LoadMoreWrapper.this);
                }
            }
        };
        recyclerView.addOnScrollListener(loadMoreScrollListener);
    }

    /**
     * Wrapping the same RecyclerView a second time finds the LoadMoreAdapter already set, so it
     * adds nothing and returns a wrapper without a footer.
     */
    public static LoadMoreWrapper wrap(RecyclerView recyclerView, OnLoadMoreListener listener) {
        return new LoadMoreWrapper(recyclerView, listener);
    }

    /**
     * Clears the in-flight flag so the next bottom scroll can ask again. isCompleted only changes
     * the footer and does not stop later onLoadMore calls.
     */
    public void onLoadFinished(boolean isCompleted) {
        mLoading = false;
        mLoadMoreView.showComplete(isCompleted);
    }

    /**
     * Also clears the flag, so scrolling to the bottom again retries.
     */
    public void onLoadFailed(Throwable e) {
        mLoading = false;
        mLoadMoreView.onFailed(e);
    }

    /**
     * Called from the scroll listener on the main thread. Each call must be ended with
     * onLoadFinished or onLoadFailed on the wrapper, or no further loads are requested.
     */
    public interface OnLoadMoreListener {
        void onLoadMore(LoadMoreWrapper wrapper);
    }

}
