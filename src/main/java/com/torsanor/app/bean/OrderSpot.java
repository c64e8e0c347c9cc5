/*
 * Describes the place where an order charges: station id and name, charger, a status text and
 * parking details. Both Order converters fill only name, spotId, chargerId and chargeTempDesc. The
 * last of these comes from OrderStatusText.getStatusText for the order status. The area, parking
 * and type fields stay at null or 0 in those orders.
 */
package com.torsanor.app.bean;

public class OrderSpot extends BaseBean {
    private String spotId;

    private String name;

    private String areaName;

    private String chargerId;

    /**
     * Set by the converters to the text OrderStatusText gives for the order's status code.
     */
    private String chargeTempDesc;

    private String parkNo;

    private int parkStatus;

    private int showPinCode;

    private int spotType;

    public String getAreaName() {
        return this.areaName;
    }

    public String getChargeTempDesc() {
        return this.chargeTempDesc;
    }

    public String getChargerId() {
        return this.chargerId;
    }

    public String getName() {
        return this.name;
    }

    public String getParkNo() {
        return this.parkNo;
    }

    public int getParkStatus() {
        return this.parkStatus;
    }

    public int getShowPinCode() {
        return this.showPinCode;
    }

    public String getSpotId() {
        return this.spotId;
    }

    public int getSpotType() {
        return this.spotType;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setChargeTempDesc(String chargeTempDesc) {
        this.chargeTempDesc = chargeTempDesc;
    }

    public void setChargerId(String chargerId) {
        this.chargerId = chargerId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParkNo(String parkNo) {
        this.parkNo = parkNo;
    }

    public void setParkStatus(int parkStatus) {
        this.parkStatus = parkStatus;
    }

    public void setShowPinCode(int showPinCode) {
        this.showPinCode = showPinCode;
    }

    public void setSpotId(String spotId) {
        this.spotId = spotId;
    }

    public void setSpotType(int spotType) {
        this.spotType = spotType;
    }
}
