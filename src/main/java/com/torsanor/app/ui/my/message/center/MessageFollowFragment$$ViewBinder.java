/*
 * Binds MessageFollowFragment's list and refresh layout from its inflated view, and clears them on
 * unbind. findRequiredView takes the field description it uses in its error message when an id is
 * missing.
 */
package com.torsanor.app.ui.my.message.center;

import android.view.View;

import com.torsanor.app.R;

public class MessageFollowFragment$$ViewBinder<T extends MessageFollowFragment> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.list, "field 'mList'");
        target.mList = finder.castView(view, R.id.list, "field 'mList'");
        view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
        target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
    }

    @Override
    public void unbind(T target) {
        // Nulls both fields so the fragment no longer holds its views after unbind.
        target.mList = null;
        target.mRefreshLayout = null;
    }
}
