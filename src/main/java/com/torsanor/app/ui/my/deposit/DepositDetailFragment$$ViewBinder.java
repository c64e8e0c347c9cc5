/*
 * Binds the deposit detail layout's swipe refresh layout and recycler view to the fragment's
 * fields through ButterKnife's required lookups, which fail if either id is absent. Unbind nulls
 * both fields.
 */
package com.torsanor.app.ui.my.deposit;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class DepositDetailFragment$$ViewBinder<T extends DepositDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    // Clears the same two fields that bind set.
    target.mRefreshLayout = null;
    target.mRecyclerView = null;
  }
}
