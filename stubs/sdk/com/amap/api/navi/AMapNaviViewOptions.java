// Stand-in for AMap navi's AMapNaviViewOptions (navi SDK not served).
package com.amap.api.navi;

public class AMapNaviViewOptions {
    private boolean naviNight;
    private boolean screenAlwaysBright = true;
    private boolean reCalculateRouteForYaw = true;
    private boolean reCalculateRouteForTrafficJam;
    private boolean trafficInfoUpdateEnabled = true;
    private boolean cameraInfoUpdateEnabled = true;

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

    public void setReCalculateRouteForYaw(boolean enabled) {
        reCalculateRouteForYaw = enabled;
    }

    public void setReCalculateRouteForTrafficJam(boolean enabled) {
        reCalculateRouteForTrafficJam = enabled;
    }

    public void setTrafficInfoUpdateEnabled(boolean enabled) {
        trafficInfoUpdateEnabled = enabled;
    }

    public void setCameraInfoUpdateEnabled(boolean enabled) {
        cameraInfoUpdateEnabled = enabled;
    }
}
