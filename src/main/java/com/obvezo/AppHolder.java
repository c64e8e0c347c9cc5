/*
 * Process-wide holder of the application Context, created once by init and read through
 * getInstance, which returns null until init runs. Construction also sets the shared log level
 * from the package's debuggable flag: level 0 when debuggable, Log.ASSERT otherwise.
 */
package com.obvezo;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.obvezo.utils.LogUtils;

public class AppHolder {
    private static AppHolder instance;
    Context context;

    private AppHolder(Context context) {
        this.context = context;
        boolean debuggable = isDebuggable();
        LogUtils.getInstance().setLevel(debuggable ? 0 : Log.ASSERT);
    }

    public static void init(Context context) {
        // Later init calls are ignored, so the context from the first call stays.
        if (instance != null) {
            return;
        }
        instance = new AppHolder(context.getApplicationContext());
    }

    public static AppHolder getInstance() {
        return instance;
    }

    public boolean isDebuggable() {
        // Stays false when the package lookup throws NameNotFoundException, which selects the
        // Log.ASSERT level.
        boolean debuggable = false;
        try {
            debuggable = (context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            //ignore
        }
        return debuggable;
    }

    public Context getContext() {
        return context;
    }
}
