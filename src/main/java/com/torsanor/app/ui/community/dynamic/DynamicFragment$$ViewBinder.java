/*
 * Binds the dynamic fragment's views. bind looks up each required view by id in the source, casts
 * it to the field's type and stores it on the target. unbind clears the same six fields. The
 * notify text also gets a click listener that forwards to the fragment's onClick.
 */
package com.torsanor.app.ui.community.dynamic;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torsanor.app.R;
import com.torsanor.app.ui.view.indicator.MagicIndicator;

public class DynamicFragment$$ViewBinder<T extends DynamicFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent from the
    // layout, so each of these ids must exist in the inflated view.
    view = finder.findRequiredView(source, R.id.indicator, "field 'mIndicator'");
    target.mIndicator = (MagicIndicator) finder.castView(view, R.id.indicator, "field 'mIndicator'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewPager'");
    target.mViewPager = (ViewPager) finder.castView(view, R.id.viewpager, "field 'mViewPager'");
    // This description names both the field and the method because this one view feeds both.
    view = finder.findRequiredView(source, R.id.notify, "field 'mNotify' and method 'onClick'");
    target.mNotify = (TextView) finder.castView(view, R.id.notify, "field 'mNotify'");
    ((View) view).setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View clicked) {
            // Passes the clicked view on, so onClick can check its id.
            target.onClick(clicked);
          }
        });
    view = finder.findRequiredView(source, R.id.shadow_left, "field 'mShadowLeft'");
    target.mShadowLeft = (ImageView) finder.castView(view, R.id.shadow_left, "field 'mShadowLeft'");
    view = finder.findRequiredView(source, R.id.shadow_right, "field 'mShadowRight'");
    target.mShadowRight = (ImageView) finder.castView(view, R.id.shadow_right, "field 'mShadowRight'");
    view = finder.findRequiredView(source, R.id.notify_layout, "field 'mNotifyLayout'");
    target.mNotifyLayout = (RelativeLayout) finder.castView(view, R.id.notify_layout, "field 'mNotifyLayout'");
  }

  @Override
  public void unbind(T target) {
    // Nulls every bound field, so the fragment holds no views after unbind. Code that runs later
    // must null-check them, as hideNotifyBar's end listener does.
    target.mIndicator = null;
    target.mViewPager = null;
    target.mNotify = null;
    target.mShadowLeft = null;
    target.mShadowRight = null;
    target.mNotifyLayout = null;
  }
}
