// Stand-in for AMap's AMapLocationClient (replaces the jar's class): reports the position from the device settings.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LocalPlaces;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for AMap's AMapLocationClient (the served one needs AMap's location service, Wi-Fi and
 * cell scans and AMap's servers). Same name as the jar's class, which it replaces (sources win at
 * compile time, the build output comes first at run time). It reports the device's position from
 * its settings (LocalPlaces.devicePosition); without a location permission it reports error 12 as
 * the SDK does. Address fields come from the nearest place of LocalPlaces. Reports go to the
 * listeners on the main thread: once, or every option interval until stopped.
 */
public class AMapLocationClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AMapLocationListener> listeners = new CopyOnWriteArrayList<>();
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            AMapLocation location = locate();
            for (AMapLocationListener listener : listeners) {
                listener.onLocationChanged(location);
            }
            if (option.isOnceLocation()) {
                started = false;
            } else {
                handler.postDelayed(this, Math.max(1000, option.getInterval()));
            }
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        listeners.remove(listener);
    }

    public void startLocation() {
        if (!started) {
            started = true;
            handler.post(report);
        }
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(report);
    }

    public void onDestroy() {
        stopLocation();
        listeners.clear();
    }

    private AMapLocation locate() {
        AMapLocation location = new AMapLocation("lbs");
        Location fix = LocalPlaces.devicePosition(context);
        if (fix == null) {
            location.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION);
            location.setErrorInfo("缺少定位权限");
            return location;
        }
        location.setLatitude(fix.getLatitude());
        location.setLongitude(fix.getLongitude());
        location.setAccuracy(fix.getAccuracy());
        // Every provider other than GPS is reported here as Wi-Fi positioning, while AMap also
        // reports cell, cached and other location types.
        location.setLocationType(LocationManager.GPS_PROVIDER.equals(fix.getProvider())
                ? AMapLocation.LOCATION_TYPE_GPS : AMapLocation.LOCATION_TYPE_WIFI);
        location.setTime(System.currentTimeMillis());
        LocalPlaces.Place near = LocalPlaces.nearest(location.getLatitude(), location.getLongitude());
        // The country is always China and the address is that of the nearest listed place, however
        // far it is, whereas AMap reverse-geocodes the position itself.
        location.setCountry("中国");
        location.setProvince(near.province);
        location.setCity(near.city);
        location.setDistrict(near.district);
        location.setCityCode(near.cityCode);
        location.setAdCode(near.adCode);
        location.setPoiName(near.name);
        location.setAddress(near.formatAddress());
        location.setErrorCode(AMapLocation.LOCATION_SUCCESS);
        return location;
    }
}
