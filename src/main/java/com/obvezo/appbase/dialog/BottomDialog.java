package com.obvezo.appbase.dialog;

import android.content.Context;
import android.view.Gravity;

import com.obvezo.appbase.R;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.DialogPlusBuilder;
import com.orhanobut.dialogplus.ViewHolder;

/**
 * Bottom-gravity dialog. It can only be made through Builder, because the constructor is private.
 */
public class BottomDialog {

    private DialogPlus dialog;

    private BottomDialog(DialogPlus dialog) {
        this.dialog = dialog;
    }

    public DialogPlus getDialog() {
        return dialog;
    }

    public BottomDialog show() {
        dialog.f();
        return this;
    }

    public static class Builder {

        private final DialogPlusBuilder dialog;

        public Builder(Context context) {
            dialog = DialogPlus.a(context);
            // White is only the default. setBackgroundRes later passes its own resource to this
            // same builder call.
            dialog.b(R.color.white);
            dialog.f(Gravity.BOTTOM);
        }

        public Builder setContentView(int resId) {
            dialog.a(new ViewHolder(resId));
            return this;
        }

        public Builder setBackgroundRes(int resId) {
            dialog.b(resId);
            return this;
        }

        public Builder setFooterLayout(int layoutId) {
            dialog.e(layoutId);
            return this;
        }

        /**
         * This goes through a different builder method from the Gravity.BOTTOM call in the
         * constructor.
         */
        public Builder setGravity(int gravity) {
            dialog.g(gravity);
            return this;
        }

        public BottomDialog build() {
            return new BottomDialog(dialog.a());
        }
    }
}
