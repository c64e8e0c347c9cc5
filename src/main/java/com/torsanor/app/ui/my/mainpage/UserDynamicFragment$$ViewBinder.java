/*
 * Butter Knife binder that fills the fragment's list and swipe-refresh fields from its inflated
 * layout and clears them again on unbind. findRequiredView fails with the quoted field name if
 * either id is absent from the layout.
 */
package com.torsanor.app.ui.my.mainpage;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class UserDynamicFragment$$ViewBinder<T extends com.torsanor.app.ui.my.mainpage.UserDynamicFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'mList'");
    target.mList = finder.castView(view, R.id.list, "field 'mList'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mSwipeRefreshLayout'");
  }

  @Override
  public void unbind(T target) {
    // Nulling both fields stops the fragment from keeping references to views after they are
    // destroyed.
    target.mList = null;
    target.mSwipeRefreshLayout = null;
  }
}
