/*
 * Button handler for the bind-phone prompt that UnlockClickListener shows when the account has no
 * bound phone; a click opens BindPhoneFragment from the adapter's activity, reached through the
 * stored listener.
 */
package com.torsanor.app.ui.charging.panel.parking;

import android.view.View;

import com.torsanor.app.ui.my.login.BindPhoneFragment;
import com.obvezo.appbase.app.ActivityLauncher;
import com.obvezo.appbase.dialog.OnButtonClickListener;
import com.orhanobut.dialogplus.DialogPlus;

class BindPhonePrompt implements OnButtonClickListener {
    final UnlockClickListener clickListener;

    BindPhonePrompt(UnlockClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onButtonClick(DialogPlus dialog, View view) {
        ActivityLauncher.startActivity(clickListener.adapter.activity, BindPhoneFragment.class);
    }
}
