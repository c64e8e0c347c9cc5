// Stand-in for Bugtags' internal service delegate: nothing runs in the service.
package com.bugtags.library.obfuscated;

import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;

public class bw {
    public bw(Service service) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        return Service.START_NOT_STICKY;
    }
}
