/*
 * Connects the order item fragment's view fields to the views in its inflated layout, and
 * disconnects them again. bind looks up each view by resource id in the source, casts it to the
 * field's declared type and stores it on the target. The stop-charging view also gets a click
 * handler that calls the fragment's onClick. unbind sets the same fields back to null, so the
 * fields can be used only between a bind call and the next unbind.
 */
package com.torsanor.app.ui.my.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torsanor.app.R;
import com.torsanor.app.ui.view.AlternateChargerAnimatorView;
import com.torsanor.app.ui.view.DirectChargerAnimatorView;

/**
 * T is bounded by the fragment class so that bind and unbind can assign its fields directly. That
 * works only because those fields are not private and this class sits in the same package.
 */
public class ChargingOrderItemFragment$$ViewBinder<T extends ChargingOrderItemFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * finder hides what kind of object source is, and source is the root that every id is searched
   * under. The lookups run in sequence and share one local variable, so a failure part way through
   * leaves the earlier fields assigned and the later ones untouched.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent under source. A layout that lacks any of these
    // ids therefore fails here at bind time, not later at first use. The quoted description only
    // feeds the error message.
    view = finder.findRequiredView(source, R.id.charge_date, "field 'mChargeDate'");
    // castView converts the found view to the field's type through the generic return. If the
    // layout holds a different widget class under this id, the failure is reported with the same
    // description.
    target.mChargeDate = finder.castView(view, R.id.charge_date, "field 'mChargeDate'");
    view = finder.findRequiredView(source, R.id.charge_time_length, "field 'mChargeTimeLength'");
    target.mChargeTimeLength = finder.castView(view, R.id.charge_time_length, "field 'mChargeTimeLength'");
    view = finder.findRequiredView(source, R.id.charge_time_layout, "field 'mChargeTimeLayout'");
    target.mChargeTimeLayout = finder.castView(view, R.id.charge_time_layout, "field 'mChargeTimeLayout'");
    view = finder.findRequiredView(source, R.id.areaName, "field 'mAreaName'");
    target.mAreaName = finder.castView(view, R.id.areaName, "field 'mAreaName'");
    view = finder.findRequiredView(source, R.id.parkNo, "field 'mParkNo'");
    target.mParkNo = finder.castView(view, R.id.parkNo, "field 'mParkNo'");
    view = finder.findRequiredView(source, R.id.status_icon, "field 'mStatusIcon'");
    target.mStatusIcon = finder.castView(view, R.id.status_icon, "field 'mStatusIcon'");
    view = finder.findRequiredView(source, R.id.bg_status_icon, "field 'mBgStatusIcon'");
    target.mBgStatusIcon = finder.castView(view, R.id.bg_status_icon, "field 'mBgStatusIcon'");
    view = finder.findRequiredView(source, R.id.status_icon_layout, "field 'mStatusIconLayout'");
    target.mStatusIconLayout = finder.castView(view, R.id.status_icon_layout, "field 'mStatusIconLayout'");
    view = finder.findRequiredView(source, R.id.order_time_text, "field 'mOrderTimeText'");
    target.mOrderTimeText = finder.castView(view, R.id.order_time_text, "field 'mOrderTimeText'");
    view = finder.findRequiredView(source, R.id.status_text, "field 'mStatusText'");
    target.mStatusText = finder.castView(view, R.id.status_text, "field 'mStatusText'");
    view = finder.findRequiredView(source, R.id.charging_tips, "field 'mChargingTips'");
    target.mChargingTips = finder.castView(view, R.id.charging_tips, "field 'mChargingTips'");
    view = finder.findRequiredView(source, R.id.charging_tips2, "field 'mChargingTips2'");
    target.mChargingTips2 = finder.castView(view, R.id.charging_tips2, "field 'mChargingTips2'");
    // The description names both the field and the click method because this one view backs both
    // bindings. Any error message for this id then covers both uses.
    view = finder.findRequiredView(source, R.id.stopCharging, "field 'mStopCharging' and method 'onClick'");
    target.mStopCharging = finder.castView(view, R.id.stopCharging, "field 'mStopCharging'");
    // DebouncingOnClickListener ignores clicks that arrive in quick succession. A double tap
    // therefore leads to one stop-charging or pay action instead of two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        // The clicked view is passed on unchanged. The fragment's onClick switches on its id, so
        // it must still be the stopCharging view for that branch to run.
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.unlockCode_tips, "field 'mUnlockCodeTips'");
    target.mUnlockCodeTips = finder.castView(view, R.id.unlockCode_tips, "field 'mUnlockCodeTips'");
    view = finder.findRequiredView(source, R.id.unlockCode_tips_layout, "field 'mUnlockCodeTipsLayout'");
    target.mUnlockCodeTipsLayout = finder.castView(view, R.id.unlockCode_tips_layout, "field 'mUnlockCodeTipsLayout'");
    view = finder.findRequiredView(source, R.id.charging_fee_layout, "field 'mChargingFeeLayout'");
    target.mChargingFeeLayout = finder.castView(view, R.id.charging_fee_layout, "field 'mChargingFeeLayout'");
    view = finder.findRequiredView(source, R.id.other_layout, "field 'mOtherLayout'");
    target.mOtherLayout = finder.castView(view, R.id.other_layout, "field 'mOtherLayout'");
    view = finder.findRequiredView(source, R.id.connect_out_icon, "field 'mConnectOutIcon'");
    target.mConnectOutIcon = finder.castView(view, R.id.connect_out_icon, "field 'mConnectOutIcon'");
    view = finder.findRequiredView(source, R.id.guide, "field 'mGuide'");
    target.mGuide = finder.castView(view, R.id.guide, "field 'mGuide'");
    view = finder.findRequiredView(source, R.id.phone, "field 'mPhone'");
    target.mPhone = finder.castView(view, R.id.phone, "field 'mPhone'");
    view = finder.findRequiredView(source, R.id.connect_out_layout, "field 'mConnectOutLayout'");
    target.mConnectOutLayout = finder.castView(view, R.id.connect_out_layout, "field 'mConnectOutLayout'");
    view = finder.findRequiredView(source, R.id.current_type, "field 'mCurrentType'");
    target.mCurrentType = finder.castView(view, R.id.current_type, "field 'mCurrentType'");
    view = finder.findRequiredView(source, R.id.no_wait_pay_layout, "field 'mNoWaitPayLayout'");
    target.mNoWaitPayLayout = finder.castView(view, R.id.no_wait_pay_layout, "field 'mNoWaitPayLayout'");
    view = finder.findRequiredView(source, R.id.wait_pay_money, "field 'mWaitPayMoney'");
    target.mWaitPayMoney = finder.castView(view, R.id.wait_pay_money, "field 'mWaitPayMoney'");
    view = finder.findRequiredView(source, R.id.wait_pay_layout, "field 'mWaitPayLayout'");
    target.mWaitPayLayout = finder.castView(view, R.id.wait_pay_layout, "field 'mWaitPayLayout'");
    view = finder.findRequiredView(source, R.id.wait_pay_tips, "field 'mWaitPayTips'");
    target.mWaitPayTips = finder.castView(view, R.id.wait_pay_tips, "field 'mWaitPayTips'");
    view = finder.findRequiredView(source, R.id.charging_name, "field 'mChargingName'");
    target.mChargingName = finder.castView(view, R.id.charging_name, "field 'mChargingName'");
    view = finder.findRequiredView(source, R.id.charging_desc, "field 'mChargingDesc'");
    target.mChargingDesc = finder.castView(view, R.id.charging_desc, "field 'mChargingDesc'");
    view = finder.findRequiredView(source, R.id.charging_money, "field 'mChargingMoney'");
    target.mChargingMoney = finder.castView(view, R.id.charging_money, "field 'mChargingMoney'");
    // The AC and DC charging animators are bound like plain views. castView returns the fragment's
    // custom view classes because the field types require them.
    view = finder.findRequiredView(source, R.id.state_icon_charging, "field 'mStateIconCharging'");
    target.mStateIconCharging = finder.castView(view, R.id.state_icon_charging, "field 'mStateIconCharging'");
    view = finder.findRequiredView(source, R.id.state_icon_charging_prog, "field 'mStateIconChargingProg'");
    target.mStateIconChargingProg = finder.castView(view, R.id.state_icon_charging_prog, "field 'mStateIconChargingProg'");
    view = finder.findRequiredView(source, R.id.soc, "field 'mSoc'");
    target.mSoc = finder.castView(view, R.id.soc, "field 'mSoc'");
    view = finder.findRequiredView(source, R.id.rl_soc, "field 'mRlSoc'");
    target.mRlSoc = finder.castView(view, R.id.rl_soc, "field 'mRlSoc'");
    // llOldContent and llOrderFinished are two alternative content blocks. The fragment shows one
    // and hides the other depending on whether the fee breakdown has loaded.
    view = finder.findRequiredView(source, R.id.ll_old_content, "field 'llOldContent'");
    target.llOldContent = finder.castView(view, R.id.ll_old_content, "field 'llOldContent'");
    view = finder.findRequiredView(source, R.id.tv_order_statue, "field 'tvOrderStatue'");
    target.tvOrderStatue = finder.castView(view, R.id.tv_order_statue, "field 'tvOrderStatue'");
    view = finder.findRequiredView(source, R.id.tv_order_price, "field 'tvOrderPrice'");
    target.tvOrderPrice = finder.castView(view, R.id.tv_order_price, "field 'tvOrderPrice'");
    view = finder.findRequiredView(source, R.id.tv_el_price, "field 'tvElPrice'");
    target.tvElPrice = finder.castView(view, R.id.tv_el_price, "field 'tvElPrice'");
    view = finder.findRequiredView(source, R.id.tv_el_discount_price, "field 'tvElDiscountPrice'");
    target.tvElDiscountPrice = finder.castView(view, R.id.tv_el_discount_price, "field 'tvElDiscountPrice'");
    view = finder.findRequiredView(source, R.id.tv_server_price, "field 'tvServerPrice'");
    target.tvServerPrice = finder.castView(view, R.id.tv_server_price, "field 'tvServerPrice'");
    view = finder.findRequiredView(source, R.id.tv_server_discount_price, "field 'tvServerDiscountPrice'");
    target.tvServerDiscountPrice = finder.castView(view, R.id.tv_server_discount_price, "field 'tvServerDiscountPrice'");
    view = finder.findRequiredView(source, R.id.tv_el_time, "field 'tvElTime'");
    target.tvElTime = finder.castView(view, R.id.tv_el_time, "field 'tvElTime'");
    view = finder.findRequiredView(source, R.id.tv_el, "field 'tvEl'");
    target.tvEl = finder.castView(view, R.id.tv_el, "field 'tvEl'");
    view = finder.findRequiredView(source, R.id.tv_el_price_standard, "field 'tvElPriceStandard'");
    target.tvElPriceStandard = finder.castView(view, R.id.tv_el_price_standard, "field 'tvElPriceStandard'");
    view = finder.findRequiredView(source, R.id.tv_server_price_standard, "field 'tvServerPriceStandard'");
    target.tvServerPriceStandard = finder.castView(view, R.id.tv_server_price_standard, "field 'tvServerPriceStandard'");
    view = finder.findRequiredView(source, R.id.tv_spot, "field 'tvSpot'");
    target.tvSpot = finder.castView(view, R.id.tv_spot, "field 'tvSpot'");
    view = finder.findRequiredView(source, R.id.tv_order_id, "field 'tvOrderId'");
    target.tvOrderId = finder.castView(view, R.id.tv_order_id, "field 'tvOrderId'");
    view = finder.findRequiredView(source, R.id.tv_spot_id, "field 'tvSpotId'");
    target.tvSpotId = finder.castView(view, R.id.tv_spot_id, "field 'tvSpotId'");
    view = finder.findRequiredView(source, R.id.ll_order_finished, "field 'llOrderFinished'");
    target.llOrderFinished = finder.castView(view, R.id.ll_order_finished, "field 'llOrderFinished'");
    view = finder.findRequiredView(source, R.id.tv_to_pay, "field 'tvToPay'");
    target.tvToPay = finder.castView(view, R.id.tv_to_pay, "field 'tvToPay'");
    view = finder.findRequiredView(source, R.id.tv_price_standard_name, "field 'tvPriceStandardName'");
    target.tvPriceStandardName = finder.castView(view, R.id.tv_price_standard_name, "field 'tvPriceStandardName'");
  }

  /**
   * Clears every field assigned in bind, in the same order. Only the field references are reset
   * here; the click listener set in bind is not touched.
   */
  @Override public void unbind(T target) {
    target.mChargeDate = null;
    target.mChargeTimeLength = null;
    target.mChargeTimeLayout = null;
    target.mAreaName = null;
    target.mParkNo = null;
    target.mStatusIcon = null;
    target.mBgStatusIcon = null;
    target.mStatusIconLayout = null;
    target.mOrderTimeText = null;
    target.mStatusText = null;
    target.mChargingTips = null;
    target.mChargingTips2 = null;
    // Once this field is null, any fragment code that still reaches mStopCharging after unbind
    // would hit a null reference.
    target.mStopCharging = null;
    target.mUnlockCodeTips = null;
    target.mUnlockCodeTipsLayout = null;
    target.mChargingFeeLayout = null;
    target.mOtherLayout = null;
    target.mConnectOutIcon = null;
    target.mGuide = null;
    target.mPhone = null;
    target.mConnectOutLayout = null;
    target.mCurrentType = null;
    target.mNoWaitPayLayout = null;
    target.mWaitPayMoney = null;
    target.mWaitPayLayout = null;
    target.mWaitPayTips = null;
    target.mChargingName = null;
    target.mChargingDesc = null;
    target.mChargingMoney = null;
    target.mStateIconCharging = null;
    target.mStateIconChargingProg = null;
    target.mSoc = null;
    target.mRlSoc = null;
    target.llOldContent = null;
    target.tvOrderStatue = null;
    target.tvOrderPrice = null;
    target.tvElPrice = null;
    target.tvElDiscountPrice = null;
    target.tvServerPrice = null;
    target.tvServerDiscountPrice = null;
    target.tvElTime = null;
    target.tvEl = null;
    target.tvElPriceStandard = null;
    target.tvServerPriceStandard = null;
    target.tvSpot = null;
    target.tvOrderId = null;
    target.tvSpotId = null;
    target.llOrderFinished = null;
    target.tvToPay = null;
    // This list has to stay in step with bind. A field added there but not here keeps its view
    // reference after unbind.
    target.tvPriceStandardName = null;
  }
}
