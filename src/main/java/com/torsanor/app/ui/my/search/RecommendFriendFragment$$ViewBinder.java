/*
 * Wires RecommendFriendFragment's tab indicator and pager fields from its layout and clears them
 * again. bind looks up R.id.indicator and R.id.pager as required views, so a layout missing either
 * fails at bind time. unbind sets both fields back to null so the fragment keeps no views after
 * teardown.
 */
package com.torsanor.app.ui.my.search;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class RecommendFriendFragment$$ViewBinder<T extends RecommendFriendFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.indicator, "field 'mTab'");
    target.mTab = finder.castView(view, R.id.indicator, "field 'mTab'");
    view = finder.findRequiredView(source, R.id.pager, "field 'mPager'");
    target.mPager = finder.castView(view, R.id.pager, "field 'mPager'");
  }

  @Override
  public void unbind(T target) {
    target.mTab = null;
    target.mPager = null;
  }
}
