/*
 * Three name strings, each behind a plain getter and setter with no checks, so any of them stays
 * null until its setter runs.
 */
package com.torsanor.app.bean;

/**
 * 省、市、区的名称
 */
public class Address extends BaseBean {

    private String province;

    private String city;

    private String district;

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
}
