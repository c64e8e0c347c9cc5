/*
 * Dials the operator's service phone when the contact dialog is confirmed, reading the number and
 * activity from its OperatorDetailClickListener, then dismisses the dialog.
 */
package com.torsanor.app.ui.charging.panel.detail;

import android.view.View;

import com.obvezo.appbase.dialog.OnButtonClickListener;
import com.obvezo.utils.KeyboardUtils;
import com.orhanobut.dialogplus.DialogPlus;

class ServicePhoneConfirmListener implements OnButtonClickListener {

    OperatorDetailClickListener listener;

    ServicePhoneConfirmListener(OperatorDetailClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onButtonClick(DialogPlus dialog, View view) {
        // Concatenating with a string turns the service phone into the String that callPhone
        // takes.
        KeyboardUtils.callPhone(listener.fragment.getActivity(),
                "" + listener.operatorDetail.getServicePhone());
        dialog.dismiss();
    }
}
