/*
 * Success handler for the unlock request sent by UnlockClickListener: it shows a toast with the
 * result, disables the row's unlock button on success so it cannot be pressed again, and dismisses
 * the loading dialog on both outcomes.
 */
package com.torsanor.app.ui.charging.panel.parking;

import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.dialog.BaseDialog;
import com.obvezo.appbase.http.BaseModel;

import rx.functions.Action1;

class UnlockCallback implements Action1<BaseModel> {
    final UnlockClickListener clickListener;
    final BaseDialog dialog;

    UnlockCallback(UnlockClickListener clickListener, BaseDialog dialog) {
        this.clickListener = clickListener;
        this.dialog = dialog;
    }

    @Override
    public void call(BaseModel baseModel) {
        if (baseModel.isSuccess()) {
            ToastUtils.showMessage("解锁成功");
            clickListener.adapter.disableUnlockStyle(clickListener.holder.mUnlock);
            dialog.dismiss();
        } else {
            ToastUtils.showMessage(baseModel.getMessage());
            dialog.dismiss();
        }
    }
}
