/*
 * Connects a CouponHolder to its coupon row: bind resolves the icon, the title text and the
 * clickable coupon layout by id and stores them, and unbind clears the three fields.
 */
package com.torsanor.app.ui.charging.panel.detail;

import android.view.View;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class DetailAdapter$CouponHolder$$ViewBinder<T extends DetailAdapter.CouponHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.icon, "field 'mIcon'");
    target.mIcon = finder.castView(view, R.id.icon, "field 'mIcon'");
    view = finder.findRequiredView(source, R.id.text, "field 'mText'");
    target.mText = finder.castView(view, R.id.text, "field 'mText'");
    // coupon_layout must be a LinearLayout in the layout, matching the holder's field type, or the
    // cast fails.
    view = finder.findRequiredView(source, R.id.coupon_layout, "field 'mCouponLayout'");
    target.mCouponLayout = finder.castView(view, R.id.coupon_layout, "field 'mCouponLayout'");
  }

  @Override public void unbind(T target) {
    target.mIcon = null;
    target.mText = null;
    target.mCouponLayout = null;
  }
}
