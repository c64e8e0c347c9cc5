/*
 * Shows MessageDialog alerts and confirmations in which every button dismisses the dialog itself,
 * so callers only supply the texts and, for confirmations, optional actions to run afterwards.
 */
package com.torsanor.app.ui.dialog;

import android.app.Activity;
import android.view.View;

import com.obvezo.appbase.dialog.MessageDialog;
import com.obvezo.appbase.dialog.OnButtonClickListener;
import com.orhanobut.dialogplus.DialogPlus;

public class AlertDialogs {

    /**
     * Single-button notice: the left button text and handler are passed as null, leaving one
     * button that only dismisses.
     */
    public static void showAlert(Activity activity, String msg) {
        MessageDialog.create(activity, "提示", msg, null, null,
                "我知道了", new OnButtonClickListener() {
                    @Override
                    public void onButtonClick(DialogPlus plusDialog, View v) {
                        plusDialog.dismiss();
                    }
                }).show();
    }

    /**
     * Each button dismisses first and then runs the caller's listener if it is not null. Listeners
     * receive a null View, so they must not read their argument.
     */
    public static void showConfirm(Activity activity, String title, String msg, final View.OnClickListener cancelListener, final View.OnClickListener confirmListener) {
        MessageDialog.create(activity, title, msg, "取消",
                new OnButtonClickListener() {
                    @Override
                    public void onButtonClick(DialogPlus plusDialog, View v) {
                        plusDialog.dismiss();
                        if (cancelListener != null) cancelListener.onClick(null);
                    }
                }, "确定",
                new OnButtonClickListener() {
                    @Override
                    public void onButtonClick(DialogPlus plusDialog, View v) {
                        plusDialog.dismiss();
                        if (confirmListener != null) confirmListener.onClick(null);
                    }
                }).show();
    }
}
