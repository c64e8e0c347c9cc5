/*
 * Shows a charging post found from a scanned QR code and runs the start-charge and lock-unlock
 * flows for it. startLoad asks the server for the post every five seconds. Each success goes to
 * onChargerInfoLoaded, which stores spot, parkingSpot, postInfoData, discountId and chargingUser
 * and redraws through bindChargerInfo; errors go to onLoadError. Button clicks reach onClick and
 * branch into startCharging or unlockLock, which choose between dialogs on the inner
 * ChargerDialogs controller, server requests, and Bluetooth frames sent through the parent class.
 * After a charge request succeeds, startOrderPolling posts a bus event carrying the order id every
 * five seconds until onChargeStatusChanged, fed from onNotify's code 212 events, stops it on a
 * final status. Most show methods on the controller first call onDismissed, so a new dialog
 * replaces the previous one.
 */
package com.torsanor.app.ui.charging.charger;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torsanor.app.App;
import com.torsanor.app.R;
import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.base.BaseEntity;
import com.torsanor.app.bean.AccountUser;
import com.torsanor.app.bean.ChargingDevice;
import com.torsanor.app.bean.ChargingOperator;
import com.torsanor.app.bean.ChargingParkingSpot;
import com.torsanor.app.bean.OrderStatusInfo;
import com.torsanor.app.bean.PrepaidPriceBean;
import com.torsanor.app.bean.PrepayStartChargerParam;
import com.torsanor.app.bean.Spot;
import com.torsanor.app.holder.PriceItemBaseBinding;
import com.torsanor.app.holder.PriceTextBaseBinding;
import com.torsanor.app.dao.DaoHelper;
import com.torsanor.app.order.OrderManager;
import com.torsanor.app.ui.charging.ChargingApi;
import com.torsanor.app.ui.charging.bluetooth.BluetoothUtils;
import com.torsanor.app.ui.charging.bluetooth.FrameBuilder;
import com.torsanor.app.ui.dialog.WheelSelectDialog;
import com.torsanor.app.ui.view.adapter.BindingAdapter;
import com.torsanor.app.utils.DeepLinkNavigator;
import com.torsanor.app.utils.FormatUtils;
import com.torsanor.app.utils.HtmlUtils;
import com.torsanor.app.utils.OperatorMapLoader;
import com.torsanor.app.utils.SpotUtils;
import com.torsanor.app.utils.SubscriptionUtils;
import com.torsanor.app.wxapi.WXPayEntryActivity;
import com.obvezo.appbase.app.LoadType;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.bus.BusProvider;
import com.obvezo.appbase.bus.TaggedEvent;
import com.obvezo.appbase.dialog.BaseDialog;
import com.obvezo.appbase.dialog.OnButtonClickListener;
import com.obvezo.appbase.handler.HandlerScheduler;
import com.obvezo.appbase.http.BaseModel;
import com.obvezo.appbase.http.HttpUtils;
import com.obvezo.utils.KeyboardUtils;
import com.obvezo.utils.LogUtils;

import com.orhanobut.dialogplus.DialogPlus;

import rx.Subscription;
import rx.functions.Action1;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import rx.schedulers.Schedulers;

public class ChargerInfoFragment extends ChargerDetailFragment {

    @Bind(R.id.company)
    TextView mCompany;
    @Bind(R.id.text_position)
    TextView mTextPosition;
    @Bind(R.id.text_speed)
    TextView mTextSpeed;
    @Bind(R.id.text_operator)
    TextView mTextOperator;
    @Bind(R.id.divider)
    View mDivider;
    @Bind(R.id.text_parking)
    TextView mTextParking;
    @Bind(R.id.text_plug)
    TextView mTextPlug;
    @Bind(R.id.layout_plug)
    LinearLayout mLayoutPlug;
    @Bind(R.id.text_toll)
    TextView mTextToll;
    @Bind(R.id.text_pay)
    TextView mTextPay;
    @Bind(R.id.layout_payment)
    LinearLayout mLayoutPayment;
    @Bind(R.id.btn_login)
    TextView mBtnLogin;
    @Bind(R.id.text_charge_hint)
    TextView mTextChargeHint;
    @Bind(R.id.scrollView)
    ScrollView mScrollView;
    @Bind(R.id.btn_unlock)
    TextView mBtnUnlock;
    @Bind(R.id.btn_charge)
    TextView mBtnCharge;
    @Bind(R.id.btn_service)
    TextView mBtnService;
    @Bind(R.id.btn_order)
    TextView mBtnOrder;
    @Bind(R.id.btn_call_move)
    TextView mBtnCallMove;
    @Bind(R.id.btn_fixing)
    TextView mBtnFixing;
    @Bind(R.id.bottom)
    LinearLayout mBottom;
    @Bind(R.id.layout_charging_user)
    RelativeLayout mLayoutChargingUser;
    @Bind(R.id.charging_user_avatar)
    ImageView mChargingUserAvatar;
    @Bind(R.id.text_discount_description)
    TextView mTextDiscountDescription;
    @Bind(R.id.layout_discount)
    View mLayoutDiscount;
    @Bind(R.id.info_layout)
    View mInfoLayout;
    @Bind(R.id.sn)
    TextView mSn;
    @Bind(R.id.type)
    TextView mType;
    @Bind(R.id.status)
    TextView mStatus;
    @Bind(R.id.price)
    TextView mPrice;
    @Bind(R.id.rv_period)
    RecyclerView mPeriod;
    @Bind(R.id.spot_name)
    TextView mSpotName;
    @Bind(R.id.socket_name)
    TextView mSocketName;
    @Bind(R.id.operator_name)
    TextView mOperatorName;
    @Bind(R.id.tv_discount_price)
    TextView tvDiscountPrice;
    @Bind(R.id.tv_price)
    TextView tvPrice;
    @Bind(R.id.tv_price_detail)
    TextView tvPriceDetail;
    @Bind(R.id.ll_price)
    LinearLayout llPrice;

    /**
     * Set back to true at the start of every startCharging and to false once the wait dialog
     * appears. handleBluetoothFailure reads it to choose between the cancelled-operation message
     * and the timeout tip.
     */
    private boolean canRetry = true;

    /**
     * spot and parkingSpot are replaced on each successful poll that returns data. hasData
     * requires both to be present before bindChargerInfo touches any view.
     */
    private Spot spot;
    private ChargingParkingSpot parkingSpot;
    /**
     * Holds the data from the most recent successful poll. startCharging reads its pay type, and
     * the value "1" selects the prepaid dialog.
     */
    private ChargingApi.ChargingPostInfo.Data postInfoData;
    /**
     * Assigned by showPrepaidDialog and not among the dialogs that onDismissed closes. A
     * successful pay result in onActivityResult dismisses it directly.
     */
    private DialogPlus paymentDialog;
    /**
     * The user currently charging at this post, taken from parkingSpot on each successful load.
     * Comparing it with the signed-in account decides between hiding the charge button and showing
     * the call-to-move row.
     */
    private AccountUser chargingUser;
    /**
     * Taken from the loaded data and passed unchanged to startChargerThrift.
     */
    private String discountId;
    /**
     * 15dp converted to pixels in onCreate, before onViewCreated or bindChargerInfo set any
     * drawable bounds with it.
     */
    private int iconSize;
    private ChargerDialogs dialogs;
    /**
     * The order ticker started by startOrderPolling. A new start replaces it, and
     * onChargeStatusChanged unsubscribes it when a final status arrives.
     */
    private Subscription pollSubscription;
    /**
     * The last non-blank timeout text from the order info. It stays null until one arrives, and
     * showTimeoutTip passes it to the dialog.
     */
    private String timeoutTip;
    /**
     * Becomes true only when a response frame starting with 7E0300000031 arrives, and false on
     * disconnect. sendUnlockFrame sends the remote frame only while it is true.
     */
    private boolean keyReceived = false;

    /**
     * While an order is syncing, shows the trade dialog unless the order status is 100. With no
     * order syncing, offers the Bluetooth connect dialog instead. It assumes getOrderInfo is
     * non-null whenever isSyncing is true.
     */
    private void refreshOrderState() {
        if (OrderManager.getInstance().isSyncing()) {
            if (100 != OrderManager.getInstance().getOrderInfo().getStatus()) {
                dialogs.showChargerDialog();
            }
        } else {
            dialogs.showBluetoothConnectDialog();
        }
    }

    /**
     * Redraws the whole card from spot and parkingSpot. It first sets the hint, service, move,
     * fixing, user and discount views to GONE, so a redraw after a status change starts from the
     * same base. It then branches on login state, charge support and post status.
     */
    private void bindChargerInfo() {
        if (!hasData()) {
            showEmpty();
            return;
        }

        mCompany.setText(spot.getName());
        mTextSpeed.setText(SpotUtils.getSpotTypeName(spot));

        // The speed row's icon is the spot's map annotation bitmap, bounded to an iconSize square
        // so it lines up with the other row icons.
        Drawable drawable = new BitmapDrawable(getResources(), SpotUtils.getAnnotationBitmap(getActivity(), spot));
        drawable.setBounds(0, 0, iconSize, iconSize);
        mTextSpeed.setCompoundDrawables(drawable, null, null, null);

        ChargingOperator operator = parkingSpot.getOperator();

        // Operate type 2 hides the operator row. Any other type shows it, with a fixed fallback
        // label when the post has no operator.
        if (spot.getOperateType() != 2) {
            mTextOperator.setText(operator == null ? "第三方" : OperatorMapLoader.getOperatorDetail(
                    operator.getOperatorKey()).getName());
            mTextOperator.setVisibility(View.VISIBLE);
        } else {
            mTextOperator.setVisibility(View.GONE);
        }

        mTextPosition.setText(parkingSpot.getParkingAreaName());

        // A blank park number is replaced by a fixed placeholder, so the parking cell's second
        // line is never empty.
        mTextParking.setText(String.format("车位\n%s", TextUtils.isEmpty(parkingSpot.getParkNo()) ? "暂无车位信息" : parkingSpot.getParkNo()));

        mTextChargeHint.setVisibility(View.GONE);
        mBtnService.setVisibility(View.GONE);
        mBtnCallMove.setVisibility(View.GONE);
        mBtnFixing.setVisibility(View.GONE);
        mLayoutChargingUser.setVisibility(View.GONE);
        mLayoutDiscount.setVisibility(View.GONE);

        // Logged-in users get the plug, fee, payment, info and bottom action areas. Guests get
        // only the login button on a white background.
        if (App.isLoggedIn()) {
            mScrollView.setBackgroundColor(Color.TRANSPARENT);
            mLayoutPlug.setVisibility(View.VISIBLE);
            mTextPlug.setVisibility(View.VISIBLE);
            mLayoutPayment.setVisibility(View.VISIBLE);
            mBtnLogin.setVisibility(View.GONE);
            mInfoLayout.setVisibility(View.VISIBLE);
            mBottom.setVisibility(View.VISIBLE);
            mBtnCharge.setVisibility(View.VISIBLE);

            ChargingDevice chargerModel = parkingSpot.getChargerModel();
            mTextPlug.setText(HtmlUtils.fromHtmlConcat(
                    HtmlUtils.toColorFontTagRes(getActivity(), "电桩信息：", R.color.textColorPrimary),
                    chargerModel.getPowerDesc()));

            mTextToll.setText(HtmlUtils.fromHtmlConcat(
                    HtmlUtils.toColorFontTagRes(getActivity(), "收费详情：", R.color.textColorPrimary),
                    parkingSpot.getChargingFeeDesc()));

            // A null operator, or one with a blank pay description, shows a fixed no-payment
            // label.
            mTextPay.setText(HtmlUtils.fromHtmlConcat(
                    HtmlUtils.toColorFontTagRes(getActivity(), "支付方式：", R.color.textColorPrimary),
                    operator == null || TextUtils.isEmpty(operator.getPayTypeDesc())
                            ? "无需支付"
                            : operator.getPayTypeDesc()));

            if (!TextUtils.isEmpty(parkingSpot.getDiscountDesc())) {
                mLayoutDiscount.setVisibility(View.VISIBLE);
                mTextDiscountDescription.setText(parkingSpot.getDiscountDesc());
            }

            // The unlock button appears only when the post has a lock id, and it is enabled only
            // when the lock status is exactly 70.
            if (!TextUtils.isEmpty(parkingSpot.getLockId())) {
                mBtnUnlock.setVisibility(View.VISIBLE);
                if (parkingSpot.getLockStatus() != 70) {
                    mBtnUnlock.setEnabled(false);
                } else {
                    mBtnUnlock.setEnabled(true);
                }
            } else {
                mBtnUnlock.setVisibility(View.GONE);
            }

            // Posts that cannot charge show the hint and drop the charge, move and discount views,
            // skipping the status switch entirely.
            if (parkingSpot.getSupportCharge() == 0) {
                mTextChargeHint.setVisibility(View.VISIBLE);
                mBtnCharge.setVisibility(View.GONE);
                mBtnCallMove.setVisibility(View.GONE);
                mLayoutDiscount.setVisibility(View.GONE);
            } else {
                int chargerType = parkingSpot.getStatus();
                // Statuses -3 and 30 depend on who is charging. The same user sees unlock disabled
                // and no charge button; another user sees the call-to-move row with their avatar.
                // Status -2 shows the service button and a disabled fixing button. Any other
                // status keeps the defaults set above.
                switch (chargerType) {
                    case -3:
                    case 30:
                        // With no charging user, or one with a blank id, this case changes
                        // nothing, and the charge button keeps the visibility set above.
                        if (chargingUser != null && !TextUtils.isEmpty(chargingUser.getId())) {
                            if (App.getAccountUser().getId().equals(chargingUser.getId())) {
                                if (!TextUtils.isEmpty(parkingSpot.getLockId())) {
                                    mBtnUnlock.setVisibility(View.VISIBLE);
                                    mBtnUnlock.setEnabled(false);
                                }
                                mBtnCharge.setVisibility(View.GONE);
                                mBtnCallMove.setVisibility(View.GONE);
                                mLayoutChargingUser.setVisibility(View.GONE);
                            } else {
                                mBtnUnlock.setVisibility(View.GONE);
                                mBtnCharge.setVisibility(View.GONE);
                                mBtnCallMove.setVisibility(View.VISIBLE);
                                mLayoutChargingUser.setVisibility(View.VISIBLE);
                                // Glide loads the charging user's image with a default placeholder
                                // and a circular crop into the avatar view.
                                com.bumptech.glide.DrawableTypeRequest requestBuilder = com.bumptech.glide.Glide.with(getActivity()).load(chargingUser.getImage());
                                requestBuilder.placeholder(R.drawable.ic_charging_info_user_default);
                                requestBuilder.bitmapTransform(new CropCircleTransformation(getActivity()));
                                requestBuilder.into(mChargingUserAvatar);
                                // Without a move phone the call button is disabled and carries an
                                // explanatory label. The btn_call_move case in onClick is
                                // therefore reached only after the latest bind found a phone.
                                if (chargingUser.getDetailInfo() == null || TextUtils.isEmpty(chargingUser.getDetailInfo().getMovePhone())) {
                                    mBtnCallMove.setText("暂无当前充电车主联系方式");
                                    mBtnCallMove.setEnabled(false);
                                } else {
                                    mBtnCallMove.setText("电话联系当前充电车主挪车");
                                    mBtnCallMove.setEnabled(true);
                                }

                                mLayoutDiscount.setVisibility(View.GONE);
                            }
                        }
                        break;
                    case -2:
                        mBtnLogin.setVisibility(View.GONE);
                        mBtnUnlock.setVisibility(View.GONE);
                        mBtnCharge.setVisibility(View.GONE);
                        mBtnCallMove.setVisibility(View.GONE);
                        mBtnService.setVisibility(View.VISIBLE);
                        mBtnFixing.setVisibility(View.VISIBLE);
                        mBtnFixing.setEnabled(false);
                        mLayoutDiscount.setVisibility(View.GONE);
                        break;
                }
            }

            if (1 == parkingSpot.getIsInternal()) {
                mBtnCharge.setText("开始充电");
            } else {
                mBtnCharge.setText("开始充电");
            }
        } else {
            mScrollView.setBackgroundColor(Color.WHITE);
            mLayoutPlug.setVisibility(View.VISIBLE);
            mTextPlug.setVisibility(View.GONE);
            mLayoutPayment.setVisibility(View.GONE);
            mInfoLayout.setVisibility(View.GONE);
            mBtnLogin.setVisibility(View.VISIBLE);
            mBottom.setVisibility(View.GONE);
        }

        // Applied after the login branch, so this enabled state holds for any login state.
        // Connector status 10, 12 or 31 enables the button; for example, 12 enables it and 20
        // disables it.
        mBtnCharge.setEnabled(parkingSpot.getConnectorStatus() == 10 || parkingSpot.getConnectorStatus() == 12 || parkingSpot.getConnectorStatus() == 31);

        mSn.setText(parkingSpot.getChargerId());
        // Current type 0 is shown as alternating current and any other value as direct current.
        mType.setText(parkingSpot.getCurrentType() == 0 ? "交流" : "直流");
        mStatus.setText(parkingSpot.getConnectorStatusText());

        ChargingParkingSpot.FeesInfo feesInfo = parkingSpot.getFeesInfo();
        // When fees info is missing, the period list is null. setItems receives it as is, and
        // hasPeriod treats it as empty.
        List<ChargingParkingSpot.FeesInfo.PeriodCount> periodCount = feesInfo != null ? feesInfo.getPeriodCount() : null;
        BindingAdapter periodAdapter = new BindingAdapter<>(R.layout.item_period);
        // Each period row gets an icon by tag 1 to 4; other tags leave the icon unchanged. The row
        // then shows the fee, the unit, and up to two time strings, and the second time view is
        // hidden when there are fewer than two.
        periodAdapter.addBindCallback((BindingAdapter.BindCallback<PriceItemBaseBinding, ChargingParkingSpot.FeesInfo.PeriodCount>) (holder, binding, position, item) -> {
            switch (item.getTag()) {
                case 1:
                    binding.icon.setImageResource(R.drawable.ic_period_most);
                    break;
                case 2:
                    binding.icon.setImageResource(R.drawable.ic_period_top);
                    break;
                case 3:
                    binding.icon.setImageResource(R.drawable.ic_period_normal);
                    break;
                case 4:
                    binding.icon.setImageResource(R.drawable.ic_period_bottom);
                    break;
            }

            binding.priceText.setText(item.getChargeFee());
            binding.unitText.setText(item.getUnit());
            List<String> time = item.getTime();
            if (time.size() > 0) {
                binding.time1Text.setText(time.get(0));
            }
            if (time.size() > 1) {
                binding.time2Text.setText(time.get(1));
            }
            binding.time2Text.setVisibility(time.size() > 1 ? View.VISIBLE : View.GONE);
        });
        periodAdapter.setItems(periodCount);
        mPeriod.setAdapter(periodAdapter);
        ChargingParkingSpot.FeesInfo.Elec elec = feesInfo != null ? feesInfo.getElec() : null;
        mPrice.setText(String.format("充电费: %s", elec == null ? "--" : elec.getCharge() + elec.getUnit()));
        // These visibility settings are overridden just below, where both the period list and the
        // plain price are hidden.
        boolean hasPeriod = periodCount != null && !periodCount.isEmpty();
        mPeriod.setVisibility(hasPeriod ? View.VISIBLE : View.GONE);
        mPrice.setVisibility(hasPeriod ? View.GONE : View.VISIBLE);

        // 隐藏分时电价
        mPeriod.setVisibility(View.GONE);
        mPrice.setVisibility(View.GONE);
        String unit = elec == null ? null : elec.getUnit();
        // With no discount, the discount text is INVISIBLE rather than GONE, so it keeps its
        // space, and tvPrice shows the normal price. With a discount, that price is shown and the
        // normal price is struck through. Both values go through FormatUtils.toWanString, and a
        // fixed yuan-per-kWh unit is used when the fees unit is blank.
        if (TextUtils.isEmpty(spot.getUnitPriceDiscount())) {
            tvDiscountPrice.setVisibility(View.INVISIBLE);
            tvPrice.setText(String.format("%s%s", FormatUtils.toWanString(spot.getUnitPrice()), TextUtils.isEmpty(unit) ? "元/度" : unit));
        } else {
            tvDiscountPrice.setVisibility(View.VISIBLE);
            tvDiscountPrice.setText(String.format("%s%s", FormatUtils.toWanString(spot.getUnitPriceDiscount()), TextUtils.isEmpty(unit) ? "元/度" : unit));
            SpannableString spannableString = new SpannableString(String.format("%s%s", FormatUtils.toWanString(spot.getUnitPrice()), TextUtils.isEmpty(unit) ? "元/度" : unit));
            StrikethroughSpan stikeSpanStrike = new StrikethroughSpan();
            // The span covers the whole string, inclusive at the start and exclusive at the end.
            spannableString.setSpan(stikeSpanStrike, 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tvPrice.setText(spannableString);
        }

        mSpotName.setText(String.format("充电站点: %s", spot.getName()));
        mSocketName.setText(String.format("枪头名称: %s", parkingSpot.getDeviceName()));
        mOperatorName.setText(String.format("运营商: %s", parkingSpot.getOperatorDesc()));

        // A null period list is replaced by an empty ArrayList, so the price detail screen opened
        // from llPrice never receives null.
        List<ChargingParkingSpot.FeesInfo.PeriodCount> item = periodCount == null ? new ArrayList<>() : periodCount;
        llPrice.setOnClickListener(v -> DeepLinkNavigator.openPriceDetail(this, (ArrayList) item));
    }

    /**
     * Resets canRetry, then checks in this order. Not logged in opens login as request 0, which
     * rebinds the card on return. A missing bound phone shows the bind prompt. An order already
     * syncing shows its trade dialog. Otherwise pay type "1" opens the prepaid dialog and any
     * other type opens the plain start dialog.
     */
    private void startCharging() {
        canRetry = true;
        if (!App.isLoggedIn()) {
            DeepLinkNavigator.openLoginOrRegisterForResult(this, 0);
            return;
        }
        if (TextUtils.isEmpty(App.getAccountUser().getAccountInfo().getBindingPhone())) {
            dialogs.showPayDialog("您需要绑定手机号后才能\n开启充电功能");
            return;
        }
        if (OrderManager.getInstance().isSyncing()) {
            dialogs.showChargerDialog();
        } else {
            if (postInfoData != null && "1".equals(postInfoData.getPayType())) {
                dialogs.showPrepaidDialog();
            } else {
                dialogs.showStartChargeDialog();
            }
        }
    }

    /**
     * Checks login, then an active order, then a bound phone; this puts the order check before the
     * phone check, the reverse of startCharging. If Bluetooth is usable, it asks for the adapter
     * to be enabled (request 200) or sends the unlock frame. Otherwise it asks the server to
     * unlock through unlockBluetooth with retry on.
     */
    private void unlockLock() {
        if (!App.isLoggedIn()) {
            DeepLinkNavigator.openLoginOrRegisterForResult(this, 0);
            return;
        }
        if (OrderManager.getInstance().isSyncing()) {
            dialogs.showChargerDialog();
        } else if (!TextUtils.isEmpty(App.getAccountUser().getAccountInfo().getBindingPhone())) {
            if (isBluetoothAvailable()) {
                if (!BluetoothUtils.isBluetoothEnabled()) {
                    requestBluetoothEnable(200);
                } else {
                    sendUnlockFrame();
                }
            } else {
                unlockBluetooth(true);
            }
        } else {
            dialogs.showPayDialog("您需要绑定手机号后才能\n用App解开地锁");
        }
    }

    /**
     * Runs when the wait dialog's callback fires or a failed final status arrives. With Bluetooth
     * usable it falls back to refreshOrderState. Otherwise canRetry still being true means the
     * wait dialog was not shown in this attempt, so the cancelled message appears; false leads to
     * the timeout tip.
     */
    private void handleBluetoothFailure() {
        if (isBluetoothAvailable()) {
            refreshOrderState();
        } else {
            if (canRetry) {
                dialogs.showConfirmDialog("由于等待时间过长，本次操作\n已取消", null);
            } else {
                dialogs.showTimeoutTip();
            }
        }
    }

    /**
     * Shows the unlocking tip and sends the lock request through ChargerRequestHelper. Success
     * disables the unlock button, failure shows the server message, and both close the dialog.
     * Distance and location problems come back through SpotCallback, with the 1.5 km limit message
     * or the GPS hint.
     */
    public void unlockBluetooth(final boolean retry) {
        // This local variable hides the field: the spot is reloaded from the local database, and
        // this.spot supplies only the id.
        Spot spot = DaoHelper.Instance(getActivity()).getDaoSession().getSpotDao().getSpotById(this.spot.getId());
        dialogs.showUnlockTipDialog(null);
        Subscription subscription = ChargerRequestHelper.requestNearbyCharger(spot, parkingSpot.getLockId(), 0, getHandler(),
                new Action1<BaseModel>() {
                    @Override
                    public void call(BaseModel baseModel) {
                        if (baseModel.isSuccess()) {
                            mBtnUnlock.setEnabled(false);
                        } else {
                            ToastUtils.showMessage(baseModel.getMessage());
                        }
                        dialogs.dismissDialog();
                    }
                },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dialogs.dismissDialog();
                        onLoadError(throwable);
                    }
                },
                new ChargerRequestHelper.SpotCallback() {
                    @Override
                    public void onTooFar() {
                        dialogs.showConfirmDialog("请在距离充电站1.5公里内使用该功能！", null);
                    }

                    @Override
                    public void onLocationUnavailable() {
                        dialogs.showConfirmDialog("无法获取您当前的具体位置，请在手机系统设置中打开GPS定位功能！", null);
                    }
                },
                retry);
        // A null return means no request was started, so there is nothing to register with
        // addCallback.
        if (subscription != null) {
            addCallback(subscription);
        }
    }

    /**
     * Pull-to-refresh does not reload the post here. It only shows a fixed toast, and the
     * five-second polling from startLoad does the reloading.
     */
    @Override
    public void onRefresh() {
        ToastUtils.showMessage("蓝牙未初始化");
    }

    /**
     * Both must be present; bindChargerInfo shows the empty state otherwise.
     */
    @Override
    protected boolean hasData() {
        return spot != null && parkingSpot != null;
    }

    /**
     * 当前枪头是否为直流(交流0,直流1)
     *
     * @return true直流, false交流
     */
    protected boolean isDirectCurrent() {
        return 1 == spot.getCurrentType();
    }

    /**
     * Starts Bluetooth on selection only when isBluetoothAvailable passes all its checks.
     */
    @Override
    public void onSelect() {
        if (isBluetoothAvailable()) {
            initBluetooth();
        }
    }

    /**
     * Releases Bluetooth and clears keyReceived, so a later connection must receive a new key
     * frame before sendUnlockFrame sends again.
     */
    @Override
    public void onCancel() {
        releaseBluetooth();
        keyReceived = false;
    }

    /**
     * Requests 0, 1 and 2, where 0 is the login request, only rebind the card. Request 100 comes
     * from the connect dialog's enable-Bluetooth request: on success it reopens that dialog, but
     * only when dismissDialog returns true. Request 199 carries the payment result. Request 200
     * comes from unlockLock and only shows a toast.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 0:
            case 1:
            case 2:
                bindChargerInfo();
                break;
            case 100:
                if (Activity.RESULT_OK == resultCode) {
                    ToastUtils.showMessage("蓝牙已开启");
                    if (dialogs.dismissDialog()) {
                        dialogs.showBluetoothConnectDialog();
                    }
                } else {
                    ToastUtils.showMessage("蓝牙开启失败，请在系统设置中打开蓝牙功能！");
                }
                break;
            // 支付结果
            case 199:
                if (Activity.RESULT_OK != resultCode) {
                    break;
                }
                // The pay_result extra maps to 0 to 3 and then to a string resource. A missing or
                // unknown value keeps -1 and shows the error_msg extra unchanged. For example,
                // "cancel" gives 2 and the cancel text, and leaves the prepaid dialog open.
                int payStatus = -1;
                boolean payResult = false;
                String string = data.getExtras().getString("pay_result");
                String text = data.getExtras().getString("error_msg");
                if (string != null) {
                    switch (string) {
                        case "success":
                            payStatus = 0;
                            break;
                        case "fail":
                            payStatus = 1;
                            break;
                        case "cancel":
                            payStatus = 2;
                            break;
                        case "invalid":
                            payStatus = 3;
                            break;
                    }
                    switch (payStatus) {
                        case 0:
                            payResult = true;
                            text = getString(R.string.charge_success);
                            break;
                        case 1:
                            text = getString(R.string.charge_fail);
                            break;
                        case 2:
                            text = getString(R.string.charge_cancel);
                            break;
                        case 3:
                            text = getString(R.string.charge_invalid);
                            break;
                    }
                }
                // Only success closes the payment dialog, so the user can choose again after a
                // failure or cancel. onDismissed then closes the tracked dialogs in every case.
                if (payResult) {
                    paymentDialog.dismiss();
                }
                dialogs.onDismissed();
                ToastUtils.showMessage(text);
                break;
            case 200:
                if (Activity.RESULT_OK == resultCode) {
                    ToastUtils.showMessage("蓝牙已开启");
                } else {
                    ToastUtils.showMessage("蓝牙开启失败，请在系统设置中打开蓝牙功能！");
                }
                break;
        }
    }

    /**
     * One handler for six buttons, wired in the view binder. btn_order opens the orders list and
     * finishes the host activity. btn_call_move shows the charging user's move phone only if the
     * account has a bound phone, and otherwise offers to bind one.
     */
    @OnClick({R.id.btn_login, R.id.btn_unlock, R.id.btn_charge, R.id.btn_service, R.id.btn_order, R.id.btn_call_move})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                DeepLinkNavigator.openLoginOrRegisterForResult(this, 0);
                break;
            case R.id.btn_unlock:
                unlockLock();
                break;
            case R.id.btn_charge:
                startCharging();
                break;
            case R.id.btn_service:
                dialogs.showMessageDialog(getString(R.string.service_phone));
                break;
            case R.id.btn_order:
                DeepLinkNavigator.openMyOrdersDefault(this);
                getActivity().finish();
                break;
            case R.id.btn_call_move:
                if (!TextUtils.isEmpty(App.getAccountUser().getAccountInfo().getBindingPhone())) {
                    dialogs.showMessageDialog(chargingUser.getDetailInfo().getMovePhone());
                } else {
                    dialogs.showPayDialog("绑定手机号后才能联系当前车主，是否进行绑定？");
                }
                break;
        }
    }

    /**
     * Creates dialogs and iconSize before any load starts, so load callbacks find them set. When
     * info is null, the host activity finishes instead of loading.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialogs = new ChargerDialogs();
        iconSize = KeyboardUtils.dpToPx(getActivity(), 15.0F);

        if (info != null) {
            startLoad(LoadType.New);
        } else {
            getActivity().finish();
        }
    }

    /**
     * Closes every tracked dialog before the parent tears down the view, so none stays attached to
     * it.
     */
    @Override
    public void onDestroyView() {
        dialogs.onDismissed();
        super.onDestroyView();
    }

    /**
     * Reacts only to code 212. The work is posted to the fragment's handler, a null order info is
     * ignored, a blank timeout tip keeps the previous one, and the status is passed to
     * onChargeStatusChanged.
     */
    @Override
    @com.squareup.otto.Subscribe
    public void onNotify(TaggedEvent event) {
        if (event.getCode() == 212) {
            getHandler().postRunnable(new Runnable() {
                @Override
                public void run() {
                    OrderStatusInfo orderInfo = OrderManager.getInstance().getOrderInfo();
                    if (orderInfo == null) {
                        return;
                    }

                    if (!TextUtils.isEmpty(orderInfo.getTimeoutTip().trim())) {
                        timeoutTip = orderInfo.getTimeoutTip();
                    }
                    onChargeStatusChanged(orderInfo.getStatus());
                }
            });
        }
    }

    /**
     * Sizes the position and operator icons to iconSize. Starts Bluetooth only when it is usable
     * and already enabled. Shows the trade dialog if an order is syncing. Hides the order button
     * until status 200 shows it.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Drawable drawable = getResources().getDrawable(R.drawable.ic_charger_parking);
        if (drawable != null) {
            drawable.setBounds(0, 0, iconSize, iconSize);
            mTextPosition.setCompoundDrawables(drawable, null, null, null);
        }

        drawable = getResources().getDrawable(R.drawable.ic_charger_operator);
        if (drawable != null) {
            drawable.setBounds(0, 0, iconSize, iconSize);
            mTextOperator.setCompoundDrawables(drawable, null, null, null);
        }

        if (isBluetoothAvailable()) {
            if (BluetoothUtils.isBluetoothEnabled()) {
                initBluetooth();
            }
        }

        if (OrderManager.getInstance().isSyncing()) {
            dialogs.showChargerDialog();
        }

        mBtnOrder.setVisibility(View.GONE);
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_charger_info, container, false);
    }

    /**
     * Does nothing while a load is running. Otherwise it starts an interval that fires at once and
     * then every 5 s, asking the scan-code API for the post. Results arrive on the fragment's
     * handler. An error ends the interval and goes to onLoadError, and the refresh dialog later
     * calls this method again to restart polling.
     */
    @Override
    protected void startLoad(LoadType loadType) {
        if (isLoading()) return;
        super.startLoad(loadType);
        // 每5秒轮询一次电桩信息
        addCallback(rx.Observable.interval(0, 5, TimeUnit.SECONDS)
                .onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .flatMap(aLong -> {
                    // Request type 1 becomes 2 and any other value becomes 1; for example, type 0
                    // sends 1. requestStartCharge uses the same mapping.
                    int requestType = info.getRequestType() == 1 ? 2 : 1;
                    return ApiFactory.createChargingApi().getChargeInfoByScanCode(info.getQrCodeContent(), requestType);
                })
                .observeOn(HandlerScheduler.create(getHandler()))
                .subscribe((Action1<ChargingApi.ChargingPostInfoJ>) this::onChargerInfoLoaded,
                        (Action1<Throwable>) this::onLoadError));
    }

    /**
     * Without usable Bluetooth, it shows the trade dialog when an order is syncing and its status
     * is not 100, and otherwise the refresh dialog that restarts polling. With Bluetooth usable,
     * it uses refreshOrderState. The card is redrawn in both cases, which shows the empty state if
     * nothing has loaded yet.
     */
    @Override
    protected void onLoadError(Throwable e) {
        if (!isBluetoothAvailable()) {
            if (OrderManager.getInstance().isSyncing()) {
                if (100 != OrderManager.getInstance().getOrderInfo().getStatus()) {
                    dialogs.showChargerDialog();
                }
            } else {
                dialogs.showRefreshDialog();
            }
        } else {
            refreshOrderState();
        }
        bindChargerInfo();
        super.onLoadError(e);
    }

    /**
     * A success with null data keeps the previous spot and post. A missing spot or post goes to
     * refreshOrderState and returns before the redraw and before onDataLoaded. A failure shows the
     * server message. Both the redraw path and the failure path end in onDataLoaded.
     */
    protected void onChargerInfoLoaded(ChargingApi.ChargingPostInfoJ result) {
        if (result.isSuccess()) {
            postInfoData = result.getData();
            if (postInfoData != null) {
                spot = postInfoData.getSpot();
                discountId = postInfoData.getDiscountId();
                parkingSpot = postInfoData.getChargingPost();
            }
            if (spot == null) {
                refreshOrderState();
                return;
            } else if (parkingSpot == null) {
                refreshOrderState();
                return;
            }
            chargingUser = parkingSpot.getChargingUser();
            bindChargerInfo();
        } else {
            ToastUtils.showMessage(result.getMessage());
        }
        super.onDataLoaded(result);
    }

    /**
     * Shows the unlocking tip. Its callback, when fired, falls back to the server unlock if the
     * unlock button is still enabled, meaning no success frame disabled it. The remote frame is
     * built from the card id, pin code and device code, and is sent only after the key frame has
     * set keyReceived.
     */
    public void sendUnlockFrame() {
        dialogs.showUnlockTipDialog(new ChargerCallback() {
            @Override
            public void callback() {
                if (mBtnUnlock.isEnabled()) {
                    unlockBluetooth(false);
                }
            }
        });
        if (keyReceived) {
            sendCommand(FrameBuilder.buildRemoteFrame(App.getAccountUser().getAccountInfo().getCardId(), info.getPinCode(),
                    getDeviceCode()));
        }
    }

    /**
     * Dispatches on hex prefixes. The ...38 group closes the dialog; suffix 00 then disables
     * unlock, and 01 or 02 fall back to unlockBluetooth without retry. The ...31 prefix sets
     * keyReceived. The longer prefixes are tested only inside the shorter ...38 match.
     */
    @Override
    public void showResponse(String data) {
        super.showResponse(data);
        // 按应答帧前缀分发
        if (data.startsWith("7E0300000038")) {
            dialogs.dismissDialog();
            if (data.startsWith("7E030000003800")) {
                mBtnUnlock.setEnabled(false);
            } else if (data.startsWith("7E030000003801")) {
                unlockBluetooth(false);
            } else if (data.startsWith("7E030000003802")) {
                unlockBluetooth(false);
            }
        } else if (data.startsWith("7E0300000031")) {
            keyReceived = true;
        }
    }

    /**
     * Returns true only on API 18 or later with BLE hardware, when info has a non-empty group and
     * pin code and reports Bluetooth, and the user is logged in with an account that allows
     * Bluetooth charging. The login check comes before getAccountUser is read.
     */
    public boolean isBluetoothAvailable() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 &&
                getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE) &&
                !TextUtils.isEmpty(info.getGroupZero()) && !TextUtils.isEmpty(info.getPinCode()) &&
                info.isHasBT() && App.isLoggedIn() && App.getAccountUser().getAccountInfo().isSupportBTCharge();
    }

    /**
     * Statuses -40, -30, -29, -20 and -10 go to handleBluetoothFailure and stop order polling.
     * Status 200 asks for a move phone if none is set, or opens the charge-type dialog; it then
     * stops polling and replaces the charge and unlock buttons with the order button. Any other
     * status changes nothing, and polling continues.
     */
    private void onChargeStatusChanged(int chargeStatus) {
        switch (chargeStatus) {
            case -40:
            case -20:
            case -10:
            case -30:
            case -29:
                handleBluetoothFailure();
                SubscriptionUtils.unsubscribeIfActive(pollSubscription);
                break;
            case 200:
                if (TextUtils.isEmpty(App.getAccountUser().getDetailInfo().getMovePhone())) {
                    dialogs.showMovePhoneDialog();
                } else {
                    dialogs.showChargeTypeDialog();
                }
                SubscriptionUtils.unsubscribeIfActive(pollSubscription);
                mBtnOrder.setVisibility(View.VISIBLE);
                mBtnCharge.setVisibility(View.GONE);
                mBtnUnlock.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Keeps one field per dialog kind next to the inherited current dialog. It reads and writes
     * fragment state directly, including canRetry, paymentDialog, pollSubscription and the loaded
     * spot.
     */
    class ChargerDialogs extends DialogController {

        private DialogPlus loginDialog;
        private DialogPlus confirmDialog;
        private DialogPlus chargerConnectDialog;
        private DialogPlus bluetoothConnectDialog;
        private DialogPlus timeoutTipDialog;
        private DialogPlus refreshDialog;
        private DialogPlus unlockTipDialog;
        private DialogPlus startChargeDialog;
        private DialogPlus pendingDialog;
        private DialogPlus bluetoothWaitDialog;
        private DialogPlus chargeTypeDialog;
        private DialogPlus movePhoneDialog;
        private DialogPlus messageDialog;
        private DialogPlus chargingDialog;
        private DialogPlus tipDialog;
        private DialogPlus locationDialog;

        /**
         * The wait dialog's callback runs handleBluetoothFailure. Clearing canRetry here makes
         * that failure show the timeout tip rather than the cancelled message.
         */
        public void showBluetoothWaitDialog() {
            onDismissed();
            dialog = bluetoothWaitDialog = com.torsanor.app.ui.charging.charger.ChargerDialogs.createChargeTimeDialog(getActivity(), getHandler(), new ChargerCallback() {
                @Override
                public void callback() {
                    handleBluetoothFailure();
                }
            });
            canRetry = false;
        }

        /**
         * The first button's label is fixed when the dialog is shown, from the adapter state at
         * that moment. With Bluetooth on, a logged-in user goes to the Bluetooth charger screen
         * and this activity finishes, while a guest gets the login prompt. With Bluetooth off, the
         * system enable request returns as request 100. The second button reruns startCharging.
         */
        public void showBluetoothConnectDialog() {
            onDismissed();
            dialog = bluetoothConnectDialog = com.torsanor.app.ui.charging.charger.ChargerDialogs.createChargerUnconnectableDialog(getActivity(),
                    (BluetoothUtils.isBluetoothEnabled() ? "蓝牙连接" : "开启蓝牙"),
                    new OnButtonClickListener() {
                        @Override
                        public void onButtonClick(DialogPlus contentHolder, View view) {
                            if (BluetoothUtils.isBluetoothEnabled()) {
                                if (!App.isLoggedIn()) {
                                    // 弹出登录提示框，让用户登录
                                    showLoginDialog();
                                    return;
                                }
                                contentHolder.dismiss();
                                DeepLinkNavigator.openChargerInfoBT(ChargerInfoFragment.this, info.getChargerId(), null);
                                getActivity().finish();
                            } else {
                                Intent enableBT = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                                startActivityForResult(enableBT, 100);
                            }
                        }

                    }, "重试", new OnButtonClickListener() {
                        @Override
                        public void onButtonClick(DialogPlus contentHolder, View view) {
                            contentHolder.dismiss();
                            startCharging();
                        }
                    }
            );
        }

        /**
         * Shows the latest stored timeoutTip, which is null if no order info has supplied one yet.
         */
        void showTimeoutTip() {
            onDismissed();
            dialog = timeoutTipDialog = com.torsanor.app.ui.charging.charger.ChargerDialogs.createConnectTimeoutDialog(getActivity(), timeoutTip);
        }

        /**
         * Does not call onDismissed first, so other dialogs are not cleared. Confirming restarts
         * polling with a refresh load.
         */
        public void showRefreshDialog() {
            dialog = refreshDialog = com.torsanor.app.ui.charging.charger.ChargerDialogs.createConfirmDialog(getActivity(), new OnButtonClickListener() {
                @Override
                public void onButtonClick(DialogPlus contentHolder, View view) {
                    contentHolder.dismiss();
                    startLoad(LoadType.Refresh);
                }
            });
        }

        /**
         * isDirectCurrent reads spot, so this needs a loaded spot.
         */
        public void showChargeTypeDialog() {
            onDismissed();
            dialog = chargeTypeDialog = com.torsanor.app.ui.charging.charger.ChargerDialogs.createChargerConnectedDialog(ChargerInfoFragment.this, isDirectCurrent());
        }

        public void showLocationDialog() {
            onDismissed();
            dialog = locationDialog = com.torsanor.app.ui.charging.charger.ChargerDialogs.createStartFailedDialog(getActivity());
        }

        public void showChargerDialog() {
            onDismissed();
            dialog = chargerConnectDialog = com.torsanor.app.ui.charging.charger.ChargerDialogs.createTradeDialog(ChargerInfoFragment.this, info.getChargerId());
        }

        public void showLoginDialog() {
            onDismissed();
            dialog = loginDialog = com.torsanor.app.ui.charging.charger.ChargerDialogs.createLoginPromptDialog(ChargerInfoFragment.this);
        }

        /**
         * Fills in the bound phone. Skip goes straight to the charge-type dialog. Sure sends a
         * trimmed, non-blank number through updateMovePhone, and a blank one only shows a warning.
         */
        public void showMovePhoneDialog() {
            onDismissed();
            dialog = movePhoneDialog = com.torsanor.app.ui.charging.charger.ChargerDialogs.createMovePhoneDialog(getActivity());
            EditText phoneEdit = (EditText) movePhoneDialog.findViewById(R.id.move_phone_edit);
            phoneEdit.setText(App.getAccountUser().getAccountInfo().getBindingPhone());
            movePhoneDialog.findViewById(R.id.move_phone_skip).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    movePhoneDialog.dismiss();
                    showChargeTypeDialog();
                }
            });
            movePhoneDialog.findViewById(R.id.move_phone_sure).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String phone = phoneEdit.getText().toString().trim();
                    if (!TextUtils.isEmpty(phone)) {
                        getFragment().updateMovePhone(phone, movePhoneDialog);
                    } else {
                        ToastUtils.showWarning("输入不能为空");
                    }
                }
            });
        }

        /**
         * selectedPrice is set by the bind callback for whichever bean binds as selected.
         * payTypeIndex is set by the wheel picker and reset to 0 each time the prepaid dialog
         * opens.
         */
        PrepaidPriceBean selectedPrice = null;
        int payTypeIndex = 0;

        /**
         * Builds a fixed list of seven amounts plus a custom entry. The dialog is assigned to
         * paymentDialog only and never to the shared dialog field.
         */
        public void showPrepaidDialog() {
            payTypeIndex = 0;
            onDismissed();
            paymentDialog = com.torsanor.app.ui.charging.charger.ChargerDialogs.createPrepaidDialog(getActivity());
            final TextView payTypeText = (TextView) paymentDialog.findViewById(R.id.tv_payType);
            final TextView priceText = (TextView) paymentDialog.findViewById(R.id.tv_price);
            final RecyclerView priceList = (RecyclerView) paymentDialog.findViewById(R.id.rv_price);
            BindingAdapter priceAdapter = new BindingAdapter<>(R.layout.item_prepaid);
            List<PrepaidPriceBean> priceBeans = new ArrayList<>();
            priceBeans.add(new PrepaidPriceBean(10, 0, true, 0, false));
            priceBeans.add(new PrepaidPriceBean(20, 0, false, 0, false));
            priceBeans.add(new PrepaidPriceBean(30, 0, false, 0, false));
            priceBeans.add(new PrepaidPriceBean(50, 0, false, 0, false));
            priceBeans.add(new PrepaidPriceBean(100, 0, false, 0, false));
            priceBeans.add(new PrepaidPriceBean(150, 0, false, 0, false));
            priceBeans.add(new PrepaidPriceBean(200, 0, false, 0, false));
            priceBeans.add(new PrepaidPriceBean(0, 0, false, 0, true));
            priceAdapter.setItems(priceBeans);
            // Binding a selected bean records it and updates the total label; for example,
            // selecting 50 shows "¥ 50".
            priceAdapter.addBindCallback((BindingAdapter.BindCallback<PriceTextBaseBinding, PrepaidPriceBean>) (h, binding, i, priceBean) -> {
                if (priceBean.isCustom()) {
                    binding.priceText.setText("自定义");
                } else {
                    binding.priceText.setText(priceBean.getPrice() + "元");
                }
                binding.getRoot().setSelected(priceBean.isIsSelected());
                if (priceBean.isIsSelected()) {
                    selectedPrice = priceBean;
                    priceText.setText("¥ " + priceBean.getPrice());
                }
            });
            // Tapping a fixed amount moves the selection flag and rebinds every row, and that
            // rebind updates selectedPrice. Tapping the custom entry opens an input dialog with a
            // PriceValueCallback that holds the bean and the adapter.
            priceAdapter.addClickListener((BindingAdapter.ItemClickListener<PriceTextBaseBinding, PrepaidPriceBean>) (binding, i, priceBean) -> {
                if (priceBean.isCustom()) {
                    com.torsanor.app.ui.charging.charger.ChargerDialogs.createPriceInputDialog(getActivity(), new PriceValueCallback(this, priceBean, priceAdapter));
                } else {
                    if (selectedPrice != null) {
                        selectedPrice.setIsSelected(false);
                    }
                    priceBean.setIsSelected(true);
                    priceAdapter.notifyDataSetChanged();
                }
            });
            priceList.setAdapter(priceAdapter);
            // The order of these four labels sets payTypeIndex, which submit turns into channel
            // codes 90, 60, 4 and 1 in the same order.
            final String[] payTypes = new String[]{"集团支付", "余额支付", "微信支付", "支付宝支付"};
            paymentDialog.findViewById(R.id.layout_payType).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new WheelSelectDialog(getActivity(), payTypes, i -> {
                        payTypeText.setText(payTypes[i]);
                        payTypeIndex = i;
                    }).show();
                }
            });
            paymentDialog.findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseDialog dialog = BaseDialog.create(getActivity());
                    dialog.show();
                    DialogPlus holder = dialog.getDialog();
                    // 支付方式下标对应的支付渠道编码
                    int payCode = payTypeIndex == 0 ? 90 : payTypeIndex == 1 ? 60 : payTypeIndex == 2 ? 4 : 1;
                    // The amount is multiplied by 100 before sending, so 50 becomes 5000.
                    // selectedPrice must already be set, which the preselected first entry
                    // provides once it binds. Timeouts are retried through
                    // HttpUtils.retryOnTimeout.
                    Subscription s = ApiFactory.createChargingApi()
                            .prepaymentStartCharger(new PrepayStartChargerParam(
                                    spot.getId(),
                                    info.getQrCodeContent(),
                                    payCode,
                                    selectedPrice.getPrice() * 100))
                            .subscribeOn(Schedulers.io())
                            .retry(HttpUtils.retryOnTimeout())
                            .observeOn(HandlerScheduler.create(getHandler()))
                            .subscribe(result -> {
                                holder.dismiss();
                                if (result.isSuccess()) {
                                    // Codes 1 and 4 pass the returned pay message to
                                    // WXPayEntryActivity and keep the prepaid dialog open. Codes
                                    // 90 and 60 close it. Order polling starts in both cases.
                                    if (payCode == 1 || payCode == 4) {
                                        WXPayEntryActivity.start2(ChargerInfoFragment.this, result.getData().getPayReturnMsg(), String.valueOf(payCode));
                                    } else {
                                        paymentDialog.dismiss();
                                    }
                                    startOrderPolling(result);
                                } else {
                                    ToastUtils.showWarning(result.getMessage());
                                }
                            }, e -> {
                                holder.dismiss();
                                ToastUtils.showNetworkError();
                            });
                    addCallback(s);
                }
            });
        }

        /**
         * Assigns both the shared dialog field and startChargeDialog, so onDismissed closes it.
         * Its submit button calls requestStartCharge.
         */
        void showStartChargeDialog() {
            onDismissed();
            dialog = startChargeDialog = com.torsanor.app.ui.charging.charger.ChargerDialogs.createStartChargeDialog(getActivity());
            startChargeDialog.findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestStartCharge();
                }
            });
        }

        /**
         * Blocks the screen with a progress dialog while the start request runs. The fixed 1 and
         * the discountId are sent with the spot id, the QR content and the mapped request type.
         */
        public void requestStartCharge() {
            BaseDialog dialog = BaseDialog.create(getActivity());
            dialog.show();
            DialogPlus holder = dialog.getDialog();
            int requestType = info.getRequestType() == 1 ? 2 : 1;
            Subscription s = ApiFactory.createChargingApi()
                    .startChargerThrift(spot.getId(), info.getQrCodeContent(), requestType, 1, discountId)
                    .subscribeOn(Schedulers.io())
                    .retry(HttpUtils.retryOnTimeout())
                    .observeOn(HandlerScheduler.create(getHandler()))
                    .subscribe(result -> {
                        holder.dismiss();
                        // Code 0 starts order polling. Codes 1 and 400002 show the server message,
                        // and code 2 does nothing. Codes 6 and 7 show the trade dialog, unless the
                        // syncing order's status is -7, which gives a rescan toast. Code 400003
                        // opens the deposit screen. Any other code shows the message or calls
                        // refreshOrderState, depending on Bluetooth.
                        switch (result.getCode()) {
                            case 0:
                                startOrderPolling(result);
                                break;
                            case 1:
                                ToastUtils.showMessage(result.getMessage());
                                break;
                            case 2:
                                break;
                            case 6:
                            case 7:
                                if (OrderManager.getInstance().isSyncing()
                                        && -7 == OrderManager.getInstance().getOrderInfo().getStatus()) {
                                    ToastUtils.showMessage("开始充电失败，请重新扫码充电");
                                } else {
                                    dialogs.showChargerDialog();
                                }
                                break;
                            case 400002:
                                ToastUtils.showMessage(result.getMessage());
                                break;
                            case 400003:
                                DeepLinkNavigator.openDeposit(ChargerInfoFragment.this);
                                break;
                            default:
                                if (!isBluetoothAvailable()) {
                                    ToastUtils.showMessage(result.getMessage());
                                } else {
                                    refreshOrderState();
                                }
                                break;
                        }
                    }, e -> {
                        // A network failure closes the progress dialog, then shows the
                        // start-failed dialog without Bluetooth or calls refreshOrderState with
                        // it.
                        LogUtils.logError(e);
                        holder.dismiss();
                        if (!isBluetoothAvailable()) {
                            dialogs.showLocationDialog();
                        } else {
                            refreshOrderState();
                        }
                    });
            addCallback(s);
        }

        public void showMessageDialog(String message) {
            onDismissed();
            dialog = messageDialog = com.torsanor.app.ui.charging.charger.ChargerDialogs.createPhoneDialog(getActivity(), message);
        }

        public void showConfirmDialog(String message, com.orhanobut.dialogplus.OnDismissListener listener) {
            onDismissed();
            dialog = confirmDialog = com.torsanor.app.ui.charging.charger.ChargerDialogs.createMessageDialog(getActivity(), message, listener);
        }

        public void showUnlockTipDialog(ChargerCallback listener) {
            onDismissed();
            dialog = unlockTipDialog = com.torsanor.app.ui.charging.charger.ChargerDialogs.createUnlockingDialog(getActivity(), getHandler(), listener);
        }

        /**
         * Shows the wait dialog, which clears canRetry, and replaces any earlier poll. It posts
         * code 209 with the order id on the bus at once and then every 5 s, until
         * onChargeStatusChanged unsubscribes it.
         */
        private void startOrderPolling(final ChargingApi.StartChargeResponseJ response) {
            showBluetoothWaitDialog();
            SubscriptionUtils.unsubscribeIfActive(pollSubscription);
            pollSubscription = rx.Observable.interval(0, 5, TimeUnit.SECONDS)
                    .onBackpressureDrop()
                    .subscribeOn(Schedulers.io())
                    .observeOn(HandlerScheduler.create(getHandler()))
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            BusProvider.getBus().post(new BaseEntity(209, response.getData().getOrderId()));
                        }
                    });
            addCallback(pollSubscription);
        }

        /**
         * The bind-phone prompt, reused by startCharging, unlockLock and btn_call_move with
         * different messages.
         */
        public void showPayDialog(String message) {
            onDismissed();
            dialog = chargingDialog = com.torsanor.app.ui.charging.charger.ChargerDialogs.createRequestDialog(getActivity(), ChargerInfoFragment.this, message, 2);
        }

        /**
         * After the base class handles its own state, each tracked dialog field that is showing is
         * dismissed. paymentDialog is not in this list.
         */
        @Override
        public void onDismissed() {
            super.onDismissed();
            dismissIfShowing(loginDialog);
            dismissIfShowing(confirmDialog);
            dismissIfShowing(chargerConnectDialog);
            dismissIfShowing(bluetoothConnectDialog);
            dismissIfShowing(timeoutTipDialog);
            dismissIfShowing(refreshDialog);
            dismissIfShowing(unlockTipDialog);
            dismissIfShowing(startChargeDialog);
            dismissIfShowing(pendingDialog);
            dismissIfShowing(bluetoothWaitDialog);
            dismissIfShowing(chargeTypeDialog);
            dismissIfShowing(movePhoneDialog);
            dismissIfShowing(messageDialog);
            dismissIfShowing(chargingDialog);
            dismissIfShowing(tipDialog);
            dismissIfShowing(locationDialog);
        }

        /**
         * Lets the anonymous listeners inside this class reach the outer fragment, where this
         * would otherwise mean the listener.
         */
        final ChargerInfoFragment getFragment() {
            return ChargerInfoFragment.this;
        }
    }

    /**
     * Sends only the move phone in the settings update, with every other argument null. On success
     * the cached account is updated and saved, so a later status 200 goes straight to the
     * charge-type dialog, which opens now. On every outcome both the progress dialog and the
     * move-phone dialog close, and a network error also shows a toast.
     */
    private void updateMovePhone(String phone, DialogPlus dialog) {
        BaseDialog baseDialog = BaseDialog.create(getActivity());
        baseDialog.show();
        DialogPlus holder = baseDialog.getDialog();
        addCallback(ApiFactory.createMyApi().updateUserSetting(null, null, null, null, null, null, phone, null, null, null, null, null, null)
                .subscribeOn(Schedulers.io())
                .observeOn(HandlerScheduler.create(getHandler()))
                .subscribe(bean -> {
                    holder.dismiss();
                    dialog.dismiss();
                    if (bean.isSuccess()) {
                        AccountUser user = App.getAccountUser();
                        user.getDetailInfo().setMovePhone(phone);
                        App.setAccountUser(user);
                        dialogs.showChargeTypeDialog();
                    }
                }, e -> {
                    holder.dismiss();
                    dialog.dismiss();
                    ToastUtils.showNetworkError();
                }));
    }
}
