/*
 * Looks up the refresh layout and the list by id in the given source and assigns them to the
 * fragment's fields. unbind clears both fields again.
 */
package com.torsanor.app.ui.my.wallet;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class MyIntegralDetailFragment$$ViewBinder<T extends MyIntegralDetailFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // Each lookup is required, so content_comment must contain both refresh_layout and list or
        // binding fails with the quoted field name.
        target.mRefreshLayout = (SwipeRefreshLayout) finder.castView((View) finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'"), R.id.refresh_layout, "field 'mRefreshLayout'");
        target.mList = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.list, "field 'mList'"), R.id.list, "field 'mList'");
    }

    @Override
    public void unbind(T target) {
        // Nulling both fields drops the fragment's references to views that belong to the released
        // layout.
        target.mRefreshLayout = null;
        target.mList = null;
    }
}
