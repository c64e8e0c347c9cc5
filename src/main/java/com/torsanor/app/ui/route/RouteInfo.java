/*
 * Holds one planned route: start and end names, cities, city codes and coordinates, the strategy,
 * total time and length, per-segment distances and navigation paths, and groups of chosen Spot
 * objects. Equality compares the two cities, the two addresses, the strategy and the two points.
 * The hash uses only the four name strings, so equal routes always hash alike. The checkable plug
 * list is built lazily from the spot groups unless it is set directly.
 */
package com.torsanor.app.ui.route;

import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.model.AMapNaviPath;
import com.torsanor.app.bean.Spot;
import com.obvezo.appbase.http.BaseModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RouteInfo extends BaseModel implements Serializable {

    private String id;

    private long mDate;

    /**
     * 规划策略
     */
    private int mStrategy;

    /**
     * 出发点名称
     */
    private String mStartAddress;

    /**
     * 目的地名称
     */
    private String mEndAddress;

    /**
     * 出发点城市编码
     */
    private String mStartCity, mStartCityCode;

    /**
     * 目的地城市编码
     */
    private String mEndCity, mEndCityCode;

    /**
     * 出发点坐标
     */
    private LatLng mStartPoint;

    /**
     * Destination coordinates; compared in equals but left out of hashCode.
     */
    private LatLng mEndPoint;

    /**
     * 路径总时间
     */
    private long duration;

    /**
     * 路径总长度
     */
    private long distance;

    /**
     * 路径预计时间
     */
    private int mTime;

    /**
     * 途经点充电站坐标
     */
    private ArrayList<ArrayList<Spot>> mSelectedPoints;

    /**
     * Built by getSelectedPlugList from the first spot of each group in mSelectedPoints and cached
     * here until replaced through setSelectedPlugList.
     */
    private ArrayList<CheckableSpot> mSelectedPlugList;

    /**
     * 路段distance数组
     */
    private List<Integer> distansList;

    /**
     * 路段数组
     */
    private List<AMapNaviPath> mAMapNaviPathList;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Because classes are compared exactly, a subclass instance is never equal to a RouteInfo.
        if (o == null || RouteInfo.class != o.getClass()) return false;

        RouteInfo routeInfo = (RouteInfo) o;

        // Each compared reference field must be non-null on this side, so two distinct instances
        // that both lack, say, a start city are unequal; a null on the other side fails through
        // equals.
        return mStartCity != null
                && mStartCity.equals(routeInfo.mStartCity)
                && mEndCity != null
                && mEndCity.equals(routeInfo.mEndCity)
                && mStartAddress != null
                && mStartAddress.equals(routeInfo.mStartAddress)
                && mEndAddress != null
                && mEndAddress.equals(routeInfo.mEndAddress)
                && mStrategy == routeInfo.mStrategy
                && mStartPoint != null
                && mStartPoint.equals(routeInfo.mStartPoint)
                && mEndPoint != null
                && mEndPoint.equals(routeInfo.mEndPoint);
    }

    @Override
    public int hashCode() {
        // Combines the four names with factor 31, a null counting as 0: start city times 31 cubed,
        // plus end city times 31 squared, plus start address times 31, plus end address, wrapping
        // on int overflow.
        int result = mStartCity != null ? mStartCity.hashCode() : 0;
        result = 31 * result + (mEndCity != null ? mEndCity.hashCode() : 0);
        result = 31 * result + (mStartAddress != null ? mStartAddress.hashCode() : 0);
        result = 31 * result + (mEndAddress != null ? mEndAddress.hashCode() : 0);
        return result;
    }

    public List<AMapNaviPath> getAMapNaviPathList() {
        return mAMapNaviPathList;
    }

    public long getDate() {
        return mDate;
    }

    public long getDistance() {
        return distance;
    }

    public List<Integer> getDistansList() {
        return distansList;
    }

    public long getDuration() {
        return duration;
    }

    public String getEndAddress() {
        return mEndAddress;
    }

    public String getEndCity() {
        return mEndCity;
    }

    public String getEndCityCode() {
        return mEndCityCode;
    }

    public LatLng getEndPoint() {
        return mEndPoint;
    }

    public String getId() {
        return id;
    }

    public ArrayList<CheckableSpot> getSelectedPlugList() {
        // Example: groups [[A, B], [], null, [C]] give a list of two CheckableSpots wrapping A and
        // C; empty and null groups are skipped.
        if (mSelectedPlugList == null && mSelectedPoints != null) {
            // Once built, the list is reused, so later setSelectedPoints calls do not change it
            // unless setSelectedPlugList resets it to null.
            mSelectedPlugList = new ArrayList<>(mSelectedPoints.size());
            for (ArrayList<Spot> spots : mSelectedPoints) {
                if (spots == null || spots.size() <= 0) continue;
                mSelectedPlugList.add(new CheckableSpot(spots.get(0)));
            }
        }
        // With no spots and no plug list, a fresh empty list is returned and nothing is cached, so
        // changes to it are lost.
        if (mSelectedPlugList == null) {
            return new ArrayList<>(0);
        }
        return mSelectedPlugList;
    }

    public ArrayList<ArrayList<Spot>> getSelectedPoints() {
        return mSelectedPoints;
    }

    public String getStartAddress() {
        return mStartAddress;
    }

    public String getStartCity() {
        return mStartCity;
    }

    public String getStartCityCode() {
        return mStartCityCode;
    }

    public LatLng getStartPoint() {
        return mStartPoint;
    }

    public int getStrategy() {
        return mStrategy;
    }

    public int getTime() {
        return mTime;
    }

    public void setAMapNaviPathList(List<AMapNaviPath> AMapNaviPathList) {
        mAMapNaviPathList = AMapNaviPathList;
    }

    public void setDate(long date) {
        mDate = date;
    }

    public void setDistance(long distance) {
        this.distance = distance;
    }

    public void setDistansList(List<Integer> distansList) {
        this.distansList = distansList;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setEndAddress(String endAddress) {
        mEndAddress = endAddress;
    }

    public void setEndCity(String endCity) {
        mEndCity = endCity;
    }

    public void setEndCityCode(String endCityCode) {
        mEndCityCode = endCityCode;
    }

    public void setEndPoint(LatLng endPoint) {
        mEndPoint = endPoint;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Passing null lets the next getSelectedPlugList call rebuild the list from mSelectedPoints.
     */
    public void setSelectedPlugList(ArrayList<CheckableSpot> selectedPlugList) {
        mSelectedPlugList = selectedPlugList;
    }

    public void setSelectedPoints(ArrayList<ArrayList<Spot>> selectedPoints) {
        mSelectedPoints = selectedPoints;
    }

    public void setStartAddress(String startAddress) {
        mStartAddress = startAddress;
    }

    public void setStartCity(String startCity) {
        mStartCity = startCity;
    }

    public void setStartCityCode(String startCityCode) {
        mStartCityCode = startCityCode;
    }

    public void setStartPoint(LatLng startPoint) {
        mStartPoint = startPoint;
    }

    public void setStrategy(int strategy) {
        mStrategy = strategy;
    }

    public void setTime(int time) {
        mTime = time;
    }
}
