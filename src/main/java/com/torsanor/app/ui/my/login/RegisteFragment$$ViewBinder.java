/*
 * Connects RegisteFragment's layout views to its fields and sends their clicks to one handler.
 * bind looks up each id in source through the Finder and casts the view to the field's type. For
 * clickable ids it also attaches a DebouncingOnClickListener that calls target.OnClick, and that
 * method branches on the view id. bind must run after the layout has been inflated. unbind only
 * nulls the fields and leaves the listeners attached to the views.
 */
package com.torsanor.app.ui.my.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torsanor.app.R;

/**
 * Generic over T, so any subclass of RegisteFragment can use this binder. The fields it assigns
 * must not be private because they are written directly.
 */
public class RegisteFragment$$ViewBinder<T extends RegisteFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
        target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
        view = finder.findRequiredView(source, R.id.area, "field 'mArea' and method 'OnClick'");
        target.mArea = finder.castView(view, R.id.area, "field 'mArea'");
        // The debouncing listener drops a repeat click that arrives before it re-enables itself.
        // Every clickable view shares target.OnClick, which tells them apart by getId().
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.OnClick(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.divider1, "field 'mDivider1'");
        // mDivider1 is declared as a plain View, so no cast is needed.
        target.mDivider1 = view;
        view = finder.findRequiredView(source, R.id.userphone, "field 'mUserPhone'");
        target.mUserPhone = finder.castView(view, R.id.userphone, "field 'mUserPhone'");
        view = finder.findRequiredView(source, R.id.username_del, "field 'mUsernameDel'");
        target.mUsernameDel = finder.castView(view, R.id.username_del, "field 'mUsernameDel'");
        view = finder.findRequiredView(source, R.id.phone_layout, "field 'mPhoneLayout'");
        target.mPhoneLayout = finder.castView(view, R.id.phone_layout, "field 'mPhoneLayout'");
        view = finder.findRequiredView(source, R.id.registe, "field 'mRegiste' and method 'OnClick'");
        target.mRegiste = finder.castView(view, R.id.registe, "field 'mRegiste'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.OnClick(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.fast_register, "field 'mFastRegister' and method 'OnClick'");
        target.mFastRegister = finder.castView(view, R.id.fast_register, "field 'mFastRegister'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.OnClick(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.use_password, "field 'mUsePassword' and method 'OnClick'");
        target.mUsePassword = finder.castView(view, R.id.use_password, "field 'mUsePassword'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.OnClick(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.wechat_login, "field 'mWechatLogin' and method 'OnClick'");
        target.mWechatLogin = finder.castView(view, R.id.wechat_login, "field 'mWechatLogin'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.OnClick(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.qq_login, "field 'mQqLogin' and method 'OnClick'");
        target.mQqLogin = finder.castView(view, R.id.qq_login, "field 'mQqLogin'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.OnClick(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.weibo_login, "field 'mWeiboLogin' and method 'OnClick'");
        target.mWeiboLogin = finder.castView(view, R.id.weibo_login, "field 'mWeiboLogin'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.OnClick(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.protocol, "field 'mProtocol' and method 'OnClick'");
        target.mProtocol = finder.castView(view, R.id.protocol, "field 'mProtocol'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.OnClick(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.order_login_layout, "field 'mOrderLoginLayout'");
        target.mOrderLoginLayout = finder.castView(view, R.id.order_login_layout, "field 'mOrderLoginLayout'");
        // bg_view gets a listener but no field, so unbind has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.bg_view, "method 'OnClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.OnClick(clickedView);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mTitle = null;
        target.mArea = null;
        target.mDivider1 = null;
        target.mUserPhone = null;
        target.mUsernameDel = null;
        target.mPhoneLayout = null;
        target.mRegiste = null;
        target.mFastRegister = null;
        target.mUsePassword = null;
        target.mWechatLogin = null;
        target.mQqLogin = null;
        target.mWeiboLogin = null;
        target.mProtocol = null;
        target.mOrderLoginLayout = null;
    }
}
