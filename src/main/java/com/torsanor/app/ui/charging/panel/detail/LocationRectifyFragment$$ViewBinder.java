/*
 * Attaches LocationRectifyFragment's annotated fields to views of its inflated layout and wires
 * its click targets. bind looks up each view by ID, casts it to the field's declared type and
 * stores it in the target. For the location, search and submit views it also installs a click
 * listener that calls the fragment's single onClick. unbind sets all nine fields back to null so
 * the fragment holds no view references once the layout is gone.
 */
package com.torsanor.app.ui.charging.panel.detail;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torsanor.app.R;

/**
 * The type bound lets the binder assign the fragment's package-visible fields directly, so those
 * fields must stay non-private.
 */
public class LocationRectifyFragment$$ViewBinder<T extends LocationRectifyFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the ID is absent, and the quoted text
    // names the field and method in that failure message.
    view = finder.findRequiredView(source, R.id.map, "field 'mMap'");
    target.mMap = finder.castView(view, R.id.map, "field 'mMap'");
    view = finder.findRequiredView(source, R.id.location, "field 'mLocation' and method 'onClick'");
    target.mLocation = finder.castView(view, R.id.location, "field 'mLocation'");
    // A debouncing listener drops repeated taps that arrive before the previous one is handled, so
    // one quick double tap cannot send two corrections.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.map_container, "field 'mMapContainer'");
    target.mMapContainer = finder.castView(view, R.id.map_container, "field 'mMapContainer'");
    view = finder.findRequiredView(source, R.id.search, "field 'mSearch' and method 'onClick'");
    target.mSearch = finder.castView(view, R.id.search, "field 'mSearch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.submit, "field 'mSubmit' and method 'onClick'");
    target.mSubmit = finder.castView(view, R.id.submit, "field 'mSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.address, "field 'mAddress'");
    target.mAddress = finder.castView(view, R.id.address, "field 'mAddress'");
    view = finder.findRequiredView(source, R.id.latitude, "field 'mLatitude'");
    target.mLatitude = finder.castView(view, R.id.latitude, "field 'mLatitude'");
    view = finder.findRequiredView(source, R.id.longitude, "field 'mLongitude'");
    target.mLongitude = finder.castView(view, R.id.longitude, "field 'mLongitude'");
    view = finder.findRequiredView(source, R.id.bottom_layout, "field 'mBottomLayout'");
    target.mBottomLayout = finder.castView(view, R.id.bottom_layout, "field 'mBottomLayout'");
  }

  /**
   * Only fields are cleared here; the click listeners stay on the views, which are discarded with
   * the layout anyway.
   */
  @Override public void unbind(T target) {
    target.mMap = null;
    target.mLocation = null;
    target.mMapContainer = null;
    target.mSearch = null;
    target.mSubmit = null;
    target.mAddress = null;
    target.mLatitude = null;
    target.mLongitude = null;
    target.mBottomLayout = null;
  }
}
