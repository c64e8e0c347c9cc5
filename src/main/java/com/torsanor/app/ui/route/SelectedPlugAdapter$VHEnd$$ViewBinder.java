/*
 * Binds the end-row holder's distance, address and kilometer fields to views looked up by id, and
 * nulls them again on unbind. findRequiredView fails if an id is missing from the row layout.
 */
package com.torsanor.app.ui.route;

import android.view.View;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class SelectedPlugAdapter$VHEnd$$ViewBinder<T extends SelectedPlugAdapter.VHEnd> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.distance, "field 'distance'");
    target.distance = finder.castView(view, R.id.distance, "field 'distance'");
    view = finder.findRequiredView(source, R.id.address, "field 'address'");
    target.address = finder.castView(view, R.id.address, "field 'address'");
    view = finder.findRequiredView(source, R.id.kilometer, "field 'kilometer'");
    target.kilometer = finder.castView(view, R.id.kilometer, "field 'kilometer'");
  }

  /**
   * Clearing the fields drops the holder's references to the row's views.
   */
  @Override public void unbind(T target) {
    target.distance = null;
    target.address = null;
    target.kilometer = null;
  }
}
