/*
 * Binds a cover-flow card's views to its ViewHolder. bind finds the Root, Name and Count views in
 * source, casts each to its field's type and stores it, and throws if one is missing. unbind
 * clears all three fields.
 */
package com.torsanor.app.ui.charging.panel.parking;

import android.view.View;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class ParkingFragment$FancyCoverFlowSampleAdapter$ViewHolder$$ViewBinder<T extends ParkingFragment.FancyCoverFlowSampleAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.Root, "field 'root'");
        target.root = finder.castView(view, R.id.Root, "field 'root'");
        view = finder.findRequiredView(source, R.id.Name, "field 'name'");
        target.name = finder.castView(view, R.id.Name, "field 'name'");
        view = finder.findRequiredView(source, R.id.Count, "field 'count'");
        target.count = finder.castView(view, R.id.Count, "field 'count'");
    }

    @Override public void unbind(T target) {
        target.root = null;
        target.name = null;
        target.count = null;
    }
}
