/*
 * Binds the views of a DepositFragment to its fields and its click handler, in the style of a
 * ButterKnife generated binder. bind looks up each view by id in source through the finder and
 * casts it to the field's type where needed. It also attaches debounced listeners that all forward
 * to the single target.onClick, which tells the views apart by id. unbind later nulls the fields.
 */
package com.torsanor.app.ui.my.deposit;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torsanor.app.R;

/**
 * T is bounded by DepositFragment so the binder can write that class's package-private fields
 * directly. bind must run before any of those fields is used.
 */
public class DepositFragment$$ViewBinder<T extends com.torsanor.app.ui.my.deposit.DepositFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is absent from
    // source, so every id below must exist in the inflated layout. castView then converts the view
    // to the field's declared type.
    view = finder.findRequiredView(source, R.id.icon, "field 'mIcon'");
    target.mIcon = finder.castView(view, R.id.icon, "field 'mIcon'");
    view = finder.findRequiredView(source, R.id.tips, "field 'mtips'");
    target.mtips = finder.castView(view, R.id.tips, "field 'mtips'");
    view = finder.findRequiredView(source, R.id.wx_image, "field 'mWxImage'");
    target.mWxImage = finder.castView(view, R.id.wx_image, "field 'mWxImage'");
    view = finder.findRequiredView(source, R.id.zfb_image, "field 'mZfbImage'");
    target.mZfbImage = finder.castView(view, R.id.zfb_image, "field 'mZfbImage'");
    view = finder.findRequiredView(source, R.id.amount, "field 'mAmount'");
    target.mAmount = finder.castView(view, R.id.amount, "field 'mAmount'");
    // mMarsk and the three option layouts are plain View fields, so the found view is assigned
    // without a cast.
    view = finder.findRequiredView(source, R.id.marsk, "field 'mMarsk'");
    target.mMarsk = view;
    // what_is_deposit is both a field and a click source, so its description string names both
    // uses for the error a missing view would report.
    view = finder.findRequiredView(source, R.id.what_is_deposit, "field 'whatIsDeposit' and method 'onClick'");
    target.whatIsDeposit = finder.castView(view, R.id.what_is_deposit, "field 'whatIsDeposit'");
    // DebouncingOnClickListener drops clicks that arrive before it re-enables itself, so a fast
    // double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.option_pay, "field 'mPayLayout'");
    target.mPayLayout = view;
    view = finder.findRequiredView(source, R.id.option_refound, "field 'mRefoundLayout'");
    target.mRefoundLayout = view;
    view = finder.findRequiredView(source, R.id.option_refounding, "field 'mRefoundingLayout'");
    target.mRefoundingLayout = view;
    // recharge, wx_pay_layout, zfb_pay_layout and refound only take clicks. They get listeners but
    // no field, so unbind has nothing of theirs to clear.
    view = finder.findRequiredView(source, R.id.recharge, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.wx_pay_layout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.zfb_pay_layout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.refound, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Nulls all ten bound fields. The click listeners set in bind stay attached to their views and
   * still hold target.
   */
  @Override
  public void unbind(T target) {
    target.mIcon = null;
    target.mtips = null;
    target.mWxImage = null;
    target.mZfbImage = null;
    target.mAmount = null;
    target.mMarsk = null;
    target.whatIsDeposit = null;
    target.mPayLayout = null;
    target.mRefoundLayout = null;
    target.mRefoundingLayout = null;
  }
}
