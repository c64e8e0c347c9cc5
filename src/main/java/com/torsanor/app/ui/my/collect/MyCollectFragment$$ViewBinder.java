/*
 * Copies the collect page's tab strip and pager from the inflated view into MyCollectFragment's
 * fields, and sets both fields back to null on unbind.
 */
package com.torsanor.app.ui.my.collect;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class MyCollectFragment$$ViewBinder<T extends MyCollectFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent, so the page layout must contain both the tab
    // and pager ids.
    view = finder.findRequiredView(source, R.id.tab, "field 'mTab'");
    target.mTab = finder.castView(view, R.id.tab, "field 'mTab'");
    view = finder.findRequiredView(source, R.id.pager, "field 'mPager'");
    target.mPager = finder.castView(view, R.id.pager, "field 'mPager'");
  }

  @Override
  public void unbind(T target) {
    target.mTab = null;
    target.mPager = null;
  }
}
