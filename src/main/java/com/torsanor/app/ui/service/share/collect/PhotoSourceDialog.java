/*
 * Shows a bottom sheet with three choices (cancel, take a photo, pick from the album) and passes
 * the tapped choice to a listener that the caller supplies. The sheet is built from a footer
 * layout and a content layout. Each of the three buttons then calls its matching listener method
 * and dismisses the sheet.
 */
package com.torsanor.app.ui.service.share.collect;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.torsanor.app.R;
import com.obvezo.appbase.dialog.BottomDialog;
import com.orhanobut.dialogplus.DialogPlus;

public class PhotoSourceDialog {

    /**
     * The fragment must be attached, because its activity is the context for the builder. A null
     * listener fails only when a button is tapped.
     */
    public static void showPhotoSourceDialog(Fragment fragment, final PhotoSourceListener listener) {
        FragmentActivity ctx = fragment.getActivity();

        BottomDialog.Builder builder = new BottomDialog.Builder(ctx);
        builder.setFooterLayout(R.layout.dialog_bottom_footer);
        builder.setContentView(R.layout.dialog_change_photo);
        BottomDialog dialog = builder.build();

        final DialogPlus dialogPlus = dialog.getDialog();
        dialogPlus.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In each handler the listener runs before the dismissal, so the callback sees the
                // sheet still showing.
                listener.onCancel();
                dialogPlus.dismiss();
            }
        });
        dialogPlus.findViewById(R.id.take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTakePhoto();
                dialogPlus.dismiss();
            }
        });
        dialogPlus.findViewById(R.id.select_from_album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSelectFromAlbum();
                dialogPlus.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * A tap on one of the three buttons calls exactly one method. A dismissal that does not come
     * from these buttons calls none of them.
     */
    public interface PhotoSourceListener {
        void onCancel();

        void onTakePhoto();

        void onSelectFromAlbum();
    }
}
