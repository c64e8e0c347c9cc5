/*
 * A video address with its cover image and pixel size. imageUrl is public and also has a getter
 * and setter, so it can be changed either way, while the other fields are private.
 */
package com.torsanor.app.bean;

public class VideoUrl extends BaseBean {

    public String imageUrl;

    private String videoUrl;

    /**
     * width and height are ints that stay 0 until set.
     */
    private int width;

    private int height;

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
