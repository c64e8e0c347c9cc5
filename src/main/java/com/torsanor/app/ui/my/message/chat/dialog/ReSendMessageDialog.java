/*
 * Shows a bottom dialog with cancel, resend and delete actions, and routes the resend and delete
 * taps to a ResendListener. DataHolder is a view holder type with one content TextView that its
 * ButterKnife binder fills in.
 */
package com.torsanor.app.ui.my.message.chat.dialog;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.torsanor.app.R;
import com.obvezo.appbase.dialog.BottomDialog;
import com.orhanobut.dialogplus.DialogPlus;

public class ReSendMessageDialog {

    public static void show(Fragment fragment, final ResendListener listener) {
        final FragmentActivity activity = fragment.getActivity();

        final BottomDialog.Builder builder = new BottomDialog.Builder(activity);
        builder.setFooterLayout(R.layout.dialog_bottom_footer);
        builder.setContentView(R.layout.dialog_resend_message);
        BottomDialog bottomDialog = builder.build();
        final DialogPlus dialog = bottomDialog.getDialog();

        // One listener serves all three buttons, dispatching on view id. Cancel always dismisses.
        // Resend and delete call the listener and dismiss only when a listener was given, so with
        // a null listener those taps leave the dialog open.
        View.OnClickListener listenrer = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                switch (v.getId()) {
                    case R.id.cancel:
                        dialog.dismiss();
                        break;
                    case R.id.send:
                        if (listener != null) {
                            listener.onResend();
                            dialog.dismiss();
                        }
                        break;
                    case R.id.delete:
                        if (listener != null) {
                            listener.onDelete();
                            dialog.dismiss();
                        }
                        break;

                }

            }
        };

        dialog.findViewById(R.id.cancel).setOnClickListener(listenrer);
        dialog.findViewById(R.id.send).setOnClickListener(listenrer);
        dialog.findViewById(R.id.delete).setOnClickListener(listenrer);
        // The dialog is shown through the BottomDialog wrapper rather than the DialogPlus instance
        // that the listener dismisses.
        bottomDialog.show();
    }

    public interface ResendListener {
        public void onResend();

        public void onDelete();
    }

    static class DataHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.content)
        TextView mContent;

        protected DataHolder() {
            super(null);
        }
    }
}
