/*
 * Confirms a property-manager call: on the dialog's positive button it dials the manager phone
 * held by the PhoneLinkSpan, using the activity of the span's listener fragment, then dismisses
 * the dialog.
 */
package com.torsanor.app.ui.charging.panel.detail;

import android.view.View;

import com.obvezo.appbase.dialog.OnButtonClickListener;
import com.obvezo.utils.KeyboardUtils;
import com.orhanobut.dialogplus.DialogPlus;

class DialogPhoneCallListener implements OnButtonClickListener {

    private PhoneLinkSpan phoneLinkSpan;

    DialogPhoneCallListener(PhoneLinkSpan phoneLinkSpan) {
        this.phoneLinkSpan = phoneLinkSpan;
    }

    @Override
    public void onButtonClick(DialogPlus dialog, View view) {
        KeyboardUtils.callPhone(phoneLinkSpan.listener.fragment.getActivity(),String.format("",phoneLinkSpan.manager.getPhone()));
        dialog.dismiss();
    }
}
