/*
 * Shows short plain message toasts and long warning toasts, each backed by one lazily built Toast
 * with its own custom layout. The same instance is reused on every call, so repeated messages
 * update and re-show one toast instead of stacking new ones. The resource-id and network-error
 * variants resolve their text through the application context from AppHolder and then take the
 * same path.
 */
package com.obvezo.appbase.app;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.Toast;

import com.obvezo.AppHolder;
import com.obvezo.appbase.R;
import com.obvezo.utils.KeyboardUtils;

public class ToastUtils {

    /**
     * Built on the first showMessage call and kept for the life of the class, shared by all
     * callers.
     */
    private static Toast messageToast;
    private static Toast warningToast;

    public static void showMessage(CharSequence message) {
        ensureToast(false);
        messageToast.setText(message);
        messageToast.show();
    }

    public static void showWarning(CharSequence message) {
        ensureToast(true);
        warningToast.setText(message);
        warningToast.show();
    }

    public static void showMessage(int resId) {
        showMessage(AppHolder.getInstance().getContext().getString(resId));
    }

    public static void showWarning(int resId) {
        showWarning(AppHolder.getInstance().getContext().getString(resId));
    }

    public static void showNetworkError() {
        showWarning(R.string.network_error_tips);
    }

    /**
     * Builds the requested toast only while it is still null, inflating its layout without a
     * parent and placing it bottom-centre 60 dp above the edge; later calls change nothing.
     */
    private static void ensureToast(boolean warning) {
        Context context = AppHolder.getInstance().getContext();
        if (warning) {
            if (warningToast == null) {
                warningToast = new Toast(context);
                warningToast.setDuration(Toast.LENGTH_LONG);
                LayoutInflater inflate = LayoutInflater.from(context);
                warningToast.setView(inflate.inflate(R.layout.toast_warning_layout, null));
                warningToast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, KeyboardUtils.dpToPx(context, 60.0F));
            }
        } else {
            if (messageToast == null) {
                messageToast = new Toast(context);
                messageToast.setDuration(Toast.LENGTH_SHORT);
                LayoutInflater inflate = LayoutInflater.from(context);
                messageToast.setView(inflate.inflate(R.layout.toast_message_layout, null));
                messageToast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, KeyboardUtils.dpToPx(context, 60.0F));
            }
        }
    }

}
