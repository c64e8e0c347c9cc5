/*
 * Three strings for one offer, an icon, a title and a url, behind plain getters and setters with
 * no checks, so each may be null.
 */
package com.torsanor.app.bean;

/**
 * 站点的优惠活动
 */
public class SpotDiscountInfo extends BaseBean {

    private String icon;

    private String title;

    private String url;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
