/*
 * Wires RecommendFriendListFragment's RecyclerView and SwipeRefreshLayout fields from R.id.list
 * and R.id.refresh_layout. Both are required, so a layout missing either view fails during bind,
 * and unbind resets both fields to null.
 */
package com.torsanor.app.ui.my.search;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class RecommendFriendListFragment$$ViewBinder<T extends RecommendFriendListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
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
