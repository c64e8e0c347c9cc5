/*
 * Shows a modal with the deposit usage rules. It builds a MessageDialog with a footer, fills in
 * the fixed title and rule text, and wires the confirm button to dismiss, then left-aligns the
 * content before showing it.
 */
package com.torsanor.app.ui.my.deposit;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.obvezo.appbase.dialog.MessageDialog;
import com.obvezo.appbase.dialog.OnButtonClickListener;
import com.orhanobut.dialogplus.DialogPlus;

/**
 * 保证金 - 使用规则
 */
public class DepositRulesDialog {
    static void show(Context context) {
        MessageDialog.Builder builder = new MessageDialog.Builder(context);

        builder.setFooter();
        MessageDialog dialog = builder.build();
        dialog.setTitle("保证金");
        dialog.setContent("1.即日起，用户使用充电服务需要交纳平台保证金，保证金只作为充电行为的保障，不做其他用途。\n2.您可以在我的-钱包-保证金中进行缴纳。\n3.您可在账户没有未支付及充电中订单的前提下随时提现保证金。");
        dialog.setPositiveButton("确定", new OnButtonClickListener() {
            @Override
            public void onButtonClick(DialogPlus dialog, View v) {
                dialog.dismiss();
            }
        });

        // The rules are numbered multi-line text, so the content view is aligned to the start edge
        // instead of its default gravity.
        dialog.getContentView().setGravity(Gravity.START);
        dialog.show();
    }
}
