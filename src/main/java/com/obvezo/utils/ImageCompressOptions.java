/*
 * Holds the size limits and JPEG quality that ImageCompressor.compress uses. Every field is final,
 * so an instance never changes once made.
 */
package com.obvezo.utils;

/**
 * Largest size an image may have after {@link ImageCompressor#compress}, plus the JPEG quality.
 */
public class ImageCompressOptions {

    public final int maxWidth;
    public final int maxHeight;
    public final int quality;

    public ImageCompressOptions(int maxWidth, int maxHeight) {
        // Uses a default quality of 80. Bitmap.compress takes quality from 0 to 100.
        this(maxWidth, maxHeight, 80);
    }

    public ImageCompressOptions(int maxWidth, int maxHeight, int quality) {
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.quality = quality;
    }
}
