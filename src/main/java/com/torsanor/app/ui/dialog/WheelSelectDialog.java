/*
 * Shows a bottom-sheet single-choice wheel over a string array and reports the chosen index
 * through OnSelectedListener on confirm. The dialog is built once in the constructor, and show
 * opens it only when it is not already on screen.
 */
package com.torsanor.app.ui.dialog;

import android.content.Context;
import android.view.View;

import com.torsanor.app.R;
import com.obvezo.appbase.dialog.BottomDialog;
import com.obvezo.appbase.view.wheelview.ScrollWheelView;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.Arrays;

public class WheelSelectDialog {
    private BottomDialog dialog;
    private ScrollWheelView wheel;

    /**
     * Starts with index 0 selected.
     */
    public WheelSelectDialog(Context context, String[] strings, OnSelectedListener listener) {
        this(context, strings, 0, listener);
    }

    public WheelSelectDialog(Context context, String[] strings, int seletedIndex, OnSelectedListener listener) {

        BottomDialog.Builder builder = new BottomDialog.Builder(context);
        builder.setContentView(R.layout.dialog_content_select_single);
        builder.setHeaderLayout(R.layout.dialog_bottom_header);
        dialog = builder.build();
        final DialogPlus plusDialog = dialog.getDialog();

        wheel = (ScrollWheelView) plusDialog.findViewById(R.id.wheel_view);
        wheel.setOffset(1);
        wheel.setSeletion(seletedIndex);
        wheel.setItems(Arrays.asList(strings));

        plusDialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                plusDialog.dismiss();
            }
        });
        plusDialog.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index matches the position in strings. The listener runs before the dialog
                // is dismissed.
                listener.onSelected(wheel.getSeletedIndex());
                plusDialog.dismiss();
            }
        });
    }

    public void show() {
        // Checks the holder view, so calling show again while the dialog is visible does nothing.
        if (!dialog.getDialog().getHolderView().isShown()) {
            dialog.show();
        }
    }

    public interface OnSelectedListener {
        void onSelected(int seletedIndex);
    }
}
