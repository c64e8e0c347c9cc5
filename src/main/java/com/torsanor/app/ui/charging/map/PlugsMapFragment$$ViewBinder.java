/*
 * Binds the mTeslaCharging TextView of PlugsMapFragment after the base binder's fields, looking it
 * up by R.id.tesla_charging as a required view; unbind clears the base fields first and then sets
 * this field to null.
 */
package com.torsanor.app.ui.charging.map;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class PlugsMapFragment$$ViewBinder<T extends PlugsMapFragment> extends BasePlugsMapFragment$$ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.tesla_charging, "field 'mTeslaCharging'");
    target.mTeslaCharging = finder.castView(view, R.id.tesla_charging, "field 'mTeslaCharging'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);
    target.mTeslaCharging = null;
  }
}
