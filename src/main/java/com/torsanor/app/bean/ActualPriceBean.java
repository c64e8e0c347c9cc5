/*
 * Carries one long amount through a plain getter and setter; the field name keeps its spelling, so
 * callers use getActurallyPrice and setActurallyPrice.
 */
package com.torsanor.app.bean;

/**
 * 使用优惠券后的实付金额(分)
 */
public class ActualPriceBean extends BaseBean {

    private long acturallyPrice;

    public long getActurallyPrice() {
        return acturallyPrice;
    }

    public void setActurallyPrice(long acturallyPrice) {
        this.acturallyPrice = acturallyPrice;
    }
}
