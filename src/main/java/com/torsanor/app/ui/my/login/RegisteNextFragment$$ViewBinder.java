/*
 * Connects RegisteNextFragment to the views in its layout with ButterKnife. bind looks up each
 * required view in source, casts it to the field's type and stores it on the target. Eight of the
 * views also get a click listener, and every one of those listeners forwards to the single
 * target.OnClick(View), which then branches on the view id. unbind clears only the stored fields,
 * so it must come after bind and before the target's views are reused.
 */
package com.torsanor.app.ui.my.login;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torsanor.app.R;

public class RegisteNextFragment$$ViewBinder<T extends RegisteNextFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails at bind time with the quoted description if the layout has no
        // view with this id, so every id listed here must exist in the layout.
        view = finder.findRequiredView(source, R.id.area, "field 'mArea'");
        target.mArea = finder.castView(view, R.id.area, "field 'mArea'");
        view = finder.findRequiredView(source, R.id.userphone, "field 'mUserphone'");
        target.mUserphone = finder.castView(view, R.id.userphone, "field 'mUserphone'");
        view = finder.findRequiredView(source, R.id.user_verification_code_edit, "field 'mUserVerificationCodeEdit'");
        target.mUserVerificationCodeEdit = finder.castView(view, R.id.user_verification_code_edit, "field 'mUserVerificationCodeEdit'");
        view = finder.findRequiredView(source, R.id.verification_code_del, "field 'mVerificationCodeDel'");
        target.mVerificationCodeDel = finder.castView(view, R.id.verification_code_del, "field 'mVerificationCodeDel'");
        // The description names both the field and OnClick, because this one view is stored and
        // also given a click listener.
        view = finder.findRequiredView(source, R.id.verification_code, "field 'mVerificationCode' and method 'OnClick'");
        target.mVerificationCode = finder.castView(view, R.id.verification_code, "field 'mVerificationCode'");
        // DebouncingOnClickListener drops a repeat click that arrives before the first one has
        // been handled, so a double tap on the SMS button or the finish button starts only one
        // request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.finish, "field 'mFinish' and method 'OnClick'");
        target.mFinish = finder.castView(view, R.id.finish, "field 'mFinish'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.use_password, "field 'mUsePassword' and method 'OnClick'");
        target.mUsePassword = finder.castView(view, R.id.use_password, "field 'mUsePassword'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        // The next fields are bound only so the fragment can restyle, hide or clear them; none of
        // them gets a listener here.
        view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
        target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
        view = finder.findRequiredView(source, R.id.username_del, "field 'mUsernameDel'");
        target.mUsernameDel = finder.castView(view, R.id.username_del, "field 'mUsernameDel'");
        view = finder.findRequiredView(source, R.id.phone_layout, "field 'mPhoneLayout'");
        target.mPhoneLayout = finder.castView(view, R.id.phone_layout, "field 'mPhoneLayout'");
        view = finder.findRequiredView(source, R.id.verification_layout, "field 'mVerificationLayout'");
        target.mVerificationLayout = finder.castView(view, R.id.verification_layout, "field 'mVerificationLayout'");
        view = finder.findRequiredView(source, R.id.divider1, "field 'mDivider1'");
        // mDivider1 is declared as a plain View, so the found view is stored without castView.
        target.mDivider1 = view;
        view = finder.findRequiredView(source, R.id.divider2, "field 'mDivider2'");
        target.mDivider2 = view;
        view = finder.findRequiredView(source, R.id.protocol, "field 'mProtocol' and method 'OnClick'");
        target.mProtocol = finder.castView(view, R.id.protocol, "field 'mProtocol'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.order_login_layout, "field 'mOrderLoginLayout'");
        target.mOrderLoginLayout = finder.castView(view, R.id.order_login_layout, "field 'mOrderLoginLayout'");
        // The QQ, WeChat, Weibo and background views get a listener but no field, so unbind has
        // nothing to clear for them.
        view = finder.findRequiredView(source, R.id.qq_login, "method 'OnClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.wechat_login, "method 'OnClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.weibo_login, "method 'OnClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        // A tap on bg_view also goes to OnClick, where the fragment uses it to hide the soft
        // keyboard.
        view = finder.findRequiredView(source, R.id.bg_view, "method 'OnClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
    }

    /**
     * Nulls the same 15 fields that bind sets, so the target holds no views after unbinding. The
     * click listeners stay on the views, and they still reference the target.
     */
    @Override
    public void unbind(T target) {
        target.mArea = null;
        target.mUserphone = null;
        target.mUserVerificationCodeEdit = null;
        target.mVerificationCodeDel = null;
        target.mVerificationCode = null;
        target.mFinish = null;
        target.mUsePassword = null;
        target.mTitle = null;
        target.mUsernameDel = null;
        target.mPhoneLayout = null;
        target.mVerificationLayout = null;
        target.mDivider1 = null;
        target.mDivider2 = null;
        target.mProtocol = null;
        target.mOrderLoginLayout = null;
    }
}
