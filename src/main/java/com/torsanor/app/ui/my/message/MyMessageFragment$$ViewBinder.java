/*
 * Finds the fragment's RecyclerView and SwipeRefreshLayout by id in bind and stores each in the
 * matching field of the target. unbind sets both fields back to null, so the fragment no longer
 * refers to those views.
 */
package com.torsanor.app.ui.my.message;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class MyMessageFragment$$ViewBinder<T extends com.torsanor.app.ui.my.message.MyMessageFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails during bind when the layout lacks the id, rather than leaving a
        // null field. The quoted text names the field in that failure.
        view = finder.findRequiredView(source, R.id.RecyclerView, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.RecyclerView, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.SwipeRefreshLayout, "field 'mSwipeRefreshLayout'");
        target.mSwipeRefreshLayout = finder.castView(view, R.id.SwipeRefreshLayout, "field 'mSwipeRefreshLayout'");
    }

    @Override
    public void unbind(T target) {
        target.mRecyclerView = null;
        target.mSwipeRefreshLayout = null;
    }
}
