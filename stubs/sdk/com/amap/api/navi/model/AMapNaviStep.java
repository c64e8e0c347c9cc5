// Stand-in for AMap navi's AMapNaviStep (navi SDK not served): one leg of a route.
package com.amap.api.navi.model;

import java.util.List;

public class AMapNaviStep {
    private final List<NaviLatLng> coords;
    private final int length;
    private final int time;

    AMapNaviStep(List<NaviLatLng> coords, int length, int time) {
        this.coords = coords;
        this.length = length;
        this.time = time;
    }

    public List<NaviLatLng> getCoords() {
        return coords;
    }

    /** Metres. */
    public int getLength() {
        return length;
    }

    /** Seconds. */
    public int getTime() {
        return time;
    }
}
