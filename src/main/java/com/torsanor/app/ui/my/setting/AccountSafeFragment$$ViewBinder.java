/*
 * Connects the account-safety layout to AccountSafeFragment. bind looks up fourteen views by
 * resource id in the given source, casts each one to its field's type and stores it in that field.
 * It also gives the six clickable views a listener that forwards to the fragment's single onClick.
 * unbind clears the same fourteen fields. bind must run once the layout exists and before the
 * fragment reads any field.
 */
package com.torsanor.app.ui.my.setting;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torsanor.app.R;

/**
 * The type parameter lets this binder serve AccountSafeFragment and its subclasses. bind writes
 * the fields directly, so they need package access.
 */
public class AccountSafeFragment$$ViewBinder<T extends AccountSafeFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup. A view's listener must be attached before the next
        // lookup overwrites this variable.
        View view;
        // findRequiredView fails with the quoted description when the id is missing from the
        // source. A removed or renamed id therefore surfaces at bind time instead of as a later
        // null field.
        view = (View) finder.findRequiredView(source, R.id.user_phone_name, "field 'mUserPhoneName'");
        // castView checks the found view against the field's type. If the layout changes this id
        // to another widget class, the failure happens here.
        target.mUserPhoneName = (TextView) finder.castView(view, R.id.user_phone_name, "field 'mUserPhoneName'");
        view = (View) finder.findRequiredView(source, R.id.user_phone_text, "field 'mUserPhoneText'");
        target.mUserPhoneText = (TextView) finder.castView(view, R.id.user_phone_text, "field 'mUserPhoneText'");
        // The description names both the field and the click method, because this view backs both.
        view = (View) finder.findRequiredView(source, R.id.bind_phone_info, "field 'mBindPhoneInfo' and method 'onClick'");
        target.mBindPhoneInfo = (LinearLayout) finder.castView(view, R.id.bind_phone_info, "field 'mBindPhoneInfo'");
        // The debouncing listener drops a tap that follows another before its posted re-enable
        // runs. A quick double tap therefore reaches onClick only once and does not open the same
        // screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All six clickable views share onClick, which tells them apart by view id.
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.sns_bind_wechat_status, "field 'mSnsBindWechatStatus'");
        target.mSnsBindWechatStatus = (TextView) finder.castView(view, R.id.sns_bind_wechat_status, "field 'mSnsBindWechatStatus'");
        view = (View) finder.findRequiredView(source, R.id.sns_bind_wechat, "field 'mSnsBindWechat' and method 'onClick'");
        target.mSnsBindWechat = (RelativeLayout) finder.castView(view, R.id.sns_bind_wechat, "field 'mSnsBindWechat'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.sns_bind_weibo, "field 'mSnsBindWeibo' and method 'onClick'");
        target.mSnsBindWeibo = (RelativeLayout) finder.castView(view, R.id.sns_bind_weibo, "field 'mSnsBindWeibo'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.sns_bind_qq, "field 'mSnsBindQq' and method 'onClick'");
        target.mSnsBindQq = (RelativeLayout) finder.castView(view, R.id.sns_bind_qq, "field 'mSnsBindQq'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.sns_bind_qq_status, "field 'mSnsBindQqStatus'");
        target.mSnsBindQqStatus = (TextView) finder.castView(view, R.id.sns_bind_qq_status, "field 'mSnsBindQqStatus'");
        view = (View) finder.findRequiredView(source, R.id.sns_bind_weibo_status, "field 'mSnsBindWeiboStatus'");
        target.mSnsBindWeiboStatus = (TextView) finder.castView(view, R.id.sns_bind_weibo_status, "field 'mSnsBindWeiboStatus'");
        view = (View) finder.findRequiredView(source, R.id.reset_pwd, "field 'mResetPwd' and method 'onClick'");
        target.mResetPwd = (TextView) finder.castView(view, R.id.reset_pwd, "field 'mResetPwd'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.certify_car, "field 'mCertifyCar'");
        target.mCertifyCar = (TextView) finder.castView(view, R.id.certify_car, "field 'mCertifyCar'");
        view = (View) finder.findRequiredView(source, R.id.car_logo_list, "field 'mCarLogoList'");
        target.mCarLogoList = (LinearLayout) finder.castView(view, R.id.car_logo_list, "field 'mCarLogoList'");
        view = (View) finder.findRequiredView(source, R.id.certify_car_layout, "field 'mCertifyCarLayout'");
        target.mCertifyCarLayout = (HorizontalScrollView) finder.castView(view, R.id.certify_car_layout, "field 'mCertifyCarLayout'");
        view = (View) finder.findRequiredView(source, R.id.check_car_info, "field 'mCheckCarInfo' and method 'onClick'");
        target.mCheckCarInfo = (RelativeLayout) finder.castView(view, R.id.check_car_info, "field 'mCheckCarInfo'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Drops the fragment's references to the views. Listeners attached in bind stay on the views
     * themselves.
     */
    @Override
    public void unbind(T target) {
        target.mUserPhoneName = null;
        target.mUserPhoneText = null;
        target.mBindPhoneInfo = null;
        target.mSnsBindWechatStatus = null;
        target.mSnsBindWechat = null;
        target.mSnsBindWeibo = null;
        target.mSnsBindQq = null;
        target.mSnsBindQqStatus = null;
        target.mSnsBindWeiboStatus = null;
        target.mResetPwd = null;
        target.mCertifyCar = null;
        target.mCarLogoList = null;
        target.mCertifyCarLayout = null;
        target.mCheckCarInfo = null;
    }
}
