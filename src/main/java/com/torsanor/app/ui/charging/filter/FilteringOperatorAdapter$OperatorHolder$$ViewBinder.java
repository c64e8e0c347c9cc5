/*
 * Binds and clears an OperatorHolder's three views for ButterKnife. bind looks up each required
 * view by resource ID in source and casts it into the holder field, and unbind sets the same
 * fields to null.
 */
package com.torsanor.app.ui.charging.filter;

import android.view.View;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class FilteringOperatorAdapter$OperatorHolder$$ViewBinder<T extends FilteringOperatorAdapter.OperatorHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // If the ID is absent, findRequiredView fails and uses the quoted field description in its
    // error message.
    view = finder.findRequiredView(source, R.id.operator_icon, "field 'mIcon'");
    target.mIcon = finder.castView(view, R.id.operator_icon, "field 'mIcon'");
    view = finder.findRequiredView(source, R.id.operator_name, "field 'mName'");
    target.mName = finder.castView(view, R.id.operator_name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.operator_layout, "field 'mLayout'");
    target.mLayout = finder.castView(view, R.id.operator_layout, "field 'mLayout'");
  }

  @Override
  public void unbind(T target) {
    target.mIcon = null;
    target.mName = null;
    target.mLayout = null;
  }
}
