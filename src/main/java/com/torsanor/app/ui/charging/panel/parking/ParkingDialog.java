/*
 * Builds and shows small confirmation popups for the parking screen through the MessageDialog
 * builder, each with a footer. Every helper hands its positive button to the caller's listener, so
 * the caller decides what that action does. The call, fault and bind dialogs also add a negative
 * button that only dismisses. The detail dialog instead inflates its own layout and fills three
 * text fields after it is shown.
 */
package com.torsanor.app.ui.charging.panel.parking;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.torsanor.app.R;
import com.obvezo.appbase.dialog.MessageDialog;
import com.obvezo.appbase.dialog.OnButtonClickListener;
import com.orhanobut.dialogplus.DialogPlus;

public class ParkingDialog {

    /**
     * Each of the three fields is looked up through dialog.getDialog() only after show(), then
     * given a fixed prefix. TextUtils.isEmpty treats null and "" alike, so a missing value of
     * either kind shows the same placeholder text. This dialog sets no negative button.
     */
    static void showParkingDetail(Activity activity, String electricPanelInfo, String chargeWay, String payWay, OnButtonClickListener buttonClickListener) {
        MessageDialog.Builder builder = new MessageDialog.Builder(activity);
        builder.setFooter();
        builder.setContentView(R.layout.dialog_content_parking_detail);
        MessageDialog dialog = builder.build();
        dialog.setPositiveButton("我要报修", buttonClickListener);
        dialog.show();
        ((TextView) dialog.getDialog().findViewById(R.id.text_info))
                .setText(String.format("电桩信息：%s", TextUtils.isEmpty(electricPanelInfo) ? "暂无" : electricPanelInfo));
        ((TextView) dialog.getDialog().findViewById(R.id.text_payment))
                .setText(String.format("收费方式：%s", TextUtils.isEmpty(chargeWay) ? "暂无" : chargeWay));
        ((TextView) dialog.getDialog().findViewById(R.id.text_pay_way))
                .setText(String.format("支付方式：%s", TextUtils.isEmpty(payWay) ? "暂无" : payWay));

    }

    /**
     * The mobile string is shown as the dialog body. Placing the call is left entirely to the
     * caller's listener.
     */
    static void showCallDialog(Activity activity, String mobile, OnButtonClickListener buttonClickListener) {
        MessageDialog.Builder builder = new MessageDialog.Builder(activity);
        builder.setFooter();
        MessageDialog dialog = builder.build();
        dialog.setContent(mobile);
        dialog.setPositiveButton("呼叫", buttonClickListener);
        dialog.setNegativeButton("取消", new OnButtonClickListener() {
            @Override
            public void onButtonClick(DialogPlus dialog, View view) {
                // This is the DialogPlus passed into the callback, so cancelling closes the popup
                // without notifying the caller.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * The confirmation text is fixed and no data is passed in. The caller's listener performs the
     * actual fault submission.
     */
    static void showFaultConfirm(Activity activity, OnButtonClickListener buttonClickListener) {
        MessageDialog.Builder builder = new MessageDialog.Builder(activity);
        builder.setFooter();
        MessageDialog dialog = builder.build();
        dialog.setContent("确认提交电桩故障信息？");
        dialog.setPositiveButton("确定", buttonClickListener);
        dialog.setNegativeButton("取消", new OnButtonClickListener() {
            @Override
            public void onButtonClick(DialogPlus dialog, View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * The caller supplies the message text, and the bind action runs only through its listener.
     */
    static void showBindDialog(Activity activity, String msg, OnButtonClickListener buttonClickListener) {
        MessageDialog.Builder builder = new MessageDialog.Builder(activity);
        builder.setFooter();
        MessageDialog dialog = builder.build();
        dialog.setContent(msg);
        dialog.setPositiveButton("绑定", buttonClickListener);
        dialog.setNegativeButton("取消", new OnButtonClickListener() {
            @Override
            public void onButtonClick(DialogPlus dialog, View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

}
