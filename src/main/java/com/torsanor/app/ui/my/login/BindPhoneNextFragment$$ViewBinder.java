/*
 * Wires BindPhoneNextFragment's annotated fields to views looked up by id in the inflated layout,
 * and sends clicks on the submit view to the fragment's onClick. Every lookup is required, so bind
 * fails on a layout missing any of these ids; unbind then drops the view references.
 */
package com.torsanor.app.ui.my.login;

import android.view.View;

import com.torsanor.app.R;

public class BindPhoneNextFragment$$ViewBinder<T extends BindPhoneNextFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.password, "field 'mPassword'");
    target.mPassword = finder.castView(view, R.id.password, "field 'mPassword'");
    view = finder.findRequiredView(source, R.id.password_del, "field 'mPasswordDel'");
    target.mPasswordDel = finder.castView(view, R.id.password_del, "field 'mPasswordDel'");
    // Dividers are stored as plain Views, so no cast is needed.
    view = finder.findRequiredView(source, R.id.divider1, "field 'mDivider1'");
    target.mDivider1 = view;
    view = finder.findRequiredView(source, R.id.repassword, "field 'mRepassword'");
    target.mRepassword = finder.castView(view, R.id.repassword, "field 'mRepassword'");
    view = finder.findRequiredView(source, R.id.repassword_del, "field 'mRepasswordDel'");
    target.mRepasswordDel = finder.castView(view, R.id.repassword_del, "field 'mRepasswordDel'");
    view = finder.findRequiredView(source, R.id.divider2, "field 'mDivider2'");
    target.mDivider2 = view;
    view = finder.findRequiredView(source, R.id.content_layout, "field 'mContentLayout'");
    target.mContentLayout = finder.castView(view, R.id.content_layout, "field 'mContentLayout'");
    // The submit view is both stored and given a debouncing listener, so a tap that comes too soon
    // after the previous one is not delivered to onClick.
    view = finder.findRequiredView(source, R.id.submit, "field 'mSubmit' and method 'onClick'");
    target.mSubmit = finder.castView(view, R.id.submit, "field 'mSubmit'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View clickedView
      ) {
        target.onClick(clickedView);
      }
    });
  }

  /**
   * Only the fields are cleared; the click listener set in bind stays on the submit view.
   */
  @Override public void unbind(T target) {
    target.mPassword = null;
    target.mPasswordDel = null;
    target.mDivider1 = null;
    target.mRepassword = null;
    target.mRepasswordDel = null;
    target.mDivider2 = null;
    target.mContentLayout = null;
    target.mSubmit = null;
  }
}
