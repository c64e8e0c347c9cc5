/*
 * ButterKnife view binder for ZzManagerFragment. It finds the list and the refresh layout by id,
 * casts them into the fragment's fields, and throws if either is missing. unbind sets both fields
 * back to null.
 */
package com.torsanor.app.ui.my.site;

import android.view.View;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class ZzManagerFragment$$ViewBinder<T extends ZzManagerFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.list, "field 'mList'");
        target.mList = finder.castView(view, R.id.list, "field 'mList'");
        view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
        target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
    }

    @Override
    public void unbind(T target) {
        target.mList = null;
        target.mRefreshLayout = null;
    }
}
