/*
 * Central helper for charging spot data and map markers. It loads the AppConfig from config.json
 * in the app files directory, falls back to the bundled asset, and remembers which source won so
 * that image names in the config are read from the same place. The config's spot type and
 * operation type tables drive the names, icons and composed marker bitmaps. Cluster count bitmaps
 * are rendered from a view, cached by count, and the cache is emptied on every config load.
 * saveSpots writes server spots to the local database in batches, and clearAllSpots wipes stored
 * spots on an IO thread.
 */
package com.torsanor.app.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.res.ResourcesCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torsanor.app.App;
import com.torsanor.app.R;
import com.torsanor.app.base.BaseEntity;
import com.torsanor.app.bean.AppConfig;
import com.torsanor.app.bean.CollectAndShareData;
import com.torsanor.app.bean.Spot;
import com.torsanor.app.bean.SpotOperationTypeInfo;
import com.torsanor.app.bean.SpotTypeInfo;
import com.torsanor.app.dao.DaoHelper;
import com.torsanor.app.ui.CacheKeys;
import com.torsanor.app.ui.charging.GeoPoint;
import com.google.gson.Gson;
import com.obvezo.PaperStore;
import com.obvezo.appbase.bus.BusProvider;
import com.obvezo.appbase.http.HttpUtils;
import com.obvezo.utils.KeyboardUtils;
import com.obvezo.utils.LogUtils;

import de.greenrobot.common.ObjectCache;
import de.greenrobot.common.io.IoUtils;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class SpotUtils {

    /**
     * Resolved at class load through App.getInstance(), so the application object must exist
     * before this class is first used.
     */
    private static final File appConfigDir = new File(App.getInstance().getFilesDir(), "appConfig");
    private static final File iconDir = new File(appConfigDir, "icon");

    private static final File configFile = new File(appConfigDir, "config.json");

    private static AppConfig config;
    private static boolean configFromAssets;

    /**
     * Holds cluster bitmaps by soft reference, at most 10 entries, keyed by the cluster count.
     */
    private static final ObjectCache<String, Bitmap> clusterBitmapCache = new ObjectCache<>(ObjectCache.ReferenceType.SOFT, 10, 0L);
    private static final ObjectCache<String, Bitmap> annotationBitmapCache = new ObjectCache<>(ObjectCache.ReferenceType.SOFT, 10, 0L);

    /**
     * Marker geometry is converted from dp once at class load: a 44x40dp canvas, a 30dp icon and a
     * 20dp annotation image.
     */
    private static final int markerWidth = KeyboardUtils.dpToPx(App.getInstance(), 44.0F);
    private static final int markerHeight = KeyboardUtils.dpToPx(App.getInstance(), 40.0F);
    private static final int iconSize = KeyboardUtils.dpToPx(App.getInstance(), 30.0F);
    private static final int annotationImageHeight = KeyboardUtils.dpToPx(App.getInstance(), 20.0F);

    static {
        KeyboardUtils.dpToPx(App.getInstance(), 10.0F);
    }

    /**
     * Height of the area in which the annotation image is centred vertically, smaller than the
     * 40dp canvas.
     */
    private static final int markerTotalHeight = KeyboardUtils.dpToPx(App.getInstance(), 31.0F);


    public static File getConfigFile() {
        return configFile;
    }

    public static File getAppConfigDir() {
        // Directories are created on demand, so callers may rely on the returned path existing.
        if (!appConfigDir.exists()) {
            appConfigDir.mkdirs();
        }
        return appConfigDir;
    }

    public static File getIconDir() {
        if (!iconDir.exists()) {
            iconDir.mkdirs();
        }
        return iconDir;
    }

    public static int getIconSize() {
        return iconSize;
    }

    /**
     * On success the file wins and configFromAssets is cleared. If reading or parsing throws,
     * config keeps its earlier value, so on a reload a previously loaded config blocks the asset
     * fallback below.
     */
    private static void loadConfig() {
        FileReader fileReader = null;
        try {
            fileReader = new FileReader(configFile);
            config = new Gson().fromJson(fileReader, AppConfig.class);
            configFromAssets = false;
        } catch (Exception e) {
            LogUtils.logError(e);
        } finally {
            IoUtils.safeClose(fileReader);
        }
        // Reached on first load when the file failed, or when the file parsed to null.
        if (config == null) {
            InputStreamReader assetsReader = null;
            try {
                assetsReader = new InputStreamReader(App.getInstance().getAssets().open("config.json"));
                config = App.getGson().fromJson(assetsReader, AppConfig.class);
                configFromAssets = true;
            } catch (IOException e) {
                LogUtils.logError(e);
            } finally {
                IoUtils.safeClose(assetsReader);
            }

        }
        // Cached bitmaps may come from the old config's images, so they are dropped on every load.
        clusterBitmapCache.clear();
        annotationBitmapCache.clear();
    }

    public static void reloadConfig() {
        loadConfig();
    }

    public static AppConfig getConfig() {
        // Loaded lazily on first access; reloadConfig forces a fresh read.
        if (config == null) {
            loadConfig();
        }

        return config;
    }

    /**
     * Image names are relative paths: under the app config directory when the config came from the
     * file, otherwise inside the assets. A failed decode or missing asset yields null.
     */
    private static Bitmap loadBitmap(Context context, String imgName) {
        InputStream inputStream = null;
        Bitmap result = null;
        try {
            if (!configFromAssets) {
                File iconFile = new File(appConfigDir, imgName);
                result = BitmapFactory.decodeFile(iconFile.getPath());
            } else {
                inputStream = context.getResources().getAssets().open(imgName);
                result = BitmapFactory.decodeStream(inputStream);
            }
        } catch (IOException ignored) {

        } finally {
            IoUtils.safeClose(inputStream);
        }

        return result;
    }

    /**
     * 获取充电桩注释的背景图片
     */
    private static Bitmap getBackgroundBitmap(Context context, Spot spot) {
        // Throws IllegalArgumentException through getOperationTypeInfo when the spot's operate
        // type is not in the config.
        SpotOperationTypeInfo spotOperationTypeInfo = getOperationTypeInfo(spot);
        return loadBitmap(context, spotOperationTypeInfo.getAnnotationBackgroundImage());
    }

    /**
     * 根据充电桩的经营类型获取对应的注释图标
     */
    public static Bitmap getAnnotationBitmap(Context context, Spot spot) {
        SpotOperationTypeInfo spotOperationTypeInfo = getOperationTypeInfo(spot);
        return loadBitmap(context, spotOperationTypeInfo.getAnnotationImage());
    }

    /**
     * 组合背景图片和注释
     */
    private static Bitmap composeMarker(Bitmap bg, Bitmap text) {
        // The background is scaled to the full canvas height, keeping its aspect ratio, and
        // centred horizontally. At density 2 the canvas is 88x80 px; an 88x100 background gives
        // ratio 0.8, width 70 and left (88-70)/2 = 9.
        Bitmap markerBitmap = Bitmap.createBitmap(markerWidth, markerHeight, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(markerBitmap);
        // 绘制背景
        Rect src = new Rect(0, 0, bg.getWidth(), bg.getHeight());
        float ratio = markerHeight * 1.f / bg.getHeight();
        int scaledWidth = (int) (ratio * bg.getWidth());
        int left = (markerWidth - scaledWidth) / 2;
        int top = 0;
        int right = left + scaledWidth;
        int bottom = markerHeight;
        Rect dst = new Rect(left, top, right, bottom);
        canvas.drawBitmap(bg, src, dst, null);
        // 绘制注释内容
        src = new Rect(0, 0, text.getWidth(), text.getHeight());
        // Because the ratio times the image height equals annotationImageHeight, both sides of dst
        // come out as annotationImageHeight, so the image is drawn as a square. At density 2 that
        // is 40 px, left (88-40)/2 = 24, top (62-40)/2 = 11.
        ratio = annotationImageHeight * 1.f / text.getHeight();
        scaledWidth = (int) (ratio * text.getHeight());
        left = (markerWidth - annotationImageHeight) / 2;
        top = (markerTotalHeight - annotationImageHeight) / 2;
        right = left + annotationImageHeight;
        bottom = top + scaledWidth;
        dst = new Rect(left, top, right, bottom);
        canvas.drawBitmap(text, src, dst, null);
        return markerBitmap;
    }

    public static Bitmap getMarkerBitmap(Context context, Spot spot) {
        KeyboardUtils.checkMainThread();
        return composeMarker(getBackgroundBitmap(context, spot), getAnnotationBitmap(context, spot));
    }

    public static String getQuantityText(Spot spot) {
        // Locale.CHINA fixes the digit format of the count, followed by a fixed suffix.
        return String.format(Locale.CHINA, "%d个电桩", spot.getQuantity());
    }

    public static String getSpotTypeName(Spot spot) {
        return getSpotTypeShortName(spot.getSpotType());
    }

    /**
     * The first matching spot type wins; an unconfigured type returns a fixed fallback string.
     */
    public static String getSpotTypeShortName(int type) {
        AppConfig config = getConfig();
        for (SpotTypeInfo spotTypeInfo : config.getSpotTypes()) {
            if (type == spotTypeInfo.getType()) {
                return spotTypeInfo.getShortName();
            }
        }
        return "未知";
    }

    private static View createCountView(Context context, int spotCount) {
        String txt = String.valueOf(spotCount);
        int color = ResourcesCompat.getColor(context.getResources(), R.color.textColor, context.getTheme());
        TextView textView = new TextView(context);
        textView.setBackgroundResource(R.drawable.ic_bg_point_all);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(color);
        // Counts of 10000 and above drop from 10sp to 8sp so the longer number fits the
        // background.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, spotCount < 10000 ? 10 : 8);
        // Padding is in raw pixels; the large bottom padding keeps the number in the upper part of
        // the background drawable.
        textView.setPadding(5, 5, 6, 34);
        textView.setText(txt);
        textView.setHorizontallyScrolling(false);
        FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.addView(textView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Needed so viewToBitmap can read the view's drawing cache.
        frameLayout.setDrawingCacheEnabled(true);
        return frameLayout;
    }

    private static Bitmap viewToBitmap(View view) {
        view.destroyDrawingCache();
        // UNSPECIFIED specs let the view take its natural size, and layout must run before the
        // drawing cache has content.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // A copy is taken because the cache bitmap is released by the destroyDrawingCache call
        // below.
        Bitmap bitmap = view.getDrawingCache().copy(Bitmap.Config.ARGB_8888, false);
        view.destroyDrawingCache();
        return bitmap;
    }

    public static Bitmap getClusterBitmap(GeoPoint item, Context context) {
        // getType is used as the count shown on the cluster, so each distinct count gets its own
        // cached bitmap.
        String key = "cluster" + item.getType();
        Bitmap bitmap = clusterBitmapCache.get(key);
        if (bitmap == null) {
            View view = createCountView(context, item.getType());
            bitmap = viewToBitmap(view);
            // A null render is not cached, so the next call tries again.
            if (bitmap != null) {
                clusterBitmapCache.put(key, bitmap);
            }
        }
        return bitmap;
    }

    /**
     * 站点状态文字, e.g. "有空闲" or "维护中".
     */
    public static String getStateName(Spot spot) {
        return Spot.getStatusName(spot.getStatus(), spot.getLink());
    }

    public static Drawable getPlugTypeDrawable(Context context, Spot spot) {
        return new BitmapDrawable(context.getResources(), getAnnotationBitmap(context, spot));
    }

    /**
     * The composed marker bitmap has no transparent margin above its background, so the info
     * window sits right on the marker's top edge.
     */
    public static int getInfoWindowOffset() {
        return 0;
    }

    public static String getOperateTypeName(Spot item) {
        return getOperationTypeName(item.getOperateType());
    }

    @NonNull
    private static SpotOperationTypeInfo getOperationTypeInfo(Spot item) {
        AppConfig config = getConfig();
        for (SpotOperationTypeInfo spotOperationTypeInfo : config.getSpotOperationTypes()) {
            if (spotOperationTypeInfo.getType() == item.getOperateType()) {
                return spotOperationTypeInfo;
            }
        }
        throw new IllegalArgumentException();
    }

    /**
     * Unlike getOperationTypeInfo, an unknown type falls back to a fixed string instead of
     * throwing.
     */
    public static String getOperationTypeName(int type) {
        for (SpotOperationTypeInfo spotOperationTypeInfo : getConfig().getSpotOperationTypes()) {
            if (type == spotOperationTypeInfo.getType()) {
                return spotOperationTypeInfo.getName();
            }
        }
        return "未知";
    }

    /**
     * Removes the stored refresh time and spot package keys from PaperStore, deletes every Spot
     * row, then posts a BaseEntity with code 420 on the bus before the callback runs on the main
     * thread.
     */
    public static void clearAllSpots(Action1<Void> callback) {
        Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                try {
                    // The work runs on Schedulers.io(), so this thread check holds.
                    KeyboardUtils.checkNotMainThread();
                    PaperStore.delete(CacheKeys.spotsTimeKey);
                    PaperStore.delete(CacheKeys.spotsPackagesKey);
                    DaoHelper.Instance(App.getInstance()).getDaoSession().getSpotDao().deleteAll();
                    BusProvider.getBus().post(new BaseEntity(420));
                    subscriber.onNext(null);
                    subscriber.onCompleted();

                } catch (Exception e) {
                    // Any failure goes to onError, which reaches HttpUtils.emptyErrorAction() and
                    // the callback is not invoked.
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback, HttpUtils.emptyErrorAction());
    }

    public static Bitmap getPlugBitmap(Context context, CollectAndShareData userCollectedSpot) {
        return getPlugTypeBitmap(context, userCollectedSpot.getPlugType());
    }

    /**
     * The icon of a plug (speed) type, from the configured spot types; null for an unknown type.
     */
    public static Bitmap getPlugTypeBitmap(Context context, int plugType) {
        for (SpotTypeInfo spotTypeInfo : getConfig().getSpotTypes()) {
            if (plugType == spotTypeInfo.getType()) {
                return loadBitmap(context, spotTypeInfo.getAnnotationImage());
            }
        }
        return null;
    }

    public static String getPlugTypeName(CollectAndShareData collectAndShareData) {
        return getSpotTypeShortName(collectAndShareData.getPlugType());
    }

    /**
     * Spots with deleted == 0 are inserted or replaced and the others are deleted. The input Spot
     * objects are modified in place, so saving the same list twice wraps their lists in commas
     * twice.
     */
    public static void saveSpots(Context context, List<Spot> spots) {
        if (spots == null || spots.size() == 0) {
            return;
        }
        List<Spot> tempSpot = new ArrayList<>();
        List<Spot> deletedSpot = new ArrayList<>();
        int len = spots.size();
        for (int i = 0; i < len; i++) {
            Spot spot = spots.get(i);
            if (spot.getDeleted() == 0) {
                if (!TextUtils.isEmpty(spot.getCodeBitList())) {
                    // Wrapping in commas bounds every element on both sides, e.g. "1,3" becomes
                    // ",1,3,".
                    spot.setCodeBitList("," + spot.getCodeBitList() + ",");
                }
                if (!TextUtils.isEmpty(spot.getOperatorTypes())) {
                    spot.setOperatorTypes("," + spot.getOperatorTypes() + ",");
                }
                String code = spot.getCityCode();
                boolean validCode = true;
                // An empty city code keeps the spot unchanged; a 6-character code is split into
                // province, city and district codes; any other length marks it invalid.
                if (!TextUtils.isEmpty(code) && code.length() > 0) {
                    if (code.length() == 6) {
                        spot.setProvince(CityUtils.toProvinceCode(code));
                        spot.setCity(CityUtils.toCityCode(code));
                        spot.setDistrict(CityUtils.validCode(code));
                    } else
                        validCode = false;
                }
                // Spots with an invalid city code are skipped, the batch below is still written
                if (validCode) {
                    tempSpot.add(spot);
                }
            } else {
                deletedSpot.add(spot);
            }
            // Flushes at i = 100, 200, … and at the last index. For 250 spots the batches hold
            // items 0–100, 101–200 and 201–249, and each insert and delete is its own transaction.
            // A single spot flushes at i = 0.
            if ((i % 100 == 0 && i != 0) || (i == len - 1)) {
                DaoHelper.Instance(context).getDaoSession().getSpotDao().insertOrReplaceInTx(tempSpot);
                DaoHelper.Instance(context).getDaoSession().getSpotDao().deleteInTx(deletedSpot);
                tempSpot.clear();
                deletedSpot.clear();
            }
        }
    }
}
