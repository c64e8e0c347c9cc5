package com.obvezo.appbase.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.DialogPlusBuilder;
import com.orhanobut.dialogplus.f_2;

/**
 * Full-size, centred, cancelable dialog with a stronger dim behind it.
 */
public class DimmedDialog {

    private final DialogPlus dialog;

    private DimmedDialog(DialogPlus dialog) {
        this.dialog = dialog;
        // dimAmount runs from 0 to 1, so 0.8 is near the dark end. It is written after build(),
        // onto the built dialog.
        this.dialog.d().getAttributes().dimAmount = 0.8f;
    }

    public DialogPlus getDialog() {
        return dialog;
    }

    public DimmedDialog show() {
        dialog.f();
        return this;
    }

    public static class Builder {

        private final DialogPlusBuilder dialog;

        public Builder(Context context) {
            dialog = DialogPlus.a(context);
            dialog.a(true);
            dialog.f(Gravity.CENTER);
            dialog.d(ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.c(ViewGroup.LayoutParams.MATCH_PARENT);
            // This is the same four-value call as MessageDialog.Builder.setPadding, here with all
            // zeros.
            dialog.a(0, 0, 0, 0);
        }

        public Builder setOnItemClickListener(f_2 listener) {
            dialog.a(listener);
            return this;
        }

        /**
         * Wraps the id in a LayoutHolder and passes it to the same builder call as
         * setContentView(View).
         */
        public Builder setBackgroundRes(int resId) {
            dialog.a(new LayoutHolder(resId));
            return this;
        }

        public Builder setHeight(int height) {
            dialog.f(height);
            return this;
        }

        public Builder setContentView(View view) {
            LayoutHolder contentHolder = new LayoutHolder(view);
            dialog.a(contentHolder);
            return this;
        }

        /**
         * Unlike the View form, the id is passed directly rather than through LayoutHolder.
         */
        public Builder setContentView(int layoutId) {
            dialog.a(layoutId);
            return this;
        }

        public DimmedDialog build() {
            return new DimmedDialog(dialog.a());
        }
    }
}
