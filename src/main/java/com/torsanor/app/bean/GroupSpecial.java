/*
 * Holds the text, image references and long time values of one group special, all stored and
 * returned unchanged through plain setters and getters.
 */
package com.torsanor.app.bean;

public class GroupSpecial extends BaseBean {

    /**
     * Fields are only reachable through the accessors below; no method checks that startTime comes
     * before endTime, or that publishTime or ctime fall in any range.
     */
    private String banner;
    private long ctime;
    private long endTime;
    private String icon;
    private String id;
    /**
     * Stored as an int on its own; it is not derived from startTime and endTime, and they are not
     * derived from it.
     */
    private int limitTime;
    private long publishTime;
    private long startTime;
    private String subject;
    private String summary;
    private String url;

    /**
     * Setters come first and getters after; each one assigns or returns a single field with no
     * conversion, so a null String stays null and a zero time stays zero.
     */
    public void setBanner(String banner) {
        this.banner = banner;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLimitTime(int limitTime) {
        this.limitTime = limitTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getBanner() {
        return banner;
    }

    public long getCtime() {
        return ctime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public int getLimitTime() {
        return limitTime;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public String getSubject() {
        return subject;
    }

    public String getSummary() {
        return summary;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getUrl() {
        return url;
    }
}
