package com.obvezo.appbase.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;

import com.obvezo.appbase.R;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.DialogPlusBuilder;
import com.orhanobut.dialogplus.OnDismissListener;

/**
 * Full-height panel on the END edge, which is right in left-to-right layouts and left in
 * right-to-left ones. It can only be made through Builder.
 */
public class SideDialog {

    private DialogPlus dialog;

    private SideDialog(DialogPlus dialog) {
        this.dialog = dialog;
    }

    public DialogPlus getDialog() {
        return dialog;
    }

    public SideDialog show() {
        dialog.show();
        return this;
    }

    public static class Builder {

        private final DialogPlusBuilder dialog;

        public Builder(Context context) {
            dialog = DialogPlus.newDialog(context);
            dialog.setContentBackgroundResource(R.color.white);
            // setWidth later passes its value to this same builder call.
            dialog.setContentWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.setContentHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.setGravity(Gravity.END);
        }

        public Builder setContentView(int resId) {
            // LayoutHolder throws on key events until a key listener has been given to it.
            dialog.setContentHolder(new LayoutHolder(resId));
            return this;
        }

        public Builder setWidth(int width) {
            dialog.setContentWidth(width);
            return this;
        }

        public Builder setOnItemClickListener(OnDismissListener listener) {
            dialog.setOnDismissListener(listener);
            return this;
        }

        public SideDialog build() {
            return new SideDialog(dialog.create());
        }
    }
}
