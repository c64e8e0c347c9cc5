/*
 * Collects the fields of one application as strings behind plain getters and setters, with nothing
 * validated or converted. Even lat, lng and quantity are text, so a caller that needs numbers
 * parses them itself and handles bad input there. Any field stays null until its setter runs.
 */
package com.torsanor.app.bean;

/**
 * 安装充电桩的申请
 */
public class ApplyPlugDataBean extends BaseBean {

    /**
     * id and uid are separate strings; this class does not relate them.
     */
    private String id;

    private String uid;

    private String username;

    private String email;

    private String phone;

    /**
     * Latitude as text, unlike the double coordinates of Location and PathPlanPOI.
     */
    private String lat;

    private String lng;

    private String province;

    private String city;

    private String district;

    private String address;

    /**
     * A second free-text part beside address; the two are set separately and never joined here.
     */
    private String addressExt;

    /**
     * A string, not a number, so "3" and "three" are both accepted by the setter.
     */
    private String quantity;

    private String carType;

    private String areaOtherRequirement;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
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

    public String getAddressExt() {
        return addressExt;
    }

    public void setAddressExt(String addressExt) {
        this.addressExt = addressExt;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getAreaOtherRequirement() {
        return areaOtherRequirement;
    }

    public void setAreaOtherRequirement(String areaOtherRequirement) {
        this.areaOtherRequirement = areaOtherRequirement;
    }
}
