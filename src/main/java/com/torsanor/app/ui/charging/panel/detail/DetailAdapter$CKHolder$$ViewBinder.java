/*
 * Connects a CKHolder to its inflated brand row: bind looks up the support-car list and the
 * more-cars text by id and stores them in the holder's fields, and unbind clears both references.
 */
package com.torsanor.app.ui.charging.panel.detail;

import android.view.View;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class DetailAdapter$CKHolder$$ViewBinder<T extends DetailAdapter.CKHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an exception when the source lacks the id, so the brand row
    // layout must contain both views.
    view = finder.findRequiredView(source, R.id.support_car_list, "field 'mSupportCarList'");
    target.mSupportCarList = finder.castView(view, R.id.support_car_list, "field 'mSupportCarList'");
    view = finder.findRequiredView(source, R.id.more_support_car, "field 'mMoreSupportCar'");
    target.mMoreSupportCar = finder.castView(view, R.id.more_support_car, "field 'mMoreSupportCar'");
  }

  @Override public void unbind(T target) {
    target.mSupportCarList = null;
    target.mMoreSupportCar = null;
  }
}
