/*
 * Binds the list and swipe-refresh views of a SupportCarFragment from source by id, casting each
 * to its field type and failing with the quoted field name if a view is absent; unbind sets both
 * fields back to null.
 */
package com.torsanor.app.ui.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class SupportCarFragment$$ViewBinder<T extends SupportCarFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'mList'");
    target.mList = finder.castView(view, R.id.list, "field 'mList'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
  }

  @Override
  public void unbind(T target) {
    target.mList = null;
    target.mRefreshLayout = null;
  }
}
