/*
 * Holds the link, image, title and description of an outside page to share. Fields are public and
 * also have setters; nothing is checked, so any of them may be left null.
 */
package com.torsanor.app.ui.dialog.share;

import com.torsanor.app.bean.BaseBean;

/**
 * A web page to share: its link, image, title and description.
 */
public class OutLinkShareData extends BaseBean {

    public String url;
    public String imageUrl;
    public String title;
    public String content;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
