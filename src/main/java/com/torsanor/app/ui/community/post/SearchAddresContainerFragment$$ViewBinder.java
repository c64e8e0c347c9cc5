/*
 * Binds SearchAddresContainerFragment's query box and delete button to their views in the given
 * source, and nulls both on unbind.
 */
package com.torsanor.app.ui.community.post;

import android.view.View;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class SearchAddresContainerFragment$$ViewBinder<T extends SearchAddresContainerFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edit_query, "field 'mEditQuery'");
    target.mEditQuery = finder.castView(view, R.id.edit_query, "field 'mEditQuery'");
    view = finder.findRequiredView(source, R.id.delete, "field 'mDelete'");
    target.mDelete = finder.castView(view, R.id.delete, "field 'mDelete'");
  }

  @Override
  public void unbind(T target) {
    // Mirrors bind: both fields go back to null so the fragment stops holding the views.
    target.mEditQuery = null;
    target.mDelete = null;
  }
}
