/*
 * Loads images into ImageViews through Glide, using one application Context kept from init, which
 * must run before any load call. Icon-style paths get an "icon/" prefix and are looked up first as
 * a file under the app config directory, then as a bundled asset URL. Each request then gets
 * either a colour-filter transformation or a centre crop with rounded corners, plus a placeholder
 * and a listener that only logs failures. The convenience overloads differ only in the
 * placeholder, size and transform values they pass down.
 */
package com.torsanor.app.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.obvezo.utils.LogUtils;

import java.io.File;

public class ImageLoader {

    /**
     * Set only through init, which stores the application Context of whatever Context it is given.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * An empty path shows the placeholder immediately. A non-null transformSize selects the
     * colour-filter loaders and ignores sizeW and sizeH; null selects the crop-and-round loaders.
     */
    public static void loadImageFull(ImageView view, int placeholder, String path, Integer transformSize, int sizeW, int sizeH) {
        if (TextUtils.isEmpty(path)) {
            view.setImageResource(placeholder);
            return;
        }

        // The prefix is added only when "icon/" appears nowhere in the path, so "a.png" becomes
        // "icon/a.png" while "x/icon/a.png" is left as is.
        int assetIndex = path.indexOf("icon/");
        if (assetIndex == -1) {
            path = "icon/" + path;
        }

        // A file under the config directory takes precedence over the asset with the same relative
        // path.
        File sysFile = new File(SpotUtils.getAppConfigDir(), path);
        if (sysFile.exists() && sysFile.isFile()) {
            if (null != transformSize) {
                loadTransformedFile(view, placeholder, sysFile, transformSize);
            } else {
                loadFileResized(view, placeholder, sysFile, sizeW, sizeH);
            }
        } else {
            String url = "file:///android_asset/" + path;
            if (null != transformSize) {
                loadTransformedUrl(view, placeholder, url, transformSize);
            } else {
                loadUrlResized(view, placeholder, url, sizeW, sizeH);
            }
        }

    }

    /**
     * Loads the path as given, with no "icon/" prefix and no config-directory lookup, crops it to
     * a circle, and attaches no logging listener.
     */
    public static void loadGlideImage(ImageView view, int placeholder, String path) {
        if (TextUtils.isEmpty(path)) {
            view.setImageResource(placeholder);
            return;
        }

        com.bumptech.glide.DrawableTypeRequest request = com.bumptech.glide.Glide.with(appContext).load(path);

        request.bitmapTransform(new jp.wasabeef.glide.transformations.CropCircleTransformation(appContext));
        request.placeholder(placeholder);
        request.into(view);

    }

    /**
     * Placeholder 0 and sizes 0 are passed on unchanged.
     */
    public static void loadImage(ImageView view, String imgPath) {
        loadImageSized(view, imgPath, 0, 0);
    }

    /**
     * Unlike loadImage, this goes through loadImageWithSize, which has no transform branch.
     */
    public static void loadImageDefault(ImageView view, int placeholder, String imgPath) {
        loadImageWithSize(view, placeholder, imgPath, 0, 0);
    }

    public static void loadImageSized(ImageView view, String imgPath, int sizeW, int sizeH) {
        loadImageFull(view, 0, imgPath, null, sizeW, sizeH);
    }

    public static void loadImageWithTransform(ImageView view, String imgPath, Integer transformSize) {
        loadImageWithTransformSized(view, imgPath, transformSize, 0, 0);
    }

    public static void loadImageWithTransformSized(ImageView view, String imgPath, Integer transformSize, int sizeW, int sizeH) {
        loadImageFull(view, 0, imgPath, transformSize, sizeW, sizeH);
    }

    /**
     * Goes straight to URL loading, so the path gets no "icon/" prefix and no file lookup.
     */
    public static void loadImageWithPlaceholder(ImageView view, int placeholder, String url) {
        loadUrlResized(view, placeholder, url, 0, 0);
    }

    /**
     * Same lookup as loadImageFull, but without the transform option.
     */
    public static void loadImageWithSize(ImageView view, int placeholder, String path, int sizeW, int sizeH) {
        if (TextUtils.isEmpty(path)) {
            view.setImageResource(placeholder);
            return;
        }

        int assetIndex = path.indexOf("icon/");
        if (assetIndex == -1) {
            path = "icon/" + path;
        }

        File sysFile = new File(SpotUtils.getAppConfigDir(), path);

        if (sysFile.exists() && sysFile.isFile()) {
            loadFileResized(view, placeholder, sysFile, sizeW, sizeH);
        } else {
            loadUrlResized(view, placeholder, "file:///android_asset/" + path, sizeW, sizeH);
        }
    }

    public static void loadImageWithDrawable(ImageView view, Drawable placeHolder, String url) {
        if (TextUtils.isEmpty(url)) {
            view.setImageDrawable(placeHolder);
            return;
        }
        com.bumptech.glide.BitmapRequestBuilder request = com.bumptech.glide.Glide.with(appContext).load(url).asBitmap();
        request.placeholder(placeHolder);
        request.listener(new GlideListener<>());
        request.into(view);
    }

    /**
     * The image is forced to a bitmap, centre-cropped, then passed through
     * RoundedCornersTransformation with sizeW and sizeH as its two int arguments.
     */
    public static void loadUrlResized(ImageView view, int placeholder, String url, int sizeW, int sizeH) {
        if (TextUtils.isEmpty(url)) {
            view.setImageResource(placeholder);
            return;
        }

        com.bumptech.glide.BitmapRequestBuilder request = com.bumptech.glide.Glide.with(appContext).load(url).asBitmap();
        request.transform(
                new com.bumptech.glide.load.resource.bitmap.CenterCrop(appContext),
                new jp.wasabeef.glide.transformations.RoundedCornersTransformation(appContext, sizeW, sizeH)
        );
        request.placeholder(placeholder);
        request.listener(new GlideListener<>());
        request.into(view);

    }

    public static void loadFileResized(ImageView view, int placeholder, File imgFile, int sizeW, int sizeH) {
        if (null == imgFile) {
            view.setImageResource(placeholder);
            return;
        }
        com.bumptech.glide.BitmapRequestBuilder request = com.bumptech.glide.Glide.with(appContext).load(imgFile).asBitmap();
        request.transform(
                new com.bumptech.glide.load.resource.bitmap.CenterCrop(appContext),
                new jp.wasabeef.glide.transformations.RoundedCornersTransformation(appContext, sizeW, sizeH)
        );
        request.placeholder(placeholder);
        request.listener(new GlideListener<>());
        request.into(view);

    }

    /**
     * transformSize is handed to ColorFilterTransformation as its int argument, and no crop is
     * applied.
     */
    public static void loadTransformedUrl(ImageView view, int placeholder, String url, int transformSize) {
        if (TextUtils.isEmpty(url)) {
            view.setImageResource(placeholder);
            return;
        }
        com.bumptech.glide.DrawableTypeRequest request = com.bumptech.glide.Glide.with(appContext).load(url);
        request.bitmapTransform(new jp.wasabeef.glide.transformations.ColorFilterTransformation(appContext, transformSize));
        request.placeholder(placeholder);
        request.listener(new GlideListener<>());
        request.into(view);

    }

    public static void loadTransformedFile(ImageView view, int placeholder, File imgFile, int transformSize) {
        if (null == imgFile) {
            view.setImageResource(placeholder);
            return;
        }

        com.bumptech.glide.DrawableTypeRequest request = com.bumptech.glide.Glide.with(appContext).load(imgFile);
        request.bitmapTransform(new jp.wasabeef.glide.transformations.ColorFilterTransformation(appContext, transformSize));
        request.placeholder(placeholder);
        request.listener(new GlideListener<>());
        request.into(view);
    }

    /**
     * Both callbacks return false, so Glide still does its normal handling of the target after an
     * error is logged or an image is ready.
     */
    private static class GlideListener<T, V> implements com.bumptech.glide.request.RequestListener<T, V> {

        @Override
        public boolean onException(Exception e, Object o, com.bumptech.glide.request.target.Target j, boolean b) {
            LogUtils.logError(e);
            return false;
        }

        @Override
        public boolean onResourceReady(Object o, Object o2, com.bumptech.glide.request.target.Target j, boolean b, boolean b2) {
            return false;
        }

    }

}
