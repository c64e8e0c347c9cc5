/*
 * Binds UserFriendsFragment's RecyclerView and SwipeRefreshLayout to the views with ids list and
 * refresh_layout, and fails with the quoted field name if either is missing. unbind nulls both
 * fields when the binding is released.
 */
package com.torsanor.app.ui.my.followandfans;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class UserFriendsFragment$$ViewBinder<T extends com.torsanor.app.ui.my.followandfans.UserFriendsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'mList'");
    target.mList = finder.<RecyclerView>castView(view, R.id.list, "field 'mList'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.<SwipeRefreshLayout>castView(view, R.id.refresh_layout, "field 'mSwipeRefreshLayout'");
  }

  @Override public void unbind(T target) {
    target.mList = null;
    target.mSwipeRefreshLayout = null;
  }
}
