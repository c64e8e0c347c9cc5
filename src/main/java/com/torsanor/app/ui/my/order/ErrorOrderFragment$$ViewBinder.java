/*
 * ButterKnife binder for ErrorOrderFragment. bind fills the list, refresh-layout and tips fields
 * and wires clicks on closeView to target.onClick. unbind nulls the three fields, but the click
 * listener stays on the view.
 */
package com.torsanor.app.ui.my.order;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torsanor.app.R;

public class ErrorOrderFragment$$ViewBinder<T extends ErrorOrderFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'mList'");
    target.mList = finder.castView(view, R.id.list, "field 'mList'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.tipsView, "field 'mTipsView'");
    target.mTipsView = view;
    // closeView is not stored in a field; only its click listener is attached.
    view = finder.findRequiredView(source, R.id.closeView, "method 'onClick'");
    // DebouncingOnClickListener ignores a repeat click that comes before the previous one has
    // settled, so one tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mList = null;
    target.mRefreshLayout = null;
    target.mTipsView = null;
  }
}
