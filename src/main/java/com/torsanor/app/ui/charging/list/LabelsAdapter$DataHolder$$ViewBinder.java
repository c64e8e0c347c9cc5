/*
 * Binds the DataHolder's single name TextView by id and clears it on unbind. Because
 * findRequiredView is used, a missing view fails binding with a message that names the field.
 */
package com.torsanor.app.ui.charging.list;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class LabelsAdapter$DataHolder$$ViewBinder<T extends LabelsAdapter.DataHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = (TextView) finder.castView(view, R.id.name, "field 'mName'");
  }

  @Override
  public void unbind(T target) {
    target.mName = null;
  }
}
