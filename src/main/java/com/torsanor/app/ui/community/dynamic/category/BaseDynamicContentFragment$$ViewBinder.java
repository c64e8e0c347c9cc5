/*
 * Connects a BaseDynamicContentFragment to its inflated views. bind looks up the location stub,
 * the recycler list and the swipe-refresh layout by id, casts the last two, and fails if any is
 * missing. unbind clears the same three fields so the fragment stops holding the views.
 */
package com.torsanor.app.ui.community.dynamic.category;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class BaseDynamicContentFragment$$ViewBinder<T extends BaseDynamicContentFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The location stub is kept as a plain View, so it needs no cast.
    view = finder.findRequiredView(source, R.id.location_stub, "field 'mLocationLayout'");
    target.mLocationLayout = view;
    view = finder.findRequiredView(source, R.id.list, "field 'mList'");
    target.mList = (RecyclerView) finder.castView(view, R.id.list, "field 'mList'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = (SwipeRefreshLayout) finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
  }

  @Override
  public void unbind(T target) {
    target.mLocationLayout = null;
    target.mList = null;
    target.mRefreshLayout = null;
  }
}
