/*
 * One route endpoint: a display name, an address and a city code as strings, with latitude and
 * longitude as doubles, all behind plain getters and setters.
 */
package com.torsanor.app.bean;

/**
 * 行程规划的起点或终点
 */
public class PathPlanPOI extends BaseBean {

    private String name;

    private String address;

    /**
     * Kept as a string, so codes pass on exactly as given.
     */
    private String cityCode;

    /**
     * Coordinates are 0.0 until set; nothing here checks their range.
     */
    private double latitude;

    private double longitude;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
