/*
 * Shows one charging order. onCreate takes the order id and a serialized order from the arguments,
 * then starts loadOrder, which fetches the order detail on an IO thread and delivers the result
 * through the fragment's handler. On success with data, showOrder writes the order into the views
 * bound through @Bind and keeps it in the order field; any other outcome calls showError. The
 * comment button opens OrderPostCommentFragment for a result under request code 111, and a
 * RESULT_OK return reloads the order so the comment state refreshes. The plug layout opens the
 * spot map for the order's spot.
 */
package com.torsanor.app.ui.my.order;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torsanor.app.R;
import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.bean.Order;
import com.torsanor.app.bean.OrderFee;
import com.torsanor.app.order.OrderStatusText;
import com.torsanor.app.utils.DeepLinkNavigator;
import com.torsanor.app.utils.SpotUtils;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.app.ActivityLauncher;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.appbase.handler.HandlerScheduler;
import com.obvezo.appbase.http.HttpUtils;

import java.text.DecimalFormat;
import java.util.List;

import rx.schedulers.Schedulers;

/**
 * Implements View.OnClickListener so a single onClick serves both ids that the binder attaches
 * debouncing listeners to.
 */
public class OrderDetailFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Read from the arguments in onCreate and used by every call to loadOrder, including the
     * reload after a comment is posted.
     */
    private String orderId;
    /**
     * Starts as the serialized order from the arguments and is read by onClick for both targets,
     * so clicks before the first successful load see the argument order.
     */
    private Order order;

    @Bind(R.id.coupon_tip)
    TextView mCouponTip;
    @Bind(R.id.coupon_tip_close)
    ImageView mCouponTipClose;
    @Bind(R.id.coupon_tip_layout)
    RelativeLayout mCouponTipLayout;
    @Bind(R.id.icon)
    ImageView mIcon;
    @Bind(R.id.record_name)
    TextView mRecordName;
    @Bind(R.id.pay_name)
    TextView mPayName;
    @Bind(R.id.icon2)
    ImageView mIcon2;
    @Bind(R.id.area_name)
    TextView mAreaName;
    @Bind(R.id.park_no)
    TextView mParkNo;
    @Bind(R.id.icon3)
    ImageView mIcon3;
    @Bind(R.id.cost_name)
    TextView mCostName;
    @Bind(R.id.cost_charger)
    TextView mCostCharger;
    @Bind(R.id.cost_server)
    TextView mCostServer;
    @Bind(R.id.order_detail_cost)
    LinearLayout mOrderDetailCost;
    @Bind(R.id.total_money)
    TextView mTotalMoney;
    @Bind(R.id.coupon_money)
    TextView mCouponMoney;
    @Bind(R.id.actual_money)
    TextView mActualMoney;
    @Bind(R.id.detail)
    TextView mTextDetail;
    @Bind(R.id.coupon_money_layout)
    RelativeLayout mCouponMoneyLayout;
    @Bind(R.id.actual_money_layout)
    RelativeLayout mActualMoneyLayout;
    @Bind(R.id.divider)
    View mDivider;
    @Bind(R.id.plug_layout)
    RelativeLayout mPlugLayout;
    @Bind(R.id.post_comment_layout)
    FrameLayout mPostCommentLayout;
    @Bind(R.id.post_comment)
    LinearLayout mPostComment;
    @Bind(R.id.post_comment_icon)
    ImageView mPostCommentIcon;
    @Bind(R.id.post_comment_text)
    TextView mPostCommentText;
    @Bind(R.id.order_status_icon)
    ImageView mOrderStatusIcon;
    @Bind(R.id.order_status)
    TextView mOrderStatus;
    @Bind(R.id.electricity)
    TextView mElectricity;

    /**
     * A load can end in one of four ways. Success with data calls showOrder and then showContent.
     * Success with null data calls showError without a message. A failed result shows the server
     * message before showError. A transport error reaches the subscriber once
     * retry(HttpUtils.retryOnTimeout()) stops resubscribing, and it shows a fixed toast before
     * showError.
     */
    public void loadOrder() {
        addCallback(ApiFactory.createOrderApi().getOrderDetail(orderId)
                .subscribeOn(Schedulers.io())
                .retry(HttpUtils.retryOnTimeout())
                .observeOn(HandlerScheduler.create(getHandler()))
                .subscribe(result -> {
                    // The early return skips the showError at the end of the lambda; every other
                    // path through this lambda falls through to it.
                    if (result.isSuccess()) {
                        if (result.getData() != null) {
                            showOrder(result.getData());
                            // showContent follows showOrder so the content appears with its fields
                            // already filled.
                            showContent();
                            return;
                        }
                    } else {
                        ToastUtils.showMessage(result.getMessage());
                    }
                    showError();
                }, error -> {
                    ToastUtils.showMessage("此站点不存在或数据有延迟，请稍尝试！");
                    showError();
                }));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.init(getActivity());
        // Both values come from the arguments. The field order is replaced by the fetched one in
        // showOrder.
        orderId = getArguments().getString("orderId");
        order = (Order)getArguments().getSerializable(Order.class.getSimpleName());
        // Runs once per fragment creation; in this class, later reloads come only from
        // onActivityResult.
        loadOrder();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final Toolbar toolbar = getToolbar();
        UiHelper.setStatusBarLight(this, true);
        UiHelper.addTitleView(getActivity(), toolbar, getPageName());
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        // Loading stays visible until loadOrder's callbacks call showContent or showError.
        showLoading();
        NotificationManager manager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes the notification posted under tag "orderDetail" and id 10000;
        // NotificationManager.cancel matches only when both the tag and the id equal those used
        // when it was posted.
        manager.cancel("orderDetail", 10000);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 111 is the request code onClick passes when opening the comment screen. Only an OK
        // result from that screen triggers a reload, which refreshes isCommented and the comment
        // button.
        if (requestCode == 111 && resultCode == Activity.RESULT_OK) {
            loadOrder();
        }
    }

    /**
     * Both ids also reach this method through the binder's debouncing listeners; the switch tells
     * them apart by view id.
     */
    @OnClick({R.id.post_comment, R.id.plug_layout})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.post_comment:
                //发表评论
                Bundle args = new Bundle();
                // Passes the current order under the same key onCreate reads, Order's simple class
                // name.
                args.putSerializable(Order.class.getSimpleName(), order);
                ActivityLauncher.startFragmentForResult(this, OrderPostCommentFragment.class, args, 111);
                break;
            case R.id.plug_layout:
                DeepLinkNavigator.openSpotMap(this, order.getOrderSpot().getSpotId());
                break;
            default:
                break;
        }
    }

    /**
     * Keeps the loaded order for the click handlers. A null order leaves every view as it was.
     */
    private void showOrder(Order order) {
        if (order == null) {
            return;
        }
        this.order = order;
        // Amounts arrive in hundredths and are divided by 100f before formatting. With the "0.00"
        // pattern, an original amount of 1250 becomes "12.50" and shows as "￥12.50".
        DecimalFormat df = new DecimalFormat("0.00");
        //订单状态
        mOrderStatus.setText(OrderStatusText.getStatusText(order.getStatus()));
        //订单状态icon
        if (isAbnormalStatus(order.getStatus())) {
            mOrderStatusIcon.setImageResource(R.drawable.ic_order_abnormal);
        } else {
            mOrderStatusIcon.setImageResource(R.drawable.ic_order_successful_payment);
        }

        //优惠提示
        if (!TextUtils.isEmpty(order.getNoticeString())) {
            // The close button hides only the tip layout; a later showOrder with a notice makes it
            // visible again.
            mCouponTipLayout.setVisibility(View.VISIBLE);
            mCouponTip.setText(order.getNoticeString());
            mCouponTipClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCouponTipLayout.setVisibility(View.GONE);
                }
            });
        } else {
            mCouponTipLayout.setVisibility(View.GONE);
        }

        //充电站
        mRecordName.setText(order.getOrderSpot().getName());
        //运营类型
        mPayName.setText(String.format("%s充电站", SpotUtils.getOperationTypeName(order.getOrderSpot().getSpotType())));
        //充电站地址
        mAreaName.setText(String.format("位置：%s", order.getOrderSpot().getAreaName()));
        //车位号
        mParkNo.setText(String.format("车位：%s",TextUtils.isEmpty(order.getOrderSpot().getParkNo()) ? "暂无车位信息" : order.getOrderSpot().getParkNo()));
        //充电费率
        mCostCharger.setText(order.getOrderSpot().getChargeTempDesc());
        //total_money
        if (isAbnormalStatus(order.getStatus())) {
            // A status at or below zero shows a placeholder total in the nearby_text color and
            // hides the paid row. The discount row below is decided separately by getHasDiscount.
            mTotalMoney.setText("￥--");
            mTotalMoney.setTextColor(getResources().getColor(R.color.nearby_text));
            mActualMoneyLayout.setVisibility(View.GONE);
        } else {
            // For example, an original amount of 1500 and an amount of 1200 show ￥15.00 as the
            // total and ￥12.00 as paid.
            mTotalMoney.setText(String.format("￥%s", df.format(order.getOriginalAmount() / 100f)));
            //实付
            mActualMoney.setText(String.format("￥%s", df.format(order.getAmount() / 100f)));
            mActualMoneyLayout.setVisibility(View.VISIBLE);
        }

        //优惠金额
        if (order.getHasDiscount() == 1) {
            // Only a flag value of 1 shows the row; a discount of 300 shows as "-￥3.00".
            mCouponMoneyLayout.setVisibility(View.VISIBLE);
            mCouponMoney.setText(String.format("-￥%s", df.format(order.getDiscount() / 100f)));
        } else {
            mCouponMoneyLayout.setVisibility(View.GONE);
        }

        //详细费用
        if (!TextUtils.isEmpty(order.getChargelogDesc())) {
            mTextDetail.setText(order.getChargelogDesc());
        } else {
            // When there is no breakdown text, the divider and the text are hidden together.
            mDivider.setVisibility(View.GONE);
            mTextDetail.setVisibility(View.GONE);
        }
        //发表点评
        if (2000 == order.getStatus()) {
            // Only status 2000 keeps the comment area. An isCommented value of 1 disables the
            // button and unselects its text; any other value shows the icon and enables the
            // button.
            if (order.getIsCommented() == 1) {
                mPostCommentIcon.setVisibility(View.GONE);
                mPostCommentText.setSelected(false);
                mPostCommentText.setText("已点评");
                mPostComment.setEnabled(false);
            } else {
                mPostCommentIcon.setVisibility(View.VISIBLE);
                mPostCommentText.setSelected(true);
                mPostCommentText.setText("发表点评");
                mPostComment.setEnabled(true);
            }
        } else {
            // Any status other than 2000 hides the whole comment area, including the button wired
            // to onClick.
            mPostCommentLayout.setVisibility(View.GONE);
        }

        List<OrderFee> fees = order.getOrderFees();
        // Only the first fee supplies the energy text; a null or empty list shows "--".
        if (fees != null && fees.size() > 0) {
            mElectricity.setText(fees.get(0).getNumberDesc());
        } else {
            mElectricity.setText("--");
        }
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing false for attachToRoot leaves attaching the returned view to the caller.
        return inflater.inflate(R.layout.content_my_order_detail, container, false);
    }


    /**
     * Treats zero and negative status codes as abnormal, for example 0 or -1, while 2000 is not
     * abnormal. showOrder uses the result to pick the status icon and the placeholder total.
     */
    private boolean isAbnormalStatus(int status) {
        return status <= 0;
    }

    @Override
    protected String getPageName() {
        // Also used as the toolbar title in onViewCreated.
        return "充电订单详情";
    }
}
