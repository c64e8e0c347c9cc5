/*
 * Builds three non-cancelable message dialogs for the charging order flow. Each one is shown
 * immediately and returned as its DialogPlus, so the caller can keep or dismiss it. All three
 * follow the same steps: a MessageDialog.Builder with a footer and cancelation disabled, then the
 * content, then the buttons, then show. The no-response dialog adds the pin code when the spot
 * allows it. The stop-charging dialog appends an extra note for users whose car brands include the
 * Tesla brand found by VehicleMapLoader.
 */
package com.torsanor.app.ui.my.order;

import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.torsanor.app.App;
import com.torsanor.app.bean.BaseBean;
import com.torsanor.app.bean.Order;
import com.torsanor.app.bean.VehicleBrand;
import com.torsanor.app.utils.VehicleMapLoader;
import com.obvezo.appbase.dialog.MessageDialog;
import com.obvezo.appbase.dialog.OnButtonClickListener;
import com.orhanobut.dialogplus.DialogPlus;

class OrderDialogs extends BaseBean {

    /**
     * 充电桩未响应
     */
    static DialogPlus chargingNoResponse(Activity activity, Order order, View.OnClickListener onClickListener) {
        // A getShowPinCode value of 0 leaves pinCode empty; any other value appends the pin after
        // a blank line.
        String pinCode = order.getOrderSpot().getShowPinCode() == 0 ? "" : "\n\n桩端解锁码：" + order.getPinCode();
        SpannableStringBuilder builder = new SpannableStringBuilder("充电桩暂无响应，已为您结束充电订单，充电费用将在充电桩恢复正常后结算" + pinCode);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(0xFF333333);
        // Offset 34 is where the fixed message ends, so the color covers only the pin code suffix.
        // With no pin, the span is empty, running from 34 to 34.
        builder.setSpan(colorSpan, 34, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        MessageDialog.Builder dialogBuilder = new MessageDialog.Builder(activity);
        dialogBuilder.setFooter();
        dialogBuilder.disableCancelable();
        MessageDialog dialog = dialogBuilder.build();
        dialog.setContent(builder);
        dialog.setPositiveButton("我知道了", new OnButtonClickListener() {
            @Override
            public void onButtonClick(DialogPlus dialogPlus, View view) {
                // The caller's listener is optional; the dialog is dismissed either way, after the
                // listener runs.
                if (onClickListener != null) {
                    onClickListener.onClick(view);
                }
                dialogPlus.dismiss();
            }
        });
        dialog.show();
        return dialog.getDialog();
    }

    /**
     * 手动结束充电
     */
    static DialogPlus stopCharging(Activity activity, OnButtonClickListener onButtonClickListener) {
        String content = "确认结束充电后，订单计费将终止；桩端锁会打开，您可断开枪头。";
        // Without a logged-in user or a known Tesla brand, the plain text is used.
        if (App.getAccountUser() != null) {
            VehicleBrand tesla = VehicleMapLoader.findTeslaBrand();
            if (tesla != null) {
                // Wrapping the brand list in commas makes the match whole-entry. For example,
                // brands "12,3" become ",12,3,", which contains ",3," but not ",2,".
                String carCodeBits = "," + App.getAccountUser().getAccountInfo().getMyCarBrands() + ",";
                if (carCodeBits.contains("," + tesla.getCodeBit() + ",")) {
                    content += "\n\n温馨提示：对于特斯拉车端枪头，请先在车内中控屏幕解锁后再拔出。";
                }
            }
        }
        MessageDialog.Builder dialogBuilder = new MessageDialog.Builder(activity);
        dialogBuilder.setFooter();
        dialogBuilder.disableCancelable();
        MessageDialog dialog = dialogBuilder.build();
        dialog.setContent(content);
        dialog.setNegativeButton("取消", new OnButtonClickListener() {
            @Override
            public void onButtonClick(DialogPlus dialogPlus, View view) {
                dialogPlus.dismiss();
            }
        });
        // On confirm the dialog is not dismissed here; the caller's listener receives dialogPlus
        // and can dismiss it, while cancel dismisses directly.
        dialog.setPositiveButton("确定", onButtonClickListener);
        dialog.show();
        return dialog.getDialog();
    }

    /**
     * 充电时间未到1分钟
     */
    static DialogPlus stopChargingNotReady(Activity activity) {
        // A single-button notice with no callback; its button only dismisses the dialog.
        MessageDialog.Builder dialogBuilder = new MessageDialog.Builder(activity);
        dialogBuilder.setFooter();
        dialogBuilder.disableCancelable();
        MessageDialog dialog = dialogBuilder.build();
        dialog.setContent("出于对车辆电池的保护，\n充电时间必须大于一分钟");
        dialog.setPositiveButton("我知道了", new OnButtonClickListener() {
            @Override
            public void onButtonClick(DialogPlus dialogPlus, View view) {
                dialogPlus.dismiss();
            }
        });
        dialog.show();
        return dialog.getDialog();
    }

}
