/*
 * Asks for confirmation before calling a spot's phone: onClick shows a MessageDialog with the
 * number as content, a button that only dismisses, and a confirm button handled by
 * PhoneConfirmListener, which reads this object's spot and fragment fields to dial.
 */
package com.torsanor.app.ui.charging.panel.detail;

import android.support.v4.app.Fragment;
import android.view.View;

import com.torsanor.app.bean.Spot;
import com.obvezo.appbase.dialog.MessageDialog;
import com.obvezo.appbase.dialog.OnButtonClickListener;
import com.orhanobut.dialogplus.DialogPlus;

class PhoneCallClickListener implements View.OnClickListener {

    Spot spot;

    Fragment fragment;

    /**
     * The fragment and spot are kept until confirmation, so the fragment must still be attached
     * when the confirm button is pressed.
     */
    PhoneCallClickListener(DetailAdapter.DetailHolder holder, Fragment fragment, Spot spot) {
        this.fragment = fragment;
        this.spot = spot;
    }

    @Override
    public void onClick(View v) {
        MessageDialog.Builder builder = new MessageDialog.Builder(fragment.getActivity());
        builder.setFooter();
        MessageDialog dialog = builder.build();
        dialog.setContent(spot.getPhone());
        dialog.setNegativeButton("", new OnButtonClickListener() {
            @Override
            public void onButtonClick(DialogPlus dialog, View view) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton("", new PhoneConfirmListener(PhoneCallClickListener.this));
        dialog.show();
    }
}
