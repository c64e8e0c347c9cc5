/*
 * Wraps a centered, non-cancelable DialogPlus with an optional timeout. create builds the dialog,
 * setMessage fills its text, and show or showWithTimeout displays it through DialogStack. dismiss
 * cancels any pending timeout before closing. The timer is created lazily and discarded on
 * dismiss, so a later showWithTimeout starts a fresh one.
 */
package com.torsanor.app.ui.route;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torsanor.app.R;
import com.obvezo.appbase.dialog.DialogStack;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.DialogPlusBuilder;
import com.orhanobut.dialogplus.ViewHolder;

import java.util.Timer;
import java.util.TimerTask;

public class RouteProgressDialog {
    private final DialogPlus dialog;
    private final TextView contentView;
    /**
     * Null until a timeout is scheduled, and null again after dismiss. Repeated showWithTimeout
     * calls add more tasks to the same Timer.
     */
    private Timer timeoutTimer;

    public RouteProgressDialog(DialogPlus dialog) {
        this.dialog = dialog;
        ProgressBar progressBar = (ProgressBar) dialog.findViewById(R.id.progressBar);
        contentView = (TextView) dialog.findViewById(R.id.content);
        TextView description = (TextView) dialog.findViewById(R.id.description);
    }

    public static RouteProgressDialog create(Context context) {

        DialogPlusBuilder builder = DialogPlus.newDialog(context);
        builder.setContentBackgroundResource(R.drawable.bg_border_corners5_black);
        ViewHolder holderView = new ViewHolder(R.layout.dialog_content_block);
        builder.setContentHolder(holderView);
        // The user cannot cancel the dialog, so callers must call dismiss themselves.
        builder.setCancelable(false);
        builder.setGravity(Gravity.CENTER);

        builder.setContentWidth(FrameLayout.LayoutParams.WRAP_CONTENT);
        builder.setContentHeight(FrameLayout.LayoutParams.WRAP_CONTENT);

        DialogPlus dialog = builder.create();

        return new RouteProgressDialog(dialog);
    }

    public RouteProgressDialog show() {
        return showWithTimeout(null);
    }

    public RouteProgressDialog setMessage(CharSequence message) {
        contentView.setVisibility(View.VISIBLE);
        contentView.setText(message);
        return this;
    }

    // shows the dialog and runs the task once after 30 seconds, if one is given
    public RouteProgressDialog showWithTimeout(TimerTask timeoutTask) {
        DialogStack.show(dialog);
        if (timeoutTask != null) {
            if (timeoutTimer == null) {
                timeoutTimer = new Timer();
            }
            // java.util.Timer runs the task on its own background thread, not the UI thread. Any
            // view work inside the task must be posted back to the UI thread.
            timeoutTimer.schedule(timeoutTask, 30_000);
        }
        return this;
    }

    public void dismiss() {
        if (timeoutTimer != null) {
            // Cancelling discards tasks that have not started yet, and nulling the field makes the
            // next timeout create a new Timer.
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
        dialog.dismiss();
    }
}
