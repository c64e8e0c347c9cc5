/*
 * ButterKnife binder that looks up the tab strip and the pager in the source view by resource id
 * and stores them in the fragment's fields. The required lookups fail if either id is missing from
 * the layout. Unbind sets both fields back to null.
 */
package com.torsanor.app.ui.my.message.center;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class SocialTipsFragment$$ViewBinder<T extends SocialTipsFragment> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.mTab = (TabLayout) finder.castView((View) finder.findRequiredView(source, R.id.tab, "field 'mTab'"), R.id.tab, "field 'mTab'");
    target.mPager = (ViewPager) finder.castView((View) finder.findRequiredView(source, R.id.pager, "field 'mPager'"), R.id.pager, "field 'mPager'");
  }

  @Override
  public void unbind(T target) {
    target.mTab = null;
    target.mPager = null;
  }
}
