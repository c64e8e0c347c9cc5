/*
 * Adapts the AMap navigation listener so subclasses override only the callbacks they need. Every
 * callback gets an empty body except the two failure callbacks. Those two are final and both call
 * one abstract hook, onNaviFailure. A subclass therefore handles init failure and
 * route-calculation failure in one place, and cannot override either callback directly.
 */
package com.torsanor.app.ui.route;

import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviStaticInfo;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.autonavi.tbt.NaviStaticInfo;
import com.autonavi.tbt.TrafficFacilityInfo;

public abstract class AbstractNaviListener implements AMapNaviListener {
    /**
     * Final, so a subclass cannot bypass the shared failure hook. Init failure carries no detail,
     * which fits the argument-less onNaviFailure.
     */
    @Override
    public final void onInitNaviFailure() {
        onNaviFailure();
    }

    /**
     * Empty default. Like every non-failure callback below, a subclass overrides it only when it
     * needs the event.
     */
    @Override
    public void onInitNaviSuccess() {
    }

    @Override
    public void onStartNavi(int type) {
    }

    @Override
    public void onTrafficStatusUpdate() {
    }

    @Override
    public void onLocationChange(AMapNaviLocation location) {
    }

    @Override
    public void onGetNavigationText(int type, String text) {
    }

    @Override
    public void onEndEmulatorNavi() {
    }

    @Override
    public void onArriveDestination() {
    }

    /**
     * The error code is dropped before onNaviFailure is called. A subclass cannot tell a route
     * error from an init failure, or one route error from another.
     */
    @Override
    public final void onCalculateRouteFailure(int errorCode) {
        onNaviFailure();
    }

    @Override
    public void onReCalculateRouteForYaw() {
    }

    @Override
    public void onReCalculateRouteForTrafficJam() {
    }

    @Override
    public void onArrivedWayPoint(int wayID) {
    }

    @Override
    public void onGpsOpenStatus(boolean enabled) {
    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviinfo) {
    }

    @Override
    public void onCalculateMultipleRoutesSuccess(int[] routeIds) {
    }

    @Override
    public void notifyParallelRoad(int i) {
    }

    /**
     * Three overloads of this callback with different payload types appear in this class, and each
     * is declared by the interface. A subclass that wants the event may need to override every
     * overload.
     */
    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo trafficFacilityInfo) {
    }

    @Override
    public void OnUpdateTrafficFacility(TrafficFacilityInfo trafficFacilityInfo) {
    }

    @Override
    public void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat) {
    }

    @Override
    public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimLessModeCongestionInfo) {
    }

    @Override
    public void onNaviInfoUpdated(AMapNaviInfo aMapNaviInfo) {
    }

    /**
     * Three onArriveDestination variants exist here: one without arguments and two with
     * static-info payloads. Each one is an independent empty default.
     */
    @Override
    public void onArriveDestination(NaviStaticInfo naviStaticInfo) {
    }

    @Override
    public void onArriveDestination(AMapNaviStaticInfo aMapNaviStaticInfo) {
    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfos) {
    }

    @Override
    public void showCross(AMapNaviCross aMapNaviCross) {
    }

    @Override
    public void hideCross() {
    }

    @Override
    public void showLaneInfo(AMapLaneInfo[] aMapLaneInfos, byte[] bytes, byte[] bytes1) {
    }

    @Override
    public void hideLaneInfo() {
    }

    // called when navigation init or route calculation fails
    abstract void onNaviFailure();

}
