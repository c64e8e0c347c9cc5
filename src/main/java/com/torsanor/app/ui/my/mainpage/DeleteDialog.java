/*
 * Shows a bottom sheet with a delete action and a second action on the re_send view, which report
 * positions 0 and 1 to the caller's listener. Neither action closes the sheet itself, so the
 * listener must dismiss the dialog it is handed. Only cancel dismisses directly. The second action
 * is hidden unless isMy is true.
 */
package com.torsanor.app.ui.my.mainpage;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.torsanor.app.R;
import com.obvezo.appbase.dialog.BottomDialog;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnItemClickListener;

public class DeleteDialog {

    public static void show(final Fragment fragment, OnItemClickListener listener, boolean isMy) {
        final FragmentActivity activity = fragment.getActivity();
        final BottomDialog.Builder builder = new BottomDialog.Builder(activity);
        builder.setFooterLayout(R.layout.dialog_bottom_footer);
        builder.setContentView(R.layout.dialog_content_delete);
        final BottomDialog bottomDialog = builder.build();
        final DialogPlus dialogPlus = bottomDialog.getDialog();

        final View cancel = dialogPlus.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPlus.dismiss();
            }
        });

        final View delete = dialogPlus.findViewById(R.id.delete);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no dismiss here, unlike the blacklist sheet, so the sheet stays open
                // until the listener closes the passed dialog.
                listener.onItemClick(dialogPlus, null, v, 0);
            }
        });

        final View addToBlacklist = dialogPlus.findViewById(R.id.re_send);
        addToBlacklist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(dialogPlus, null, v, 1);
            }
        });
        // The listener is attached before the view is hidden, but a GONE view receives no taps, so
        // position 1 is never reported when isMy is false.
        if (!isMy){
            addToBlacklist.setVisibility(View.GONE);
        }

        bottomDialog.show();
    }
}
