/*
 * Contact strings and a picture list behind plain getters and setters, with no checks.
 */
package com.torsanor.app.bean;

import java.util.List;

/**
 * 站点的物业信息
 */
public class ChargingPropertyManager extends BaseBean {

    private String name;

    private String desc;

    private String phone;

    /**
     * The name is kept as it stands; its accessors are getWebchat and setWebchat.
     */
    private String webchat;

    private String blog;

    private String website;

    /**
     * The setter stores and the getter returns the same list reference, so changes a caller makes
     * to that list show here too.
     */
    private List<String> pictures;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getWebchat() {
        return webchat;
    }

    public void setWebchat(String webchat) {
        this.webchat = webchat;
    }

    public String getBlog() {
        return blog;
    }

    public void setBlog(String blog) {
        this.blog = blog;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public List<String> getPictures() {
        return pictures;
    }

    public void setPictures(List<String> pictures) {
        this.pictures = pictures;
    }
}
