/*
 * Mutable holder for one planned route: its navi path, start and end, the segment points derived
 * from it, plus an index and a count. It has no logic. The setters store the given references and
 * the getters return them as stored.
 */
package com.torsanor.app.ui.route;

import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;

import java.util.List;

class RouteState {
    private List<NaviLatLng> naviPoints;
    private LatLng startPoint;
    private LatLng endPoint;
    private AMapNaviPath naviPath;
    private List<LatLng> points;
    private int index;
    private int count;

    /**
     * The list is kept by reference, so later changes made by the caller show through getPoints.
     */
    void setPoints(List<LatLng> points) {
        this.points = points;
    }

    AMapNaviPath getNaviPath() {
        return naviPath;
    }

    public List<NaviLatLng> getNaviPoints() {
        return naviPoints;
    }

    LatLng getEndPoint() {
        return endPoint;
    }

    List<LatLng> getPoints() {
        return points;
    }

    LatLng getStartPoint() {
        return startPoint;
    }

    int getIndex() {
        return index;
    }

    int getCount() {
        return count;
    }

    void setIndex(int index) {
        this.index = index;
    }

    void setCount(int count) {
        this.count = count;
    }

    void setStartPoint(LatLng startPoint) {
        this.startPoint = startPoint;
    }

    void setNaviPath(AMapNaviPath naviPath) {
        this.naviPath = naviPath;
    }

    void setEndPoint(LatLng endPoint) {
        this.endPoint = endPoint;
    }
}
