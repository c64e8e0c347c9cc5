/*
 * Bean for a charging device with a text description, a power description and an int spotType, all
 * plain get/set that default to null or 0.
 */
package com.torsanor.app.bean;

public class ChargingDevice extends BaseBean {
    private String desc;
    private String powerDesc;
    private int spotType;

    public String getDesc() {
        return this.desc;
    }

    public String getPowerDesc() {
        return this.powerDesc;
    }

    public int getSpotType() {
        return this.spotType;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setPowerDesc(String powerDesc) {
        this.powerDesc = powerDesc;
    }

    public void setSpotType(int spotType) {
        this.spotType = spotType;
    }
}
