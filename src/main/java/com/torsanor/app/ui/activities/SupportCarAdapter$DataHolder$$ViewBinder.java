/*
 * Binds the three views of one support-car row onto a DataHolder and clears them again. bind finds
 * each view in source by id and casts it to the field's type, failing with the quoted field name
 * if a view is missing; unbind sets all three fields back to null.
 */
package com.torsanor.app.ui.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class SupportCarAdapter$DataHolder$$ViewBinder<T extends SupportCarAdapter.DataHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.car_type_layout, "field 'mCarTypeLayout'");
    target.mCarTypeLayout = finder.castView(view, R.id.car_type_layout, "field 'mCarTypeLayout'");
    view = finder.findRequiredView(source, R.id.car_logo, "field 'mCarLogo'");
    target.mCarLogo = finder.castView(view, R.id.car_logo, "field 'mCarLogo'");
    view = finder.findRequiredView(source, R.id.car_name, "field 'mCarName'");
    target.mCarName = finder.castView(view, R.id.car_name, "field 'mCarName'");
  }

  @Override
  public void unbind(T target) {
    target.mCarTypeLayout = null;
    target.mCarLogo = null;
    target.mCarName = null;
  }
}
