/*
 * Finds the fragment's list, pull-to-refresh container, delete button and button bar by resource
 * id and stores them in its fields. Binding fails when any of them is missing or of the wrong
 * type. unbind sets all four fields back to null.
 */
package com.torsanor.app.ui.my.collect;

import android.view.View;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class MyCollectChargerPointFragment$$ViewBinder<T extends MyCollectChargerPointFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.cancel_collect, "field 'mCancelCollect'");
    target.mCancelCollect = finder.castView(view, R.id.cancel_collect, "field 'mCancelCollect'");
    view = finder.findRequiredView(source, R.id.ll_btns, "field 'mLlBtns'");
    target.mLlBtns = finder.castView(view, R.id.ll_btns, "field 'mLlBtns'");
  }

  @Override
  public void unbind(T target) {
    // Clears the same four fields that bind sets, so no view is held through them after unbinding.
    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.mCancelCollect = null;
    target.mLlBtns = null;
  }
}
