/*
 * Attaches the views of one via-spot row to a VHSelectedPlug holder with ButterKnife: the divider
 * line, distance, icon, company, type and city. unbind nulls all six fields again.
 */
package com.torsanor.app.ui.route;

import android.view.View;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class NavigationRouteShareFrame$SelectedPlugAdapter$VHSelectedPlug$$ViewBinder<T extends com.torsanor.app.ui.route.NavigationRouteShareFrame.SelectedPlugAdapter.VHSelectedPlug> implements ButterKnife.ViewBinder<T> {

    /**
     * line is kept as a plain View, matching its field type, because the adapter only toggles its
     * visibility. The other five are cast to the holder's declared types, and a missing id throws
     * with the quoted field name.
     */
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.line, "field 'line'");
        target.line = view;
        view = finder.findRequiredView(source, R.id.distance, "field 'distance'");
        target.distance = finder.castView(view, R.id.distance, "field 'distance'");
        view = finder.findRequiredView(source, R.id.icon, "field 'icon'");
        target.icon = finder.castView(view, R.id.icon, "field 'icon'");
        view = finder.findRequiredView(source, R.id.company, "field 'company'");
        target.company = finder.castView(view, R.id.company, "field 'company'");
        view = finder.findRequiredView(source, R.id.type, "field 'type'");
        target.type = finder.castView(view, R.id.type, "field 'type'");
        view = finder.findRequiredView(source, R.id.city, "field 'city'");
        target.city = finder.castView(view, R.id.city, "field 'city'");
    }

    @Override public void unbind(T target) {
        target.line = null;
        target.distance = null;
        target.icon = null;
        target.company = null;
        target.type = null;
        target.city = null;
    }
}
