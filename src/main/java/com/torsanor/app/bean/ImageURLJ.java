/*
 * Holds the fields of one uploaded image and converts them into an ImageURL.
 */
package com.torsanor.app.bean;

/**
 * An uploaded image as the gateway returns it.
 */
public class ImageURLJ extends BaseBean {

    private String id;

    private String url;

    private int width;

    private int height;

    /**
     * Builds a fresh ImageURL from the four fields, passing id to setImageId and url to
     * setImageUrl.
     */
    public ImageURL toImageURL() {
        ImageURL imageURL = new ImageURL();
        imageURL.setImageId(id);
        imageURL.setImageUrl(url);
        imageURL.setWidth(width);
        imageURL.setHeight(height);
        return imageURL;
    }
}
