/*
 * Loads a tree of ConfigCityInfo records from a JSON array, preferring the copy in the app config
 * directory and falling back to the bundled asset of the same name. It then either flattens the
 * tree into a map keyed by code or searches it for given codes. Both observable entry points read
 * the file synchronously when subscribed, so the caller picks the thread through its scheduler.
 * The remaining static helpers normalise six-character region codes by zeroing trailing pairs, and
 * use "000000" for anything that is not exactly six characters long.
 */
package com.torsanor.app.utils;

import android.text.TextUtils;

import com.torsanor.app.App;
import com.torsanor.app.bean.ConfigCityInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvezo.utils.KeyboardUtils;
import com.obvezo.utils.LogUtils;

import de.greenrobot.common.io.IoUtils;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CityUtils {

    /**
     * The path is computed once, when the class is loaded, from getCityFileDir.
     */
    private static final File cityMapFile = new File(getCityFileDir(), "cityMap.json");

    /**
     * Emits one flattened map and completes. The list is read again from disk on every
     * subscription, with nothing cached between calls.
     */
    public static Observable<Map<String, ConfigCityInfo>> observeCityMap() {
        return Observable.create(new Observable.OnSubscribe<Map<String, ConfigCityInfo>>() {
            @Override
            public void call(Subscriber<? super Map<String, ConfigCityInfo>> subscriber) {
                KeyboardUtils.checkNotMainThread();
                subscriber.onNext(buildCityMap());
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Never returns null: when readCityList yields null or an empty list, the result is an empty
     * map. Nested cities are entered alongside their parents, so a lookup by a code at any depth
     * is a single get.
     */
    public static Map<String, ConfigCityInfo> buildCityMap() {
        List<ConfigCityInfo> cityList = readCityList();
        Map<String, ConfigCityInfo> cityMap = new HashMap<>();
        putCitiesRecursive(cityMap, cityList);
        return cityMap;
    }

    public static File getCityFileDir() {
        return SpotUtils.getAppConfigDir();
    }

    /**
     * Returns whatever Gson produced, which can still be null or empty when both the downloaded
     * file and the asset fail. Every read error is logged and swallowed rather than thrown.
     */
    public static List<ConfigCityInfo> readCityList() {
        List<ConfigCityInfo> cityList = null;
        InputStreamReader reader = null;
        try {
            reader = new FileReader(cityMapFile);
            Gson gson = new Gson();
            Type type = new TypeToken<List<ConfigCityInfo>>() {
            }.getType();
            // Gson returns null for an empty file, and the check below treats that the same as a
            // missing file.
            cityList = gson.fromJson(reader, type);
        } catch (Exception e) {
            LogUtils.logError(e);
        } finally {
            IoUtils.safeClose(reader);
        }
        // Cleared so that if opening the asset throws, the finally block below does not close the
        // first reader a second time.
        reader = null;

        // fall back to the bundled asset when the downloaded file is missing or empty
        if (cityList == null || cityList.size() == 0) {
            try {
                reader = new InputStreamReader(App.getInstance().getAssets().open("cityMap.json"));
                Type type = new TypeToken<List<ConfigCityInfo>>() {
                }.getType();
                cityList = new Gson()
                        .fromJson(reader, type);
            } catch (Exception e) {
                LogUtils.logError(e);
            } finally {
                IoUtils.safeClose(reader);
            }
        }
        return cityList;
    }

    /**
     * Walks depth-first, parent before children. When two entries share a code, the one visited
     * later replaces the earlier one in the map. A null sub list ends that branch.
     */
    private static void putCitiesRecursive(Map<String, ConfigCityInfo> cityMap, List<ConfigCityInfo> cityList) {
        if (cityList != null && cityList.size() > 0) {
            for (ConfigCityInfo city : cityList) {
                cityMap.put(city.getCode(), city);
                List<ConfigCityInfo> sub = city.getSub();
                putCitiesRecursive(cityMap, sub);
            }
        }
    }

    /**
     * Emits one list with exactly one entry per requested code, in the same order, holding null
     * for any code not found in the tree. Example: codes ["110000", "999999"] with only the first
     * present gives [city, null].
     */
    public static Observable<List<ConfigCityInfo>> observeCitiesByCode(final List<String> codes) {
        return Observable.create(new Observable.OnSubscribe<List<ConfigCityInfo>>() {
            @Override
            public void call(Subscriber<? super List<ConfigCityInfo>> subscriber) {
                KeyboardUtils.checkNotMainThread();
                subscriber.onNext(readCityList());
                subscriber.onCompleted();
            }
        }).flatMap(new Func1<List<ConfigCityInfo>, Observable<List<ConfigCityInfo>>>() {
            @Override
            public Observable<List<ConfigCityInfo>> call(final List<ConfigCityInfo> cities) {
                return Observable.create(new Observable.OnSubscribe<List<ConfigCityInfo>>() {
                    @Override
                    public void call(Subscriber<? super List<ConfigCityInfo>> subscriber) {
                        KeyboardUtils.checkNotMainThread();
                        List<ConfigCityInfo> cityList = new ArrayList<>(codes.size());
                        for (String code : codes) {
                            cityList.add(findCity(cities, code));
                        }
                        subscriber.onNext(cityList);
                        subscriber.onCompleted();
                    }
                });
            }
        });


    }

    /**
     * Checks the top-level cities in order and returns the first match from a depth-first search,
     * so an earlier branch wins over a later duplicate.
     */
    private static ConfigCityInfo findCity(List<ConfigCityInfo> cities, String code) {
        if (cities == null || cities.size() == 0)
            return null;
        for (ConfigCityInfo city : cities) {
            ConfigCityInfo result = findCityRecursive(city, code);
            if (result != null) {
                return result;
            }
        }
        return null;
    }

    private static ConfigCityInfo findCityRecursive(ConfigCityInfo city, String code) {
        // The searched code is the receiver of equals, so a null entry in the codes list throws
        // here, while a city with a null code simply does not match.
        if (code.equals(city.getCode())) {
            return city;
        }
        List<ConfigCityInfo> sub = city.getSub();
        if (sub == null || sub.size() == 0)
            return null;
        for (ConfigCityInfo subCity : sub) {
            ConfigCityInfo result = findCityRecursive(subCity, code);
            if (result != null) {
                return result;
            }
        }
        return null;
    }

    /**
     * True when the code begins with any one of six fixed two-character prefixes. Only the start
     * is compared, so length and later characters do not matter, and a null code throws.
     */
    public static boolean isMunicipality(String code) {
        return code.startsWith("11")
                || code.startsWith("31")
                || code.startsWith("12")
                || code.startsWith("50")
                || code.startsWith("81")
                || code.startsWith("82");
    }

    /**
     * Keeps the first four characters and zeroes the last two: "110105" gives "110100". Null,
     * empty or wrong-length input gives "000000", and the characters are never checked to be
     * digits.
     */
    public static String toCityCode(String source) {
        String result;
        if (TextUtils.isEmpty(source) || 6 != source.length()) {
            result = "000000";
        } else {
            result = source.substring(0, 4) + "00";
        }
        return result;
    }

    /**
     * Keeps only the first two characters: "110105" gives "110000". The fallback is the same as in
     * toCityCode.
     */
    public static String toProvinceCode(String source) {
        String result;
        if (TextUtils.isEmpty(source) || 6 != source.length()) {
            result = "000000";
        } else {
            result = source.substring(0, 2) + "0000";
        }
        return result;
    }

    /**
     * Passes a six-character code through unchanged and replaces anything else, including null,
     * with "000000", the same fallback that the two converters use.
     */
    public static String validCode(String source) {
        String result;
        if (TextUtils.isEmpty(source) || 6 != source.length()) {
            result = "000000";
        } else {
            result = source;
        }
        return result;
    }

}
