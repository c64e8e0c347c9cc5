/*
 * Connects the views in a NavigationRouteShareFrame layout to the fragment's fields through
 * ButterKnife. bind looks up each id in the source and casts it to the field's type. unbind sets
 * the same nine fields back to null.
 */
package com.torsanor.app.ui.route;

import android.view.View;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class NavigationRouteShareFrame$$ViewBinder<T extends com.torsanor.app.ui.route.NavigationRouteShareFrame> implements ButterKnife.ViewBinder<T> {

    /**
     * findRequiredView throws with the quoted field description when an id is absent, so the
     * layout must contain every one of these ids. mRoot is stored as a plain View, so it alone
     * skips castView.
     */
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.root, "field 'mRoot'");
        target.mRoot = view;
        view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
        target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
        view = finder.findRequiredView(source, R.id.start, "field 'mStart'");
        target.mStart = finder.castView(view, R.id.start, "field 'mStart'");
        view = finder.findRequiredView(source, R.id.dashed, "field 'mDashed'");
        target.mDashed = finder.castView(view, R.id.dashed, "field 'mDashed'");
        view = finder.findRequiredView(source, R.id.end, "field 'mEnd'");
        target.mEnd = finder.castView(view, R.id.end, "field 'mEnd'");
        view = finder.findRequiredView(source, R.id.map, "field 'mMapView'");
        target.mMapView = finder.castView(view, R.id.map, "field 'mMapView'");
        view = finder.findRequiredView(source, R.id.recyclerview, "field 'mRecycleView'");
        target.mRecycleView = finder.castView(view, R.id.recyclerview, "field 'mRecycleView'");
        view = finder.findRequiredView(source, R.id.map_image, "field 'mMapImage'");
        target.mMapImage = finder.castView(view, R.id.map_image, "field 'mMapImage'");
        view = finder.findRequiredView(source, R.id.icon, "field 'mIcon'");
        target.mIcon = finder.castView(view, R.id.icon, "field 'mIcon'");
    }

    /**
     * Clears the fields in the same order bind filled them. After this call the target's view
     * fields stay null until bind runs again.
     */
    @Override public void unbind(T target) {
        target.mRoot = null;
        target.mTitle = null;
        target.mStart = null;
        target.mDashed = null;
        target.mEnd = null;
        target.mMapView = null;
        target.mRecycleView = null;
        target.mMapImage = null;
        target.mIcon = null;
    }
}
