/*
 * Builds a full-screen DialogPlus whose content sits over a dark overlay, and back or outside taps
 * cancel it by default. The Builder sets centre gravity, match-parent size and zero padding, and
 * takes the content as a View or a layout id wrapped in LayoutHolder. build() creates the dialog
 * and show() hands it to DialogStack.
 */
package com.obvezo.appbase.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.DialogPlusBuilder;
import com.obvezo.appbase.R;
import com.orhanobut.dialogplus.OnDismissListener;

public class DimmedDialog {

    private final DialogPlus dialog;

    private DimmedDialog(DialogPlus dialog) {
        this.dialog = dialog;
    }

    public DialogPlus getDialog() {
        return dialog;
    }

    public DimmedDialog show() {
        DialogStack.show(dialog);
        return this;
    }

    public static class Builder {

        private final DialogPlusBuilder dialog;

        public Builder(Context context) {
            dialog = DialogPlus.newDialog(context);
            dialog.setCancelable(true);
            dialog.setGravity(Gravity.CENTER);
            dialog.setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.setContentHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // DialogPlus draws inside the activity window, so the stronger dim (80% black) is
            // its overlay colour.
            dialog.setOverlayBackgroundResource(R.color.base_dim_80);
            // Zero padding lets the content fill the whole match-parent area.
            dialog.setPadding(0, 0, 0, 0);
        }

        public Builder setOnDismissListener(OnDismissListener listener) {
            dialog.setOnDismissListener(listener);
            return this;
        }

        public Builder setContentBackgroundResource(int resId) {
            dialog.setContentBackgroundResource(resId);
            return this;
        }

        /**
         * Overrides the centre gravity set in the constructor.
         */
        public Builder setGravity(int gravity) {
            dialog.setGravity(gravity);
            return this;
        }

        /**
         * LayoutHolder detaches the View from any earlier parent when DialogPlus asks for it, so
         * the same instance can be given to more than one dialog.
         */
        public Builder setContentView(View view) {
            LayoutHolder contentHolder = new LayoutHolder(view);
            dialog.setContentHolder(contentHolder);
            return this;
        }

        /**
         * Like the View form, the id is passed through LayoutHolder.
         */
        public Builder setContentView(int layoutId) {
            dialog.setContentHolder(new LayoutHolder(layoutId));
            return this;
        }

        public DimmedDialog build() {
            return new DimmedDialog(dialog.create());
        }
    }
}
