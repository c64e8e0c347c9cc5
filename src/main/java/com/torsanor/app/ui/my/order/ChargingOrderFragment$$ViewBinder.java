/*
 * ButterKnife binder for ChargingOrderFragment: bind finds the pager and the circle indicator by
 * id and casts them into the target's fields, and unbind nulls both fields.
 */
package com.torsanor.app.ui.my.order;

import android.view.View;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class ChargingOrderFragment$$ViewBinder<T extends ChargingOrderFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is missing from the inflated layout; the description
    // string names the field in that error.
    view = finder.findRequiredView(source, R.id.view_page, "field 'mViewPage'");
    target.mViewPage = finder.castView(view, R.id.view_page, "field 'mViewPage'");
    view = finder.findRequiredView(source, R.id.indicator, "field 'mIndicator'");
    target.mIndicator = finder.castView(view, R.id.indicator, "field 'mIndicator'");
  }

  @Override
  public void unbind(T target) {
    target.mViewPage = null;
    target.mIndicator = null;
  }
}
