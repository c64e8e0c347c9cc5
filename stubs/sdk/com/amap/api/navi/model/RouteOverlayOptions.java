// Stand-in for AMap navi's RouteOverlayOptions (navi SDK not served): how a RouteOverLay draws.
package com.amap.api.navi.model;

import android.graphics.Bitmap;

/**
 * Only the route texture here; AMap's options hold many more drawing settings.
 */
public class RouteOverlayOptions {
    private Bitmap normalRoute;

    /** Texture of the route line. */
    public void setNormalRoute(Bitmap normalRoute) {
        this.normalRoute = normalRoute;
    }

    public Bitmap getNormalRoute() {
        return normalRoute;
    }
}
