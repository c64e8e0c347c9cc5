// Stand-in for AMap navi's AMapNaviViewListener (navi SDK not served).
package com.amap.api.navi;

public interface AMapNaviViewListener {
    void onNaviSetting();

    void onNaviCancel();

    /** True when the listener handled the back button itself. */
    boolean onNaviBackClick();

    void onNaviMapMode(int mode);

    void onNaviTurnClick();

    void onNextRoadClick();

    void onScanViewButtonClick();

    void onLockMap(boolean locked);

    /**
     * This is the only callback the AMapNaviView stub makes; it has no buttons to fire the rest.
     */
    void onNaviViewLoaded();
}
