/*
 * Bean pairing an order number with a string-to-string payInfo map; the map reference is stored
 * and returned as given.
 */
package com.torsanor.app.bean;

import java.util.Map;

public class ChargeModel extends BaseBean {
    private String orderNo;
    private Map<String, String> payInfo;

    public String getOrderNo() {
        return this.orderNo;
    }

    public Map<String, String> getPayInfo() {
        return this.payInfo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPayInfo(Map<String, String> payInfo) {
        this.payInfo = payInfo;
    }
}
