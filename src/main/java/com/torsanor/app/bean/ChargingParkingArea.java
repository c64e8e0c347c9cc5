/*
 * Carries one parking area: its name, its id, the charging spots it holds and a separate quantity
 * count. All state is plain fields that are set and read through matching accessors, with no
 * checks.
 */
package com.torsanor.app.bean;

import java.util.List;

public class ChargingParkingArea extends BaseBean {

    private String name;
    private String parkingAreaId;
    private List<ChargingParkingSpot> parkingSpotList;
    /**
     * Kept apart from parkingSpotList, and nothing here keeps the two in step, so quantity can
     * differ from the list's size.
     */
    private int quantity;

    public String getName() {
        return name;
    }

    public String getParkingAreaId() {
        return parkingAreaId;
    }

    public List<ChargingParkingSpot> getParkingSpotList() {
        return parkingSpotList;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParkingAreaId(String parkingAreaId) {
        this.parkingAreaId = parkingAreaId;
    }

    public void setParkingSpotList(List<ChargingParkingSpot> parkingSpotList) {
        this.parkingSpotList = parkingSpotList;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

}
