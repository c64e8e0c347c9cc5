/*
 * Binds the nine ParkingViewHolder fields to views in the row layout; ButterKnife.bind in the
 * holder's constructor resolves this binder from its class name. bind runs once per holder, and
 * unbind clears the same fields so the holder no longer references the views.
 */
package com.torsanor.app.ui.charging.panel.parking;

import android.view.View;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class ParkingAdapter$ParkingViewHolder$$ViewBinder<T extends ParkingAdapter.ParkingViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the id is missing from the
    // layout, so every id used here must exist in item_parking; castView then casts the view to
    // the field's declared type.
    view = finder.findRequiredView(source, R.id.speed, "field 'mSpeed'");
    target.mSpeed = finder.castView(view, R.id.speed, "field 'mSpeed'");
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = finder.castView(view, R.id.name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.status_icon, "field 'mStatusIcon'");
    target.mStatusIcon = finder.castView(view, R.id.status_icon, "field 'mStatusIcon'");
    view = finder.findRequiredView(source, R.id.status_text, "field 'mStatusText'");
    target.mStatusText = finder.castView(view, R.id.status_text, "field 'mStatusText'");
    view = finder.findRequiredView(source, R.id.operator, "field 'mOperator'");
    target.mOperator = finder.castView(view, R.id.operator, "field 'mOperator'");
    view = finder.findRequiredView(source, R.id.payment, "field 'mPayment'");
    target.mPayment = finder.castView(view, R.id.payment, "field 'mPayment'");
    view = finder.findRequiredView(source, R.id.pay_way, "field 'mPayWay'");
    target.mPayWay = finder.castView(view, R.id.pay_way, "field 'mPayWay'");
    view = finder.findRequiredView(source, R.id.unlock, "field 'mUnlock'");
    target.mUnlock = finder.castView(view, R.id.unlock, "field 'mUnlock'");
    view = finder.findRequiredView(source, R.id.item, "field 'mItem'");
    target.mItem = finder.castView(view, R.id.item, "field 'mItem'");
  }

  /**
   * Sets every field that bind assigned back to null, in the same order.
   */
  @Override public void unbind(T target) {
    target.mSpeed = null;
    target.mName = null;
    target.mStatusIcon = null;
    target.mStatusText = null;
    target.mOperator = null;
    target.mPayment = null;
    target.mPayWay = null;
    target.mUnlock = null;
    target.mItem = null;
  }
}
