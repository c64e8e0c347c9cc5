/*
 * A city entry that carries its own Checkable state, so selection is stored on the object;
 * national() is the one factory and yields the entry with code -1.
 */
package com.torsanor.app.bean;

import android.widget.Checkable;

/**
 * 热门城市; code -1 表示全国
 */
public class HotCity extends BaseBean implements Checkable {

    private int code;

    private String name;

    private boolean checked;

    /**
     * Builds a new object each call with checked false; with no equals defined, two calls give
     * entries that are not equal.
     */
    public static HotCity national() {
        HotCity city = new HotCity();
        city.setCode(-1);
        city.setName("全国");
        return city;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public void toggle() {
        // Flips the flag, so toggling twice restores it.
        checked = !checked;
    }
}
