/*
 * Wraps a centred, wrap-content DialogPlus built from either a supplied view or a default content
 * layout. The create overloads fill in defaults (not cancelable, no view) and pass them to the
 * three-argument form, which configures the builder and creates the dialog once. show() passes the
 * dialog to DialogStack, while dismiss() closes the DialogPlus directly.
 */
package com.obvezo.appbase.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.obvezo.appbase.R;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.DialogPlusBuilder;
import com.orhanobut.dialogplus.ViewHolder;

public class BaseDialog {

    private final DialogPlus dialog;

    public BaseDialog(DialogPlus dialog) {
        this.dialog = dialog;
    }

    public static BaseDialog create(Context context) {
        return create(context, false);
    }

    public static BaseDialog create(Context context, boolean cancelable) {
        return create(context, cancelable, null);
    }

    public static BaseDialog create(Context context, boolean cancelable, View contentView) {
        DialogPlusBuilder builder = DialogPlus.newDialog(context);
        // A null contentView selects the default content block layout, so create(context) always
        // has content to show.
        ViewHolder contentHolder = contentView == null ?
                new ViewHolder(R.layout.dialog_base_content_block) : new ViewHolder(contentView);
        builder.setContentHolder(contentHolder);
        builder.setCancelable(cancelable);
        builder.setGravity(Gravity.CENTER);
        builder.setContentWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        builder.setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        return new BaseDialog(builder.create());
    }

    public DialogPlus getDialog() {
        return dialog;
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public BaseDialog show() {
        DialogStack.show(dialog);
        return this;
    }

}
