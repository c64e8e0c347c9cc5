/*
 * A place with coordinates and administrative names, built either empty or from an AMapLocation
 * fix. The class has getters but no setters, and getLatLng turns the two doubles into a map
 * LatLng.
 */
package com.torsanor.app.bean;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;

/**
 * A place: the user's last location fix kept by App, or the location of a shared station.
 */
public class Location extends BaseBean {

    private double latitude;

    private double longitude;

    private String address;

    private String addressExt;

    private String province;

    private String city;

    private String district;

    /**
     * Leaves the coordinates at 0.0 and every string null.
     */
    public Location() {
    }

    /**
     * Copies coordinates and address names from the fix; addressExt is not set here and stays
     * null.
     */
    public Location(AMapLocation location) {
        this.latitude = location.getLatitude();
        this.longitude = location.getLongitude();
        this.address = location.getAddress();
        this.province = location.getProvince();
        this.city = location.getCity();
        this.district = location.getDistrict();
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddress() {
        return address;
    }

    public String getAddressExt() {
        return addressExt;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    /**
     * Builds a new LatLng on each call, so callers can keep it without sharing state with this
     * object.
     */
    public LatLng getLatLng() {
        return new LatLng(latitude, longitude);
    }
}
