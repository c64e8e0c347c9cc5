/*
 * Binds the R.id.image and R.id.status views of an inflated row to the mImage and mStatus fields
 * of a VerifyListAdapter.DataHolder, and fails if either view is missing from the row. unbind sets
 * both fields back to null so the holder stops referencing the views.
 */
package com.torsanor.app.ui.charging.panel.detail;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class VerifyListAdapter$DataHolder$$ViewBinder<T extends VerifyListAdapter.DataHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image, "field 'mImage'");
    target.mImage = finder.castView(view, R.id.image, "field 'mImage'");
    view = finder.findRequiredView(source, R.id.status, "field 'mStatus'");
    target.mStatus = finder.castView(view, R.id.status, "field 'mStatus'");
  }

  @Override public void unbind(T target) {
    target.mImage = null;
    target.mStatus = null;
  }
}
