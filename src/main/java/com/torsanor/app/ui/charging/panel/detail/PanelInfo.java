/*
 * Holds the display data for one charging panel: its location (city, district, address and
 * coordinates), contact, brand, counts, code, status, image and detail text, mostly as plain
 * fields with getters and setters. The current user id is the one value not stored here. It is
 * read from the application's logged-in account on every call, so it reflects whoever is signed in
 * at that moment.
 */
package com.torsanor.app.ui.charging.panel.detail;

import com.torsanor.app.App;

public class PanelInfo {
    /**
     * Kept separate from chargerCount; nothing in this class ties the two counts together.
     */
    private int count;
    private String title;
    private String remark;
    private String city;
    private String district;
    private String address;
    /**
     * Coordinates are raw doubles with the Java default of 0.0 until set, so a real 0.0 cannot be
     * told apart from an unset value.
     */
    private double longitude;
    private double latitude;
    private String contact;
    private String brandName;
    private int chargerCount;
    private String code;
    /**
     * Status is a bare int; no named values or range checks are applied here.
     */
    private int status;
    private String image;
    private String detail;
    private boolean enabled;

    /**
     * Requires App.getAccountUser() to return a user; if it returns null, the getId() call throws
     * NullPointerException.
     */
    public String getCurrentUserId() {
        return App.getAccountUser().getId();
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public int getChargerCount() {
        return chargerCount;
    }

    public void setChargerCount(int chargerCount) {
        this.chargerCount = chargerCount;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }
}
