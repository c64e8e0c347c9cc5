/*
 * Carries the live readings and billing figures of one charging session: voltage, current and
 * power as text, state of charge, prepayment amounts, order price, and the charger, port and
 * station it runs on. OrderRealTimeInfoDataJ.toOrderRealtimeInfoData fills every field through the
 * setters. The Order converters attach an instance left at default values, so zeros and nulls here
 * can mean that nothing was supplied.
 */
package com.torsanor.app.bean;

public class OrderChargingInfo extends BaseBean {
    /**
     * Set to 1 by the real-time converter; it stays 0 in the instance the Order converters attach.
     */
    private int calcFeeIng;

    private String orderId;

    private String chargerId;

    /**
     * The real-time converter always writes 0 here rather than taking a value from its source.
     */
    private int isDC;

    private String voltage;

    private String current;

    private String power;

    /**
     * Receives the real-time source's soc, which starts at -1 there, so -1 arrives when no reading
     * replaced it.
     */
    private double currentSoc;

    private int prepayAmount;

    private long orderPrice;

    private int prepayActualSubsidyAmount;

    private int phaseMode;

    private int status;

    //枪口号
    private String portNum;

    //桩编号
    private String bcCode;

    //站点id
    private String spotId;

    //电站名称
    private String stationName;

    public String getBcCode() {
        return this.bcCode;
    }

    public int getCalcFeeIng() {
        return this.calcFeeIng;
    }

    /**
     * Reads a field declared at the bottom of the class; the real-time converter copies its own
     * chargeStartTime into it.
     */
    public long getChargeStartTime() {
        return chargeStartTime;
    }

    public String getChargerId() {
        return this.chargerId;
    }

    public String getCurrent() {
        return this.current;
    }

    public double getCurrentSoc() {
        return this.currentSoc;
    }

    public int getIsDC() {
        return this.isDC;
    }

    public String getOrderId() {
        return this.orderId;
    }

    public long getOrderPrice() {
        return this.orderPrice;
    }

    public int getPhaseMode() {
        return this.phaseMode;
    }

    public String getPortNum() {
        return this.portNum;
    }

    public String getPower() {
        return this.power;
    }

    public int getPrepayActualSubsidyAmount() {
        return this.prepayActualSubsidyAmount;
    }

    public int getPrepayAmount() {
        return this.prepayAmount;
    }

    public String getSpotId() {
        return this.spotId;
    }

    public String getStationName() {
        return this.stationName;
    }

    public int getStatus() {
        return this.status;
    }

    public String getVoltage() {
        return this.voltage;
    }

    public void setBcCode(String bcCode) {
        this.bcCode = bcCode;
    }

    public void setCalcFeeIng(int calcFeeIng) {
        this.calcFeeIng = calcFeeIng;
    }

    /**
     * The parameter name differs from the field, but the value lands in chargeStartTime.
     */
    public void setChargeStartTime(long startTime) {
        this.chargeStartTime = startTime;
    }

    public void setChargerId(String chargerId) {
        this.chargerId = chargerId;
    }

    public void setCurrent(String current) {
        this.current = current;
    }

    public void setCurrentSoc(double currentSoc) {
        this.currentSoc = currentSoc;
    }

    public void setIsDC(int isDC) {
        this.isDC = isDC;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderPrice(long orderPrice) {
        this.orderPrice = orderPrice;
    }

    public void setPhaseMode(int phaseMode) {
        this.phaseMode = phaseMode;
    }

    public void setPortNum(String portNum) {
        this.portNum = portNum;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public void setPrepayActualSubsidyAmount(int prepayActualSubsidyAmount) {
        this.prepayActualSubsidyAmount = prepayActualSubsidyAmount;
    }

    public void setPrepayAmount(int prepayAmount) {
        this.prepayAmount = prepayAmount;
    }

    public void setSpotId(String spotId) {
        this.spotId = spotId;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setVoltage(String voltage) {
        this.voltage = voltage;
    }

    private long chargeStartTime;
}
