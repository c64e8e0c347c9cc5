/*
 * Adds no behaviour: the activity, the list data and the load-more callback go straight to
 * BaseRecyclerAdapter's constructor.
 */
package com.obvezo.app;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.obvezo.view.recyclerView.EndlessScrollListener;

import java.util.List;

/**
 * {@link BaseRecyclerAdapter} under the name some lists use.
 */
public abstract class BaseLoadMoreAdapter<M, VH extends RecyclerView.ViewHolder> extends BaseRecyclerAdapter<M, VH> {

    public BaseLoadMoreAdapter(Activity activity, List<M> data, EndlessScrollListener.LoadMoreCallback itemListener) {
        super(activity, data, itemListener);
    }
}
