// Stand-in for AMap navi's AMapNaviListener (navi SDK not served).
package com.amap.api.navi;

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

/**
 * Stand-in for AMap navi's AMapNaviListener (navi SDK not served; the callbacks of the old navi
 * SDK this app was written against).
 */
public interface AMapNaviListener {
    /**
     * The stub AMapNavi only ever calls onStartNavi, onCalculateRouteSuccess and
     * onCalculateRouteFailure. No init, location, guidance or arrival callback ever arrives,
     * unlike with the SDK's engine.
     */
    void onInitNaviFailure();

    void onInitNaviSuccess();

    void onStartNavi(int type);

    void onTrafficStatusUpdate();

    void onLocationChange(AMapNaviLocation location);

    void onGetNavigationText(int type, String text);

    void onEndEmulatorNavi();

    void onArriveDestination();

    void onArriveDestination(NaviStaticInfo naviStaticInfo);

    void onArriveDestination(AMapNaviStaticInfo aMapNaviStaticInfo);

    void onCalculateRouteSuccess();

    void onCalculateRouteFailure(int errorInfo);

    void onReCalculateRouteForYaw();

    void onReCalculateRouteForTrafficJam();

    void onArrivedWayPoint(int wayID);

    void onGpsOpenStatus(boolean enabled);

    void onNaviInfoUpdated(AMapNaviInfo naviInfo);

    void onNaviInfoUpdate(NaviInfo naviInfo);

    void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo trafficFacilityInfo);

    void OnUpdateTrafficFacility(TrafficFacilityInfo trafficFacilityInfo);

    void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] trafficFacilityInfos);

    void showCross(AMapNaviCross cross);

    void hideCross();

    void showLaneInfo(AMapLaneInfo[] laneInfos, byte[] laneBackgroundInfo, byte[] laneRecommendedInfo);

    void hideLaneInfo();

    void onCalculateMultipleRoutesSuccess(int[] routeIds);

    void notifyParallelRoad(int parallelRoadType);

    void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat);

    void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo congestionInfo);
}
