/*
 * Loads vehicle brands and the app config from JSON files on local storage, falling back to the
 * bundled vehicleMap.json and config.json assets when the local read yields nothing. Exposes the
 * brands named in the config's social-brand list as an RxJava Observable. getSocialBrands runs
 * loadSocialBrands on each subscription, which calls both loaders and keeps the brands whose id
 * appears in that list. The two File fields are fixed once in the static initializer, so every
 * load reads the same paths.
 */
package com.torsanor.app.utils;

import com.torsanor.app.App;
import com.torsanor.app.bean.AppConfig;
import com.torsanor.app.bean.VehicleBrand;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.common.io.IoUtils;

import com.obvezo.utils.LogUtils;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class SocialBrandRepository {
    private static final File configFile;
    private static final File brandFile;

    static {
        // Its return value is ignored; it runs before both file lookups below.
        SpotUtils.getAppConfigDir();
        configFile = SpotUtils.getConfigFile();
        brandFile = VehicleMapLoader.getVehicleFile();
    }

    /**
     * Returns the list parsed from brandFile, or from the vehicleMap.json asset when the file step
     * throws, parses to null or yields an empty array. A failure opening the asset is logged, and
     * the file step's result is returned, possibly null or empty.
     */
    private static List<VehicleBrand> loadVehicleBrands() {
        List<VehicleBrand> brandList = new ArrayList<>();
        InputStreamReader reader = null;
        try {
            try {
                reader = new FileReader(brandFile);
                Type type = new TypeToken<ArrayList<VehicleBrand>>() {
                }.getType();
                brandList = new Gson().fromJson(reader, type);
            } catch (Exception e) {
                LogUtils.logError(e);
            } finally {
                // This reader is passed to IoUtils.safeClose before the variable is reused for the asset
                // stream. The outer finally handles the second reader.
                IoUtils.safeClose(reader);
            }

            // Fall back to the bundled asset when the local file gave nothing
            if (brandList == null || brandList.size() == 0) {
                Gson gson = App.getGson();
                reader = new InputStreamReader(App.getInstance().getAssets().open("vehicleMap.json"));
                // If the asset itself parses to null, the method returns null.
                brandList = gson.fromJson(reader, new TypeToken<ArrayList<VehicleBrand>>() {
                }.getType());
            }
        } catch (IOException e) {
            LogUtils.logError(e);
        } finally {
            IoUtils.safeClose(reader);
        }
        return brandList;
    }

    /**
     * Follows the same pattern as loadVehicleBrands, but falls back to config.json only when the
     * file step leaves the config null. Returns null when both sources fail.
     */
    public static AppConfig loadAppConfig() {
        AppConfig appConfig = null;
        InputStreamReader reader = null;
        try {
            try {
                reader = new FileReader(configFile);
                appConfig = new Gson().fromJson(reader, AppConfig.class);
            } catch (Exception e) {
                LogUtils.logError(e);
            } finally {
                IoUtils.safeClose(reader);
            }
            // Fall back to the bundled asset when the local file gave nothing
            if (appConfig == null) {
                Gson gson = App.getGson();
                reader = new InputStreamReader(App.getInstance().getAssets().open("config.json"));
                appConfig = gson.fromJson(reader, AppConfig.class);
            }
        } catch (IOException e) {
            LogUtils.logError(e);
        } finally {
            IoUtils.safeClose(reader);
        }
        return appConfig;
    }

    /**
     * Emits one non-empty list and completes, or signals an IOException when the list is empty,
     * e.g. when the config can't be read or none of its ids match a brand. No scheduler is set, so
     * loading runs on the subscribing thread.
     */
    public static Observable<List<VehicleBrand>> getSocialBrands() {
        return Observable.create(new Observable.OnSubscribe<List<VehicleBrand>>() {
            @Override
            public void call(Subscriber<? super List<VehicleBrand>> subscriber) {
                List<VehicleBrand> brands = loadSocialBrands();
                if (brands != null && brands.size() > 0) {
                    subscriber.onNext(brands);
                    subscriber.onCompleted();
                } else {
                    subscriber.onError(new IOException("Can't read data!"));
                }
            }
        });
    }

    /**
     * Walks the config's id list in order and appends every brand with an equal id, so ids [b, a]
     * over brands [a, b, c] give [b, a]. Unmatched ids are skipped, and a null config gives an
     * empty list.
     */
    private static List<VehicleBrand> loadSocialBrands() {
        List<VehicleBrand> brands = loadVehicleBrands();
        List<VehicleBrand> socialBrands = new ArrayList<>();
        AppConfig appConfig = loadAppConfig();
        if (appConfig != null) {
            List<String> socialBrandList = appConfig.getSocialBrandList();
            for (String brandId : socialBrandList) {
                for (VehicleBrand brand : brands) {
                    if (brandId.equals(brand.getId())) {
                        socialBrands.add(brand);
                    }
                }
            }
        }
        return socialBrands;
    }
}
