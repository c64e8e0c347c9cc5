/*
 * Connects the views of the order detail layout to the matching fields of an OrderDetailFragment
 * and routes clicks on two of them to its onClick. bind must run on the inflated layout before the
 * fragment's showOrder writes to any of these fields. unbind sets each of the 29 fields back to
 * null so the fragment holds no view references once its view is gone. The fields here match the
 * @Bind annotations in OrderDetailFragment one for one, and the two listener ids match its
 * @OnClick list.
 */
package com.torsanor.app.ui.my.order;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torsanor.app.R;

/**
 * Typed on T so the same binder serves OrderDetailFragment and any subclass; every field it writes
 * is package-private in the fragment, so the binder has to sit in the same package.
 */
public class OrderDetailFragment$$ViewBinder<T extends OrderDetailFragment> implements ButterKnife.ViewBinder<T> {

    /**
     * Each lookup goes through findRequiredView, which fails with an error naming the field from
     * the description string when the id is absent from source. A layout missing any of these ids
     * therefore fails here rather than later as a null field. castView then casts the view to the
     * field's declared type, for example R.id.coupon_tip to TextView.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.mCouponTip = finder.castView((View) finder.findRequiredView(source, R.id.coupon_tip, "field \'mCouponTip\'"), R.id.coupon_tip, "field \'mCouponTip\'");
        target.mCouponTipClose = finder.castView((View) finder.findRequiredView(source, R.id.coupon_tip_close, "field \'mCouponTipClose\'"), R.id.coupon_tip_close, "field \'mCouponTipClose\'");
        target.mCouponTipLayout = finder.castView((View) finder.findRequiredView(source, R.id.coupon_tip_layout, "field \'mCouponTipLayout\'"), R.id.coupon_tip_layout, "field \'mCouponTipLayout\'");
        target.mIcon = finder.castView((View) finder.findRequiredView(source, R.id.icon, "field \'mIcon\'"), R.id.icon, "field \'mIcon\'");
        target.mRecordName = finder.castView((View) finder.findRequiredView(source, R.id.record_name, "field \'mRecordName\'"), R.id.record_name, "field \'mRecordName\'");
        target.mPayName = finder.castView((View) finder.findRequiredView(source, R.id.pay_name, "field \'mPayName\'"), R.id.pay_name, "field \'mPayName\'");
        target.mIcon2 = finder.castView((View) finder.findRequiredView(source, R.id.icon2, "field \'mIcon2\'"), R.id.icon2, "field \'mIcon2\'");
        target.mAreaName = finder.castView((View) finder.findRequiredView(source, R.id.area_name, "field \'mAreaName\'"), R.id.area_name, "field \'mAreaName\'");
        target.mParkNo = finder.castView((View) finder.findRequiredView(source, R.id.park_no, "field \'mParkNo\'"), R.id.park_no, "field \'mParkNo\'");
        target.mIcon3 = finder.castView((View) finder.findRequiredView(source, R.id.icon3, "field \'mIcon3\'"), R.id.icon3, "field \'mIcon3\'");
        target.mCostName = finder.castView((View) finder.findRequiredView(source, R.id.cost_name, "field \'mCostName\'"), R.id.cost_name, "field \'mCostName\'");
        target.mCostCharger = finder.castView((View) finder.findRequiredView(source, R.id.cost_charger, "field \'mCostCharger\'"), R.id.cost_charger, "field \'mCostCharger\'");
        target.mCostServer = finder.castView((View) finder.findRequiredView(source, R.id.cost_server, "field \'mCostServer\'"), R.id.cost_server, "field \'mCostServer\'");
        target.mOrderDetailCost = finder.castView((View) finder.findRequiredView(source, R.id.order_detail_cost, "field \'mOrderDetailCost\'"), R.id.order_detail_cost, "field \'mOrderDetailCost\'");
        target.mTotalMoney = finder.castView((View) finder.findRequiredView(source, R.id.total_money, "field \'mTotalMoney\'"), R.id.total_money, "field \'mTotalMoney\'");
        target.mCouponMoney = finder.castView((View) finder.findRequiredView(source, R.id.coupon_money, "field \'mCouponMoney\'"), R.id.coupon_money, "field \'mCouponMoney\'");
        target.mActualMoney = finder.castView((View) finder.findRequiredView(source, R.id.actual_money, "field \'mActualMoney\'"), R.id.actual_money, "field \'mActualMoney\'");
        target.mTextDetail = finder.castView((View) finder.findRequiredView(source, R.id.detail, "field \'mTextDetail\'"), R.id.detail, "field \'mTextDetail\'");
        target.mCouponMoneyLayout = finder.castView((View) finder.findRequiredView(source, R.id.coupon_money_layout, "field \'mCouponMoneyLayout\'"), R.id.coupon_money_layout, "field \'mCouponMoneyLayout\'");
        target.mActualMoneyLayout = finder.castView((View) finder.findRequiredView(source, R.id.actual_money_layout, "field \'mActualMoneyLayout\'"), R.id.actual_money_layout, "field \'mActualMoneyLayout\'");
        // The field is declared as a plain View, so the lookup result is assigned directly without
        // castView.
        target.mDivider = (View) finder.findRequiredView(source, R.id.divider, "field \'mDivider\'");
        // The view is looked up once and used for both the field and the click listener; the
        // description names both needs, so a missing id reports each of them.
        View view = (View) finder.findRequiredView(source, R.id.plug_layout, "field \'mPlugLayout\' and method \'onClick\'");
        target.mPlugLayout = finder.castView(view, R.id.plug_layout, "field \'mPlugLayout\'");
        // DebouncingOnClickListener drops repeat clicks that arrive before the main thread
        // re-enables it, so a quick double tap reaches onClick once. doClick passes the clicked
        // view on, and the fragment tells the two targets apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
                                    @Override
                                    public void doClick(View clicked) {
                                        target.onClick(clicked);
                                    }
                                }
        );
        target.mPostCommentLayout = finder.castView((View) finder.findRequiredView(source, R.id.post_comment_layout, "field \'mPostCommentLayout\'"), R.id.post_comment_layout, "field \'mPostCommentLayout\'");
        // Reuses the local view for the second clickable target, with the same find, cast and
        // listener steps as plug_layout.
        view = (View) finder.findRequiredView(source, R.id.post_comment, "field \'mPostComment\' and method \'onClick\'");
        target.mPostComment = finder.castView(view, R.id.post_comment, "field \'mPostComment\'");
        view.setOnClickListener(new DebouncingOnClickListener() {
                                    @Override
                                    public void doClick(View clicked) {
                                        target.onClick(clicked);
                                    }
                                }
        );
        target.mPostCommentIcon = finder.castView((View) finder.findRequiredView(source, R.id.post_comment_icon, "field \'mPostCommentIcon\'"), R.id.post_comment_icon, "field \'mPostCommentIcon\'");
        target.mPostCommentText = finder.castView((View) finder.findRequiredView(source, R.id.post_comment_text, "field \'mPostCommentText\'"), R.id.post_comment_text, "field \'mPostCommentText\'");
        target.mOrderStatusIcon = finder.castView((View) finder.findRequiredView(source, R.id.order_status_icon, "field \'mOrderStatusIcon\'"), R.id.order_status_icon, "field \'mOrderStatusIcon\'");
        target.mOrderStatus = finder.castView((View) finder.findRequiredView(source, R.id.order_status, "field \'mOrderStatus\'"), R.id.order_status, "field \'mOrderStatus\'");
        target.mElectricity = finder.castView((View) finder.findRequiredView(source, R.id.electricity, "field \'mElectricity\'"), R.id.electricity, "field \'mElectricity\'");
    }

    /**
     * Clears every field set in bind, one assignment each, so any field added to bind needs its
     * matching null here as well.
     */
    @Override
    public void unbind(T target) {
        target.mCouponTip = null;
        target.mCouponTipClose = null;
        target.mCouponTipLayout = null;
        target.mIcon = null;
        target.mRecordName = null;
        target.mPayName = null;
        target.mIcon2 = null;
        target.mAreaName = null;
        target.mParkNo = null;
        target.mIcon3 = null;
        target.mCostName = null;
        target.mCostCharger = null;
        target.mCostServer = null;
        target.mOrderDetailCost = null;
        target.mTotalMoney = null;
        target.mCouponMoney = null;
        target.mActualMoney = null;
        target.mTextDetail = null;
        target.mCouponMoneyLayout = null;
        target.mActualMoneyLayout = null;
        target.mDivider = null;
        target.mPlugLayout = null;
        target.mPostCommentLayout = null;
        target.mPostComment = null;
        target.mPostCommentIcon = null;
        target.mPostCommentText = null;
        target.mOrderStatusIcon = null;
        target.mOrderStatus = null;
        target.mElectricity = null;
    }
}
