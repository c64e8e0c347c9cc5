/*
 * Holds one image's id, URL, pixel-free int width and height, and a selection flag, with no checks
 * on any value.
 */
package com.torsanor.app.bean;

public class ImageURL extends BaseBean {

    /**
     * These are public and also have accessors, so code may write them directly without going
     * through the setters.
     */
    public int width, height;
    public String imageUrl;
    /**
     * Unlike the other fields, this one is private and is only reachable through isSelected and
     * setSelected.
     */
    private boolean isSelected;
    public String imageId;

    public int getHeight() {
        return height;
    }

    public String getImageId() {
        return imageId;
    }

    public String getImageUrl() {
        return imageUrl;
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

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public void setWidth(int width) {
        this.width = width;
    }

}
