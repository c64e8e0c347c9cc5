/*
 * Wraps the dialog built by BaseDialog.create(context, false) in its own type. It adds a way to
 * show text in the layout's message view and to ask whether the dialog is on screen.
 */
package com.obvezo.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.obvezo.R;

import com.obvezo.appbase.dialog.BaseDialog;

/**
 * A blocking, not cancelable progress dialog (the dialog_base_content_block layout), with an
 * optional message.
 */
public class BlockDialog extends BaseDialog {

    /**
     * Takes over the underlying dialog of the BaseDialog built in create; that wrapper object
     * itself is not kept.
     */
    private BlockDialog(BaseDialog dialog) {
        super(dialog.getDialog());
    }

    public static BlockDialog create(Context context) {
        return new BlockDialog(BaseDialog.create(context, false));
    }

    /**
     * Shows the text under the progress indicator.
     */
    public void setMessage(CharSequence message) {
        TextView text = (TextView) getDialog().findViewById(R.id.message);
        text.setText(message);
        text.setVisibility(View.VISIBLE);
    }

    public boolean isShowing() {
        return getDialog().isShowing();
    }
}
