/*
 * Connects BindPhoneFragment's annotated view fields to the inflated layout and wires up its click
 * handlers, in ButterKnife's binder form. bind looks up fourteen views by id in source and stores
 * them on the target. The area, next and verification-code views also get a debounced listener
 * that forwards to target.onClick. unbind clears the same fourteen fields.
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
 * Generic over T so the same binder also serves subclasses of BindPhoneFragment, since every field
 * it touches is reached through the BindPhoneFragment type.
 */
public class BindPhoneFragment$$ViewBinder<T extends BindPhoneFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws if an id is absent from source, so the layout must contain every one
   * of these ids; the string argument only names the field or method in that error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.area, "field 'mArea' and method 'onClick'");
    target.mArea = finder.castView(view, R.id.area, "field 'mArea'");
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap on the area label opens
    // one picker; all three listeners route to the same onClick, which branches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views kept as plain View need no castView step; the typed fields are cast so a wrong widget
    // type in the layout fails here at bind time.
    target.mDivider = finder.findRequiredView(source, R.id.divider, "field 'mDivider'");
    target.mUserPhone = finder.castView(finder.findRequiredView(source, R.id.user_phone, "field 'mUserPhone'"), R.id.user_phone, "field 'mUserPhone'");
    target.mUsernameDel = finder.castView(finder.findRequiredView(source, R.id.username_del, "field 'mUsernameDel'"), R.id.username_del, "field 'mUsernameDel'");
    target.mDivider1 = finder.findRequiredView(source, R.id.divider1, "field 'mDivider1'");
    target.mDivider2 = finder.findRequiredView(source, R.id.divider2, "field 'mDivider2'");
    target.mPhoneLayout = finder.castView(finder.findRequiredView(source, R.id.phone_layout, "field 'mPhoneLayout'"), R.id.phone_layout, "field 'mPhoneLayout'");
    view = finder.findRequiredView(source, R.id.next, "field 'mNext' and method 'onClick'");
    target.mNext = finder.castView(view, R.id.next, "field 'mNext'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mUserVerificationCodeEdit = finder.castView(finder.findRequiredView(source, R.id.user_verification_code_edit, "field 'mUserVerificationCodeEdit'"), R.id.user_verification_code_edit, "field 'mUserVerificationCodeEdit'");
    target.mVerificationCodeDel = finder.castView(finder.findRequiredView(source, R.id.verification_code_del, "field 'mVerificationCodeDel'"), R.id.verification_code_del, "field 'mVerificationCodeDel'");
    view = finder.findRequiredView(source, R.id.verification_code, "field 'mVerificationCode' and method 'onClick'");
    target.mVerificationCode = finder.castView(view, R.id.verification_code, "field 'mVerificationCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mVerificationLayout = finder.castView(finder.findRequiredView(source, R.id.verification_layout, "field 'mVerificationLayout'"), R.id.verification_layout, "field 'mVerificationLayout'");
    target.mCurrentPhone = finder.castView(finder.findRequiredView(source, R.id.current_phone, "field 'mCurrentPhone'"), R.id.current_phone, "field 'mCurrentPhone'");
    target.mCurrentPhoneLayout = finder.castView(finder.findRequiredView(source, R.id.current_phone_layout, "field 'mCurrentPhoneLayout'"), R.id.current_phone_layout, "field 'mCurrentPhoneLayout'");
  }

  /**
   * Nulling the fields after the view is destroyed stops the fragment from holding the old view
   * tree; anything that reads these fields after unbind will see null.
   */
  @Override public void unbind(T target) {
    target.mArea = null;
    target.mDivider = null;
    target.mUserPhone = null;
    target.mUsernameDel = null;
    target.mDivider1 = null;
    target.mDivider2 = null;
    target.mPhoneLayout = null;
    target.mNext = null;
    target.mUserVerificationCodeEdit = null;
    target.mVerificationCodeDel = null;
    target.mVerificationCode = null;
    target.mVerificationLayout = null;
    target.mCurrentPhone = null;
    target.mCurrentPhoneLayout = null;
  }
}
