/*
 * Holds one charging order as the screens read it: amounts, timing fields, status flags, the
 * station spot, a list of fee lines and live charging details. The converters
 * OrderDetailDataJ.toOrderDetailData and OrderJ.toOrder build an Order through its setters. They
 * fill the amount pair and the discount pair derived from it, timing and status, plus one
 * OrderSpot, a one-element fee list and an empty OrderChargingInfo. Identity rests on orderId
 * alone: equals and hashCode both read only that field, so instances with the same id count as one
 * order in sets and map keys.
 */
package com.torsanor.app.bean;

import java.util.List;

public class Order extends BaseBean {
    /**
     * Filled by the converters from the server's createTime value unchanged.
     */
    private long ctime;

    private int mtime;

    /**
     * Converters copy orderPrice here, the amount before any reduction, while amount takes
     * actualPrice.
     */
    private long originalAmount;

    private long amount;

    private int time;

    /**
     * Converters set this to the device clock in whole seconds, from Date.getTime() divided by
     * 1000 at the moment of conversion, narrowed to int.
     */
    private int curTime;

    /**
     * Converters store orderPrice minus actualPrice narrowed to int; for 1500 and 1200 this is
     * 300. It is zero or negative when nothing was taken off.
     */
    private int discount;

    private double discountMoney;

    private List<String> payChannel;

    private int isCommented; // 评论标记

    /**
     * Both converters set this to 1 when discount is above zero and to 0 otherwise.
     */
    private int hasDiscount;

    private String timeoutTip;

    private String pinCode;

    private String orderId;

    /**
     * Both converters set this to the constant 5.
     */
    private int refreshTime;

    private String chargelogDesc;

    private int balance;

    private String noticeString;

    private String ownerDiscountDesc;

    private int hasCloudDiscount;

    private OrderSpot orderSpot;

    /**
     * Order converters attach a freshly constructed instance with no fields set;
     * OrderRealTimeInfoDataJ fills one separately.
     */
    private OrderChargingInfo chargingInfo;

    private List<OrderFee> orderFees;

    private int isfree;

    private Coupon coupon;

    private int startTime;

    private int status;


    @Override
    public boolean equals(Object object) {
        // The instanceof check already rejects null, so only Order instances reach the id
        // comparison.
        if (object != null && object instanceof Order) {
            Order other = (Order) object;
            // A null id on either side falls through to false, so two orders without ids never
            // compare equal, not even an order with itself.
            if (this.orderId != null && other.orderId != null) {
                return this.orderId.equals(other.orderId);
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Agrees with equals: orders with equal ids hash alike, and every order with a null id
        // hashes to 0.
        return this.orderId != null ? this.orderId.hashCode() : 0;
    }

    public long getAmount() {
        return this.amount;
    }

    public int getBalance() {
        return this.balance;
    }

    public String getChargelogDesc() {
        return this.chargelogDesc;
    }

    public OrderChargingInfo getChargingInfo() {
        return this.chargingInfo;
    }

    public Coupon getCoupon() {
        return this.coupon;
    }

    public long getCtime() {
        return this.ctime;
    }

    public int getCurTime() {
        return this.curTime;
    }

    public int getDiscount() {
        return this.discount;
    }

    public double getDiscountMoney() {
        return this.discountMoney;
    }

    public int getHasCloudDiscount() {
        return this.hasCloudDiscount;
    }

    public int getHasDiscount() {
        return this.hasDiscount;
    }

    public int getIsCommented() {
        return this.isCommented;
    }

    public int getIsfree() {
        return this.isfree;
    }

    public int getMtime() {
        return this.mtime;
    }

    public String getNoticeString() {
        return this.noticeString;
    }

    public List<OrderFee> getOrderFees() {
        return this.orderFees;
    }

    public String getOrderId() {
        return this.orderId;
    }

    public OrderSpot getOrderSpot() {
        return this.orderSpot;
    }

    public long getOriginalAmount() {
        return this.originalAmount;
    }

    public String getOwnerDiscountDesc() {
        return this.ownerDiscountDesc;
    }

    public List<String> getPayChannel() {
        return this.payChannel;
    }

    public String getPinCode() {
        return this.pinCode;
    }

    public int getRefreshTime() {
        return this.refreshTime;
    }

    public int getStartTime() {
        return this.startTime;
    }

    public int getStatus() {
        return this.status;
    }

    public int getTime() {
        return this.time;
    }

    public String getTimeoutTip() {
        return this.timeoutTip;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public void setChargelogDesc(String chargelogDesc) {
        this.chargelogDesc = chargelogDesc;
    }

    public void setChargingInfo(OrderChargingInfo chargingInfo) {
        this.chargingInfo = chargingInfo;
    }

    public void setCoupon(Coupon coupon) {
        this.coupon = coupon;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public void setCurTime(int curTime) {
        this.curTime = curTime;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }

    public void setHasCloudDiscount(int hasCloudDiscount) {
        this.hasCloudDiscount = hasCloudDiscount;
    }

    public void setHasDiscount(int hasDiscount) {
        this.hasDiscount = hasDiscount;
    }

    public void setIsCommented(int isCommented) {
        this.isCommented = isCommented;
    }

    public void setIsfree(int isfree) {
        this.isfree = isfree;
    }

    public void setMtime(int mtime) {
        this.mtime = mtime;
    }

    public void setNoticeString(String noticeString) {
        this.noticeString = noticeString;
    }

    public void setOrderFees(List<OrderFee> orderFees) {
        this.orderFees = orderFees;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderSpot(OrderSpot orderSpot) {
        this.orderSpot = orderSpot;
    }

    public void setOriginalAmount(long originalAmount) {
        this.originalAmount = originalAmount;
    }

    public void setOwnerDiscountDesc(String ownerDiscountDesc) {
        this.ownerDiscountDesc = ownerDiscountDesc;
    }

    public void setPayChannel(List<String> payChannel) {
        this.payChannel = payChannel;
    }

    public void setPinCode(String pinCode) {
        this.pinCode = pinCode;
    }

    public void setRefreshTime(int refreshTime) {
        this.refreshTime = refreshTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setTimeoutTip(String timeoutTip) {
        this.timeoutTip = timeoutTip;
    }
}
