/*
 * Public fields with getters but no setters, so writes go straight to the fields.
 */
package com.torsanor.app.bean;

/**
 * 轮播图: image 为图片地址, url 为点击后打开的链接
 */
public class Banner extends BaseBean {

    public String image;

    public String title;

    public String url;

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
