/*
 * ButterKnife binder for one search result row. bind looks up the title and address views by ID in
 * the inflated row, fails with the field name if either is missing, and stores them in the
 * holder's fields. unbind clears both fields.
 */
package com.torsanor.app.ui.charging.search;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class SearchPlugsByWordAdapter$DataHolder$$ViewBinder<T extends SearchPlugsByWordAdapter.DataHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
        target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
        view = finder.findRequiredView(source, R.id.address, "field 'mAddress'");
        target.mAddress = finder.castView(view, R.id.address, "field 'mAddress'");
    }

    @Override
    public void unbind(T target) {
        target.mTitle = null;
        target.mAddress = null;
    }
}
