/*
 * Binds a MultipleSelectHolder's three fields: bind looks up the root, item_content and selected
 * views in source, failing if any is missing, and casts each to its field's type. unbind sets all
 * three fields back to null.
 */
package com.torsanor.app.ui.dialog;

import android.view.View;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class MultipleSelectDialog$MultipleSelectHolder$$ViewBinder<T extends MultipleSelectDialog$MultipleSelectHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.root, "field 'mContainer'");
    target.mContainer = finder.castView(view, R.id.root, "field 'mContainer'");
    view = finder.findRequiredView(source, R.id.item_content, "field 'mContent'");
    target.mContent = finder.castView(view, R.id.item_content, "field 'mContent'");
    view = finder.findRequiredView(source, R.id.selected, "field 'mSelected'");
    target.mSelected = finder.castView(view, R.id.selected, "field 'mSelected'");
  }

  @Override
  public void unbind(T target) {
    target.mContainer = null;
    target.mContent = null;
    target.mSelected = null;
  }
}
