/*
 * One notice as plain fields behind getters and setters; the class filters or interprets none of
 * them.
 */
package com.torsanor.app.bean;

/**
 * 系统通知
 */
public class SystemNotice extends BaseBean {

    private String title;

    private String content;

    private String icon;

    private String url;

    /**
     * A long with no unit fixed by this class.
     */
    private long ctime;

    /**
     * An int code; this class gives no meaning to its values.
     */
    private int type;

    /**
     * An int rather than a boolean; nothing here skips notices by its value.
     */
    private int isDel;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getCtime() {
        return ctime;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIsDel() {
        return isDel;
    }

    public void setIsDel(int isDel) {
        this.isDel = isDel;
    }
}
