/*
 * Carries a status snapshot for one order: id, status code, timeout tip, fee-calculation flag,
 * counters, and the ids of the spot, charger, transaction and user involved. Equality depends only
 * on orderId, following the same rule as Order, so two snapshots of the same order compare equal.
 */
package com.torsanor.app.bean;

public class OrderStatusInfo extends BaseBean {

    private int mtime;

    private String orderId;

    private int status;

    private String timeoutTip;

    private int calcFeeIng;

    private int linkTime;

    private int orderCount;

    private String spotId;
    private String chargerId;
    private String transactionId;
    private String userId;

    @Override
    public boolean equals(Object object) {
        // Anything that is not an OrderStatusInfo, including null and an Order with the same id,
        // compares unequal.
        if (object != null && object instanceof OrderStatusInfo) {
            OrderStatusInfo other = (OrderStatusInfo) object;
            // Snapshots with a null orderId never equal anything, not even themselves.
            if (this.orderId != null && other.orderId != null) {
                return this.orderId.equals(other.orderId);
            }
        }
        return false;
    }

    public int getCalcFeeIng() {
        return this.calcFeeIng;
    }

    public String getChargerId() {
        return this.chargerId;
    }

    public int getLinkTime() {
        return this.linkTime;
    }

    public int getMtime() {
        return this.mtime;
    }

    public int getOrderCount() {
        return this.orderCount;
    }

    public String getOrderId() {
        return this.orderId;
    }

    public String getSpotId() {
        return this.spotId;
    }

    public int getStatus() {
        return this.status;
    }

    public String getTimeoutTip() {
        return this.timeoutTip;
    }

    public String getTransactionId() {
        return this.transactionId;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setCalcFeeIng(int calcFeeIng) {
        this.calcFeeIng = calcFeeIng;
    }

    public void setChargerId(String chargerId) {
        this.chargerId = chargerId;
    }

    public void setLinkTime(int linkTime) {
        this.linkTime = linkTime;
    }

    public void setMtime(int mtime) {
        this.mtime = mtime;
    }

    public void setOrderCount(int orderCount) {
        this.orderCount = orderCount;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setSpotId(String spotId) {
        this.spotId = spotId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTimeoutTip(String timeoutTip) {
        this.timeoutTip = timeoutTip;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
