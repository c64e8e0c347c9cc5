/*
 * Describes a purchasable product with an id, a sale price kept as a string, a subject and a list
 * of channel strings, and defines string constants for payment channels.
 */
package com.torsanor.app.bean;

import java.util.List;

public class PayProduct extends BaseBean {

    /**
     * Three of these constants are numeric strings and the rest are lowercase identifiers. The
     * channel list holds strings, so its entries must be compared with these constants by equals,
     * not by reference.
     */
    public static final String PAY_BALANCE = "60";
    public static final String PAY_ALIPAY = "1";
    public static final String PAY_ALIPAY_WAP = "alipay_wap";
    public static final String PAY_ALIPAY_QR = "alipay_qr";
    public static final String PAY_WX = "4";
    public static final String PAY_WX_PUB = "wx_pub";
    public static final String PAY_WX_PUB_QR = "wx_pub_qr";
    public static final String PAY_UPACP = "upacp";
    public static final String PAY_UPACP_WAP = "upacp_wap";
    public static final String PAY_UPMP = "upmp";
    public static final String PAY_UPMP_WAP = "upmp_wap";
    public static final String PAY_BFB = "bfb";
    public static final String PAY_BFB_WAP = "bfb_wap";
    public static final String PAY_APPLE_PAY = "apple_pay";

    private List<String> channel;
    private String       id;
    /**
     * The sale price is stored as a string. PayProductJ.toPayProduct copies its amount here
     * unchanged, so the value keeps whatever unit that amount uses.
     */
    private String       salePrice;
    private String       subject;

    public List<String> getChannel() {
        return channel;
    }

    public String getId() {
        return id;
    }

    public String getSalePrice() {
        return salePrice;
    }

    public String getSubject() {
        return subject;
    }

    public void setChannel(List<String> channel) {
        this.channel = channel;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSalePrice(String salePrice) {
        this.salePrice = salePrice;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }
}
