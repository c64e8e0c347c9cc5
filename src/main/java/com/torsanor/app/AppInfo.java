/*
 * Holds a static enabled flag, reset by App.logout, and reads the app's name.
 */
package com.torsanor.app;

import android.content.Context;

public class AppInfo {

    public static boolean enabled = false;

    public static String getAppName(Context context) {
        return context.getString(R.string.app_name);
    }
    
}
