/*
 * Attaches ParkAreaFragment's refresh layout and row container to their views and routes taps on
 * the add and submit views to the fragment's onClick. Those two views are not stored as fields, so
 * unbind clears only the two fields.
 */
package com.torsanor.app.ui.charging.panel.detail;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torsanor.app.R;

public class ParkAreaFragment$$ViewBinder<T extends ParkAreaFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.park_root, "field 'mParkRoot'");
    target.mParkRoot = finder.castView(view, R.id.park_root, "field 'mParkRoot'");
    // The lookup fails if the ID is missing; the listener filters rapid repeated taps before
    // forwarding to onClick.
    view = finder.findRequiredView(source, R.id.add_item, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.submit, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mRefreshLayout = null;
    target.mParkRoot = null;
  }
}
