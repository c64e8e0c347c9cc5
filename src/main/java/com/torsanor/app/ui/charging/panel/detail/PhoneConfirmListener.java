/*
 * Dismisses the confirm dialog and then dials the spot phone, reaching the activity and number
 * through the PhoneCallClickListener that created it.
 */
package com.torsanor.app.ui.charging.panel.detail;

import android.view.View;

import com.obvezo.appbase.dialog.OnButtonClickListener;
import com.obvezo.utils.KeyboardUtils;
import com.orhanobut.dialogplus.DialogPlus;

class PhoneConfirmListener implements OnButtonClickListener {

    PhoneCallClickListener listener;

    PhoneConfirmListener(PhoneCallClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onButtonClick(DialogPlus dialog, View view) {
        dialog.dismiss();
        KeyboardUtils.callPhone(listener.fragment.getActivity(),
                "" + listener.spot.getPhone());
    }
}
