/*
 * Bean for one app notice, carrying an id, an image, a file path, a url, a launch type and a show
 * flag; two notices count as equal when their ids match.
 */
package com.torsanor.app.bean;

public class AppNotify extends BaseBean {
    private String filePath;
    private String id;
    private String image;
    private Boolean isShow;
    private String launchType;
    private String url;

    /**
     * Equality rests on id alone, so two notices that differ in every other field are equal when
     * their ids match. The argument's id must be non-null, because equals is called on it. This
     * object's id may be null, which yields false.
     */
    @Override
    public boolean equals(Object other) {
        if (other instanceof AppNotify) {
            AppNotify notify = (AppNotify) other;
            return notify.getId().equals(this.id);
        } else {
            return false;
        }
    }

    public String getFilePath() {
        return this.filePath;
    }

    public String getId() {
        return this.id;
    }

    public String getImage() {
        return this.image;
    }

    public Boolean getIsShow() {
        return this.isShow;
    }

    public String getLaunchType() {
        return this.launchType;
    }

    public String getUrl() {
        return this.url;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setIsShow(Boolean isShow) {
        this.isShow = isShow;
    }

    public void setLaunchType(String launchType) {
        this.launchType = launchType;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
