/*
 * Binds the navigation fragment's six view fields to views found by id in the inflated layout, and
 * clears them on unbind.
 */
package com.torsanor.app.ui.charging.nav;

import android.view.View;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class NaviFragment$$ViewBinder<T extends com.torsanor.app.ui.charging.nav.NaviFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout missing one of these ids fails at bind time with an
    // error naming the field.
    view = finder.findRequiredView(source, R.id.navi_view, "field 'mNaviView'");
    // castView converts the found view to the field's declared type, and a mismatch is reported
    // with the same field name.
    target.mNaviView = finder.castView(view, R.id.navi_view, "field 'mNaviView'");
    view = finder.findRequiredView(source, R.id.progressBar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.progressBar, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.wait_gps, "field 'mWaitGps'");
    target.mWaitGps = finder.castView(view, R.id.wait_gps, "field 'mWaitGps'");
    view = finder.findRequiredView(source, R.id.progressBar1, "field 'mProgressBar1'");
    target.mProgressBar1 = finder.castView(view, R.id.progressBar1, "field 'mProgressBar1'");
    view = finder.findRequiredView(source, R.id.route_layout, "field 'mRouteLayout'");
    target.mRouteLayout = finder.castView(view, R.id.route_layout, "field 'mRouteLayout'");
    view = finder.findRequiredView(source, R.id.map_container, "field 'mMapContainer'");
    target.mMapContainer = finder.castView(view, R.id.map_container, "field 'mMapContainer'");
  }

  @Override public void unbind(T target) {
    // Nulling the fields drops the fragment's references to the destroyed view hierarchy.
    target.mNaviView = null;
    target.mProgressBar = null;
    target.mWaitGps = null;
    target.mProgressBar1 = null;
    target.mRouteLayout = null;
    target.mMapContainer = null;
  }
}
