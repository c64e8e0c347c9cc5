/*
 * Attaches the origin row's single address text view to a VHStart holder with ButterKnife, and
 * nulls it on unbind.
 */
package com.torsanor.app.ui.route;

import android.view.View;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class NavigationRouteShareFrame$SelectedPlugAdapter$VHStart$$ViewBinder<T extends com.torsanor.app.ui.route.NavigationRouteShareFrame.SelectedPlugAdapter.VHStart> implements ButterKnife.ViewBinder<T> {

    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.address, "field 'address'");
        target.address = finder.castView(view, R.id.address, "field 'address'");
    }

    @Override public void unbind(T target) {
        target.address = null;
    }
}
