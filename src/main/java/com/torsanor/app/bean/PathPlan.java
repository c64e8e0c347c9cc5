/*
 * Holds a planned route between an origin and a destination as plain getter and setter pairs:
 * optional via spots, distance and duration totals, an integer list, a creation time, an id, a
 * description, a strategy string, an int type and a RouteInfo payload. No method computes or
 * checks anything. Each setter stores its argument as given and each getter returns the stored
 * reference, so the lists passed in are shared with the caller rather than copied.
 */
package com.torsanor.app.bean;

import com.torsanor.app.ui.route.RouteInfo;

import java.util.List;

public class PathPlan extends BaseBean {

    private long   createTime;
    private PathPlanPOI destination;
    private long   distance;
    /**
     * This list is kept apart from the scalar distance above, and no method keeps the two
     * consistent with each other.
     */
    private List<Integer> distansList;
    private long   duration;
    private String id;

    private PathPlanPOI origin;
    /**
     * The RouteInfo object from the route UI package is held as given, and this bean adds no
     * conversion of it.
     */
    private RouteInfo planData;

    private String planDescription;
    /**
     * The accessors expose this field as strategy through getStrategy and setStrategy. Code that
     * reads fields directly instead of calling the accessors sees the name mStrategy.
     */
    private String mStrategy;
    private int    type;
    private List<Spot> viaSpots;

    public long getCreateTime() {
        return createTime;
    }

    public PathPlanPOI getDestination() {
        return destination;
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


    public String getId() {
        return id;
    }


    public PathPlanPOI getOrigin() {
        return origin;
    }

    public RouteInfo getPlanData() {
        return planData;
    }

    public String getPlanDescription() {
        return planDescription;
    }

    public String getStrategy() {
        return mStrategy;
    }

    public int getType() {
        return type;
    }

    public List<Spot> getViaSpots() {
        return viaSpots;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDestination(PathPlanPOI destination) {
        this.destination = destination;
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

    public void setId(String id) {
        this.id = id;
    }


    public void setOrigin(PathPlanPOI origin) {
        this.origin = origin;
    }

    public void setPlanData(RouteInfo planData) {
        this.planData = planData;
    }

    public void setPlanDescription(String planDescription) {
        this.planDescription = planDescription;
    }

    public void setStrategy(String strategy) {
        this.mStrategy = strategy;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setViaSpots(List<Spot> viaSpots) {
        this.viaSpots = viaSpots;
    }


}
