/*
 * Click handler for a parking spot's unlock button, created by ParkingAdapter.bindUnlockState with
 * the spot and its row holder. With a bound phone it shows a loading dialog and sends the unlock
 * request through ChargerRequestHelper.requestNearbyCharger; without one it shows a bind dialog
 * whose button handler is BindPhonePrompt.
 */
package com.torsanor.app.ui.charging.panel.parking;

import android.text.TextUtils;
import android.view.View;

import com.torsanor.app.App;
import com.torsanor.app.bean.ChargingParkingSpot;
import com.torsanor.app.ui.charging.charger.ChargerRequestHelper;
import com.obvezo.appbase.app.BaseActivity;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.dialog.BaseDialog;

import rx.functions.Action1;

/**
 * 解锁地锁
 */
class UnlockClickListener implements View.OnClickListener{
    final ParkingAdapter adapter;
    /**
     * The parking spot whose lock id is sent; distinct from adapter.spot, the station passed to
     * the request.
     */
    final ChargingParkingSpot spot;
    final ParkingAdapter.ParkingViewHolder holder;

    UnlockClickListener(ParkingAdapter adapter, ChargingParkingSpot spot, ParkingAdapter.ParkingViewHolder holder) {
        this.adapter = adapter;
        this.spot = spot;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // A bound phone is required before unlocking, and getAccountInfo must be non-null here.
        if (!TextUtils.isEmpty(App.getAccountUser().getAccountInfo().getBindingPhone())) {
            final BaseDialog dialog = BaseDialog.create(adapter.activity);
            dialog.show();
            // Each callback shown here dismisses the loading dialog: UnlockCallback on a server
            // reply, the error action on failure, and the SpotCallback methods when the user is
            // too far from the station or location is unavailable.
            ChargerRequestHelper.requestNearbyCharger(adapter.spot, spot.getLockId(), 0, ((BaseActivity) adapter.activity).getHandler(),
                    new UnlockCallback(this, dialog),
                    new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            ToastUtils.showMessage(throwable.getMessage());
                            dialog.dismiss();
                        }
                    }, new ChargerRequestHelper.SpotCallback() {
                        @Override
                        public void onTooFar() {
                            ToastUtils.showMessage("请在距离充电站1.5公里内使用该功能！");
                            dialog.dismiss();
                        }

                        @Override
                        public void onLocationUnavailable() {
                            ToastUtils.showMessage("无法获取您当前的具体位置，请在手机系统设置中打开GPS定位功能！");
                            dialog.dismiss();
                        }
                    }, true);
        } else {
            ParkingDialog.showBindDialog(adapter.activity, "您需要绑定手机号码后才能用App解开地锁", new BindPhonePrompt(this));
        }

    }
}
