/*
 * Wires the fragment's comment list and its pull-to-refresh layout from the inflated view into the
 * target's fields, failing with the quoted field name if either id is missing. unbind clears both
 * references so the fragment no longer holds the views.
 */
package com.torsanor.app.ui.my.site;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class BaseSpotCommentFragment$$ViewBinder<T extends BaseSpotCommentFragment> implements ButterKnife.ViewBinder<T> {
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
