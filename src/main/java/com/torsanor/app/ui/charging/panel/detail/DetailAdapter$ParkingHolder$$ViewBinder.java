/*
 * Connects a ParkingHolder to its parking row, storing the parking price text and the next
 * indicator on bind and clearing both on unbind.
 */
package com.torsanor.app.ui.charging.panel.detail;

import android.view.View;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class DetailAdapter$ParkingHolder$$ViewBinder<T extends DetailAdapter.ParkingHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Both views must be TextViews in the parking layout, or the cast fails.
    view = finder.findRequiredView(source, R.id.price_park, "field 'mPricePark'");
    target.mPricePark = finder.castView(view, R.id.price_park, "field 'mPricePark'");
    view = finder.findRequiredView(source, R.id.next, "field 'mNext'");
    target.mNext = finder.castView(view, R.id.next, "field 'mNext'");
  }

  @Override public void unbind(T target) {
    target.mPricePark = null;
    target.mNext = null;
  }
}
