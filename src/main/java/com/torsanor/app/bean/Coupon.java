/*
 * Plain coupon bean of ids, a name, times, amounts and a status code. Each method stores or
 * returns one field, with no checks or derived values.
 */
package com.torsanor.app.bean;

public class Coupon extends BaseBean {

    private String cid;
    private String couponName;
    /**
     * ctime and overtime are longs that are 0 when unset; this class does not fix their time unit.
     */
    private long ctime;
    private long endAmount;
    private String id;
    /**
     * Defaults to 0, and its codes are not defined here.
     */
    private int mstatus;
    private long overtime;
    private int plugNum;
    /**
     * price and startMoney are boxed Double, so unlike the int and long fields they can be null.
     * Unboxing a null into a double throws NullPointerException.
     */
    private Double price;
    private Double startMoney;

    public String getCid() {
        return cid;
    }

    public String getCouponName() {
        return couponName;
    }

    public long getCtime() {
        return ctime;
    }

    public long getEndAmount() {
        return endAmount;
    }

    public String getId() {
        return id;
    }

    public int getMstatus() {
        return mstatus;
    }

    public long getOvertime() {
        return overtime;
    }

    public int getPlugNum() {
        return plugNum;
    }

    public Double getPrice() {
        return price;
    }

    public Double getStartMoney() {
        return startMoney;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public void setEndAmount(long endAmount) {
        this.endAmount = endAmount;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMstatus(int mstatus) {
        this.mstatus = mstatus;
    }

    public void setOvertime(long overtime) {
        this.overtime = overtime;
    }

    public void setPlugNum(int plugNum) {
        this.plugNum = plugNum;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public void setStartMoney(Double startMoney) {
        this.startMoney = startMoney;
    }

}
