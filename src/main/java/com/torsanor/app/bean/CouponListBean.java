/*
 * Wraps a list of coupons under records; it is null until setRecords runs and is returned as is.
 */
package com.torsanor.app.bean;

import java.util.List;

/**
 * 一页优惠券
 */
public class CouponListBean extends BaseBean {

    private List<CouponBean> records;

    public List<CouponBean> getRecords() {
        return records;
    }

    public void setRecords(List<CouponBean> records) {
        this.records = records;
    }
}
