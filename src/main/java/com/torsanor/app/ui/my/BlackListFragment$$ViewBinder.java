/*
 * Binds the blacklist screen's RecyclerView and SwipeRefreshLayout fields from its content view by
 * id, casting each to its field type, and nulls both on unbind.
 */
package com.torsanor.app.ui.my;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class BlackListFragment$$ViewBinder<T extends com.torsanor.app.ui.my.BlackListFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * A missing id makes either lookup throw, so the content layout must contain both views.
   */
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.RecyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.RecyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.SwipeRefreshLayout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.SwipeRefreshLayout, "field 'mSwipeRefreshLayout'");
  }

  @Override
  public void unbind(T target) {
    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
  }
}
