/*
 * Binds the DataHolder's single TextView: bind looks up the content view, failing if it is absent,
 * and unbind sets the field back to null.
 */
package com.torsanor.app.ui.dialog;

import android.view.View;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class SelectNaviDialog$DataHolder$$ViewBinder<T extends SelectNaviDialog.DataHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.content, "field 'mContent'");
    target.mContent = finder.castView(view, R.id.content, "field 'mContent'");
  }

  @Override
  public void unbind(T target) {
    target.mContent = null;
  }
}
