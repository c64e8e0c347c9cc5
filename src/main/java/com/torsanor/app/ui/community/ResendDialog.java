/*
 * Shows a bottom dialog from the dialog_content_resend layout with a caller-supplied title and
 * three actions. Cancel only closes it. Resend and delete first call the listener with position 0
 * and 1 respectively, then close it. Each call passes the dialog, a null item and the tapped view.
 */
package com.torsanor.app.ui.community;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.torsanor.app.R;
import com.obvezo.appbase.dialog.BottomDialog;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnItemClickListener;

/**
 * 重新发送对话框
 */
public class ResendDialog {

    /**
     * The listener must be non-null whenever resend or delete is tapped; a tap on cancel never
     * uses it.
     */
    public static void show(Fragment fragment, final OnItemClickListener listener, String title) {
        FragmentActivity activity = fragment.getActivity();
        BottomDialog.Builder builder = new BottomDialog.Builder(activity);
        builder.setContentView(R.layout.dialog_content_resend);
        final BottomDialog bottomDialog = builder.build();
        final DialogPlus dialogPlus = bottomDialog.getDialog();
        ((TextView) dialogPlus.findViewById(R.id.title)).setText(title);
        dialogPlus.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPlus.dismiss();
            }
        });
        dialogPlus.findViewById(R.id.re_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called while the dialog is still open, and the dialog is
                // dismissed only after the call returns.
                listener.onItemClick(dialogPlus, null, v, 0);
                dialogPlus.dismiss();
            }
        });
        dialogPlus.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(dialogPlus, null, v, 1);
                dialogPlus.dismiss();
            }
        });
        bottomDialog.show();
    }
}
