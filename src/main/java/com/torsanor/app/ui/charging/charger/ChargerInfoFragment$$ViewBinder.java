/*
 * Attaches ChargerInfoFragment's annotated view fields to views in its inflated layout and sends
 * six buttons' clicks to the fragment's one onClick method. bind finds each id through the
 * ButterKnife Finder, which fails with a message when a required view is absent or has the wrong
 * type, and then stores it on the target. unbind sets those same fields back to null, so the
 * fragment holds no view references once its view is gone. bind must run before the fragment reads
 * any of these fields. unbind clears only the fields and leaves the click listeners on the views.
 */
package com.torsanor.app.ui.charging.charger;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torsanor.app.R;

/**
 * The bound is T extends ChargerInfoFragment, so subclasses reuse these bindings. The fields are
 * assigned directly from this class, so they must stay visible within the package.
 */
public class ChargerInfoFragment$$ViewBinder<T extends ChargerInfoFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * Each lookup follows the same pattern. The string argument is only the description put into
     * the error when the view is missing or cannot be cast to the field's type.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // This scratch variable is reused for each button, so one lookup supplies both the typed
        // field and the view that receives the click listener.
        View view;
        // castView takes its target type from the field being assigned. A layout view of another
        // class therefore fails here, at bind time, and not later when the fragment uses it.
        target.mCompany = finder.castView((View) finder.findRequiredView(source, R.id.company, "field 'mCompany'"), R.id.company, "field 'mCompany'");
        target.mTextPosition = finder.castView((View) finder.findRequiredView(source, R.id.text_position, "field 'mTextPosition'"), R.id.text_position, "field 'mTextPosition'");
        target.mTextSpeed = finder.castView((View) finder.findRequiredView(source, R.id.text_speed, "field 'mTextSpeed'"), R.id.text_speed, "field 'mTextSpeed'");
        target.mTextOperator = finder.castView((View) finder.findRequiredView(source, R.id.text_operator, "field 'mTextOperator'"), R.id.text_operator, "field 'mTextOperator'");
        // The field is declared as plain View, so no cast is needed and the lookup only requires
        // the id to exist.
        target.mDivider = (View) finder.findRequiredView(source, R.id.divider, "field 'mDivider'");
        target.mTextParking = finder.castView((View) finder.findRequiredView(source, R.id.text_parking, "field 'mTextParking'"), R.id.text_parking, "field 'mTextParking'");
        target.mTextPlug = finder.castView((View) finder.findRequiredView(source, R.id.text_plug, "field 'mTextPlug'"), R.id.text_plug, "field 'mTextPlug'");
        target.mLayoutPlug = finder.castView((View) finder.findRequiredView(source, R.id.layout_plug, "field 'mLayoutPlug'"), R.id.layout_plug, "field 'mLayoutPlug'");
        target.mTextToll = finder.castView((View) finder.findRequiredView(source, R.id.text_toll, "field 'mTextToll'"), R.id.text_toll, "field 'mTextToll'");
        target.mTextPay = finder.castView((View) finder.findRequiredView(source, R.id.text_pay, "field 'mTextPay'"), R.id.text_pay, "field 'mTextPay'");
        target.mLayoutPayment = finder.castView((View) finder.findRequiredView(source, R.id.layout_payment, "field 'mLayoutPayment'"), R.id.layout_payment, "field 'mLayoutPayment'");
        // Buttons are looked up once, stored in their field, then given a listener. The
        // description names both the field and onClick, so a missing button reports both uses.
        view = (View) finder.findRequiredView(source, R.id.btn_login, "field 'mBtnLogin' and method 'onClick'");
        target.mBtnLogin = finder.castView(view, R.id.btn_login, "field 'mBtnLogin'");
        // The debouncing listener ignores further clicks until it re-enables itself on the main
        // thread. A double tap inside one frame therefore reaches onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All six buttons call the same target.onClick, which switches on the view id. A
                // new button added here needs a matching case there.
                target.onClick(v);
            }
        });
        target.mTextChargeHint = finder.castView((View) finder.findRequiredView(source, R.id.text_charge_hint, "field 'mTextChargeHint'"), R.id.text_charge_hint, "field 'mTextChargeHint'");
        target.mScrollView = finder.castView((View) finder.findRequiredView(source, R.id.scrollView, "field 'mScrollView'"), R.id.scrollView, "field 'mScrollView'");
        view = (View) finder.findRequiredView(source, R.id.btn_unlock, "field 'mBtnUnlock' and method 'onClick'");
        target.mBtnUnlock = finder.castView(view, R.id.btn_unlock, "field 'mBtnUnlock'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.btn_charge, "field 'mBtnCharge' and method 'onClick'");
        target.mBtnCharge = finder.castView(view, R.id.btn_charge, "field 'mBtnCharge'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.btn_service, "field 'mBtnService' and method 'onClick'");
        target.mBtnService = finder.castView(view, R.id.btn_service, "field 'mBtnService'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.btn_order, "field 'mBtnOrder' and method 'onClick'");
        target.mBtnOrder = finder.castView(view, R.id.btn_order, "field 'mBtnOrder'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.btn_call_move, "field 'mBtnCallMove' and method 'onClick'");
        target.mBtnCallMove = finder.castView(view, R.id.btn_call_move, "field 'mBtnCallMove'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // btn_fixing is bound as a field only and gets no listener. Its clicks never reach
        // onClick.
        target.mBtnFixing = finder.castView((View) finder.findRequiredView(source, R.id.btn_fixing, "field 'mBtnFixing'"), R.id.btn_fixing, "field 'mBtnFixing'");
        target.mBottom = finder.castView((View) finder.findRequiredView(source, R.id.bottom, "field 'mBottom'"), R.id.bottom, "field 'mBottom'");
        target.mLayoutChargingUser = finder.castView((View) finder.findRequiredView(source, R.id.layout_charging_user, "field 'mLayoutChargingUser'"), R.id.layout_charging_user, "field 'mLayoutChargingUser'");
        target.mChargingUserAvatar = finder.castView((View) finder.findRequiredView(source, R.id.charging_user_avatar, "field 'mChargingUserAvatar'"), R.id.charging_user_avatar, "field 'mChargingUserAvatar'");
        target.mTextDiscountDescription = finder.castView((View) finder.findRequiredView(source, R.id.text_discount_description, "field 'mTextDiscountDescription'"), R.id.text_discount_description, "field 'mTextDiscountDescription'");
        // Like mDivider, these two fields are plain View and skip castView.
        target.mLayoutDiscount = (View) finder.findRequiredView(source, R.id.layout_discount, "field 'mLayoutDiscount'");
        target.mInfoLayout = (View) finder.findRequiredView(source, R.id.info_layout, "field 'mInfoLayout'");
        target.mSn = finder.castView((View) finder.findRequiredView(source, R.id.sn, "field 'mSn'"), R.id.sn, "field 'mSn'");
        target.mType = finder.castView((View) finder.findRequiredView(source, R.id.type, "field 'mType'"), R.id.type, "field 'mType'");
        target.mStatus = finder.castView((View) finder.findRequiredView(source, R.id.status, "field 'mStatus'"), R.id.status, "field 'mStatus'");
        target.mPrice = finder.castView((View) finder.findRequiredView(source, R.id.price, "field 'mPrice'"), R.id.price, "field 'mPrice'");
        // The field name and the layout id differ (mPeriod and rv_period). Renaming either one
        // means updating this lookup.
        target.mPeriod = finder.castView((View) finder.findRequiredView(source, R.id.rv_period, "field 'mPeriod'"), R.id.rv_period, "field 'mPeriod'");
        target.mSpotName = finder.castView((View) finder.findRequiredView(source, R.id.spot_name, "field 'mSpotName'"), R.id.spot_name, "field 'mSpotName'");
        target.mSocketName = finder.castView((View) finder.findRequiredView(source, R.id.socket_name, "field 'mSocketName'"), R.id.socket_name, "field 'mSocketName'");
        target.mOperatorName = finder.castView((View) finder.findRequiredView(source, R.id.operator_name, "field 'mOperatorName'"), R.id.operator_name, "field 'mOperatorName'");
        target.tvDiscountPrice = finder.castView((View) finder.findRequiredView(source, R.id.tv_discount_price, "field 'tvDiscountPrice'"), R.id.tv_discount_price, "field 'tvDiscountPrice'");
        target.tvPrice = finder.castView((View) finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'"), R.id.tv_price, "field 'tvPrice'");
        target.tvPriceDetail = finder.castView((View) finder.findRequiredView(source, R.id.tv_price_detail, "field 'tvPriceDetail'"), R.id.tv_price_detail, "field 'tvPriceDetail'");
        target.llPrice = finder.castView((View) finder.findRequiredView(source, R.id.ll_price, "field 'llPrice'"), R.id.ll_price, "field 'llPrice'");
    }

    /**
     * Clears every field that bind assigned, in the same order, so the fragment drops its
     * references to a destroyed view tree. Listeners stay attached to the views themselves.
     */
    @Override
    public void unbind(T target) {
        target.mCompany = null;
        target.mTextPosition = null;
        target.mTextSpeed = null;
        target.mTextOperator = null;
        target.mDivider = null;
        target.mTextParking = null;
        target.mTextPlug = null;
        target.mLayoutPlug = null;
        target.mTextToll = null;
        target.mTextPay = null;
        target.mLayoutPayment = null;
        target.mBtnLogin = null;
        target.mTextChargeHint = null;
        target.mScrollView = null;
        target.mBtnUnlock = null;
        target.mBtnCharge = null;
        target.mBtnService = null;
        target.mBtnOrder = null;
        target.mBtnCallMove = null;
        target.mBtnFixing = null;
        target.mBottom = null;
        target.mLayoutChargingUser = null;
        target.mChargingUserAvatar = null;
        target.mTextDiscountDescription = null;
        target.mLayoutDiscount = null;
        target.mInfoLayout = null;
        target.mSn = null;
        target.mType = null;
        target.mStatus = null;
        target.mPrice = null;
        target.mPeriod = null;
        target.mSpotName = null;
        target.mSocketName = null;
        target.mOperatorName = null;
        target.tvDiscountPrice = null;
        target.tvPrice = null;
        target.tvPriceDetail = null;
        target.llPrice = null;
    }
}
