/*
 * Fills each view field of a ForgotFragment from the given source by looking up its resource ID
 * and casting it to the field's type. It also sends clicks from five of those views to the
 * fragment's single OnClick method. bind must run before the fragment reads any of these fields,
 * and it fails if any listed ID is missing from the layout. The quoted description names the field
 * or method whose view was not found. unbind later sets the same fields back to null.
 */
package com.torsanor.app.ui.my.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torsanor.app.R;

/**
 * T is bounded by ForgotFragment so the binder can write the fragment's package-private fields and
 * call OnClick without casts.
 */
public class ForgotFragment$$ViewBinder<T extends ForgotFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names both the field and the method because this one view is stored and also
    // wired for clicks. The text only appears in the error raised when the view is absent.
    view = finder.findRequiredView(source, R.id.area, "field 'mArea' and method 'OnClick'");
    target.mArea = finder.castView(view, R.id.area, "field 'mArea'");
    // DebouncingOnClickListener ignores a click that arrives right after another has been handled.
    // Rapid taps therefore reach OnClick once, which matters for buttons that start requests or
    // open screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // The divider fields are declared as plain View, so the found view is assigned with no cast.
    target.mDivider = finder.findRequiredView(source, R.id.divider, "field 'mDivider'");
    view = finder.findRequiredView(source, R.id.user_phone, "field 'mUserPhone'");
    target.mUserPhone = finder.castView(view, R.id.user_phone, "field 'mUserPhone'");
    view = finder.findRequiredView(source, R.id.username_del, "field 'mUsernameDel'");
    target.mUsernameDel = finder.castView(view, R.id.username_del, "field 'mUsernameDel'");
    view = finder.findRequiredView(source, R.id.phone_layout, "field 'mPhoneLayout'");
    target.mPhoneLayout = finder.castView(view, R.id.phone_layout, "field 'mPhoneLayout'");
    view = finder.findRequiredView(source, R.id.email_edit, "field 'mEmailEdit'");
    target.mEmailEdit = finder.castView(view, R.id.email_edit, "field 'mEmailEdit'");
    view = finder.findRequiredView(source, R.id.email_edit_del, "field 'mEmailEditDel'");
    target.mEmailEditDel = finder.castView(view, R.id.email_edit_del, "field 'mEmailEditDel'");
    view = finder.findRequiredView(source, R.id.email_layout, "field 'mEmailLayout'");
    target.mEmailLayout = finder.castView(view, R.id.email_layout, "field 'mEmailLayout'");
    view = finder.findRequiredView(source, R.id.verification_code, "field 'mVerificationCode'");
    target.mVerificationCode = finder.castView(view, R.id.verification_code, "field 'mVerificationCode'");
    view = finder.findRequiredView(source, R.id.verification_code_del, "field 'mVerificationCodeDel'");
    target.mVerificationCodeDel = finder.castView(view, R.id.verification_code_del, "field 'mVerificationCodeDel'");
    view = finder.findRequiredView(source, R.id.get_verification_code, "field 'mGetVerificationCode' and method 'OnClick'");
    target.mGetVerificationCode = finder.castView(view, R.id.get_verification_code, "field 'mGetVerificationCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.email_code_layout, "field 'mEmailCodeLayout'");
    target.mEmailCodeLayout = finder.castView(view, R.id.email_code_layout, "field 'mEmailCodeLayout'");
    view = finder.findRequiredView(source, R.id.next, "field 'mNext' and method 'OnClick'");
    target.mNext = finder.castView(view, R.id.next, "field 'mNext'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.email_find, "field 'mEmailFind' and method 'OnClick'");
    target.mEmailFind = finder.castView(view, R.id.email_find, "field 'mEmailFind'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.mDivider1 = finder.findRequiredView(source, R.id.divider1, "field 'mDivider1'");
    target.mDivider2 = finder.findRequiredView(source, R.id.divider2, "field 'mDivider2'");
    target.mDivider3 = finder.findRequiredView(source, R.id.divider3, "field 'mDivider3'");
    // bg_view has no field, only a click listener, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.bg_view, "method 'OnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the seventeen field references are cleared here. The click listeners set in bind stay
    // on the views.
    target.mArea = null;
    target.mDivider = null;
    target.mUserPhone = null;
    target.mUsernameDel = null;
    target.mPhoneLayout = null;
    target.mEmailEdit = null;
    target.mEmailEditDel = null;
    target.mEmailLayout = null;
    target.mVerificationCode = null;
    target.mVerificationCodeDel = null;
    target.mGetVerificationCode = null;
    target.mEmailCodeLayout = null;
    target.mNext = null;
    target.mEmailFind = null;
    target.mDivider1 = null;
    target.mDivider2 = null;
    target.mDivider3 = null;
  }
}
