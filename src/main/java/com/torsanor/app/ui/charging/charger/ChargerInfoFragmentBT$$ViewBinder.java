/*
 * Connects ChargerInfoFragmentBT to its inflated layout. bind looks up ten views by resource id in
 * the given source and casts each one into the matching field of the fragment. It also gives each
 * of the unlock, charge and stop buttons a click listener that forwards to the fragment's onClick.
 * unbind clears the same ten fields so the fragment no longer holds those views.
 */
package com.torsanor.app.ui.charging.charger;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torsanor.app.R;

/**
 * Generic over the fragment type, so subclasses bind through the same code. The fields it writes
 * are reached directly, so they must stay visible to this class in the same package.
 */
public class ChargerInfoFragmentBT$$ViewBinder<T extends ChargerInfoFragmentBT> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws an exception naming the quoted field when the id is missing from the
    // layout, so a layout mismatch fails at bind time rather than as a later null.
    view = finder.findRequiredView(source, R.id.text_toll, "field 'mTextToll'");
    target.mTextToll = finder.castView(view, R.id.text_toll, "field 'mTextToll'");
    view = finder.findRequiredView(source, R.id.layout_payment, "field 'mLayoutPayment'");
    target.mLayoutPayment = finder.castView(view, R.id.layout_payment, "field 'mLayoutPayment'");
    view = finder.findRequiredView(source, R.id.text_extra, "field 'mTextExtra'");
    target.mTextExtra = finder.castView(view, R.id.text_extra, "field 'mTextExtra'");
    view = finder.findRequiredView(source, R.id.layout_extra, "field 'mLayoutExtra'");
    target.mLayoutExtra = finder.castView(view, R.id.layout_extra, "field 'mLayoutExtra'");
    view = finder.findRequiredView(source, R.id.text_unlock_hint, "field 'mTextUnlockHint'");
    target.mTextUnlockHint = finder.castView(view, R.id.text_unlock_hint, "field 'mTextUnlockHint'");
    view = finder.findRequiredView(source, R.id.scrollView, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.scrollView, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.btn_unlock, "field 'mBtnUnlock' and method 'onClick'");
    target.mBtnUnlock = finder.castView(view, R.id.btn_unlock, "field 'mBtnUnlock'");
    // The debouncing listener ignores further clicks that come before the current one has been
    // handled. All three buttons route to the same onClick, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_charge, "field 'mBtnCharge' and method 'onClick'");
    target.mBtnCharge = finder.castView(view, R.id.btn_charge, "field 'mBtnCharge'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_stop, "field 'mBtnStop' and method 'onClick'");
    target.mBtnStop = finder.castView(view, R.id.btn_stop, "field 'mBtnStop'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.bottom, "field 'mBottom'");
    target.mBottom = finder.castView(view, R.id.bottom, "field 'mBottom'");
  }

  @Override
  public void unbind(T target) {
    // Must clear exactly the fields that bind sets; a field left out would keep its view after the
    // view hierarchy is torn down.
    target.mTextToll = null;
    target.mLayoutPayment = null;
    target.mTextExtra = null;
    target.mLayoutExtra = null;
    target.mTextUnlockHint = null;
    target.mScrollView = null;
    target.mBtnUnlock = null;
    target.mBtnCharge = null;
    target.mBtnStop = null;
    target.mBottom = null;
  }
}
