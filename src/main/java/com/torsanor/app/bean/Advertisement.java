/*
 * Describes one advertisement through plain getters and setters with no checks of its own.
 * startDate and endDate are stored as given, and nothing in the class compares them with each
 * other or with the current time.
 */
package com.torsanor.app.bean;

/**
 * 启动页广告; 日期为秒
 */
public class Advertisement extends BaseBean {

    private String image;

    private String url;

    private long startDate;

    private long endDate;

    /**
     * Kept as an int rather than a boolean; this class gives no meaning to its values.
     */
    private int allowSkip;

    /**
     * A long with no unit fixed by this class.
     */
    private long duration;

    /**
     * Held apart from image; no method here fills one from the other.
     */
    private String filePath;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getStartDate() {
        return startDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public int getAllowSkip() {
        return allowSkip;
    }

    public void setAllowSkip(int allowSkip) {
        this.allowSkip = allowSkip;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
