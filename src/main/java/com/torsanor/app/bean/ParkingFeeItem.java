/*
 * Holds one parking fee entry: type, name, price, time window, rate and remark, all kept as plain
 * strings, plus an enabled flag. Each value is stored and read back through its own setter and
 * getter with no parsing or checks, so a price or rate is exactly the text that was set, and every
 * field stays null (or false) until set.
 */
package com.torsanor.app.bean;

import java.util.List;

public class ParkingFeeItem {
    /**
     * Fee type as text; getFeeType returns it unchanged, with no mapping to fixed values.
     */
    private String feeType;
    // 费率名称
    private String name;
    // 价格
    private String price;
    //起始时间
    private String startTime;
    // 结束时间
    private String endTime;
    // 费率
    private String rate;
    // 备注
    private String remark;

    /**
     * Defaults to false until setEnabled(true) is called.
     */
    private boolean enabled;


    public String getName() {
        return name;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getPrice() {
        return price;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getRate() {
        return rate;
    }

    public String getFeeType() {
        return feeType;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public void setFeeType(String feeType) {
        this.feeType = feeType;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setPeriodCounts(List<ChargingParkingSpot.FeesInfo.PeriodCount> periodCounts) {
    }

    public void setValid(boolean isValid) {
    }

    public void setCode(String code) {
    }

    public void setUnit(String unit) {
    }

    public void setCurrency(String currency) {
    }
}
