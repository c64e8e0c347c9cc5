/*
 * Wires PayFragment's thirteen bound fields to its layout. For each id it looks up a required view
 * in source and casts it to the field's type. Three of those views also get a debouncing click
 * listener that forwards to target.onClick: the account preferential text, the coupon money text
 * and the confirm pay layout. bind must run before the fragment touches any of these fields.
 * unbind nulls every field that bind set, so the fragment holds no views afterwards.
 */
package com.torsanor.app.ui.my.order;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torsanor.app.R;

public class PayFragment$$ViewBinder<T extends PayFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and each cast result is stored in the target field
    // straight away.
    View view;
    // The quoted description names the field in the error raised when the id is missing from the
    // inflated layout. This is why every view here is required and none is optional.
    view = finder.findRequiredView(source, R.id.tv_order_id, "field 'tvOrderId'");
    target.tvOrderId = finder.castView(view, R.id.tv_order_id, "field 'tvOrderId'");
    view = finder.findRequiredView(source, R.id.tv_total_money, "field 'tvTotalMoney'");
    target.tvTotalMoney = finder.castView(view, R.id.tv_total_money, "field 'tvTotalMoney'");
    view = finder.findRequiredView(source, R.id.rb_pay_bloc, "field 'rbPayBloc'");
    target.rbPayBloc = finder.castView(view, R.id.rb_pay_bloc, "field 'rbPayBloc'");
    view = finder.findRequiredView(source, R.id.rb_pay_balance, "field 'rbPayBalance'");
    target.rbPayBalance = finder.castView(view, R.id.rb_pay_balance, "field 'rbPayBalance'");
    view = finder.findRequiredView(source, R.id.rb_pay_way_wx, "field 'rbPayWayWx'");
    target.rbPayWayWx = finder.castView(view, R.id.rb_pay_way_wx, "field 'rbPayWayWx'");
    view = finder.findRequiredView(source, R.id.rb_pay_way_zfb, "field 'rbPayWayZfb'");
    target.rbPayWayZfb = finder.castView(view, R.id.rb_pay_way_zfb, "field 'rbPayWayZfb'");
    // The description names both the field and onClick, because this view is both stored and given
    // a click listener.
    view = finder.findRequiredView(source, R.id.tv_account_preferential, "field 'tvAccountPreferential' and method 'onClick'");
    target.tvAccountPreferential = finder.castView(view, R.id.tv_account_preferential, "field 'tvAccountPreferential'");
    // DebouncingOnClickListener ignores a click that arrives before the previous one has been
    // released, so a fast double tap opens the level page only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_account_preferential_layout, "field 'llAccountPreferentialLayout'");
    target.llAccountPreferentialLayout = finder.castView(view, R.id.ll_account_preferential_layout, "field 'llAccountPreferentialLayout'");
    // The coupon text works the same way as the account preferential text, so a double tap cannot
    // start the coupon picker twice.
    view = finder.findRequiredView(source, R.id.tv_coupon_money, "field 'tvCouponMoney' and method 'onClick'");
    target.tvCouponMoney = finder.castView(view, R.id.tv_coupon_money, "field 'tvCouponMoney'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_coupon_money_layout, "field 'llCouponMoneyLayout'");
    target.llCouponMoneyLayout = finder.castView(view, R.id.ll_coupon_money_layout, "field 'llCouponMoneyLayout'");
    view = finder.findRequiredView(source, R.id.ll_preferential, "field 'llPreferential'");
    target.llPreferential = finder.castView(view, R.id.ll_preferential, "field 'llPreferential'");
    view = finder.findRequiredView(source, R.id.tv_real_pay, "field 'tvRealPay'");
    target.tvRealPay = finder.castView(view, R.id.tv_real_pay, "field 'tvRealPay'");
    // Debouncing here keeps a double tap on confirm from calling submitPayment, and so the charge
    // request, twice.
    view = finder.findRequiredView(source, R.id.ll_confirm_pay, "field 'llConfirmPay' and method 'onClick'");
    target.llConfirmPay = finder.castView(view, R.id.ll_confirm_pay, "field 'llConfirmPay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // The same thirteen fields assigned in bind are cleared here. Listeners stay set on the views,
    // but the fragment no longer holds references to them.
    target.tvOrderId = null;
    target.tvTotalMoney = null;
    target.rbPayBloc = null;
    target.rbPayBalance = null;
    target.rbPayWayWx = null;
    target.rbPayWayZfb = null;
    target.tvAccountPreferential = null;
    target.llAccountPreferentialLayout = null;
    target.tvCouponMoney = null;
    target.llCouponMoneyLayout = null;
    target.llPreferential = null;
    target.tvRealPay = null;
    target.llConfirmPay = null;
  }
}
