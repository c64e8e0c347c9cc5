/*
 * Shows a bottom sheet with one blacklist action whose label depends on whether the user is
 * already blacklisted. A tap reports position 1 to the caller's listener and then closes the
 * sheet, while cancel only closes it.
 */
package com.torsanor.app.ui.my.mainpage;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.torsanor.app.R;
import com.obvezo.appbase.dialog.BottomDialog;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnItemClickListener;

public class BlacklistDialog {

    public static void show(final Fragment fragment, boolean hasJoin, OnItemClickListener listener) {
        final FragmentActivity activity = fragment.getActivity();
        final BottomDialog.Builder builder = new BottomDialog.Builder(activity);
        builder.setContentView(R.layout.dialog_content_add_to_black);
        final BottomDialog bottomDialog = builder.build();
        final DialogPlus dialogPlus = bottomDialog.getDialog();

        TextView textView = (TextView) dialogPlus.findViewById(R.id.re_send);
        // hasJoin true gives the remove-from-blacklist label and false gives the add label; the
        // same view then reports position 1 either way, so the caller must track which action was
        // meant.
        textView.setText(hasJoin ? "移出黑名单" : "加入黑名单");

        final View cancel = dialogPlus.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPlus.dismiss();
            }
        });

        final TextView add = (TextView)dialogPlus.findViewById(R.id.re_send);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, so it gets the still-open dialog and null for
                // the parent view.
                listener.onItemClick(dialogPlus, null, v, 1);
                dialogPlus.dismiss();
            }
        });
        bottomDialog.show();
    }
}
