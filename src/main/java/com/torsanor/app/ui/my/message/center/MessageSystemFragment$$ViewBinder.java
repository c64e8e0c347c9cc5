/*
 * Connects MessageSystemFragment's list and refresh layout to their views, and nulls them again on
 * unbind.
 */
package com.torsanor.app.ui.my.message.center;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class MessageSystemFragment$$ViewBinder<T extends MessageSystemFragment> implements ButterKnife.ViewBinder<T> {
    public MessageSystemFragment$$ViewBinder() {
    }

    /**
     * If either id is missing, binding stops with an error naming the quoted field. castView
     * checks the RecyclerView and SwipeRefreshLayout types.
     */
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view = (View) finder.findRequiredView(source, R.id.list, "field 'mList'");
        target.mList = (RecyclerView) finder.castView(view, R.id.list, "field 'mList'");
        view = (View) finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
        target.mRefreshLayout = (SwipeRefreshLayout) finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
    }

    /**
     * Drops both view references so the fragment no longer holds the old view tree.
     */
    public void unbind(T target) {
        target.mList = null;
        target.mRefreshLayout = null;
    }
}
