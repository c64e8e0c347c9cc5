/*
 * Builds a bottom-anchored DialogPlus sheet with a white content background. The Builder collects
 * content, header, footer and background settings on one DialogPlusBuilder. build() creates the
 * dialog and wraps it, and show() hands it to DialogStack.
 */
package com.obvezo.appbase.dialog;

import android.content.Context;
import android.view.Gravity;

import com.obvezo.appbase.R;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.DialogPlusBuilder;
import com.orhanobut.dialogplus.ViewHolder;

public class BottomDialog {

    private DialogPlus dialog;

    private BottomDialog(DialogPlus dialog) {
        this.dialog = dialog;
    }

    public DialogPlus getDialog() {
        return dialog;
    }

    public BottomDialog show() {
        DialogStack.show(dialog);
        return this;
    }

    public static class Builder {

        private final DialogPlusBuilder dialog;

        public Builder(Context context) {
            dialog = DialogPlus.newDialog(context);
            dialog.setContentBackgroundResource(R.color.white);
            dialog.setGravity(Gravity.BOTTOM);
        }

        /**
         * Content is inflated through DialogPlus's own ViewHolder, not the LayoutHolder that the
         * side and dimmed dialogs use.
         */
        public Builder setContentView(int resId) {
            dialog.setContentHolder(new ViewHolder(resId));
            return this;
        }

        /**
         * Replaces the white background set in the constructor.
         */
        public Builder setBackgroundRes(int resId) {
            dialog.setContentBackgroundResource(resId);
            return this;
        }

        public Builder setFooterLayout(int layoutId) {
            dialog.setFooter(layoutId);
            return this;
        }

        public Builder setHeaderLayout(int layoutId) {
            dialog.setHeader(layoutId);
            return this;
        }

        /**
         * Each call creates a new DialogPlus from the same builder settings, so one Builder can
         * produce several sheets.
         */
        public BottomDialog build() {
            return new BottomDialog(dialog.create());
        }
    }
}
