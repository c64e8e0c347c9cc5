// Stand-in for AMap navi's AMapNavi engine (navi SDK not served): straight-line routes, no guidance.
package com.amap.api.navi;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.core.LocalPlaces;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for AMap navi's AMapNavi engine (navi SDK not served; the real one needs native TBT
 * libraries and AMap's servers). Routes are AMapNaviPath's straight legs; with no start given,
 * the route starts at the device position (LocalPlaces.devicePosition). Results reach the
 * listeners on the main thread, as onCalculateRouteSuccess or onCalculateRouteFailure. The device
 * does not move here, so a started navigation reports its start and nothing more.
 */
public class AMapNavi {
    /** Error codes of onCalculateRouteFailure. */
    private static final int ERROR_START_POINT = 3;
    private static final int ERROR_END_POINT = 6;

    private static AMapNavi instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AMapNaviListener> listeners = new CopyOnWriteArrayList<>();
    private AMapNaviPath naviPath;

    private AMapNavi(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AMapNavi getInstance(Context context) {
        if (instance == null) {
            instance = new AMapNavi(context);
        }
        return instance;
    }

    public void addAMapNaviListener(AMapNaviListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** Registers the listener like addAMapNaviListener. */
    public void setAMapNaviListener(AMapNaviListener listener) {
        addAMapNaviListener(listener);
    }

    public void removeAMapNaviListener(AMapNaviListener listener) {
        listeners.remove(listener);
    }

    /**
     * A strategy code from the route preferences. Straight-line routes are the same for every
     * strategy, so calculateDriveRoute does not use it.
     */
    public int strategyConvert(boolean avoidCongestion, boolean avoidHighway, boolean avoidCost,
                               boolean prioritiseHighway, boolean multipleRoute) {
        // This sets one bit per preference, so avoidCost with multipleRoute gives 4 | 16 = 20; the
        // SDK instead maps each combination to its own strategy codes.
        return (avoidCongestion ? 1 : 0) | (avoidHighway ? 2 : 0) | (avoidCost ? 4 : 0)
                | (prioritiseHighway ? 8 : 0) | (multipleRoute ? 16 : 0);
    }

    public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to, List<NaviLatLng> wayPoints, int strategy) {
        List<NaviLatLng> stops = new ArrayList<>();
        if (from != null && !from.isEmpty()) {
            stops.add(from.get(0));
        } else {
            Location here = LocalPlaces.devicePosition(context);
            if (here == null) {
                fail(ERROR_START_POINT);
                return false;
            }
            stops.add(new NaviLatLng(here.getLatitude(), here.getLongitude()));
        }
        if (to == null || to.isEmpty()) {
            fail(ERROR_END_POINT);
            return false;
        }
        if (wayPoints != null) {
            stops.addAll(wayPoints);
        }
        stops.add(to.get(0));
        naviPath = new AMapNaviPath(stops);
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (AMapNaviListener l : listeners) {
                    l.onCalculateRouteSuccess();
                }
            }
        });
        return true;
    }

    private void fail(final int errorCode) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (AMapNaviListener l : listeners) {
                    l.onCalculateRouteFailure(errorCode);
                }
            }
        });
    }

    /** The route of the last successful calculation. */
    public AMapNaviPath getNaviPath() {
        return naviPath;
    }

    public boolean startNavi(final int naviType) {
        if (naviPath == null) {
            return false;
        }
        // Nothing follows onStartNavi here, even for an emulated run, whereas the SDK's emulator
        // moves along the route and ends with onEndEmulatorNavi.
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (AMapNaviListener l : listeners) {
                    l.onStartNavi(naviType);
                }
            }
        });
        return true;
    }

    /**
     * Empty in this stub, unlike the SDK, which stops the running guidance; here none runs.
     */
    public void stopNavi() {
    }

    public void destroy() {
        synchronized (AMapNavi.class) {
            listeners.clear();
            naviPath = null;
            if (instance == this) {
                instance = null;
            }
        }
    }
}
