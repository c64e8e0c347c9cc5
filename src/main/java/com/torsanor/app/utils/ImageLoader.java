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
     * Only the application context is held, and it lives as long as the process, so this static
     * field keeps no Activity alive.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context appContext;

    /**
     * This must run before any loader here, since they all use appContext.
     */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * An empty path shows the placeholder and loads nothing. A path with no "icon/" anywhere gets
     * it prefixed ("a.png" becomes "icon/a.png"). A file at that relative path under the app
     * config dir wins over the bundled asset. A non-null transformSize takes the transformed
     * branch, where sizeW and sizeH are unused.
     */
    public static void loadImageFull(ImageView view, int placeholder, String path, Integer transformSize, int sizeW, int sizeH) {
        if (TextUtils.isEmpty(path)) {
            view.setImageResource(placeholder);
            return;
        }

        // indexOf searches the whole path, so "x/icon/a.png" is kept as is rather than prefixed.
        int assetIndex = path.indexOf("icon/");
        if (assetIndex == -1) {
            path = "icon/" + path;
        }

        File sysFile = new File(SpotUtils.getAppConfigDir(), path);
        if (sysFile.exists() && sysFile.isFile()) {
            if (null != transformSize) {
                loadTransformedFile(view, placeholder, sysFile, transformSize);
            } else {
                loadFileResized(view, placeholder, sysFile, sizeW, sizeH);
            }
        } else {
            // Falls back to the asset with the same relative path. No existence check is made for
            // it.
            String url = "file:///android_asset/" + path;
            if (null != transformSize) {
                loadTransformedUrl(view, placeholder, url, transformSize);
            } else {
                loadUrlResized(view, placeholder, url, sizeW, sizeH);
            }
        }

    }

    /**
     * Unlike loadImageFull, path is passed on unchanged, with no "icon/" prefix and no config-dir
     * lookup.
     */
    public static void loadGlideImage(ImageView view, int placeholder, String path) {
        if (TextUtils.isEmpty(path)) {
            view.setImageResource(placeholder);
            return;
        }

        b.a.a.f_2 request = b.a.a.j.b(appContext).a(path);

        request.b(new jp.wasabeef.glide.transformations.c_2(appContext));
        request.a_8(placeholder);
        request.a(view);

    }

    /**
     * Placeholder 0 and size 0 × 0 are passed through to loadImageFull.
     */
    public static void loadImage(ImageView view, String imgPath) {
        loadImageSized(view, imgPath, 0, 0);
    }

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
     * url is used as given, without the "icon/" prefix or the local file lookup that
     * loadImageWithSize does.
     */
    public static void loadImageWithPlaceholder(ImageView view, int placeholder, String url) {
        loadUrlResized(view, placeholder, url, 0, 0);
    }

    /**
     * Same path rules as loadImageFull, without the transform branch.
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

    /**
     * An empty url shows placeHolder directly and starts no request.
     */
    public static void loadImageWithDrawable(ImageView view, Drawable placeHolder, String url) {
        if (TextUtils.isEmpty(url)) {
            view.setImageDrawable(placeHolder);
            return;
        }
        b.a.a.b_2 request = b.a.a.j.b(appContext).a(url).f();
        request.a_9(placeHolder);
        request.a_10(new GlideListener<>());
        request.a(view);
    }

    /**
     * An empty url shows the placeholder and starts no request. sizeW and sizeH are handed to the
     * second transformation unchanged, 0 included.
     */
    public static void loadUrlResized(ImageView view, int placeholder, String url, int sizeW, int sizeH) {
        if (TextUtils.isEmpty(url)) {
            view.setImageResource(placeholder);
            return;
        }

        b.a.a.b_2 request = b.a.a.j.b(appContext).a(url).f();
        request.a_7(
                new com.bumptech.glide.load.resource.bitmap.e_2(appContext),
                new jp.wasabeef.glide.transformations.e_2(appContext, sizeW, sizeH)
        );
        request.a_8(placeholder);
        request.a_10(new GlideListener<>());
        request.a(view);

    }

    /**
     * Only null is checked here. A file that does not exist is still requested.
     */
    public static void loadFileResized(ImageView view, int placeholder, File imgFile, int sizeW, int sizeH) {
        if (null == imgFile) {
            view.setImageResource(placeholder);
            return;
        }
        b.a.a.b_2 request = b.a.a.j.b(appContext).a(imgFile).f();
        request.a_7(
                new com.bumptech.glide.load.resource.bitmap.e_2(appContext),
                new jp.wasabeef.glide.transformations.e_2(appContext, sizeW, sizeH)
        );
        request.a_8(placeholder);
        request.a_10(new GlideListener<>());
        request.a(view);

    }

    public static void loadTransformedUrl(ImageView view, int placeholder, String url, int transformSize) {
        if (TextUtils.isEmpty(url)) {
            view.setImageResource(placeholder);
            return;
        }
        b.a.a.f_2 request = b.a.a.j.b(appContext).a(url);
        request.b(new jp.wasabeef.glide.transformations.b_2(appContext, transformSize));
        request.a_8(placeholder);
        request.a_9(new GlideListener<>());
        request.a(view);

    }

    public static void loadTransformedFile(ImageView view, int placeholder, File imgFile, int transformSize) {
        if (null == imgFile) {
            view.setImageResource(placeholder);
            return;
        }

        b.a.a.f_2 request = b.a.a.j.b(appContext).a(imgFile);
        request.b(new jp.wasabeef.glide.transformations.b_2(appContext, transformSize));
        request.a_8(placeholder);
        request.a_9(new GlideListener<>());
        request.a(view);
    }

    /**
     * Logs the exception from the first callback. Both callbacks return false.
     */
    private static class GlideListener<T, V> implements b.a.a.u.f_2<T, V> {

        @Override
        public boolean a(Exception e, Object o, b.a.a.u.j.j j, boolean b) {
            LogUtils.logError(e);
            return false;
        }

        @Override
        public boolean a(Object o, Object o2, b.a.a.u.j.j j, boolean b, boolean b2) {
            return false;
        }

    }

}
