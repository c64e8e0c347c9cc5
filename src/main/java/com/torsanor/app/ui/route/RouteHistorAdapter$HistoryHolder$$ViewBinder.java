/*
 * Binds the history row's address text and delete icon by id, and unbind sets both fields to null
 * so the holder drops its view references.
 */
package com.torsanor.app.ui.route;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class RouteHistorAdapter$HistoryHolder$$ViewBinder<T extends RouteHistorAdapter.HistoryHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The lookup fails with a message naming the field if a view is missing, so the row layout
        // must contain both ids.
        view = finder.findRequiredView(source, R.id.start, "field 'mStart'");
        target.mStart = finder.castView(view, R.id.start, "field 'mStart'");
        view = finder.findRequiredView(source, R.id.delete, "field 'mDelete'");
        target.mDelete = finder.castView(view, R.id.delete, "field 'mDelete'");
    }

    @Override
    public void unbind(T target) {
        target.mStart = null;
        target.mDelete = null;
    }
}
