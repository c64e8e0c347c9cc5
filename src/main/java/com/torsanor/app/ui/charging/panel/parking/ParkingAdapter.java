/*
 * RecyclerView adapter that lists the charging parking spots of one station; each row shows a
 * charger speed icon, the spot number, status, operator, fee and pay-type text, and a single
 * action button. onBindViewHolder chooses the row's status text and the button's text, style and
 * click handler from the spot's status, its lock status and the current charging user. Unlocking
 * goes through UnlockClickListener and UnlockCallback, which reach back into this adapter's
 * activity, spot and disableUnlockStyle. Tapping a row opens a detail dialog from which a fault
 * report is posted through the parking API. An empty list is shown as one placeholder row.
 */
package com.torsanor.app.ui.charging.panel.parking;

import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.DrawableTypeRequest;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torsanor.app.App;
import com.torsanor.app.R;
import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.bean.AccountUser;
import com.torsanor.app.bean.ChargingOperatorDetail;
import com.torsanor.app.bean.ChargingParkingSpot;
import com.torsanor.app.bean.Spot;
import com.torsanor.app.order.OrderManager;
import com.torsanor.app.ui.charging.charger.ChargerDialogs;
import com.torsanor.app.ui.my.login.BindPhoneFragment;
import com.obvezo.appbase.app.ActivityLauncher;
import com.obvezo.appbase.app.BaseActivity;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.dialog.BaseDialog;
import com.obvezo.appbase.dialog.OnButtonClickListener;
import com.obvezo.appbase.handler.HandlerScheduler;
import com.obvezo.appbase.http.BaseModel;
import com.obvezo.view.recyclerView.BaseRecyclerAdapter;
import com.obvezo.view.recyclerView.decoration.ItemSpaceDecoration;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.List;

import rx.functions.Action1;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import com.obvezo.utils.DensityUtils;

import rx.schedulers.Schedulers;

/**
 * Also supplies per-item spacing to ItemSpaceDecoration through getItemSpace.
 */
class ParkingAdapter extends BaseRecyclerAdapter<ChargingParkingSpot, RecyclerView.ViewHolder> implements ItemSpaceDecoration.SpaceProvider {

    /**
     * The station the spots belong to. It is package-visible because UnlockClickListener passes it
     * to the nearby-charger request, and its operate type picks the operator fallback text.
     */
    Spot spot;
    /**
     * May be null; in that case a fixed label chosen by operate type is shown when a spot has no
     * operator text.
     */
    private ChargingOperatorDetail operatorDetail;
    private int itemSpacing;
    private int iconSize;

    /**
     * Converts the 10dp row spacing and the 15dp icon size to pixels once, using the activity
     * taken from fragment.getActivity(), so the fragment must already be attached.
     */
    ParkingAdapter(Fragment fragment, List<ChargingParkingSpot> lists, Spot spot, ChargingOperatorDetail operatorDetail) {
        super(fragment.getActivity(), lists);
        this.spot = spot;
        this.operatorDetail = operatorDetail;
        itemSpacing = DensityUtils.dpToPx(activity, 10.0F);
        iconSize = DensityUtils.dpToPx(activity, 15.0F);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 inflates the empty placeholder as an anonymous plain holder, because ViewHolder
        // is abstract; any unknown type also falls through to it.
        switch (viewType) {
            default:
            case 0:
                return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_parking_empty, parent, false)) {
                };
            case 1:
                return new ParkingViewHolder(inflater.inflate(R.layout.item_parking, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Placeholder rows have nothing to bind, and returning here also keeps the null that
        // getParkingSpot gives for them from being used.
        int type = getItemViewType(position);

        if (type != 1) {
            return;
        }
        final ChargingParkingSpot parkingSpot = getParkingSpot(position);
        final AccountUser chargingUser = parkingSpot.getChargingUser();
        ParkingViewHolder viewHolder = (ParkingViewHolder) holder;
        // A drawable passed to setCompoundDrawables draws with its own bounds, so each of the
        // three icons is sized to iconSize before it is attached.
        Drawable drawable = activity.getResources().getDrawable(R.drawable.ic_charger_operator);
        if (drawable != null) {
            drawable.setBounds(0, 0, iconSize, iconSize);
            viewHolder.mOperator.setCompoundDrawables(drawable, null, null, null);
        }
        drawable = activity.getResources().getDrawable(R.drawable.ic_fee_des);
        if (drawable != null) {
            drawable.setBounds(0, 0, iconSize, iconSize);
            viewHolder.mPayment.setCompoundDrawables(drawable, null, null, null);
        }

        drawable = activity.getResources().getDrawable(R.drawable.ic_pay_types);
        if (drawable != null) {
            drawable.setBounds(0, 0, iconSize, iconSize);
            viewHolder.mPayWay.setCompoundDrawables(drawable, null, null, null);
        }

        // Rows are recycled, so the button is first reset to the enabled look; the status branches
        // below may then hide or disable it.
        enableUnlockStyle(viewHolder.mUnlock);

        // Tapping a row opens the detail dialog; its button opens a fault confirm dialog, and
        // confirming posts a repair request for this spot's charger.
        viewHolder.mItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ParkingDialog.showParkingDetail(activity,
                        parkingSpot.getChargerModel().getPowerDesc(),
                        parkingSpot.getChargingFeeDesc(),
                        parkingSpot.getPayTypeDesc(),
                        new OnButtonClickListener() {
                    @Override
                    public void onButtonClick(final DialogPlus detailDialog, View view) {
                        ParkingDialog.showFaultConfirm(activity, new OnButtonClickListener() {
                            @Override
                            public void onButtonClick(final DialogPlus confirmDialog, View view) {
                                final BaseDialog loading = BaseDialog.create(activity);
                                loading.show();
                                // The request runs on the io scheduler and results come back on
                                // the activity's handler, so the dialogs and toasts are touched
                                // from that handler's thread; the cast requires the adapter's
                                // activity to be a BaseActivity.
                                ApiFactory.createParkingApi()
                                        .submitRepairRequest(parkingSpot.getChargerId())
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(HandlerScheduler.create(((BaseActivity)activity).getHandler()))
                                        .subscribe(new Action1<BaseModel>() {
                                            @Override
                                            public void call(BaseModel baseModel) {
                                                // Only success also closes the detail dialog; every
                                                // outcome closes the loading and confirm dialogs.
                                                if (baseModel.isSuccess()) {
                                                    ToastUtils.showMessage("提交成功");
                                                    detailDialog.dismiss();
                                                } else {
                                                    ToastUtils.showMessage(baseModel.getMessage());
                                                }
                                                loading.dismiss();
                                                confirmDialog.dismiss();
                                            }
                                        }, new Action1<Throwable>() {
                                            @Override
                                            public void call(Throwable throwable) {
                                                ToastUtils.showMessage(throwable.getMessage());
                                                loading.dismiss();
                                                confirmDialog.dismiss();
                                            }
                                        });
                            }
                        });
                    }
                });
            }
        });

        // getSpotIcon maps the charger's spot type to the speed icon, and a null parkNo shows as
        // an empty name.
        viewHolder.mSpeed.setImageResource(getSpotIcon(parkingSpot.getChargerModel().getSpotType()));
        viewHolder.mName.setText(parkingSpot.getParkNo() == null ? "" : parkingSpot.getParkNo());
        String operator = parkingSpot.getOperatorDesc();
        // The spot's own operator text wins. Otherwise the operator detail name is used, or, when
        // that is null, a fixed label for operate type 1, 2 or 3; other operate types leave
        // mOperator untouched.
        switch (spot.getOperateType()) {
            case 1:
                viewHolder.mOperator.setText(TextUtils.isEmpty(operator) ? (operatorDetail == null ? "公共" : operatorDetail.getName()) : operator);
                break;
            case 2:
                viewHolder.mOperator.setText(TextUtils.isEmpty(operator) ? (operatorDetail == null ? "个人" : operatorDetail.getName()) : operator);
                break;
            case 3:
                viewHolder.mOperator.setText(TextUtils.isEmpty(operator) ? (operatorDetail == null ? "运营" : operatorDetail.getName()) : operator);
                break;
        }

        // Empty fee text shows an unknown-fee label instead of the formatted one, and the pay-type
        // line is hidden when its text is empty.
        viewHolder.mPayment.setText(TextUtils.isEmpty(parkingSpot.getChargingFeeDesc()) ? "收费情况未知" : String.format("收费方式：%s", parkingSpot.getChargingFeeDesc()));
        viewHolder.mPayWay.setText(parkingSpot.getPayTypeDesc());
        viewHolder.mPayWay.setVisibility(TextUtils.isEmpty(parkingSpot.getPayTypeDesc()) ? View.GONE : View.VISIBLE);

        // Gray is the default for the offline, maintenance, idle and occupied states; the last
        // branch below darkens it to 0xff333333.
        viewHolder.mStatusText.setTextColor(0xff999999);

        // Status -1 is labelled offline, -2 under maintenance with the button hidden, 0 idle and
        // -3 occupied; the first, third and fourth use bindUnlockState for the button. Any other
        // value falls to the last branch, which labels 10 reserved, 20 connecting and everything
        // else charging.
        if (parkingSpot.getStatus() == -1) {
            viewHolder.mStatusIcon.setImageResource(R.drawable.ic_parking_status_offline);
            viewHolder.mStatusText.setText("未联网");
            bindUnlockState(viewHolder, parkingSpot);
        } else if (parkingSpot.getStatus() == -2) {
            viewHolder.mStatusIcon.setImageResource(R.drawable.ic_parking_status_repair);
            viewHolder.mStatusText.setText("维护中");
            viewHolder.mUnlock.setVisibility(View.GONE);
        } else if (parkingSpot.getStatus() == 0) {
            viewHolder.mStatusIcon.setImageResource(R.drawable.ic_parking_status_free);
            viewHolder.mStatusText.setText("空闲中");
            bindUnlockState(viewHolder, parkingSpot);
        } else if (parkingSpot.getStatus() == -3) {
            viewHolder.mStatusIcon.setImageResource(R.drawable.ic_parking_status_occupy);
            viewHolder.mStatusText.setText("占用中");
            bindUnlockState(viewHolder, parkingSpot);
        } else {
            switch (parkingSpot.getStatus()) {
                case 10:
                    viewHolder.mStatusText.setText("预约中");
                    break;
                case 20:
                    viewHolder.mStatusText.setText("连接中");
                    break;
                default:
                    viewHolder.mStatusText.setText("充电中");
            }
            viewHolder.mStatusText.setTextColor(0xff333333);

            // In the last branch the button depends on who is charging. No user gives a disabled
            // no-info button and the default head icon. The current account itself gets a disabled
            // unlock button when lock status is 70, and no button otherwise. Another user gets a
            // contact button when a mobile phone is known, and a disabled no-contact button if
            // not.
            viewHolder.mUnlock.setVisibility(View.VISIBLE);
            if (chargingUser != null) {
                // Requires a logged-in account with a non-null id, since equals is called on it.
                if (App.getAccountUser().getId().equals(chargingUser.getId())) {
                    if (70 == parkingSpot.getLockStatus()) {
                        viewHolder.mUnlock.setVisibility(View.VISIBLE);
                        viewHolder.mUnlock.setText("解开地锁");
                        disableUnlockStyle(viewHolder.mUnlock);
                    } else {
                        viewHolder.mUnlock.setVisibility(View.GONE);
                    }
                } else if (chargingUser.getDetailInfo() != null && !TextUtils.isEmpty(chargingUser.getDetailInfo().getMovePhone())) {
                    viewHolder.mUnlock.setText("联系当前充电车主");
                    viewHolder.mUnlock.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Contacting the driver needs the current account to have a bound
                            // phone; without one, a bind dialog opens BindPhoneFragment and closes
                            // itself.
                            if (TextUtils.isEmpty(App.getAccountUser().getAccountInfo().getBindingPhone())) {
                                ParkingDialog.showBindDialog(activity, "您需要绑定手机号码后才能联系车主", new OnButtonClickListener() {
                                    @Override
                                    public void onButtonClick(DialogPlus dialog, View view) {
                                        ActivityLauncher.startActivity(activity, BindPhoneFragment.class);
                                        dialog.dismiss();
                                    }
                                });
                            } else {
                                // With a bound phone, a confirm dialog shows the driver's number,
                                // and its button hands that number to
                                // ChargerDialogs.createPhoneDialog.
                                ParkingDialog.showCallDialog(activity,
                                        chargingUser.getDetailInfo().getMovePhone(), new OnButtonClickListener() {
                                            @Override
                                            public void onButtonClick(final DialogPlus dialog, View view) {
                                                ChargerDialogs.createPhoneDialog(activity, chargingUser.getDetailInfo().getMovePhone());
                                                dialog.dismiss();
                                            }
                                        });
                            }
                        }
                    });
                } else {
                    viewHolder.mUnlock.setText("暂无当前车主联系方式");
                    disableUnlockStyle(viewHolder.mUnlock);
                }

                // For any known charging user, the status icon becomes that user's avatar,
                // circle-cropped, with the default head as placeholder.
                DrawableTypeRequest request = com.bumptech.glide.Glide.with(activity).load(chargingUser.getImage());
                request.bitmapTransform(new CropCircleTransformation(activity));
                request.placeholder(R.drawable.ic_head_default);
                request.into(viewHolder.mStatusIcon);

            } else {
                // With no charging user the button stays visible but is disabled.
                viewHolder.mUnlock.setText("暂无当前车主信息");
                disableUnlockStyle(viewHolder.mUnlock);
                viewHolder.mStatusIcon.setImageResource(R.drawable.ic_head_default);
            }
        }

    }

    // A single empty placeholder item is shown when there are no parking spots
    @Override
    public int getItemViewType(int position) {
        // Example: with an empty list getItemCount is 1 and position 0 returns 0; with three spots
        // every position returns 1.
        return super.getItemCount() == 0 && position == 0 ? 0 : 1;
    }

    /**
     * Returns null for the placeholder row and the list item otherwise.
     */
    public ChargingParkingSpot getParkingSpot(int position) {
        switch (getItemViewType(position)) {
            case 0:
                return null;
            default:
            case 1:
                return super.getItem(position);
        }
    }

    @Override
    public int getItemCount() {
        // Reports one row for an empty list so that the placeholder is visible; otherwise it
        // reports the list size.
        return super.getItemCount() == 0 ? 1 : super.getItemCount();
    }

    /**
     * Shows the unlock button for offline, idle and occupied spots. While OrderManager is syncing
     * it is disabled whatever the lock state. Otherwise lock status 10 disables it, 70 enables it
     * with a new UnlockClickListener for this spot and holder, and any other value hides it.
     */
    private void bindUnlockState(ParkingViewHolder viewHolder, final ChargingParkingSpot parkingSpot) {
        viewHolder.mUnlock.setVisibility(View.VISIBLE);
        viewHolder.mUnlock.setText("解开地锁");
        if (OrderManager.getInstance().isSyncing()) {
            disableUnlockStyle(viewHolder.mUnlock);
            return;
        }
        switch (parkingSpot.getLockStatus()) {
            case 10:
                disableUnlockStyle(viewHolder.mUnlock);
                break;
            case 70:
                enableUnlockStyle(viewHolder.mUnlock);
                viewHolder.mUnlock.setOnClickListener(new UnlockClickListener(this, parkingSpot, viewHolder));
                break;
            default:
                viewHolder.mUnlock.setVisibility(View.GONE);
        }
    }

    /**
     * The enabled look, applied at the start of every bind and for lock status 70.
     */
    private void enableUnlockStyle(TextView tv) {
        tv.setEnabled(true);
        tv.setTextColor(activity.getResources().getColor(R.color.ic_unlock_text_color));
        tv.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bg_border_corners3_trans_red));
    }

    /**
     * Package-visible so that UnlockCallback can disable the button after a successful unlock;
     * setEnabled(false) also stops click events from reaching its listener.
     */
    void disableUnlockStyle(TextView tv) {
        tv.setEnabled(false);
        tv.setTextColor(activity.getResources().getColor(R.color.textColorPrimaryLight));
        tv.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bg_border_corners3_white_gray));
    }

    /**
     * Its fields are filled by ButterKnife.bind through
     * ParkingAdapter$ParkingViewHolder$$ViewBinder, and they are package-visible so that the
     * binder, this adapter and UnlockCallback can reach them.
     */
    static class ParkingViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.speed)
        ImageView mSpeed;
        @Bind(R.id.name)
        TextView mName;
        @Bind(R.id.status_icon)
        ImageView mStatusIcon;
        @Bind(R.id.status_text)
        TextView mStatusText;
        @Bind(R.id.operator)
        TextView mOperator;
        @Bind(R.id.payment)
        TextView mPayment;
        @Bind(R.id.pay_way)
        TextView mPayWay;
        @Bind(R.id.unlock)
        TextView mUnlock;
        @Bind(R.id.item)
        LinearLayout mItem;

        ParkingViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public int getItemSpace(int itemPosition, RecyclerView parent) {
        // Position 0 gets no gap, and other rows get the 10dp itemSpacing in pixels.
        return itemPosition == 0 || itemPosition == getItemCount() ? 0 : itemSpacing;
    }

    /**
     * Types 1, 2 and 4 map to the slow, quick and quickly icons; any other type returns 0, which
     * is passed straight to setImageResource.
     */
    private int getSpotIcon(int type) {
        switch (type) {
            case 1:
                return R.drawable.ic_charger_slow;
            case 2:
                return R.drawable.ic_charger_quick;
            case 4:
                return R.drawable.ic_charger_quickly;
            default:
                return 0;
        }
    }

}
