/*
 * ButterKnife binder that finds the required list view in the fragment's layout and assigns it to
 * mListView, failing if it is absent. The unbind method sets the field back to null.
 */
package com.torsanor.app.ui.service.share.collect;

import android.view.View;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class PlugCollectDistrictFragment$$ViewBinder<T extends PlugCollectDistrictFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.list, "field 'mListView'");
        target.mListView = finder.castView(view, R.id.list, "field 'mListView'");
    }

    @Override
    public void unbind(T target) {
        target.mListView = null;
    }
}
