/*
 * Binds the header holder's empty-state text view by id and sets it back to null on unbind; bind
 * fails with a message naming field mEmpty if the layout lacks that view.
 */
package com.torsanor.app.ui.route;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class RouteHistorAdapter$HistoryHeadHolder$$ViewBinder<T extends RouteHistorAdapter.HistoryHeadHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.empty, "field 'mEmpty'");
        target.mEmpty = finder.castView(view, R.id.empty, "field 'mEmpty'");
    }

    @Override
    public void unbind(T target) {
        target.mEmpty = null;
    }
}
