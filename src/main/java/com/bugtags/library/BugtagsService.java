/*
 * Runs a started, unbound service whose work is all passed to a bw delegate. The delegate is built
 * in onCreate and then receives start commands and configuration changes.
 */
package com.bugtags.library;

import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.IBinder;

import com.bugtags.library.obfuscated.bw;

public class BugtagsService extends Service {

    /**
     * Created in onCreate, which Android calls before any other callback here, so the forwarding
     * calls never see it null.
     */
    private bw mServiceDelegate;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is only started.
        return null;
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mServiceDelegate.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mServiceDelegate = new bw(this);
    }
    
    @Override
    public int onStartCommand(Intent intent, int mFlags, int startId) {
        return mServiceDelegate.onStartCommand(intent, mFlags, startId);
    }
}
