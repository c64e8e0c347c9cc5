/*
 * An EditText that lets an outside listener intercept key events before the input method sees
 * them.
 */
package com.obvezo.appbase.pan;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class InputText extends EditText {

    private OnKeyPreImeListener keyPreImeListener;

    public InputText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InputText(Context context) {
        super(context);
    }

    public InputText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public InputText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * A listener that returns true consumes the key. Otherwise, or with no listener set, the
     * default handling runs.
     */
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (this.keyPreImeListener != null) {
            if (this.keyPreImeListener.handleKeyPreIme(keyCode, event)) {
                return true;
            }
        }
        return super.onKeyPreIme(keyCode, event);
    }

    public void setOnKeyPreImeListener(OnKeyPreImeListener keyPreImeListener) {
        this.keyPreImeListener = keyPreImeListener;
    }

    /**
     * Return true to stop the key from reaching the input method.
     */
    public static interface OnKeyPreImeListener {
        public boolean handleKeyPreIme(int keyCode, KeyEvent event);
    }

}
