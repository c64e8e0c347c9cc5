/*
 * Shows a bottom sheet of login choices for a LoginFragment, with one social entry hidden
 * according to flag. The phone entry opens RegisteFragment with registerType 0, and the account
 * entry opens TorsanorLoginFragment; both use request code 111 so the result returns to that
 * fragment. The WeChat, QQ and Weibo entries hand off to the fragment's matching login method.
 * Every view is looked up and given its listener before the sheet is shown.
 */
package com.torsanor.app.ui.my.login;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.torsanor.app.R;
import com.obvezo.appbase.app.ActivityLauncher;
import com.obvezo.appbase.dialog.BottomDialog;
import com.orhanobut.dialogplus.DialogPlus;

public class LoginTypeDialog {

    /**
     * The fragment must already be attached, since its activity builds the dialog; flag selects at
     * most one entry to hide.
     */
    public static void show(final LoginFragment fragment, final int flag) {
        final BottomDialog.Builder builder = new BottomDialog.Builder(fragment.getActivity());
        builder.setFooterLayout(R.layout.dialog_bottom_footer);
        builder.setContentView(R.layout.dialog_content_select_login);
        final BottomDialog bottomDialog = builder.build();
        final DialogPlus dialogPlus = bottomDialog.getDialog();
        final TextView textView_phone = (TextView) dialogPlus.findViewById(R.id.phone);
        final TextView textView_wechat = (TextView) dialogPlus.findViewById(R.id.wechat);
        final TextView textView_qq = (TextView) dialogPlus.findViewById(R.id.qq);
        final TextView textView_weibo = (TextView) dialogPlus.findViewById(R.id.weibo);
        final TextView textView_account = (TextView) dialogPlus.findViewById(R.id.charerlink);
        // The flag decides which login entry is hidden
        switch (flag) {
            // Each case hides exactly one entry, so flag 32 leaves phone, QQ, Weibo and account
            // visible; any flag other than 31, 32 or 33 matches no case and hides nothing.
            case 31:
                textView_qq.setVisibility(View.GONE);
                break;
            case 32:
                textView_wechat.setVisibility(View.GONE);
                break;
            case 33:
                textView_weibo.setVisibility(View.GONE);
                break;
        }
        textView_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each handler calls dialogPlus.dismiss() first, then launches or logs in.
                dialogPlus.dismiss();
                Bundle args = new Bundle();
                // The registration screen receives registerType 0 in its arguments; the same
                // request code 111 is used by the account entry below, so the caller cannot tell
                // the two apart by request code alone.
                args.putInt("registerType", 0);
                ActivityLauncher.startFragmentForResult(fragment, RegisteFragment.class, args, 111);
            }
        });
        textView_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPlus.dismiss();
                ActivityLauncher.startFragmentForResult(fragment, TorsanorLoginFragment.class, 111);
            }
        });
        textView_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPlus.dismiss();
                // The dialog is gone before the fragment starts the WeChat flow, so that flow's
                // own UI is not covered by the sheet.
                fragment.loginWithWechat();
            }
        });
        textView_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPlus.dismiss();
                fragment.loginWithQq();
            }
        });
        textView_weibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPlus.dismiss();
                fragment.loginWithWeibo();
            }
        });
        final View cancel = dialogPlus.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the sheet; no callback reaches the fragment.
                dialogPlus.dismiss();
            }
        });
        // show is called last so that no entry can be tapped before its listener is in place.
        bottomDialog.show();
    }

}
