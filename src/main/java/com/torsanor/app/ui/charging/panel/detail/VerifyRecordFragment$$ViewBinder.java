/*
 * Binds the list and submit button of a VerifyRecordFragment view to mList and mSubmitVerify,
 * failing if either id is absent. It also attaches a DebouncingOnClickListener to the submit
 * button that forwards to the fragment's onClick, so rapid repeat taps are filtered. unbind clears
 * both fields, but the click listener stays on the view.
 */
package com.torsanor.app.ui.charging.panel.detail;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torsanor.app.R;

public class VerifyRecordFragment$$ViewBinder<T extends VerifyRecordFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'mList'");
    target.mList = finder.castView(view, R.id.list, "field 'mList'");
    view = finder.findRequiredView(source, R.id.submit_verify, "field 'mSubmitVerify' and method 'onClick'");
    target.mSubmitVerify = finder.castView(view, R.id.submit_verify, "field 'mSubmitVerify'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    target.mList = null;
    target.mSubmitVerify = null;
  }
}
