/*
 * Shows a single charging or awaiting-payment order and keeps the display current while the order
 * moves through numeric status codes. bindOrder stores the order and starts three timers: a
 * one-second clock, a five-second poll that posts a bus event carrying the order id, and a
 * periodic fetch of the order's realtime detail. Each fetch result is cached and drawn by
 * showRealtimeInfo, which picks a screen state by switching on the stored order's status. Bus
 * event 212 copies a newer status into the order and redraws from the cache. The stop-charging
 * button becomes the pay button once the order reaches a payable status.
 */
package com.torsanor.app.ui.my.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.otto.Subscribe;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torsanor.app.R;
import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.base.BaseEntity;
import com.torsanor.app.bean.JBaseModel;
import com.torsanor.app.bean.Order;
import com.torsanor.app.bean.OrderChargingInfo;
import com.torsanor.app.bean.OrderFee;
import com.torsanor.app.bean.OrderStatusInfo;
import com.torsanor.app.bean.ParkingFeeItem;
import com.torsanor.app.order.OrderApi;
import com.torsanor.app.order.OrderManager;
import com.torsanor.app.ui.charging.charger.ChargerDialogs;
import com.torsanor.app.ui.view.AlternateChargerAnimatorView;
import com.torsanor.app.ui.view.DirectChargerAnimatorView;
import com.torsanor.app.utils.FormatUtils;
import com.torsanor.app.utils.HtmlUtils;
import com.torsanor.app.utils.SubscriptionUtils;
import com.obvezo.appbase.app.ActivityLauncher;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.bus.BusProvider;
import com.obvezo.appbase.bus.TaggedEvent;
import com.obvezo.appbase.dialog.BaseDialog;
import com.obvezo.appbase.dialog.OnButtonClickListener;
import com.obvezo.appbase.handler.HandlerScheduler;
import com.obvezo.appbase.http.HttpUtils;
import com.obvezo.utils.LogUtils;
import com.orhanobut.dialogplus.DialogPlus;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.schedulers.Schedulers;

/**
 * 待付款 正在充电的订单
 */

public class ChargingOrderItemFragment extends BaseFragment implements View.OnClickListener {

    /**
     * These fields are filled by the companion view binder and nulled again on unbind. They are
     * usable only between view creation and onDestroyView.
     */
    @Bind(R.id.charge_date)
    TextView mChargeDate;
    @Bind(R.id.charge_time_length)
    TextView mChargeTimeLength;
    @Bind(R.id.charge_time_layout)
    LinearLayout mChargeTimeLayout;
    @Bind(R.id.areaName)
    TextView mAreaName;
    @Bind(R.id.parkNo)
    TextView mParkNo;
    @Bind(R.id.status_icon)
    ImageView mStatusIcon;
    @Bind(R.id.bg_status_icon)
    ImageView mBgStatusIcon;
    @Bind(R.id.status_icon_layout)
    RelativeLayout mStatusIconLayout;
    @Bind(R.id.order_time_text)
    TextView mOrderTimeText;
    @Bind(R.id.status_text)
    TextView mStatusText;
    @Bind(R.id.charging_tips)
    TextView mChargingTips;
    @Bind(R.id.charging_tips2)
    TextView mChargingTips2;
    @Bind(R.id.stopCharging)
    TextView mStopCharging;
    @Bind(R.id.unlockCode_tips)
    TextView mUnlockCodeTips;
    @Bind(R.id.unlockCode_tips_layout)
    LinearLayout mUnlockCodeTipsLayout;
    @Bind(R.id.charging_fee_layout)
    LinearLayout mChargingFeeLayout;
    @Bind(R.id.other_layout)
    LinearLayout mOtherLayout;
    @Bind(R.id.connect_out_icon)
    ImageView mConnectOutIcon;
    @Bind(R.id.guide)
    TextView mGuide;
    @Bind(R.id.phone)
    TextView mPhone;
    @Bind(R.id.connect_out_layout)
    LinearLayout mConnectOutLayout;
    @Bind(R.id.current_type)
    TextView mCurrentType;
    @Bind(R.id.no_wait_pay_layout)
    RelativeLayout mNoWaitPayLayout;
    @Bind(R.id.wait_pay_money)
    TextView mWaitPayMoney;
    @Bind(R.id.wait_pay_layout)
    RelativeLayout mWaitPayLayout;
    @Bind(R.id.wait_pay_tips)
    TextView mWaitPayTips;
    @Bind(R.id.charging_name)
    TextView mChargingName;
    @Bind(R.id.charging_desc)
    TextView mChargingDesc;
    /**
     * Takes the original price, the real price, or the free state, depending on the order's free
     * flag and cloud-discount flag.
     */
    @Bind(R.id.charging_money)
    PriceTag mChargingMoney;
    /**
     * The AC animator is shown when isDC is 0; the DC progress view below is shown otherwise and
     * is fed the current SOC.
     */
    @Bind(R.id.state_icon_charging)
    AlternateChargerAnimatorView mStateIconCharging;
    @Bind(R.id.state_icon_charging_prog)
    DirectChargerAnimatorView mStateIconChargingProg;
    @Bind(R.id.soc)
    TextView mSoc;
    @Bind(R.id.rl_soc)
    RelativeLayout mRlSoc;
    @Bind(R.id.ll_old_content)
    LinearLayout llOldContent;
    @Bind(R.id.tv_order_statue)
    TextView tvOrderStatue;
    @Bind(R.id.tv_order_price)
    TextView tvOrderPrice;
    @Bind(R.id.tv_el_price)
    TextView tvElPrice;
    @Bind(R.id.tv_el_discount_price)
    TextView tvElDiscountPrice;
    @Bind(R.id.tv_server_price)
    TextView tvServerPrice;
    @Bind(R.id.tv_server_discount_price)
    TextView tvServerDiscountPrice;
    @Bind(R.id.tv_el_time)
    TextView tvElTime;
    @Bind(R.id.tv_el)
    TextView tvEl;
    @Bind(R.id.tv_el_price_standard)
    TextView tvElPriceStandard;
    @Bind(R.id.tv_server_price_standard)
    TextView tvServerPriceStandard;
    @Bind(R.id.tv_spot)
    TextView tvSpot;
    @Bind(R.id.tv_order_id)
    TextView tvOrderId;
    @Bind(R.id.tv_spot_id)
    TextView tvSpotId;
    @Bind(R.id.ll_order_finished)
    LinearLayout llOrderFinished;
    @Bind(R.id.tv_to_pay)
    TextView tvToPay;
    @Bind(R.id.tv_price_standard_name)
    TextView tvPriceStandardName;
    /**
     * The order being shown. bindOrder sets it, and onNotify and requestStopCharging change its
     * status in place. Every other method assumes it is non-null, so bindOrder has to run before
     * the timers, the bus events or any click.
     */
    private Order mSelectedOrder;
    private Subscription mRefreshOrderSub;
    private Subscription mChargeTimerSub;
    private Subscription mLoopSub;
    /**
     * The newline inside the pattern puts the year on the first line and the month and day on the
     * second.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年\nMM月dd日", Locale.CHINA);
    /**
     * A running clock in seconds, seeded from the server's current time and incremented once per
     * tick. The displayed duration is this value minus the order start time: seeded at 1065 with
     * start 1000, the first tick shows 65 seconds, the next 66.
     */
    private long mElapsedOnCharging = 0;
    /**
     * Set to 300 once the parking-occupied state has been drawn for status 300. showWaitPay checks
     * it to decide whether to show that state first.
     */
    private int mLastStatus;
    /**
     * The fee breakdown from the order detail request. It stays null until loadFinishedFee
     * succeeds, and showFinishedOrder falls back to the old layout while it is null.
     */
    private ParkingFeeItem orderFinished;
    /**
     * Open dialogs by name, so that showing one again replaces the earlier one. Only the
     * "uiChargingTimeout" key is used.
     */
    private Map<String, DialogPlus> dialogs = new HashMap<>();

    /**
     * The last successful realtime response. It is redrawn after view-state restore and after a
     * bus status change, and cleared at status 2000 so it is not drawn again.
     */
    OrderApi.OrderRealtimeInfoJ realTimeInfo;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.content_charging_order_item, container, false);
    }

    @Override
    public void onViewCreated(View contentView, Bundle savedInstanceState) {
        super.onViewCreated(contentView, savedInstanceState);
        // The formatted number is shown underlined. Tapping it opens a phone dialog that uses the
        // unformatted string resource.
        mPhone.setText(HtmlUtils.fromHtmlUnderline(getString(R.string.service_phone_formatted)));
        mPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChargerDialogs
                        .createPhoneDialog(ChargingOrderItemFragment.this.getActivity(),
                                getString(
                                        R.string.service_phone));
            }
        });
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Redraws from the cached response after restore. Nothing happens if no fetch has
        // succeeded yet, because showRealtimeInfo returns on null.
        showRealtimeInfo(realTimeInfo);
    }

    @Override
    protected String getPageName() {
        return "待处理订单";
    }

    /**
     * A null order is ignored and the previous order and timers stay as they were. Otherwise all
     * three timers restart for the new order.
     */
    public void bindOrder(Order order) {
        if (order == null) {
            return;
        }
        mSelectedOrder = order;
        // Stops any running clock before the clock is reseeded, so that two tickers never
        // increment mElapsedOnCharging at once.
        if (!SubscriptionUtils
                .isNullOrUnsubscribed(mChargeTimerSub)) {
            SubscriptionUtils.unsubscribeIfActive(mChargeTimerSub);
        }
        // Seeds the clock from the order's own current time rather than from the device clock.
        mElapsedOnCharging = order.getCurTime();
        startChargeTimer();
        startPollTimer();
        startRefreshTimer();
        // Filling in the station fields is posted to the fragment's handler, the same handler the
        // timer results are delivered on.
        getHandler().postRunnable(new Runnable() {
            @Override
            public void run() {
                showOrderSpot(order);
            }
        });
    }

    @Subscribe
    @Override
    public void onNotify(TaggedEvent event) {
        // Only event 212 is handled here; every event still goes on to super.onNotify below.
        if (event.getCode() == 212) {
            OrderStatusInfo orderInfo = OrderManager.getInstance().getOrderInfo();
            // Acts only when the shared status info belongs to this order and its status differs.
            // Repeated events with the same status therefore cause no redraw and do not stop the
            // poll.
            if (orderInfo != null && mSelectedOrder.getOrderId().equals(orderInfo.getOrderId())
                    && mSelectedOrder.getStatus() != orderInfo.getStatus()) {
                // The poll loop is stopped on a status change. Only the status-0/100 branch of
                // showRealtimeInfo, a successful pay result or a stop request starts it again.
                SubscriptionUtils.unsubscribeIfActive(mLoopSub);
                mSelectedOrder.setStatus(orderInfo.getStatus());
                mSelectedOrder.setMtime(orderInfo.getMtime());
                // calcFeeIng is copied into the order's charging info, which must therefore be
                // non-null. showParkOccupied reads the flag to choose between its two messages.
                mSelectedOrder.getChargingInfo().setCalcFeeIng(orderInfo.getCalcFeeIng());
                getHandler().postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        // Redraws the cached realtime data. The new status, not the cached
                        // response, decides which state is shown.
                        showRealtimeInfo(realTimeInfo);
                    }
                });
            }
        }
        super.onNotify(event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 112 is the pay request launched from onClick. After a successful payment
        // the pay button is disabled, polling restarts, the parent list refreshes, and the
        // grandparent switches to page 2. The casts assume that exact parent and grandparent
        // fragment types.
        if (requestCode == 112 && resultCode == Activity.RESULT_OK) {
            mStopCharging.setEnabled(false);
            startPollTimer();
            ((ChargingOrderFragment) getParentFragment()).refresh();
            ((MyOrderFragment) getParentFragment().getParentFragment()).selectPage(2);
        }
    }

    /**
     * The first fetch happens at once (initial delay 0), then every getRefreshTime() seconds.
     * Ticks that downstream has not requested are dropped instead of buffered.
     */
    private void startRefreshTimer() {
        SubscriptionUtils.unsubscribeIfActive(mRefreshOrderSub);
        mRefreshOrderSub = Observable.interval(0, mSelectedOrder.getRefreshTime(), TimeUnit.SECONDS)
                .onBackpressureDrop()
                .observeOn(Schedulers.io())
                .flatMap(aLong -> ApiFactory
                        .createOrderApi().getChargingOrderDetail(mSelectedOrder.getOrderId())
                        .onErrorResumeNext(throwable -> {
                            LogUtils.logError(throwable);
                            getHandler().postRunnable(() -> ToastUtils.showNetworkError());
                            return Observable.<OrderApi.OrderRealtimeInfoJ>empty();
                        }))
                .observeOn(HandlerScheduler.create(getHandler()))
                .subscribe(new Action1<OrderApi.OrderRealtimeInfoJ>() {
                    @Override
                    public void call(OrderApi.OrderRealtimeInfoJ response) {
                        // On success the response is cached and its fees are copied into the order
                        // before drawing. showWaitPay later reads those fees from the order. A
                        // failure response is only logged and leaves the screen as it was.
                        if (response.isSuccess()) {
                            realTimeInfo = response;
                            mSelectedOrder.setOrderFees(response.getData().getOrderFees());
                            showRealtimeInfo(response);
                        } else {
                            LogUtils.error(response.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtils.logError(throwable);
                        ToastUtils.showNetworkError();
                    }
                });
        addCallback(mRefreshOrderSub);
    }

    /**
     * Each tick runs on the fragment's handler, and the same label is updated once a second.
     */
    private void startChargeTimer() {
        SubscriptionUtils.unsubscribeIfActive(mChargeTimerSub);
        mChargeTimerSub = Observable.interval(0, 1, TimeUnit.SECONDS).onBackpressureDrop().observeOn(HandlerScheduler.create(getHandler()))
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long o) {
                        long startTime = mSelectedOrder.getStartTime();
                        // The post-increment formats the old value and compares the new one.
                        // Seeded at 1000 with start 1000, the first tick formats 0, and 1001 >
                        // 1000 lets it show. Seeded at 990, it formats -10, and 991 fails the
                        // check, so nothing is shown.
                        String duration = FormatUtils.formatSecondsAsClock(mElapsedOnCharging++ - startTime)
                                .toString();
                        if (mElapsedOnCharging > startTime) {
                            // Status 300 writes the duration under an order-length label, and
                            // status 200 writes it as the status text. Any other status keeps
                            // counting without showing anything.
                            switch (mSelectedOrder.getStatus()) {
                                case 300:
                                    mChargeTimeLength.setText(String.format("订单时长\n%s", duration));
                                    break;
                                case 200:
                                    mStatusText.setText(duration);
                                    break;
                            }
                        }
                    }
                }, HttpUtils.<Throwable>emptyErrorAction());
        addCallback(mChargeTimerSub);
    }

    /**
     * Posts bus event 209 with the order id right away and then every 5 seconds. The status that
     * comes back is handled in onNotify through event 212.
     */
    private void startPollTimer() {
        SubscriptionUtils.unsubscribeIfActive(mLoopSub);
        mLoopSub = Observable.interval(0, 5, TimeUnit.SECONDS).onBackpressureDrop().subscribeOn(Schedulers.io())
                .observeOn(HandlerScheduler.create(getHandler()))
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        BusProvider.getBus()
                                .post(new BaseEntity(209, mSelectedOrder.getOrderId()));
                    }
                });
        addCallback(mLoopSub);
    }

    /**
     * 请求关闭电闸
     */
    private void requestStopCharging() {
        // The progress dialog's DialogPlus is what gets dismissed in both outcomes.
        final BaseDialog progDialog = BaseDialog.create(getActivity());
        progDialog.show();
        final DialogPlus dialog = progDialog.getDialog();
        addCallback(ApiFactory.createChargingApi()
                .stopChargeThrift(mSelectedOrder.getOrderId())
                .subscribeOn(Schedulers.io())
                .retry(HttpUtils.<JBaseModel>retryOnTimeout())
                .observeOn(HandlerScheduler.create(getHandler()))
                .subscribe(new Action1<JBaseModel>() {
                    @Override
                    public void call(JBaseModel model) {
                        dialog.dismiss();
                        // A failure response is only logged. The order's status is left alone, but
                        // polling still restarts below.
                        if (!model.isSuccess()) {
                            LogUtils.error(model.getMessage());
                        } else {
                            // Status 250 is set locally so that the stopping state is shown before
                            // the server confirms it.
                            mSelectedOrder.setStatus(250);
                            getHandler().postRunnable(new ChargingOrderItemRunnable(ChargingOrderItemFragment.this));
                        }
                        startPollTimer();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A transport error only toasts and closes the dialog; polling is not
                        // restarted on this path.
                        ToastUtils.showNetworkError();
                        dialog.dismiss();
                    }
                }));
    }

    @Override
    public void onDestroyView() {
        // A null token removes every pending runnable and message on the handler. Delayed work
        // such as the 1500 ms wait-pay retry or the 100 ms bus posts then cannot touch the views
        // after they are unbound.
        getHandler().removeCallbacksAndMessages(null);
        SubscriptionUtils.unsubscribeIfActive(mRefreshOrderSub);
        SubscriptionUtils.unsubscribeIfActive(mChargeTimerSub);
        // The animator loop is stopped before ButterKnife.unbind nulls the field that refers to
        // it.
        if (null != mStateIconCharging) {
            mStateIconCharging.stopLoop();
        }
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.stopCharging)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.stopCharging:
                // Statuses 800 and 1000 turn this button into a pay action. Request code 112 must
                // match the check in onActivityResult.
                if (800 == mSelectedOrder.getStatus() || 1000 == mSelectedOrder.getStatus()) {
                    Bundle args = new Bundle();
                    args.putString("orderId", mSelectedOrder.getOrderId());
                    args.putDouble("amount", mSelectedOrder.getAmount());
                    args.putDouble("discountMoney", mSelectedOrder.getDiscountMoney());
                    ActivityLauncher
                            .startFragmentForResult(this, PayFragment.class, args,
                                    112);
                } else {
                    // endTime starts as the start time. If the device clock now is earlier than
                    // the start, the order's server time is used instead; otherwise now is used.
                    // With start 1000 and now 1090, diff is 90 and 90000 > 60000, so the confirm
                    // dialog opens. At now 1050 the not-ready dialog appears, and exactly 60
                    // seconds is still not enough.
                    long endTime = mSelectedOrder.getStartTime();
                    long now = System.currentTimeMillis() / 1000;
                    endTime = now < endTime ? mSelectedOrder.getCurTime() : now;
                    long diff = endTime - mSelectedOrder.getStartTime();
                    //充电超过一分钟可以手动结束
                    if (diff * 1000 > 60000L) {
                        OrderDialogs.stopCharging(getActivity(), new OnButtonClickListener() {
                            @Override
                            public void onButtonClick(DialogPlus dialog, View v) {
                                dialog.dismiss();
                                // The stop request is sent only after the user confirms, and the
                                // dialog is closed first.
                                requestStopCharging();
                            }
                        });
                    } else {
                        OrderDialogs.stopChargingNotReady(getActivity());
                    }
                }
                break;
        }
    }

    void showRealtimeInfo(OrderApi.OrderRealtimeInfoJ data) {

        // Returns early when nothing has been fetched yet or the cache was cleared at status 2000.
        if (data == null) {
            return;
        }

        OrderApi.OrderRealtimeInfo.Data realTime = data.getData();
        // Only the first fee entry is shown, so the fee list must contain at least one item.
        OrderFee orderFee = realTime.getOrderFees().get(0);

        mChargingName.setText(orderFee.getName());
        // When the order is free, the free state is shown. Otherwise the cloud-discount flag
        // chooses between the original price with its count description and the real amount.
        if (mSelectedOrder.getIsfree() == 0) {
            if (1 == mSelectedOrder.getHasCloudDiscount()) {
                mChargingMoney.updatePrices(
                        null, orderFee.getOriginalAmount(), orderFee.getNumberDesc());
            } else {
                //不支持云端优惠的情况
                mChargingMoney.setReal(orderFee.getAmount());
            }
        } else {
            mChargingMoney.showFree();
        }
        mChargingDesc.setText(orderFee.getNumberDesc());

        OrderChargingInfo chargingInfo = realTime.getChargingInfo();
        // A negative SOC, or missing charging info, hides the SOC row. For example, a SOC of 57
        // shows as "57%".
        if (chargingInfo != null && chargingInfo.getCurrentSoc() >= 0) {
            mRlSoc.setVisibility(View.VISIBLE);
            mSoc.setText(String.format("%s%%", chargingInfo.getCurrentSoc()));
        } else {
            mRlSoc.setVisibility(View.GONE);
        }

        mChargingTips.setText(mSelectedOrder.getOrderSpot().getChargeTempDesc());

        // The branch follows the stored order's status, which onNotify and requestStopCharging may
        // have changed since the response arrived. Unlisted statuses change nothing.
        switch (mSelectedOrder.getStatus()) {
            case -900:
            case -500:
            case -29:
            case -20:
            case -10:
            case -7:
            case -5:
                // Every listed negative status shows the cable-disconnected layout, with the
                // order's timeout tip as guide text.
                loadGuide(mSelectedOrder.getOrderSpot().getChargerId(), mSelectedOrder.getTimeoutTip());
                showConnectOutState();
                break;
            case -40:
                showNoResponseDialog(mSelectedOrder);
                break;
            case -30:
                showStopNoResponse(mSelectedOrder);
                break;
            case 0:
            case 100:
                // Status 0 or 100 shows the starting state and restarts the same 5-second poll
                // that startPollTimer sets up.
                showChargingState();
                SubscriptionUtils.unsubscribeIfActive(mLoopSub);
                mLoopSub = Observable.interval(0, 5, TimeUnit.SECONDS).onBackpressureDrop()
                        .subscribeOn(Schedulers.io())
                        .observeOn(HandlerScheduler.create(getHandler()))
                        .subscribe(new Action1<Long>() {
                            @Override
                            public void call(Long aLong) {
                                BusProvider.getBus()
                                        .post(new BaseEntity(209, mSelectedOrder.getOrderId()));
                            }
                        });
                addCallback(mLoopSub);
                break;
            case 200:
                if (!SubscriptionUtils
                        .isNullOrUnsubscribed(mChargeTimerSub)) {
                    SubscriptionUtils.unsubscribeIfActive(mChargeTimerSub);
                }
                // Status 200 reseeds the clock from the response's server time on every fetch,
                // which corrects drift in the local one-second increments.
                mElapsedOnCharging = realTime.getCurTime();
                startChargeTimer();
                showChargingInfo(realTime.getChargingInfo());
                break;
            case 250:
                showStoppingState();
                break;
            case 300:
                // mLastStatus is recorded before showParkOccupied, so a later showWaitPay does not
                // show the occupied state a second time.
                mLastStatus = 300;
                SubscriptionUtils.unsubscribeIfActive(mChargeTimerSub);
                mElapsedOnCharging = data.getData().getCurTime();
                startChargeTimer();
                showParkOccupied(data.getData().getChargingInfo());
                break;
            case 800:
            case 1000:
                // Payable statuses stop the fetch and the clock; only the poll keeps running.
                SubscriptionUtils.unsubscribeIfActive(mRefreshOrderSub);
                SubscriptionUtils.unsubscribeIfActive(mChargeTimerSub);
                showWaitPay(mSelectedOrder, realTime.getChargingInfo());
                break;
            case 2000:
                SubscriptionUtils.unsubscribeIfActive(mRefreshOrderSub);
                SubscriptionUtils.unsubscribeIfActive(mChargeTimerSub);
                showWaitPay(mSelectedOrder, realTime.getChargingInfo());
                // Clearing the cache stops later restores or bus events from redrawing a finished
                // order. The bus posts are delayed by 100 ms and can be dropped by onDestroyView's
                // handler cleanup.
                realTimeInfo = null;
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        BusProvider.getBus().post(new BaseEntity(216));
                        BusProvider.getBus().post(new BaseEntity(215));
                    }
                }, 100);
                break;
            default:
                break;
        }
    }

    /**
     * The guide tip is shown only if the charger lookup for this pile code succeeds. The response
     * contents are not used, and errors are ignored.
     */
    private void loadGuide(String pileCode, final String tips) {
        addCallback(ApiFactory.createChargingApi()
                .getChargeInfoByScanCode(pileCode, 1)
                .subscribeOn(Schedulers.io())
                .retry(HttpUtils.retryOnTimeout())
                .observeOn(HandlerScheduler.create(getHandler()))
                .subscribe(response -> {
                    if (response.isSuccess()) {
                        mGuide.setText(tips);
                    }
                }, HttpUtils.emptyErrorAction()));
    }

    /**
     * 显示订单的站点信息
     */
    private void showOrderSpot(Order order) {
        mAreaName.setText(order.getOrderSpot().getName());
        // TextUtils.isEmpty covers both null and empty charger ids, and either one shows the
        // placeholder text.
        mParkNo.setText(
                String.format("枪头：%s",
                        TextUtils.isEmpty(order.getOrderSpot().getChargerId()) ? "暂无枪头信息" :
                        order.getOrderSpot().getChargerId()));
        mChargingFeeLayout.setVisibility(View.VISIBLE);
        // The unlock pin row appears only when the spot's showPinCode flag is exactly 1; any other
        // value hides it.
        if (1 == order.getOrderSpot().getShowPinCode()) {
            mUnlockCodeTipsLayout.setVisibility(View.VISIBLE);
            mUnlockCodeTips.setText(
                    String.format("桩端解锁码：%s（用于网络异常时解锁桩端充电枪头）",order.getPinCode()));
        } else {
            mUnlockCodeTipsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 显示充电信息
     */
    private void showChargingInfo(OrderChargingInfo chargingInfo) {
        // A null charging info returns before anything changes, so the previous state stays on
        // screen.
        if (chargingInfo == null) {
            return;
        }

        mOtherLayout.setVisibility(View.VISIBLE);
        mConnectOutLayout.setVisibility(View.GONE);
        if (chargingInfo.getIsDC() == 0) { // 交流充电
            mStateIconCharging.setVisibility(View.VISIBLE);
            mStateIconChargingProg.setVisibility(View.GONE);
        } else { // 直流充电
            mStateIconCharging.setVisibility(View.GONE);
            mStateIconChargingProg.setVisibility(View.VISIBLE);
            mStateIconChargingProg.setProgress(chargingInfo.getCurrentSoc());
        }
        mStatusIcon.setVisibility(View.GONE);
        mBgStatusIcon.setVisibility(View.VISIBLE);
        // Glide loads the animated background from a drawable resource id into the background
        // icon.
        com.bumptech.glide.Glide.with(this).load(Integer.valueOf(R.drawable.bg_mine_order_details_animation_gif)).into(mBgStatusIcon);
        mChargeTimeLayout.setVisibility(View.GONE);
        mCurrentType.setVisibility(View.GONE);
        // The current-type text is updated even though the view was hidden on the line before.
        mCurrentType.setText(chargingInfo.getIsDC() == 0 ? "交流" : "直流");
        mOrderTimeText.setVisibility(View.VISIBLE);
        mChargingFeeLayout.setVisibility(View.VISIBLE);
        mChargingTips.setText(mSelectedOrder.getOrderSpot().getChargeTempDesc());

        // Re-enables the stop button, which the stopping and occupied states disable.
        mStopCharging.setEnabled(true);
        mStopCharging.setVisibility(View.VISIBLE);
    }

    private void showConnectOutState() {
        mOtherLayout.setVisibility(View.GONE);
        mConnectOutLayout.setVisibility(View.VISIBLE);
        mChargeTimeLayout.setVisibility(View.GONE);
        mCurrentType.setVisibility(View.GONE);
    }

    /**
     * 显示开启充电中状态
     */
    private void showChargingState() {
        mOtherLayout.setVisibility(View.VISIBLE);
        mConnectOutLayout.setVisibility(View.GONE);
        mStatusText.setText("开启充电中");
        mChargingTips.setText("请保持充电电缆的连接并耐心等待");
        mChargingTips2.setText("");
        mStatusIcon.setImageResource(R.drawable.bg_mine_order_details_animation4);
        com.bumptech.glide.Glide.with(this).load(Integer.valueOf(R.drawable.bg_mine_order_details_animation_gif)).into(mBgStatusIcon);
        mStatusIcon.setVisibility(View.VISIBLE);
        mBgStatusIcon.setVisibility(View.VISIBLE);
        mStateIconCharging.setVisibility(View.GONE);
        mStateIconChargingProg.setVisibility(View.GONE);
        mOrderTimeText.setVisibility(View.GONE);
        mChargeTimeLayout.setVisibility(View.GONE);
        mCurrentType.setVisibility(View.GONE);
        mChargingFeeLayout.setVisibility(View.INVISIBLE);
        // INVISIBLE keeps the fee row's and the button's space in the layout, unlike GONE.
        mStopCharging.setVisibility(View.INVISIBLE);
    }

    /**
     * 显示手动关闭状态
     */
    private void showStoppingState() {
        mStatusText.setText("正在关闭电闸中...");
        // The stopping state shows the button but disabled, so a second stop request cannot be
        // sent.
        mStatusIcon.setImageResource(R.drawable.bg_mine_order_details_animation);
        mStatusIcon.setVisibility(View.VISIBLE);
        mBgStatusIcon.setVisibility(View.GONE);
        mStateIconCharging.setVisibility(View.GONE);
        mStateIconChargingProg.setVisibility(View.GONE);
        mChargeTimeLayout.setVisibility(View.VISIBLE);
        mCurrentType.setVisibility(View.GONE);
        mOrderTimeText.setVisibility(View.GONE);
        mStopCharging.setVisibility(View.VISIBLE);
        mStopCharging.setEnabled(false);
    }

    /**
     * 显示NoResponse状态
     */
    private void showStopNoResponse(Order order) {
        SubscriptionUtils.unsubscribeIfActive(mRefreshOrderSub);
        SubscriptionUtils.unsubscribeIfActive(mChargeTimerSub);
        // The button's enabled flag works as a show-once guard. The dialog opens only while the
        // button is enabled and then disables it, so repeated redraws at status -30 do not stack
        // dialogs.
        if (mStopCharging.isEnabled()) {
            mStopCharging.setEnabled(false);
            OrderDialogs.chargingNoResponse(getActivity(), order, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle args = new Bundle();
                    args.putString("orderId", order.getOrderId());
                    ActivityLauncher.startActivity(getActivity(),
                            OrderDetailFragment.class, args);
                    ((ChargingOrderFragment) getParentFragment()).refresh();
                }
            });
        }
    }

    // 展示待付款
    private void showWaitPay(final Order order, OrderChargingInfo chargingInfo) {
        // While the order is still at 300 and the occupied state has not yet been recorded, that
        // state is shown and this method is retried after 1500 ms.
        if (order.getStatus() == 300
              && 300 != mLastStatus) {
            showParkOccupied(chargingInfo);
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showWaitPay(order, chargingInfo);
                    mLastStatus = 300;
                }
            }, 1500);
            return;
        }
        SubscriptionUtils.unsubscribeIfActive(mChargeTimerSub);
        mCurrentType.setVisibility(View.GONE);
        mNoWaitPayLayout.setVisibility(View.GONE);
        mWaitPayLayout.setVisibility(View.VISIBLE);
        DecimalFormat moneyFormat = new DecimalFormat("0.00");
        // The amount is divided by 100 and printed with two decimals, so 1234 shows as ￥12.34.
        // Free orders show a text label instead.
        mWaitPayMoney.setText(mSelectedOrder.getIsfree() == 0 ? "￥" + moneyFormat
                                                                                  .format(mSelectedOrder
                                                                                                  .getAmount() / 100f) :
                "免费");
        // Uses the fees copied into the order by the last fetch; the first entry must exist.
        if (mSelectedOrder.getIsfree() == 0) {
            if (1 == mSelectedOrder.getHasCloudDiscount()) {
                mChargingMoney.showOriginalPrice(order.getOrderFees().get(0).getOriginalAmount());
                mChargingMoney.showRealPrice(order.getOrderFees().get(0).getAmount());
            } else {
                mChargingMoney.setReal(order.getOrderFees().get(0).getAmount());
            }
        }
        mChargeTimeLayout.setVisibility(View.VISIBLE);
        // ctime is in seconds. The long 1000L keeps the millisecond product from overflowing int
        // arithmetic.
        mChargeDate.setText(dateFormat.format(new Date(mSelectedOrder.getCtime() * 1000L)));

        mChargeDate.setVisibility(View.VISIBLE);
        mChargeTimeLength.setVisibility(View.GONE);
        // Any exception while reading park status, for example a missing spot, is printed, and the
        // tip keeps its previous visibility. Park status 70 shows the tip.
        try {
            if (order.getOrderSpot().getParkStatus() == 70) {
                mWaitPayTips.setVisibility(View.VISIBLE);
            } else {
                mWaitPayTips.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        mStopCharging.setVisibility(View.VISIBLE);
        // The relabelled button goes through onClick, whose status 800/1000 branch opens the pay
        // screen.
        mStopCharging.setText("我要支付");
        mStopCharging.setEnabled(true);
        // The fee breakdown is requested only while it has not loaded; once loaded, it is redrawn
        // from the field.
        if (orderFinished == null) {
            loadFinishedFee(order);
        } else {
            showFinishedOrder(order);
        }
    }

    private void showParkOccupied(OrderChargingInfo chargingInfo) {
        // chargingInfo must be non-null. calcFeeIng 0 means the parking-occupied message with
        // payment locked; any other value means the bill is being generated.
        if (chargingInfo.getCalcFeeIng() == 0) {
            // 计费之间显示状态为"车位占用中"
            mStatusText.setText("车位占用中");
            mStatusIcon.setImageResource(R.drawable.bg_mine_order_details_park);
            mStatusIcon.setVisibility(View.VISIBLE);
            mBgStatusIcon.setVisibility(View.GONE);
            mStateIconCharging.setVisibility(View.GONE);
            mStateIconChargingProg.setVisibility(View.GONE);
            mOrderTimeText.setVisibility(View.GONE);
            mCurrentType.setVisibility(View.GONE);
            mChargingTips.setText("        该充电站服务费按时长计算，");
            mChargingTips2.setText("车辆驶离车位后您就可以支付订单了");
            mStopCharging.setVisibility(View.VISIBLE);
            mStopCharging.setEnabled(false);
        } else {
            mStatusText.setText("账单生成中...");
            mStatusIcon.setImageResource(R.drawable.bg_mine_order_details_animation);
            mStatusIcon.setVisibility(View.VISIBLE);
            mBgStatusIcon.setVisibility(View.GONE);
            mStateIconCharging.setVisibility(View.GONE);
            mStateIconChargingProg.setVisibility(View.GONE);
            mOrderTimeText.setVisibility(View.GONE);
            mChargeTimeLayout.setVisibility(View.GONE);
            mCurrentType.setVisibility(View.GONE);
            mChargingTips.setText("充电已完成，您可拔下电缆离开了");
            mChargingTips2.setText("");
            mStopCharging.setVisibility(View.VISIBLE);
            mStopCharging.setEnabled(false);
        }
    }

    private void showFinishedOrder(Order order) {
        // Without an order or a loaded breakdown, the old content block is shown instead.
        if (order == null || orderFinished == null) {
            llOldContent.setVisibility(View.VISIBLE);
            llOrderFinished.setVisibility(View.GONE);
            return;
        }
        llOldContent.setVisibility(View.GONE);
        llOrderFinished.setVisibility(View.VISIBLE);
        // The breakdown's getters are read under different names from the values they carry here;
        // the trailing comments label the fields each one fills.
        tvOrderPrice.setText(String.format("¥%s", orderFinished.getName())); // 待付款
        tvElDiscountPrice.setText(String.format("%s元", orderFinished.getPrice())); // 电费合计
        tvServerDiscountPrice.setText(String.format("%s元", orderFinished.getFeeType()));// 服务费合计

        // When enabled, getStartTime and getEndTime are shown struck through as the original
        // totals, and getPrice and getFeeType as the discounted totals. Otherwise getStartTime and
        // getEndTime become the plain totals and the struck-through views are hidden.
        if (orderFinished.isEnabled()) {
            tvElPrice.setVisibility(View.VISIBLE);
            tvServerPrice.setVisibility(View.VISIBLE);

            SpannableString elPrice = new SpannableString(String.format("%s元", orderFinished.getStartTime())); //电费合计
            // The strikethrough span covers the whole string, including the unit suffix.
            elPrice.setSpan(new StrikethroughSpan(), 0, elPrice.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tvElPrice.setText(elPrice);

            SpannableString serverPrice = new SpannableString(String.format("%s元", orderFinished.getEndTime())); // 服务费合计
            serverPrice.setSpan(new StrikethroughSpan(), 0, serverPrice.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tvServerPrice.setText(serverPrice);

            tvElDiscountPrice.setText(String.format("%s元", orderFinished.getPrice())); // 电费合计
            tvServerDiscountPrice.setText(String.format("%s元", orderFinished.getFeeType()));// 服务费合计
        } else {
            tvElPrice.setVisibility(View.GONE);
            tvServerPrice.setVisibility(View.GONE);

            tvElDiscountPrice.setText(String.format("%s元", orderFinished.getStartTime())); // 电费合计
            tvServerDiscountPrice.setText(String.format("%s元", orderFinished.getEndTime()));// 服务费合计
        }
        tvElTime.setText(orderFinished.getRate());
        tvEl.setText(String.format("%s度", orderFinished.getRemark()));
        tvElPriceStandard.setVisibility(View.GONE);
        tvServerPriceStandard.setVisibility(View.GONE);
        tvPriceStandardName.setVisibility(View.GONE); // 不显示电价标准名称
        tvOrderId.setText(order.getOrderId());
        tvSpotId.setText(order.getOrderSpot().getChargerId());
        tvSpot.setText(order.getOrderSpot().getName());

        // The pay link clicks the stop button, so it goes through the same status check and pay
        // launch in onClick.
        tvToPay.setOnClickListener(v -> mStopCharging.performClick());
    }

    private void loadFinishedFee(Order order) {
        // Only status 800 fetches the breakdown. Other payable statuses keep orderFinished null
        // and leave the old content as it was.
        if (mSelectedOrder.getStatus() == 800) { //正常待付款
            llOldContent.setVisibility(View.GONE);
            addCallback(ApiFactory.createOrderApi().getOrderDetail(mSelectedOrder.getOrderId())
                    .subscribeOn(Schedulers.io())
                    .retry(HttpUtils.retryOnTimeout())
                    .observeOn(HandlerScheduler.create(getHandler()))
                    .subscribe(response -> {

                        if (response.isSuccess()) {
                            // The breakdown is stored before drawing, so later showWaitPay calls
                            // draw it directly without fetching again.
                            orderFinished = response.getFinishedToPay();
                            showFinishedOrder(order);
                        } else {
                            ToastUtils.showMessage(response.getMessage());
                        }
                    }, throwable -> {
                        // A transport error shows a toast and leaves the screen through the
                        // activity's back action.
                        ToastUtils.showMessage("此站点不存在或数据有延迟，请稍尝试！");
                        goBack();
                    }));
        }
    }

    private void goBack() {
        getActivity().onBackPressed();
    }

    private void showNoResponseDialog(Order order) {
        // Any earlier dialog under the same key is dismissed and removed first, so at most one of
        // these dialogs exists at a time.
        if (this.dialogs.containsKey("uiChargingTimeout")) {
            DialogPlus dialog = this.dialogs.get("uiChargingTimeout");
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            this.dialogs.remove("uiChargingTimeout");
        }
        this.dialogs.put("uiChargingTimeout", OrderDialogs.chargingNoResponse(ChargingOrderItemFragment.this
              .getActivity(), order, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle args = new Bundle();
                args.putString("orderId", order.getOrderId());
                // The detail button opens the order detail and switches the grandparent fragment
                // to page 0; the cast assumes that grandparent type.
                ActivityLauncher
                        .startActivity(ChargingOrderItemFragment.this.getActivity(), OrderDetailFragment.class, args);
                ((MyOrderFragment) ChargingOrderItemFragment.this.getParentFragment()
                        .getParentFragment()).selectPage(0);
            }
        }));
    }
}
