/*
 * Wires each charging-point row holder to its layout. bind finds the name, type and address text
 * views by id and casts them into the holder's fields, and unbind sets those fields back to null.
 */
package com.torsanor.app.ui.service.share;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class NearChargingPointAdapter$DataHolder$$ViewBinder<T extends NearChargingPointAdapter.DataHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from the row layout, and the quoted field name
    // goes into the message.
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.type, "field 'type'");
    target.type = finder.castView(view, R.id.type, "field 'type'");
    view = finder.findRequiredView(source, R.id.address, "field 'address'");
    target.address = finder.castView(view, R.id.address, "field 'address'");
  }

  @Override
  public void unbind(T target) {
    target.name = null;
    target.type = null;
    target.address = null;
  }
}
