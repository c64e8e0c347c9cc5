/*
 * Holds an image string, an int isnew value, a link string and a title, with plain accessors.
 */
package com.torsanor.app.bean;

public class ServiceData extends BaseBean {
    private String img;
    /**
     * Kept as an int rather than a boolean. getIsnew returns it unchanged, so callers decide which
     * values count as new.
     */
    private int    isnew;
    private String link;
    private String title;

    public String getImg() {
        return img;
    }

    public int getIsnew() {
        return isnew;
    }

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setIsnew(int isnew) {
        this.isnew = isnew;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
