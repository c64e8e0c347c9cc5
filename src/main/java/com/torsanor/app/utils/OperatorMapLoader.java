/*
 * Loads the list of charging operator details from JSON, reading operatorMap.json in the app
 * config directory first and falling back to the bundled asset of the same name when that file is
 * missing, unreadable or holds an empty list. getOperators and findTeslaOperator re-read and
 * re-parse on every call. getOperatorDetail builds an id-keyed map on its first call and reuses
 * that map afterwards.
 */
package com.torsanor.app.utils;

import com.torsanor.app.App;
import com.torsanor.app.bean.ChargingOperatorDetail;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvezo.utils.LogUtils;

import de.greenrobot.common.io.IoUtils;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OperatorMapLoader {
    /**
     * getIconDir here returns the app config directory, creating it if needed, so the file sits
     * directly in that directory.
     */
    private static final File operatorFile = new File(getIconDir(), "operatorMap.json");

    /**
     * Filled once by getOperatorDetail and never rebuilt, so later changes to the JSON file are
     * not seen by lookups.
     */
    private static Map<String, ChargingOperatorDetail> operatorCache;

    public static File getIconDir() {
        return SpotUtils.getAppConfigDir();
    }

    public static List<ChargingOperatorDetail> getOperators() {
        return loadOperators();
    }

    public static ChargingOperatorDetail findTeslaOperator() {
        List<ChargingOperatorDetail> operatorDetails = loadOperators();
        for (ChargingOperatorDetail details : operatorDetails) {
            // The first operator whose name contains the marker text wins; null comes back when
            // none matches.
            if (details.getName().contains("特斯拉")) {
                return details;
            }
        }
        return null;
    }

    private static List<ChargingOperatorDetail> loadOperators() {
        List<ChargingOperatorDetail> detailList = null;
        FileReader fileReader = null;
        try {
            fileReader = new FileReader(operatorFile);
            // Catching Exception covers both a missing file and malformed JSON; either way
            // detailList stays null.
            detailList = new Gson().fromJson(fileReader, new TypeToken<List<ChargingOperatorDetail>>() {
            }.getType());
        } catch (Exception e) {
            LogUtils.logError(e);
        } finally {
            IoUtils.safeClose(fileReader);
        }
        // An empty parsed list also triggers the asset fallback, not only a failed read.
        if (detailList == null || detailList.size() == 0) {
            InputStreamReader assetsReader = null;
            try {
                assetsReader = new InputStreamReader(App.getInstance().getAssets().open("operatorMap.json"));
                detailList = new Gson().fromJson(assetsReader, new TypeToken<List<ChargingOperatorDetail>>() {
                }.getType());
            } catch (IOException e) {
                LogUtils.logError(e);
            } finally {
                IoUtils.safeClose(assetsReader);
            }
        }
        return detailList;
    }

    public static ChargingOperatorDetail getOperatorDetail(String id) {
        if (operatorCache == null) {
            operatorCache = new HashMap<>();
            List<ChargingOperatorDetail> operators = loadOperators();
            for (ChargingOperatorDetail operator : operators) {
                // Keys are the text form of getOperatorKey, so callers must pass the id as that
                // string; a duplicate key replaces the earlier entry.
                operatorCache.put(String.valueOf(operator.getOperatorKey()), operator);
            }
        }
        ChargingOperatorDetail result = operatorCache.get(id);
        // An unknown id gets a fresh empty detail instead of null.
        if (result == null) {
            result = new ChargingOperatorDetail();
        }
        return result;
    }

}
