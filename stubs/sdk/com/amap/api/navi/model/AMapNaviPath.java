// Stand-in for AMap navi's AMapNaviPath (navi SDK not served): a straight-line driving route.
package com.amap.api.navi.model;

import com.amap.api.services.core.LocalPlaces;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for AMap navi's AMapNaviPath (navi SDK not served): a driving route made of straight
 * legs from the start through the way points to the end, with its real length (metres) and a
 * travel time at LocalPlaces.DRIVING_SPEED (seconds).
 */
public class AMapNaviPath {
    private final List<NaviLatLng> coordList = new ArrayList<>();
    private final List<AMapNaviStep> steps = new ArrayList<>();
    private final List<NaviLatLng> wayPoints;
    private final NaviLatLng startPoint;
    private final NaviLatLng endPoint;
    private int allLength;
    private int allTime;

    /** stops: the start, the way points, the end. */
    public AMapNaviPath(List<NaviLatLng> stops) {
        this.startPoint = stops.get(0);
        this.endPoint = stops.get(stops.size() - 1);
        this.wayPoints = Collections.unmodifiableList(new ArrayList<>(stops.subList(1, stops.size() - 1)));
        for (int i = 0; i + 1 < stops.size(); i++) {
            NaviLatLng a = stops.get(i);
            NaviLatLng b = stops.get(i + 1);
            List<NaviLatLng> leg = new ArrayList<>();
            for (double[] p : LocalPlaces.straightLine(a.getLatitude(), a.getLongitude(), b.getLatitude(), b.getLongitude())) {
                leg.add(new NaviLatLng(p[0], p[1]));
            }
            int length = (int) Math.round(LocalPlaces.distance(a.getLatitude(), a.getLongitude(), b.getLatitude(), b.getLongitude()));
            int time = (int) Math.round(length / LocalPlaces.DRIVING_SPEED);
            steps.add(new AMapNaviStep(leg));
            coordList.addAll(coordList.isEmpty() ? leg : leg.subList(1, leg.size()));
            allLength += length;
            allTime += time;
        }
    }

    public List<NaviLatLng> getCoordList() {
        return coordList;
    }

    public List<AMapNaviStep> getSteps() {
        return steps;
    }

    public NaviLatLng getStartPoint() {
        return startPoint;
    }

    public NaviLatLng getEndPoint() {
        return endPoint;
    }

    public List<NaviLatLng> getWayPoint() {
        return wayPoints;
    }

    /** Metres. */
    public int getAllLength() {
        return allLength;
    }

    /** Seconds. */
    public int getAllTime() {
        return allTime;
    }
}
