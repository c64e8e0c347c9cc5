/*
 * Adds a DialogPlus dialog's view to the window directly, through reflection on its private
 * rootView field and onAttached method, instead of going through show().
 */
package com.obvezo.appbase.dialog;

import android.view.View;

import com.orhanobut.dialogplus.DialogPlus;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Shows a dialog over the others. DialogPlus 1.11 skips show() while any dialog is in the window,
 * also one still fading out after dismiss(), so a dialog opened right after another closed, or on
 * top of a sheet, would not appear.
 */
public final class DialogStack {

    public static void show(DialogPlus dialog) {
        try {
            Field rootField = DialogPlus.class.getDeclaredField("rootView");
            rootField.setAccessible(true);
            View root = (View) rootField.get(dialog);
            // Skipped when the view already has a parent, so showing the same dialog twice does
            // not add it twice.
            if (root.getParent() == null) {
                Method attach = DialogPlus.class.getDeclaredMethod("onAttached", View.class);
                attach.setAccessible(true);
                attach.invoke(dialog, root);
            }
        } catch (ReflectiveOperationException e) {
            // When the field or method cannot be found or called, falls back to the normal show().
            dialog.show();
        }
    }
}
