/*
 * Binds the footer's show-more and remove-all text views by id. Both views are required, so a
 * footer layout without either id fails at bind time, and unbind nulls both fields.
 */
package com.torsanor.app.ui.route;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class RouteHistorAdapter$HistoryMoreHolder$$ViewBinder<T extends RouteHistorAdapter.HistoryMoreHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.search_more, "field 'mSearchMore'");
        target.mSearchMore = finder.castView(view, R.id.search_more, "field 'mSearchMore'");
        view = finder.findRequiredView(source, R.id.remove_all, "field 'mRemoveAll'");
        target.mRemoveAll = finder.castView(view, R.id.remove_all, "field 'mRemoveAll'");
    }

    @Override
    public void unbind(T target) {
        target.mSearchMore = null;
        target.mRemoveAll = null;
    }
}
