/*
 * Connects a RechargeFragment to its inflated layout. bind looks up each widget by resource id,
 * casts it into the matching field of the fragment, and attaches click listeners that forward to
 * the fragment's single onClick. Five views get listeners: the amount row, the three payment rows
 * and the recharge button. The rest are only stored. bind must run before the fragment touches
 * these fields, and unbind clears every field it set so the fragment stops holding the views.
 */
package com.torsanor.app.ui.my.wallet;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torsanor.app.R;

/**
 * Typed on the fragment class so the binder can write its package-private view fields directly
 * from the same package.
 */
public class RechargeFragment$$ViewBinder<T extends RechargeFragment> implements ButterKnife.ViewBinder<T> {

    /**
     * Every lookup uses findRequiredView, so a layout missing any of these ids makes binding fail
     * at once with the quoted description naming the field, instead of leaving a null field
     * behind.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.mMoney = finder.castView((View) finder.findRequiredView(source, R.id.money, "field 'mMoney'"), R.id.money, "field 'mMoney'");
        target.mImage0 = finder.castView((View) finder.findRequiredView(source, R.id.image0, "field 'mImage0'"), R.id.image0, "field 'mImage0'");
        // Clickable views are looked up once into a local so the same instance is both stored in
        // the field and given the listener; the description names both uses so a failure points at
        // each.
        View money_layout = (View) finder.findRequiredView(source, R.id.money_layout, "field 'mMoneyLayout' and method 'onClick'");
        target.mMoneyLayout = finder.castView(money_layout, R.id.money_layout, "field 'mMoneyLayout'");
        // DebouncingOnClickListener drops further clicks until it re-enables itself on the next
        // main-thread pass, so a fast double tap on this row runs onClick once.
        money_layout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All five listeners call the same onClick; the fragment tells them apart by the
                // view id.
                target.onClick(v);
            }
        });
        target.mPayWayWx = finder.castView((View) finder.findRequiredView(source, R.id.pay_way_wx, "field 'mPayWayWx'"), R.id.pay_way_wx, "field 'mPayWayWx'");
        View wx_pay_layout = (View) finder.findRequiredView(source, R.id.wx_pay_layout, "field 'mWxPayLayout' and method 'onClick'");
        target.mWxPayLayout = finder.castView(wx_pay_layout, R.id.wx_pay_layout, "field 'mWxPayLayout'");
        wx_pay_layout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mPayWayZfb = finder.castView((View) finder.findRequiredView(source, R.id.pay_way_zfb, "field 'mPayWayZfb'"), R.id.pay_way_zfb, "field 'mPayWayZfb'");
        View zfb_pay_layout = (View) finder.findRequiredView(source, R.id.zfb_pay_layout, "field 'mZfbPayLayout' and method 'onClick'");
        target.mZfbPayLayout = finder.castView(zfb_pay_layout, R.id.zfb_pay_layout, "field 'mZfbPayLayout'");
        zfb_pay_layout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mPayWayYl = finder.castView((View) finder.findRequiredView(source, R.id.pay_way_yl, "field 'mPayWayYl'"), R.id.pay_way_yl, "field 'mPayWayYl'");
        View yl_pay_layout = (View) finder.findRequiredView(source, R.id.yl_pay_layout, "field 'mYlPayLayout' and method 'onClick'");
        target.mYlPayLayout = finder.castView(yl_pay_layout, R.id.yl_pay_layout, "field 'mYlPayLayout'");
        yl_pay_layout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The recharge button goes through the same debounce, so a double tap inside that window
        // starts only one deposit request.
        View recharge = (View) finder.findRequiredView(source, R.id.recharge, "field 'mRecharge' and method 'onClick'");
        target.mRecharge = finder.castView(recharge, R.id.recharge, "field 'mRecharge'");
        recharge.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The three mark images get no listener; the fragment only toggles their visibility to
        // show the chosen payment way.
        target.mWxImage = finder.castView((View) finder.findRequiredView(source, R.id.wx_image, "field 'mWxImage'"), R.id.wx_image, "field 'mWxImage'");
        target.mZfbImage = finder.castView((View) finder.findRequiredView(source, R.id.zfb_image, "field 'mZfbImage'"), R.id.zfb_image, "field 'mZfbImage'");
        target.mYlImage = finder.castView((View) finder.findRequiredView(source, R.id.yl_image, "field 'mYlImage'"), R.id.yl_image, "field 'mYlImage'");
    }

    /**
     * Nulls exactly the thirteen fields bind set, so later use of them in the fragment fails with
     * a NullPointerException rather than touching a detached view.
     */
    @Override
    public void unbind(T target) {
        target.mMoney = null;
        target.mImage0 = null;
        target.mMoneyLayout = null;
        target.mPayWayWx = null;
        target.mWxPayLayout = null;
        target.mPayWayZfb = null;
        target.mZfbPayLayout = null;
        target.mPayWayYl = null;
        target.mYlPayLayout = null;
        target.mRecharge = null;
        target.mWxImage = null;
        target.mZfbImage = null;
        target.mYlImage = null;
    }
}
