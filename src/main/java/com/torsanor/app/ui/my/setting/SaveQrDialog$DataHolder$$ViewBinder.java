/*
 * Connects a list row's single text view to the holder's `mContent` field and clears it again on
 * unbind.
 */
package com.torsanor.app.ui.my.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class SaveQrDialog$DataHolder$$ViewBinder<T extends SaveQrDialog.DataHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.content, "field 'mContent'");
    target.mContent = finder.castView(view, R.id.content, "field 'mContent'");
  }

  @Override public void unbind(T target) {
    target.mContent = null;
  }
}
