/*
 * ButterKnife binder for WordHistoryFragment. bind assigns R.id.list to mList and throws if the
 * view is missing; unbind sets it back to null.
 */
package com.torsanor.app.ui.charging.search;

import android.view.View;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class WordHistoryFragment$$ViewBinder<T extends WordHistoryFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.list, "field 'mList'");
        target.mList = finder.castView(view, R.id.list, "field 'mList'");
    }

    @Override public void unbind(T target) {
        target.mList = null;
    }
}
