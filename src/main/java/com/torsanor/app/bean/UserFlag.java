/*
 * A type code and an icon string behind plain getters and setters; the class comment names the one
 * type value given a meaning.
 */
package com.torsanor.app.bean;

/**
 * A badge shown beside a user's name; type 1 is a certified car brand.
 */
public class UserFlag extends BaseBean {

    private int type;

    private String icon;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
