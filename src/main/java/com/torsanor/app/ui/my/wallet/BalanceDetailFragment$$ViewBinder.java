/*
 * Binds BalanceDetailFragment's refresh_layout and list views to mRefreshLayout and mList for
 * ButterKnife. bind finds each required view in the source and casts it, reporting the named field
 * if the view is missing or has the wrong type. unbind clears both fields.
 */
package com.torsanor.app.ui.my.wallet;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class BalanceDetailFragment$$ViewBinder<T extends BalanceDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = (SwipeRefreshLayout) finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.list, "field 'mList'");
    target.mList = (RecyclerView) finder.castView(view, R.id.list, "field 'mList'");
  }

  @Override
  public void unbind(T target) {
    target.mRefreshLayout = null;
    target.mList = null;
  }
}
