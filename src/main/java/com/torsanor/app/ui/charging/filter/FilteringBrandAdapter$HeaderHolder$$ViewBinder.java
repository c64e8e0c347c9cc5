/*
 * Looks up the header text view by id into a HeaderHolder on bind and sets it back to null on
 * unbind, so the holder keeps no view afterwards.
 */
package com.torsanor.app.ui.charging.filter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class FilteringBrandAdapter$HeaderHolder$$ViewBinder<T extends FilteringBrandAdapter.HeaderHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.header = finder.castView(finder.findRequiredView(source, R.id.header, "field 'header'"), R.id.header, "field 'header'");
  }

  @Override
  public void unbind(T target) {
    target.header = null;
  }
}
