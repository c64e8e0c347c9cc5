/*
 * Binds six views of CommunityFragment's layout to its fields, routes the fab's clicks to
 * target.onClick, and nulls those fields again on unbind. Each lookup uses findRequiredView, so if
 * the layout lacks any of these ids, bind fails and the quoted field name appears in the message.
 */
package com.torsanor.app.ui.community;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torsanor.app.R;

public class CommunityFragment$$ViewBinder<T extends CommunityFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tool_bar, "field 'mToolBar'");
    target.mToolBar = finder.<Toolbar>castView(view, R.id.tool_bar, "field 'mToolBar'");
    view = finder.findRequiredView(source, R.id.tab, "field 'mTab'");
    target.mTab = finder.<TabLayout>castView(view, R.id.tab, "field 'mTab'");
    view = finder.findRequiredView(source, R.id.bar_layout, "field 'mBarLayout'");
    target.mBarLayout = finder.<AppBarLayout>castView(view, R.id.bar_layout, "field 'mBarLayout'");
    view = finder.findRequiredView(source, R.id.pager, "field 'mPager'");
    target.mPager = finder.<ViewPager>castView(view, R.id.pager, "field 'mPager'");
    view = finder.findRequiredView(source, R.id.scrollable_layout, "field 'mScrollableLayout'");
    target.mScrollableLayout = finder.<CoordinatorLayout>castView(view, R.id.scrollable_layout, "field 'mScrollableLayout'");
    // The description names both the field and the onClick method, because this one view fills the
    // field and also triggers the click handler.
    view = finder.findRequiredView(source, R.id.fab, "field 'mFab' and method 'onClick'");
    target.mFab = finder.<ImageButton>castView(view, R.id.fab, "field 'mFab'");
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
    // thread, so quick repeated taps reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  /**
   * Only the fields are cleared; the click listener set in bind stays on the fab view.
   */
  @Override public void unbind(T target) {
    target.mToolBar = null;
    target.mTab = null;
    target.mBarLayout = null;
    target.mPager = null;
    target.mScrollableLayout = null;
    target.mFab = null;
  }
}
