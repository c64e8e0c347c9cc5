/*
 * Binds PostSearchAddressFragment's list and refresh layout to their views in the given source and
 * sets both back to null on unbind.
 */
package com.torsanor.app.ui.community.post;

import android.view.View;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class PostSearchAddressFragment$$ViewBinder<T extends PostSearchAddressFragment> implements ButterKnife.ViewBinder<T> {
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
    // Clears every field bind set; a field added to bind needs clearing here too.
    target.mList = null;
    target.mRefreshLayout = null;
  }
}
