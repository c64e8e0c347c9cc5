/*
 * Fills DataHolder's mContent with the view found under R.id.content in the source, and clears the
 * field on unbind.
 */
package com.torsanor.app.ui.charging.panel.comment;

import android.view.View;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class Dialogs$PostDialog$DataHolder$$ViewBinder<T extends Dialogs$PostDialog$DataHolder>
        implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // If the content id is absent, findRequiredView fails with this description instead of
    // returning null.
    view = finder.findRequiredView(source, R.id.content, "field 'mContent'");
    target.mContent = finder.castView(view, R.id.content, "field 'mContent'");
  }

  @Override
  public void unbind(T target) {
    target.mContent = null;
  }
}
