/*
 * Binds the start-row holder's address field to the view with id address, and clears it on unbind.
 */
package com.torsanor.app.ui.route;

import android.view.View;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class SelectedPlugAdapter$VHStart$$ViewBinder<T extends SelectedPlugAdapter.VHStart> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.address, "field 'address'");
    target.address = finder.castView(view, R.id.address, "field 'address'");
  }

  @Override public void unbind(T target) {
    target.address = null;
  }
}
