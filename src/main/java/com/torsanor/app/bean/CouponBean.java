/*
 * Read-only coupon bean: it has getters only and no code here assigns the private fields, so
 * values arrive only by reflective binding. Unset ints stay 0 and unset strings stay null.
 */
package com.torsanor.app.bean;

public class CouponBean extends BaseBean {

    private int discountAmount;
    private int endDays;
    private String endTime;
    private int endType;
    private String id;
    private String startTime;

    public int getDiscountAmount() {
        return discountAmount;
    }

    public int getEndDays() {
        return endDays;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getEndType() {
        return endType;
    }

    public String getId() {
        return id;
    }

    public String getStartTime() {
        return startTime;
    }

}
