/*
 * Attaches the destination row's distance, address and kilometer text views to a VHEnd holder with
 * ButterKnife, and nulls them again on unbind.
 */
package com.torsanor.app.ui.route;

import android.view.View;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class NavigationRouteShareFrame$SelectedPlugAdapter$VHEnd$$ViewBinder<T extends com.torsanor.app.ui.route.NavigationRouteShareFrame.SelectedPlugAdapter.VHEnd> implements ButterKnife.ViewBinder<T> {

    /**
     * Each lookup throws, naming the field, if the row layout lacks that id. The end-row layout
     * must therefore contain all three ids.
     */
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.distance, "field 'distance'");
        target.distance = finder.castView(view, R.id.distance, "field 'distance'");
        view = finder.findRequiredView(source, R.id.address, "field 'address'");
        target.address = finder.castView(view, R.id.address, "field 'address'");
        view = finder.findRequiredView(source, R.id.kilometer, "field 'kilometer'");
        target.kilometer = finder.castView(view, R.id.kilometer, "field 'kilometer'");
    }

    @Override public void unbind(T target) {
        target.distance = null;
        target.address = null;
        target.kilometer = null;
    }
}
