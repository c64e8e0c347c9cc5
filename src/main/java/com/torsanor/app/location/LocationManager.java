/*
 * Shares one AMap location client among listeners through a lazily created singleton. Listeners
 * are held weakly and keyed by hashCode. The client starts when the first listener is added and is
 * stopped and destroyed when the last one is removed or garbage-collected. Successful fixes are
 * forwarded only when latitude or longitude changed, and a newly added listener gets the last
 * known fix at once.
 */
package com.torsanor.app.location;

import android.content.Context;
import android.util.SparseArray;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.obvezo.utils.LogUtils;

import java.lang.ref.WeakReference;

public class LocationManager implements AMapLocationListener {
    private static LocationManager instance;

    /**
     * Keyed by listener.hashCode(), so two listeners with equal hash codes share one slot and the
     * later one replaces the earlier.
     */
    private SparseArray<WeakReference<AMapLocationListener>> listeners;
    private AMapLocationClient locationClient;
    private AMapLocation lastLocation;

    private Context appContext;

    private LocationManager(Context context) {
        // Only the application context is kept, so the singleton does not hold on to an Activity
        // passed in.
        appContext = context.getApplicationContext();
        listeners = new SparseArray<>();
    }

    public static LocationManager getInstance(Context context) {
        if (LocationManager.instance == null) {
            synchronized (LocationManager.class) {
                if (LocationManager.instance == null) {
                    LocationManager.instance = new LocationManager(context);
                }
            }
        }

        return LocationManager.instance;
    }

    /**
     * 添加监听
     *
     * @param listener 监听器
     */
    public void addListener(AMapLocationListener listener) {
        if (listener != null) {
            synchronized (LocationManager.class) {
                listeners.put(listener.hashCode(), new WeakReference<>(listener));
                // A size of 1 after the put means this is the first listener. Adding the same
                // listener again also leaves size 1, but startLocation does nothing while a client
                // exists.
                if (listeners.size() == 1) {
                    startLocation(appContext);
                }
                // 回调上一次的位置
                if (lastLocation != null) {
                    // The cached fix is delivered synchronously on the caller's thread while the
                    // class lock is held.
                    listener.onLocationChanged(lastLocation);
                }
            }
        } else {
            throw new RuntimeException("OnLocatedListener cannot be null");
        }

    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
            // Both coordinates are compared exactly, so a fix identical to the last one is neither
            // cached nor dispatched.
            if (lastLocation == null || lastLocation.getLatitude() != aMapLocation.getLatitude()
                    || lastLocation.getLongitude() != aMapLocation.getLongitude()) {
                lastLocation = aMapLocation;
                LogUtils.info("当前位置改变: lat = " + aMapLocation.getLatitude() + " ,lon = " + aMapLocation.getLongitude());
                // Iterating over a copy lets dead entries, or listeners that remove themselves in
                // the callback, be removed without disturbing the indices being read.
                SparseArray<WeakReference<AMapLocationListener>> snapshot = listeners.clone();
                for (int i = 0, l = snapshot.size(); i < l; i++) {
                    AMapLocationListener listener = snapshot.valueAt(i).get();
                    if (listener != null) {
                        listener.onLocationChanged(aMapLocation);
                    } else {
                        // A cleared reference means the listener was garbage-collected; removing
                        // it stops location if it was the last one.
                        removeListenerByKey(Integer.valueOf(snapshot.keyAt(i)));
                    }
                }
            }
        } else {
            LogUtils.error(aMapLocation.getErrorInfo());
        }
    }

    public void removeListener(AMapLocationListener listener) {
        if (listener != null) {
            removeListenerByKey(Integer.valueOf(listener.hashCode()));
        } else {
            throw new RuntimeException("OnLocatedListener cannot be null");
        }
    }

    private void removeListenerByKey(Integer key) {
        synchronized (LocationManager.class) {
            listeners.remove(key);
            // This also runs when the key was absent and the map was already empty; stopLocation
            // handles a missing client.
            if (listeners.size() == 0) {
                stopLocation();
            }
        }
    }

    /**
     * 开始定位
     */
    protected void startLocation(Context context) {
        if (locationClient == null) {
            locationClient = new AMapLocationClient(context.getApplicationContext());
            AMapLocationClientOption option = new AMapLocationClientOption();
            locationClient.setLocationListener(this);
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            locationClient.setLocationOption(option);
            locationClient.startLocation();
        }
    }

    /**
     * 停止定位
     */
    protected void stopLocation() {
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.unRegisterLocationListener(this);
            locationClient.onDestroy();
        }
        // Setting the client to null lets the next first listener create a fresh one.
        locationClient = null;
    }
}
