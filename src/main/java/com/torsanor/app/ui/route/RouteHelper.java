/*
 * Route helpers for a drive path. They split the path into fixed-length safe segments, find the
 * coordinate at a given distance along it, and start a route calculation that draws its result.
 * Distances along a path are summed coordinate by coordinate from the path's start point with
 * MapUtils.calculateNaviDistance. A point is reported where the running sum first passes a target
 * in meters. calculateRouteAndShow pairs calculateRoute with a one-shot RouteCalculateListener
 * that reports back through RouteCallback.
 */
package com.torsanor.app.ui.route;

import android.app.Activity;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.view.RouteOverLay;
import com.torsanor.app.ui.charging.map.MapUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 路线工具类
 */

class RouteHelper {
    static int calcSafeDistanceKm(double fuel, double totalKm, int i, int count) {
        double distance = calcSafeDistance(fuel, totalKm, i, count);
        return (int) (distance / 1000);
    }

    private static double calcSafeDistance(double fuel, double totalKm, int i, int count) {
        double minDistance = Math.min(fuel, totalKm);
        // The weight rises towards the middle index: ratio is count/2 minus the distance of i from
        // count/2. With count 5, i = 2 gives ratio 2 and a result of totalKm/5 * 1.44. i = 0 gives
        // totalKm/5, and i = 5 gives ratio -1.
        int median = count / 2;
        int absOffset = Math.abs(median - i);
        int ratio = median - absOffset;
        double result = (totalKm / count) * Math.pow(1.2, ratio);
        log("safe distance: " + minDistance + " result --> " + result);
        return result;
    }

    //安全路段的长度（公里）
    static int getSafeDistanceKm() {
        double baseDistance = getBaseDistance();
        return (int) (baseDistance / 1000);
    }

    /**
     * A fixed 30 km expressed in meters, so getSafeDistanceKm always returns 30.
     */
    private static double getBaseDistance() {
        int safeDistance = 30;
        return safeDistance * 1000;
    }

    //根据总的路径长度（公里），获取各安全路段分界点的坐标
    static List<LatLng> getSegmentPoints(AMapNaviPath naviPath, int allKm) {
        // The breaks are kilometre marks in ascending order. The first is read before the loop,
        // and each point found moves on to the next mark.
        List<Integer> segmentBreaks = getSegmentBreaks(allKm);
        int accessorSize = segmentBreaks.size();
        List<LatLng> points = new ArrayList<>();
        if (accessorSize == 0) {
            return points;
        }
        double allMeterDistance = segmentBreaks.get(points.size()) * 1000;
        double distance = 0;
        List<NaviLatLng> naviLatLngList = naviPath.getCoordList();
        NaviLatLng lastNaviLatLng = naviPath.getStartPoint();
        int index = 0;

        for (NaviLatLng naviLatLng : naviLatLngList) {
            index++;
            // Only coordinates at even 1-based positions are measured. Each distance runs from the
            // previous measured coordinate, starting at the path's start point.
            if (1 == index % 2) {
                continue;
            }
            double calculatedDistance = MapUtils.calculateNaviDistance(lastNaviLatLng, naviLatLng);
            distance += calculatedDistance;
            if (distance > allMeterDistance) {
                LatLng latLng = new LatLng(naviLatLng.getLatitude(), naviLatLng.getLongitude());
                points.add(latLng);
                // Returns early once every break has a point. A path shorter than the last mark
                // yields fewer points.
                if (points.size() == accessorSize) {
                    return points;
                }
                allMeterDistance = segmentBreaks.get(points.size()) * 1000;
            }
            lastNaviLatLng = naviLatLng;
        }
        return points;
    }

    /**
     * Subtracts 30 km repeatedly and puts each remainder at the front, then drops the smallest
     * one, which is under 30. For 100 km, the remainders 70, 40 and 10 give [10, 40, 70], which is
     * returned as [40, 70]. 65 km gives [35], and anything up to 30 km gives an empty list.
     */
    private static List<Integer> getSegmentBreaks(int allKm) {
        List<Integer> breaks = new ArrayList<>();
        int safeDistanceKm = getSafeDistanceKm();
        if (allKm < safeDistanceKm) {
            return breaks;
        }
        while (true) {
            allKm -= safeDistanceKm;
            breaks.add(0, allKm);
            if (allKm < safeDistanceKm) {
                break;
            }
        }
        breaks.remove(0);
        return breaks;
    }

    static LatLng findPointAtDistance(AMapNaviPath naviPath, double remainMeters) {
        naviPath.getAllLength();
        log("准备采用逐段路径导航点计算方式");
        // Interval 1 checks every coordinate. Returns null when the summed distance never exceeds
        // remainMeters.
        return findPointAtDistanceInterval(naviPath, remainMeters, 1);
    }

    private static LatLng findPointAtDistanceInterval(AMapNaviPath naviPath, double remainMeters, int interval) {
        List<NaviLatLng> naviLatLngList = naviPath.getCoordList();
        NaviLatLng lastNaviLatLng = naviPath.getStartPoint();
        LatLng foundPoint;
        double distance = 0;
        int index = 0;
        // With interval n, only every nth coordinate is measured, and each distance is taken from
        // the previous measured one.
        for (NaviLatLng naviLatLng : naviLatLngList) {
            index++;
            if (index % interval != 0) {
                continue;
            }
            double calculatedDistance = MapUtils.calculateNaviDistance(lastNaviLatLng, naviLatLng);
            distance += calculatedDistance;
            if (distance > remainMeters) {
                log("找到符合条件的导航点");
                foundPoint = new LatLng(naviLatLng.getLatitude(), naviLatLng.getLongitude());
                return foundPoint;
            }
            lastNaviLatLng = naviLatLng;
        }
        log("没有找到符合条件的导航点");
        return null;
    }

    static void calculateRouteAndShow(final Activity activity,
                                      final AMap aMap,
                                      final AMapNavi aMapNavi,
                                      final LatLng start,
                                      final LatLng end,
                                      final List<NaviLatLng> wayPoints,
                                      final int strategy,
                                      RouteCallback callback) {
        AMapNaviListener listener = new RouteCalculateListener(aMapNavi, callback, activity, aMap, start, end, wayPoints, strategy);
        calculateRoute(aMapNavi, start, end, wayPoints, strategy, listener);
    }

    public static void calculateRoute(AMapNavi aMapNavi,
                                      LatLng start,
                                      LatLng end,
                                      List<NaviLatLng> wayPoints,
                                      int strategy,
                                      AMapNaviListener listener) {
        // The SDK takes lists of start and end points. Each list here holds one point converted
        // from LatLng.
        List<NaviLatLng> mStartPoints = new ArrayList<>(1);
        mStartPoints.add(new NaviLatLng(start.latitude, start.longitude));
        List<NaviLatLng> mEndPoints = new ArrayList<>(1);
        mEndPoints.add(new NaviLatLng(end.latitude, end.longitude));

        // The listener is attached before the calculation starts so that its result events reach
        // it.
        aMapNavi.setAMapNaviListener(listener);
        aMapNavi.calculateDriveRoute(mStartPoints, mEndPoints, wayPoints, strategy);
    }

    /**
     * onSuccess receives the path, its overlay (already added to the map), and the request's
     * start, end and way points.
     */
    interface RouteCallback {
        void onSuccess(AMapNaviPath naviPath, RouteOverLay routeOverLay, LatLng start, LatLng end, List<NaviLatLng> wayPoints);

        void onFailure();
    }

    //日志输出已关闭
    private static void log(String message) {
    }
}
