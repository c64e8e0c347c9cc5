/*
 * Binds MyFriendsFragment's search box, tab bar and pager to views found by id in the inflated
 * layout, and fails with the quoted field name if a view is absent. unbind clears the same three
 * fields, so the fragment holds no views after its view is gone.
 */
package com.torsanor.app.ui.my.followandfans;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class MyFriendsFragment$$ViewBinder<T extends com.torsanor.app.ui.my.followandfans.MyFriendsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The search field is typed as a plain View, so it is assigned without a cast.
    view = finder.findRequiredView(source, R.id.edit_query, "field 'mSearchEdit'");
    target.mSearchEdit = view;
    view = finder.findRequiredView(source, R.id.indicator, "field 'mTabLayout'");
    target.mTabLayout = finder.<TabLayout>castView(view, R.id.indicator, "field 'mTabLayout'");
    view = finder.findRequiredView(source, R.id.pager, "field 'mPager'");
    target.mPager = finder.<ViewPager>castView(view, R.id.pager, "field 'mPager'");
  }

  @Override public void unbind(T target) {
    target.mSearchEdit = null;
    target.mTabLayout = null;
    target.mPager = null;
  }
}
