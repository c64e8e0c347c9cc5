/*
 * Holds a spot ID, a scan code, an int pay channel and a prepay amount given to its constructor.
 * It also holds subject, body and type, which the constructor fills with fixed defaults.
 */
package com.torsanor.app.bean;

public class PrepayStartChargerParam extends BaseBean {
    private String spotID;
    private String scanCode;
    private int payChannel;
    private String subject;
    private String body;
    /**
     * The unit of the amount is not fixed in this class, and no check rejects zero or negative
     * values.
     */
    private int prepayAmount;
    private int type;

    /**
     * Subject and body both default to the same Chinese text, and type defaults to 1. The setters
     * can override all three after construction. There is no no-argument constructor.
     */
    public PrepayStartChargerParam(String spotID, String scanCode, int payChannel, int prepayAmount) {
        this.spotID = spotID;
        this.scanCode = scanCode;
        this.payChannel = payChannel;
        this.prepayAmount = prepayAmount;
        this.subject="充电服务";
        this.body="充电服务";
        this.type = 1;
    }

    public String getBody() {
        return body;
    }

    public int getPayChannel() {
        return payChannel;
    }

    public int getPrepayAmount() {
        return prepayAmount;
    }

    public String getScanCode() {
        return scanCode;
    }

    public String getSpotID() {
        return spotID;
    }

    public String getSubject() {
        return subject;
    }

    public int getType() {
        return type;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setPayChannel(int payChannel) {
        this.payChannel = payChannel;
    }

    public void setPrepayAmount(int prepayAmount) {
        this.prepayAmount = prepayAmount;
    }

    public void setScanCode(String scanCode) {
        this.scanCode = scanCode;
    }

    public void setSpotID(String spotID) {
        this.spotID = spotID;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setType(int type) {
        this.type = type;
    }
}
