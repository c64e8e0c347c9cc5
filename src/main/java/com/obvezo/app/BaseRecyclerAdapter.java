/*
 * Adds to the shared recycler adapter a load-more callback given at construction, which subclasses
 * pass to their holders through bindItemListener.
 */
package com.obvezo.app;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.obvezo.view.recyclerView.EndlessScrollListener;
import com.obvezo.view.recyclerView.LoadMoreViewHolder;

import java.util.List;

public abstract class BaseRecyclerAdapter<M, VH extends RecyclerView.ViewHolder>
        extends com.obvezo.view.recyclerView.BaseRecyclerAdapter<M, VH> {

    protected EndlessScrollListener.LoadMoreCallback itemListener;

    public BaseRecyclerAdapter(Activity activity, List<M> data, EndlessScrollListener.LoadMoreCallback itemListener) {
        super(activity, data);
        this.itemListener = itemListener;
    }

    /**
     * The holder must be a LoadMoreViewHolder; any other type fails with ClassCastException.
     */
    protected final void bindItemListener(RecyclerView.ViewHolder holder) {
        ((LoadMoreViewHolder) holder).bind(itemListener);
    }

}
