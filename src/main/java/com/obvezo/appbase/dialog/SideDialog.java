/*
 * Builds a full-height DialogPlus panel anchored to the end edge, with a white background and
 * slide-in and slide-out animations. The Builder sets these defaults and takes the content as a
 * layout id wrapped in LayoutHolder, plus an optional width and dismiss listener. build() creates
 * the dialog and show() passes it to DialogStack.
 */
package com.obvezo.appbase.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;

import com.obvezo.appbase.R;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.DialogPlusBuilder;
import com.orhanobut.dialogplus.OnDismissListener;

public class SideDialog {

    private DialogPlus dialog;

    private SideDialog(DialogPlus dialog) {
        this.dialog = dialog;
    }

    public DialogPlus getDialog() {
        return dialog;
    }

    public SideDialog show() {
        DialogStack.show(dialog);
        return this;
    }

    public static class Builder {

        private final DialogPlusBuilder dialog;

        public Builder(Context context) {
            dialog = DialogPlus.newDialog(context);
            dialog.setContentBackgroundResource(R.color.white);
            dialog.setContentWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.setContentHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // END follows the layout direction, so in a right-to-left locale the panel anchors to
            // the left edge.
            dialog.setGravity(Gravity.END);
            // DialogPlus has animations only for top, bottom and centre: the panel slides at the side.
            dialog.setInAnimation(R.anim.slide_in_right_share_collect);
            dialog.setOutAnimation(R.anim.slide_out_right);
        }

        public Builder setContentView(int resId) {
            dialog.setContentHolder(new LayoutHolder(resId));
            return this;
        }

        /**
         * Replaces the wrap-content width, so a fixed width keeps the panel's size independent of
         * its content.
         */
        public Builder setWidth(int width) {
            dialog.setContentWidth(width);
            return this;
        }

        public Builder setOnDismissListener(OnDismissListener listener) {
            dialog.setOnDismissListener(listener);
            return this;
        }

        public SideDialog build() {
            return new SideDialog(dialog.create());
        }
    }
}
