// Stand-in for AMap navi's AMapNaviViewOptions (navi SDK not served).
package com.amap.api.navi;

/**
 * Stand-in for AMap navi's AMapNaviViewOptions: keeps the night mode and the screen-on setting,
 * which AMapNaviView applies. Rerouting, traffic and camera updates have nothing to act on here,
 * so their setters do nothing.
 */
public class AMapNaviViewOptions {
    private boolean naviNight;
    private boolean screenAlwaysBright = true;

    public void setNaviNight(boolean naviNight) {
        this.naviNight = naviNight;
    }

    public boolean isNaviNight() {
        return naviNight;
    }

    public void setScreenAlwaysBright(boolean screenAlwaysBright) {
        this.screenAlwaysBright = screenAlwaysBright;
    }

    public boolean isScreenAlwaysBright() {
        return screenAlwaysBright;
    }

    /**
     * The value is dropped because the stub AMapNavi never moves, whereas the SDK recalculates
     * when the driver leaves the route and this is on.
     */
    public void setReCalculateRouteForYaw(boolean enabled) {
    }

    public void setReCalculateRouteForTrafficJam(boolean enabled) {
    }

    public void setTrafficInfoUpdateEnabled(boolean enabled) {
    }

    public void setCameraInfoUpdateEnabled(boolean enabled) {
    }
}
