// Stand-in for AMap navi's AMapNaviStep (navi SDK not served): one leg of a route.
package com.amap.api.navi.model;

import java.util.List;

/**
 * Only coordinates here; AMap's step also reports its length and time.
 */
public class AMapNaviStep {
    private final List<NaviLatLng> coords;

    AMapNaviStep(List<NaviLatLng> coords) {
        this.coords = coords;
    }

    public List<NaviLatLng> getCoords() {
        return coords;
    }
}
