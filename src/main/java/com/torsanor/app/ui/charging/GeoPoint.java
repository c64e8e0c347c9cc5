/*
 * Mutable map point with a name, coordinates and an integer type, which can be converted to an
 * AMap LatLng.
 */
package com.torsanor.app.ui.charging;

import com.amap.api.maps.model.LatLng;

/**
 * 地理位置点
 */
public class GeoPoint {
    public String name;

    public double latitude;

    public double longitude;

    public int type;

    public void setName(String name) {
        this.name = name;
    }

    public double getLatitude() {
        return latitude;
    }

    /**
     * Builds a new LatLng on each call, so later changes to this point do not affect LatLngs
     * returned earlier.
     */
    public LatLng toLatLng() {
        return new LatLng(latitude, longitude);
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Two points are equal only when name, latitude, longitude and type all match. Double.compare
     * makes NaN equal to NaN and treats 0.0 and -0.0 as different.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || GeoPoint.class != o.getClass()) return false;

        GeoPoint geoPoint = (GeoPoint) o;

        if (Double.compare(geoPoint.latitude, latitude) != 0) return false;
        if (Double.compare(geoPoint.longitude, longitude) != 0) return false;
        if(type != geoPoint.type) return false;
        return name != null ? name.equals(geoPoint.name) : geoPoint.name == null;

    }

    /**
     * Combines the same four fields that equals compares, using factor 31, so equal points hash
     * alike and can be used in hash sets and maps.
     */
    @Override
    public int hashCode() {
        int result;
        long temp;
        result = name != null ? name.hashCode() : 0;
        temp = Double.doubleToLongBits(latitude);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(longitude);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + type;
        return result;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
