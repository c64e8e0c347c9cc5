/*
 * Makes an activity's window draw its content under a see-through status bar, and reports whether
 * that was done, choosing the window flags by platform level.
 */
package com.obvezo.app;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Window setup shared by the screens: the status bar is made see-through so each page can draw
 * its own status bar background (see BackHandlingFragment.getStatusBarView).
 */
public class ActivityHelper {

    public static void init(Activity activity) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        // From Lollipop the bar gets a transparent colour, which needs
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS and the translucent flag cleared; the layout flags let
        // content start at the top of the screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            View decor = window.getDecorView();
            // ORed in, so flags already set on the decor view by others are kept.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // KitKat only has the translucent flag; below KitKat nothing changes and the bar stays
            // opaque.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * True once {@link #init} has let the content draw under the status bar.
     */
    public static boolean isStatusBarTranslucent(Activity activity) {
        // Each branch checks the very flag init sets at that platform level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return (activity.getWindow().getDecorView().getSystemUiVisibility()
                    & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0;
        }
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0;
    }
}
