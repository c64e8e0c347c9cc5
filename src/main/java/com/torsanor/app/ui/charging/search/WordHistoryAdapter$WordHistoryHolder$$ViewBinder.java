/*
 * ButterKnife binder for WordHistoryHolder. bind looks up the title, description and delete views
 * by id and casts each to its field's type. unbind sets all three fields back to null.
 */
package com.torsanor.app.ui.charging.search;

import android.view.View;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class WordHistoryAdapter$WordHistoryHolder$$ViewBinder<T extends WordHistoryAdapter.WordHistoryHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if the id is missing from the row layout; the string names the
        // field in that error.
        view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
        target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
        view = finder.findRequiredView(source, R.id.description, "field 'mDescription'");
        target.mDescription = finder.castView(view, R.id.description, "field 'mDescription'");
        view = finder.findRequiredView(source, R.id.delete, "field 'mDelete'");
        target.mDelete = finder.castView(view, R.id.delete, "field 'mDelete'");
    }

    @Override public void unbind(T target) {
        target.mTitle = null;
        target.mDescription = null;
        target.mDelete = null;
    }
}
