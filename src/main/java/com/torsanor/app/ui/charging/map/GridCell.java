/*
 * Holds one cell of the map grid that SpotGrid builds: its west, east, south and north bounds, the
 * map polygon drawn over it, and the spots assigned to it. Membership is tested against the
 * polygon, not the numeric bounds, so setPolygon must be called before containsSpot.
 */
package com.torsanor.app.ui.charging.map;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polygon;
import com.torsanor.app.bean.Spot;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于网格式的站点聚类，拆分地图成格子
 */
class GridCell {
    private double west;
    private double east;
    private double north;
    private double south;
    private Polygon polygon;
    /**
     * Spots are only ever appended here, so a cell keeps every spot added to it over its lifetime.
     */
    private List<Spot> spots = new ArrayList<Spot>();

    public double getEast() {
        return east;
    }

    public double getNorth() {
        return north;
    }

    public double getSouth() {
        return south;
    }

    public void setWest(double west) {
        this.west = west;
    }

    public double getWest() {
        return west;
    }

    public void setEast(double east) {
        this.east = east;
    }

    public void setNorth(double north) {
        this.north = north;
    }

    public void setSouth(double south) {
        this.south = south;
    }

    public List<Spot> getSpots() {
        return spots;
    }

    public void addSpot(Spot spot) {
        spots.add(spot);
    }

    public boolean containsSpot(Spot spot) {
        // The spot's latitude and longitude go into the polygon's own containment test; with no
        // polygon set this throws a NullPointerException.
        return polygon.contains(new LatLng(spot.getLatitude(), spot.getLongitude()));
    }

    public void setPolygon(Polygon polygon) {
        this.polygon = polygon;
    }
}
