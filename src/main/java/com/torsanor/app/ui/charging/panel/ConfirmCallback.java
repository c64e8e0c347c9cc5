/*
 * Positive-button handler for the confirmation prompt. It closes that prompt and submits the
 * chosen vehicle and result, using the verify dialog, spot and listener held by the
 * VerifyClickListener that created it.
 */
package com.torsanor.app.ui.charging.panel;

import android.view.View;

import com.torsanor.app.bean.UserVehicleRecord;
import com.obvezo.appbase.dialog.OnButtonClickListener;
import com.orhanobut.dialogplus.DialogPlus;

class ConfirmCallback implements OnButtonClickListener {
    final VerifyClickListener outer;
    final UserVehicleRecord record;
    final int result;

    ConfirmCallback(VerifyClickListener outer, UserVehicleRecord record, int result) {
        this.outer = outer;
        this.record = record;
        this.result = result;
    }

    @Override
    public void onButtonClick(DialogPlus dialog, View view) {
        dialog.dismiss();
        VerifyDialog.submitVerification(outer.fragment, outer.dialog, outer.spot, record, result, outer.onVerifiedListener);
    }
}
