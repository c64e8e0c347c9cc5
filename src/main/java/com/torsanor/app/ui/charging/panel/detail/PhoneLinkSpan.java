/*
 * Clickable phone text in the property information dialog. Tapping it opens a second MessageDialog
 * showing the manager's phone with a dismiss button and a confirm button handled by
 * DialogPhoneCallListener, which reads this span's listener and manager fields to place the call.
 */
package com.torsanor.app.ui.charging.panel.detail;

import android.view.View;

import com.torsanor.app.bean.ChargingPropertyManager;
import com.obvezo.appbase.dialog.MessageDialog;
import com.obvezo.appbase.dialog.OnButtonClickListener;
import com.obvezo.utils.text.TouchableSpan;
import com.orhanobut.dialogplus.DialogPlus;

class PhoneLinkSpan extends TouchableSpan {

    PropertyInfoClickListener listener;

    ChargingPropertyManager manager;

    /**
     * The phone string is handed to TouchableSpan as its link value, with the colors, text style
     * and once flag passed straight through.
     */
    PhoneLinkSpan(PropertyInfoClickListener listener, String phone, int normalColor, int pressedColor, int textStyle, boolean once, ChargingPropertyManager manager) {
        super(phone, normalColor, pressedColor, textStyle, once);
        this.listener = listener;
        this.manager = manager;
    }

    @Override
    public void onClick(View widget) {
        MessageDialog dialog2 = MessageDialog.create(listener.fragment.getActivity(),
                "", manager.getPhone(),
                "", new OnButtonClickListener() {
                    @Override
                    public void onButtonClick(DialogPlus dialog, View view) {
                        dialog.dismiss();
                    }
                }, "", new DialogPhoneCallListener(this));
        dialog2.show();
    }
}
