/*
 * ButterKnife binder for ErrorOrderAdapter.Holder. bind finds six views of an order row by id
 * (spot name, spot type, status, amount, time and comment) and stores each one, cast to its
 * field's type, in the holder. unbind sets the same six fields back to null.
 */
package com.torsanor.app.ui.my.order;

import android.view.View;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class ErrorOrderAdapter$Holder$$ViewBinder<T extends ErrorOrderAdapter.Holder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup throws if the id is absent from the row layout, and the description string names
    // the field in that error.
    view = finder.findRequiredView(source, R.id.plug_name, "field 'plugName'");
    target.plugName = finder.castView(view, R.id.plug_name, "field 'plugName'");
    view = finder.findRequiredView(source, R.id.plug_type, "field 'plugType'");
    target.plugType = finder.castView(view, R.id.plug_type, "field 'plugType'");
    view = finder.findRequiredView(source, R.id.status, "field 'status'");
    target.status = finder.castView(view, R.id.status, "field 'status'");
    view = finder.findRequiredView(source, R.id.amount, "field 'amount'");
    target.amount = finder.castView(view, R.id.amount, "field 'amount'");
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = finder.castView(view, R.id.time, "field 'time'");
    view = finder.findRequiredView(source, R.id.comment, "field 'comment'");
    target.comment = finder.castView(view, R.id.comment, "field 'comment'");
  }

  @Override
  public void unbind(T target) {
    // Clears every field set in bind, so the holder drops its references to the row's views.
    target.plugName = null;
    target.plugType = null;
    target.status = null;
    target.amount = null;
    target.time = null;
    target.comment = null;
  }
}
