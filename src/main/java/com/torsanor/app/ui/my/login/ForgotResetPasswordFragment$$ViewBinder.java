/*
 * Wires the reset-password fragment's views into its fields. bind looks up each view by id in the
 * source, casts it to the field's type and assigns it. It also routes taps on the submit button
 * and the background layout to the fragment's single onClick. unbind clears the same nine fields
 * so the fragment stops referring to views after teardown.
 */
package com.torsanor.app.ui.my.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torsanor.app.R;

public class ForgotResetPasswordFragment$$ViewBinder<T extends ForgotResetPasswordFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is absent, so every one of
    // these views must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.password, "field 'mPassword'");
    target.mPassword = finder.castView(view, R.id.password, "field 'mPassword'");
    view = finder.findRequiredView(source, R.id.password_del, "field 'mPasswordDel'");
    target.mPasswordDel = finder.castView(view, R.id.password_del, "field 'mPasswordDel'");
    view = finder.findRequiredView(source, R.id.repassword, "field 'mRepassword'");
    target.mRepassword = finder.castView(view, R.id.repassword, "field 'mRepassword'");
    view = finder.findRequiredView(source, R.id.repassword_del, "field 'mRepasswordDel'");
    target.mRepasswordDel = finder.castView(view, R.id.repassword_del, "field 'mRepasswordDel'");
    view = finder.findRequiredView(source, R.id.submit, "field 'mSubmit' and method 'onClick'");
    target.mSubmit = finder.castView(view, R.id.submit, "field 'mSubmit'");
    // DebouncingOnClickListener drops a click that follows another too quickly, so a double tap on
    // submit does not start two reset requests. doClick forwards the view so onClick can switch on
    // its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.divider1, "field 'mDivider1'");
    // The dividers are plain View fields, so no cast is needed.
    target.mDivider1 = view;
    view = finder.findRequiredView(source, R.id.divider2, "field 'mDivider2'");
    target.mDivider2 = view;
    view = finder.findRequiredView(source, R.id.content_layout, "field 'mContentLayout'");
    target.mContentLayout = finder.castView(view, R.id.content_layout, "field 'mContentLayout'");
    view = finder.findRequiredView(source, R.id.bg_set_password_view, "field 'mBgSetPasswordView' and method 'onClick'");
    target.mBgSetPasswordView = finder.castView(view, R.id.bg_set_password_view, "field 'mBgSetPasswordView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mPassword = null;
    target.mPasswordDel = null;
    target.mRepassword = null;
    target.mRepasswordDel = null;
    target.mSubmit = null;
    target.mDivider1 = null;
    target.mDivider2 = null;
    target.mContentLayout = null;
    target.mBgSetPasswordView = null;
  }
}
