/*
 * Makes a size-limited JPEG copy of an image file in a few steps. It reads only the bounds and the
 * EXIF rotation first, decodes at the largest power-of-two sample size that still meets both
 * limits, then scales and rotates once with a Matrix. Only after that does it write the result.
 * Decoding at a reduced sample size keeps large photos from being loaded into memory at full size.
 */
package com.obvezo.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Scales an image down to fit the options (keeping its aspect ratio), turns it upright by its
 * EXIF orientation and writes it as JPEG.
 */
public class ImageCompressor {

    /**
     * @throws RuntimeException when the source cannot be decoded or the target written
     */
    public static void compress(String sourcePath, File target, ImageCompressOptions options) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // With inJustDecodeBounds only outWidth and outHeight are filled; no pixels are allocated.
        BitmapFactory.decodeFile(sourcePath, bounds);
        // A file that cannot be decoded leaves the bounds at 0 or below, so it fails here before
        // the second decode.
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new RuntimeException("cannot decode image " + sourcePath);
        }

        int rotation = readRotation(sourcePath);
        // The limits apply to the upright image.
        int width = rotation % 180 == 0 ? bounds.outWidth : bounds.outHeight;
        // For a 90 or 270 degree rotation the stored width and height swap. For example a
        // 4000x3000 file marked ROTATE_90 is checked as 3000 wide and 4000 high.
        int height = rotation % 180 == 0 ? bounds.outHeight : bounds.outWidth;

        BitmapFactory.Options decode = new BitmapFactory.Options();
        decode.inSampleSize = 1;
        // Doubles the sample size while one more halving would still leave both sides at or above
        // their limit. For 4000x3000 with 1000x1000 limits, size 2 gives 2000x1500 and passes;
        // size 4 would give 3000/4 = 750, which is below 1000, so the loop stops at 2.
        while (width / (decode.inSampleSize * 2) >= options.maxWidth
                && height / (decode.inSampleSize * 2) >= options.maxHeight) {
            decode.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(sourcePath, decode);
        if (bitmap == null) {
            throw new RuntimeException("cannot decode image " + sourcePath);
        }

        // Uses the estimated size after sampling, and min with 1 means the image is never
        // enlarged. In the example, min(1000/2000, 1000/1500) = 0.5 gives a final 1000x750.
        float scale = Math.min(1f, Math.min(options.maxWidth / (float) (width / decode.inSampleSize),
                options.maxHeight / (float) (height / decode.inSampleSize)));
        if (scale < 1f || rotation != 0) {
            Matrix matrix = new Matrix();
            // Scaling comes before rotation, so the factor worked out for the upright sizes
            // applies to the sampled bitmap before it is turned.
            matrix.postScale(scale, scale);
            matrix.postRotate(rotation);
            Bitmap transformed = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            // createBitmap can return the same bitmap it was given, and recycling that would
            // destroy the result.
            if (transformed != bitmap) {
                bitmap.recycle();
                bitmap = transformed;
            }
        }

        OutputStream out = null;
        try {
            out = new FileOutputStream(target);
            bitmap.compress(Bitmap.CompressFormat.JPEG, options.quality, out);
        } catch (IOException e) {
            // A FileOutputStream that cannot be opened throws FileNotFoundException, an
            // IOException, which surfaces here as a RuntimeException.
            throw new RuntimeException(e);
        } finally {
            // The bitmap is recycled whether or not the write worked, so it must not be used after
            // compress returns.
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignore) {
                }
            }
        }
    }

    private static int readRotation(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Only the three pure rotations are used. Mirrored, transposed and unknown
            // orientations count as 0, so such images are written unrotated.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            // An unreadable EXIF block also counts as no rotation, so compress goes on without it.
            return 0;
        }
    }
}
