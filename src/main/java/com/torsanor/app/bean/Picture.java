/*
 * Keeps a width, a height and a selection flag, and is marked deprecated.
 */
package com.torsanor.app.bean;

@Deprecated
public class Picture extends BaseBean {

    private int width;

    private int height;

    private boolean isSelected;

    public int getHeight() {
        return height;
    }

    /**
     * Always returns the empty string because no file name is stored. Plug.getImage passes this
     * value through for the first picture.
     */
    public String getFilename() {
        return "";
    }


    public int getWidth() {
        return width;
    }


    public boolean isSelected() {
        return isSelected;
    }


    public void setHeight(int height) {
        this.height = height;
    }


    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }


    public void setWidth(int width) {
        this.width = width;
    }
}
