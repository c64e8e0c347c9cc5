/*
 * Loads vehicle brands, each holding its models, from vehicleMap.json in the app config directory.
 * It falls back to the bundled asset when that file is missing, unreadable or holds an empty list.
 * getBrands and findTeslaBrand re-read the JSON on every call, while getBrand and getModel each
 * build their own id map on first use and keep it from then on. Unknown ids return empty
 * placeholder objects instead of null.
 */
package com.torsanor.app.utils;

import com.torsanor.app.App;
import com.torsanor.app.bean.VehicleBrand;
import com.torsanor.app.bean.VehicleModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvezo.utils.LogUtils;

import de.greenrobot.common.io.IoUtils;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VehicleMapLoader {

    /**
     * Resolved through SpotUtils.getAppConfigDir, which creates the directory if needed;
     * getVehicleFile exposes this path.
     */
    private static final File vehicleFile = new File(getIconDir(), "vehicleMap.json");
    /**
     * Both caches are filled independently on their first lookup and never rebuilt, so a replaced
     * JSON file is not seen by getBrand or getModel.
     */
    private static Map<String, VehicleBrand> brandCache = null;
    private static Map<String, VehicleModel> modelCache = null;

    public static File getIconDir() {
        return SpotUtils.getAppConfigDir();
    }

    public static File getVehicleFile() {
        return vehicleFile;
    }

    public static VehicleBrand findTeslaBrand() {
        List<VehicleBrand> brands = loadBrands();
        for (VehicleBrand brand : brands) {
            // The first brand whose name contains the marker text wins; null comes back when none
            // matches.
            if (brand.getName().contains("特斯拉")) {
                return brand;
            }
        }
        return null;
    }

    public static List<VehicleBrand> getBrands() {
        return loadBrands();
    }

    private static List<VehicleBrand> loadBrands() {
        List<VehicleBrand> model = null;
        FileReader fileReader = null;
        try {
            fileReader = new FileReader(vehicleFile);
            // Catching Exception covers a missing file and malformed JSON alike, leaving model
            // null.
            model = new Gson().fromJson(fileReader, new TypeToken<List<VehicleBrand>>() {
            }.getType());
        } catch (Exception e) {
            LogUtils.logError(e);
        } finally {
            IoUtils.safeClose(fileReader);
        }
        // An empty parsed list also falls back to the bundled asset.
        if (model == null || model.size() == 0) {
            InputStreamReader reader = null;
            try {
                reader = new InputStreamReader(App.getInstance().getAssets().open("vehicleMap.json"));
                model = new Gson().fromJson(reader, new TypeToken<List<VehicleBrand>>() {
                }.getType());
            } catch (IOException e) {
                LogUtils.logError(e);
            } finally {
                IoUtils.safeClose(reader);
            }
        }
        return model;
    }

    public static VehicleBrand getBrand(String id) {
        if (brandCache == null) {
            brandCache = new HashMap<>();
            List<VehicleBrand> brands = loadBrands();
            for (VehicleBrand brand : brands) {
                // Keyed by brand id; a duplicate id replaces the earlier brand.
                brandCache.put(brand.getId(), brand);
            }
        }
        VehicleBrand result = brandCache.get(id);
        if (result == null) {
            result = new VehicleBrand();
            // The placeholder gets an empty model list so callers can iterate its models without a
            // null check.
            result.setVehicleModels(new ArrayList<VehicleModel>());
        }
        return result;
    }

    public static VehicleModel getModel(String id) {
        if (modelCache == null) {
            modelCache = new HashMap<>();
            List<VehicleBrand> vehicleBrands = loadBrands();
            for (VehicleBrand vehicleBrand : vehicleBrands) {
                // Models from all brands go into one map, so a model id repeated across brands
                // keeps the one from the last brand.
                for (VehicleModel vehicleModel : vehicleBrand.getVehicleModels()) {
                    modelCache.put(vehicleModel.getId(), vehicleModel);
                }
            }
        }
        VehicleModel result = modelCache.get(id);
        if (result == null) {
            // An unknown model id yields a new empty VehicleModel.
            result = new VehicleModel();
        }
        return result;
    }

}
