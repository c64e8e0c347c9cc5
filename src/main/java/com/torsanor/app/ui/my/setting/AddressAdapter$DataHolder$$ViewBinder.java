/*
 * Connects an address row's name text and name layout to the two DataHolder fields by id, failing
 * if either is missing. unbind clears both fields again.
 */
package com.torsanor.app.ui.my.setting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class AddressAdapter$DataHolder$$ViewBinder<T extends AddressAdapter$DataHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name_text, "field 'nameText'");
    target.nameText = finder.castView(view, R.id.name_text, "field 'nameText'");
    view = finder.findRequiredView(source, R.id.name_layout, "field 'nameLayout'");
    target.nameLayout = finder.castView(view, R.id.name_layout, "field 'nameLayout'");
  }

  @Override public void unbind(T target) {
    target.nameText = null;
    target.nameLayout = null;
  }
}
