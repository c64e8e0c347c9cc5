/*
 * Wraps another RecyclerView adapter and adds one footer row, built by a LoadMoreView, after its
 * items. Every position before the footer maps one-to-one to the inner adapter. Creation, binding,
 * view types and attach, detach and recycle callbacks are therefore passed on unchanged, and only
 * the footer is handled here.
 */
package com.torsanor.app.ui.view.loadmore;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

class LoadMoreAdapter extends RecyclerView.Adapter {

    /**
     * Must differ from every view type the inner adapter returns, because onCreateViewHolder
     * checks this value first and would build a footer instead.
     */
    private static final int TYPE_LOAD_MORE_VIEW = 1000000;
    private final RecyclerView.Adapter mInnerAdapter;
    private LoadMoreView mLoadMoreView;

    LoadMoreAdapter(RecyclerView.Adapter adapter, LoadMoreView loadMoreView) {
        mInnerAdapter = adapter;
        mLoadMoreView = loadMoreView;
    }

    @Override
    public int getItemCount() {
        // One extra row for the footer. An empty inner adapter still gives a count of 1, with the
        // footer at position 0.
        return mInnerAdapter.getItemCount() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_LOAD_MORE_VIEW) {
            return new LoadMoreViewHolder(parent, mLoadMoreView);
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer rows get no bind call; their content is changed directly through the
        // LoadMoreView.
        int viewType = getItemViewType(position);
        if (viewType != TYPE_LOAD_MORE_VIEW) {
            mInnerAdapter.onBindViewHolder(holder, position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is always the load-more footer
        if (position == getItemCount() - 1) {
            return TYPE_LOAD_MORE_VIEW;
        } else {
            return mInnerAdapter.getItemViewType(position);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mInnerAdapter.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        mInnerAdapter.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        mInnerAdapter.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        mInnerAdapter.onViewRecycled(holder);
    }

    /**
     * The inner adapter decides for every holder, footer holders included.
     */
    @Override
    public boolean onFailedToRecycleView(RecyclerView.ViewHolder holder) {
        return mInnerAdapter.onFailedToRecycleView(holder);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        mInnerAdapter.onDetachedFromRecyclerView(recyclerView);
    }

    /**
     * Starts GONE, so the footer takes no space until a LoadMoreView show method makes its root
     * visible.
     */
    private class LoadMoreViewHolder extends RecyclerView.ViewHolder {

        public LoadMoreViewHolder(ViewGroup parent, LoadMoreView loadMoreView) {
            super(loadMoreView.createView(parent));
            itemView.setVisibility(View.GONE);
        }
    }

}
