/*
 * Binds the views of a BasePlugsMapFragment layout to its fields and routes three buttons' clicks
 * to its onClick. bind looks up each id in the source. Required views throw when absent, while the
 * status message, its layout and the scan and route buttons are optional and may stay null. The
 * zoom-in, zoom-out and location buttons get debounced listeners that forward to target.onClick.
 * unbind nulls each field that bind set.
 */
package com.torsanor.app.ui.charging.map;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torsanor.app.R;

/**
 * Generic over T, so one binder serves BasePlugsMapFragment and its subclasses. Fields are
 * assigned directly, so they must not be private.
 */
public class BasePlugsMapFragment$$ViewBinder<T extends BasePlugsMapFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.mDistanceSelectStub = finder.castView((View) finder.findRequiredView(source, R.id.distance_select_stub, "field 'mDistanceSelectStub'"), R.id.distance_select_stub, "field 'mDistanceSelectStub'");

        target.mMapView = finder.castView((View) finder.findRequiredView(source, R.id.map_view, "field 'mMapView'"), R.id.map_view, "field 'mMapView'");

        // Optional lookups pass null as the description, so a missing view yields null instead of
        // an error. The fragment's onViewCreated reassigns these four fields from the inflated
        // scan stub when scanning is enabled.
        target.mStatusMessage = finder.castView((View) finder.findOptionalView(source, R.id.status_message, null), R.id.status_message, "field 'mStatusMessage'");

        target.mStatusMessageLayout = finder.castView((View) finder.findOptionalView(source, R.id.status_message_layout, null), R.id.status_message_layout, "field 'mStatusMessageLayout'");

        target.mScan = finder.castView((View) finder.findOptionalView(source, R.id.scan, null), R.id.scan, "field 'mScan'");

        target.mRoute = finder.castView((View) finder.findOptionalView(source, R.id.route, null), R.id.route, "field 'mRoute'");

        // The description names both the field and the onClick method, so a failed lookup reports
        // both bindings.
        View mapZoomIn = finder.findRequiredView(source, R.id.map_zoom_in, "field 'mMapZoomIn' and method 'onClick'");

        target.mMapZoomIn = finder.castView(mapZoomIn, R.id.map_zoom_in, "field 'mMapZoomIn'");
        // The debounced wrapper forwards to the fragment's onClick, whose switch dispatches on the
        // view id.
        mapZoomIn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        View mapZoomOut = finder.findRequiredView(source, R.id.map_zoom_out, "field 'mMapZoomOut' and method 'onClick'");

        target.mMapZoomOut = finder.castView(mapZoomOut, R.id.map_zoom_out, "field 'mMapZoomOut'");
        mapZoomOut.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        View location = finder.findRequiredView(source, R.id.location, "field 'mLocation' and method 'onClick'");

        target.mLocation = finder.castView(location, R.id.location, "field 'mLocation'");
        location.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.mScale = finder.castView((View) finder.findRequiredView(source, R.id.scale, "field 'mScale'"), R.id.scale, "field 'mScale'");

        target.mScanViewStub = finder.castView((View) finder.findRequiredView(source, R.id.scan_view_stub, "field 'mScanViewStub'"), R.id.scan_view_stub, "field 'mScanViewStub'");

        target.mFilterContainer = finder.castView((View) finder.findRequiredView(source, R.id.filter_container, "field 'mFilterContainer'"), R.id.filter_container, "field 'mFilterContainer'");

        target.mMapContainer = finder.castView((View) finder.findRequiredView(source, R.id.map_container, "field 'mMapContainer'"), R.id.map_container, "field 'mMapContainer'");

        target.mFilterStub = finder.castView((View) finder.findRequiredView(source, R.id.filter_stub, "field 'mFilterStub'"), R.id.filter_stub, "field 'mFilterStub'");
    }

    @Override
    public void unbind(T target) {
        // Clears every field that bind assigned, so the fragment no longer holds views from the
        // destroyed hierarchy.
        target.mDistanceSelectStub = null;

        target.mMapView = null;

        target.mStatusMessage = null;

        target.mStatusMessageLayout = null;

        target.mScan = null;

        target.mRoute = null;

        target.mMapZoomIn = null;

        target.mMapZoomOut = null;

        target.mLocation = null;

        target.mScale = null;

        target.mScanViewStub = null;

        target.mFilterContainer = null;

        target.mMapContainer = null;

        target.mFilterStub = null;
    }
}
