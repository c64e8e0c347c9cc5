/*
 * Wires a ForgotNextFragment's views to its fields and routes clicks to its OnClick method, using
 * ButterKnife's Finder to look up each view by resource id in the given source. bind needs the
 * inflated layout, because every lookup is required and a missing id makes the finder fail with
 * the quoted description. unbind clears the same twelve fields afterwards. Four views (area,
 * verification code, finish and the background) get a DebouncingOnClickListener, so a repeated tap
 * that arrives before the first is handled is dropped.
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

public class ForgotNextFragment$$ViewBinder<T extends ForgotNextFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The view is kept in a local because it is both cast into a field and given a click
        // listener. The description string is what the finder reports if the id is absent.
        view = finder.findRequiredView(source, R.id.area, "field 'mArea' and method 'OnClick'");
        target.mArea = finder.castView(view, R.id.area, "field 'mArea'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        // Plain View fields need no castView step, so the required lookup is assigned directly.
        target.mDivider = (View) finder.findRequiredView(source, R.id.divider, "field 'mDivider'");
        target.mUserphone = finder.castView((View) finder.findRequiredView(source, R.id.userphone, "field 'mUserphone'"), R.id.userphone, "field 'mUserphone'");
        target.mUsernameDel = finder.castView((View) finder.findRequiredView(source, R.id.username_del, "field 'mUsernameDel'"), R.id.username_del, "field 'mUsernameDel'");
        target.mPhoneLayout = finder.castView((View) finder.findRequiredView(source, R.id.phone_layout, "field 'mPhoneLayout'"), R.id.phone_layout, "field 'mPhoneLayout'");
        target.mUserVerificationCodeEdit = finder.castView((View) finder.findRequiredView(source, R.id.user_verification_code_edit, "field 'mUserVerificationCodeEdit'"), R.id.user_verification_code_edit, "field 'mUserVerificationCodeEdit'");
        target.mVerificationCodeDel = finder.castView((View) finder.findRequiredView(source, R.id.verification_code_del, "field 'mVerificationCodeDel'"), R.id.verification_code_del, "field 'mVerificationCodeDel'");
        view = finder.findRequiredView(source, R.id.verification_code, "field 'mVerificationCode' and method 'OnClick'");
        target.mVerificationCode = finder.castView(view, R.id.verification_code, "field 'mVerificationCode'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        target.mVerificationLayout = finder.castView((View) finder.findRequiredView(source, R.id.verification_layout, "field 'mVerificationLayout'"), R.id.verification_layout, "field 'mVerificationLayout'");
        view = finder.findRequiredView(source, R.id.finish, "field 'mFinish' and method 'OnClick'");
        target.mFinish = finder.castView(view, R.id.finish, "field 'mFinish'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        target.mDivider1 = (View) finder.findRequiredView(source, R.id.divider1, "field 'mDivider1'");
        target.mDivider2 = (View) finder.findRequiredView(source, R.id.divider2, "field 'mDivider2'");
        // The background view has no field and is bound only so its taps reach OnClick, where the
        // fragment hides the keyboard.
        view = (View) finder.findRequiredView(source, R.id.bg_view, "method 'OnClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Clears every field set in bind, so the fragment keeps no view references afterwards; the
        // click listeners set in bind are not removed here.
        target.mArea = null;
        target.mDivider = null;
        target.mUserphone = null;
        target.mUsernameDel = null;
        target.mPhoneLayout = null;
        target.mUserVerificationCodeEdit = null;
        target.mVerificationCodeDel = null;
        target.mVerificationCode = null;
        target.mVerificationLayout = null;
        target.mFinish = null;
        target.mDivider1 = null;
        target.mDivider2 = null;
    }
}
