/*
 * Collects device facts into the header maps that ApiClient's interceptor sends and into query
 * strings for web pages. The device id is the one costly value, so it is cached in memory and in
 * PaperStore after the first call.
 */
package com.torsanor.app.api;

import android.os.Build;
import android.text.TextUtils;

import com.torsanor.app.App;
import com.torsanor.app.BuildConfig;
import com.torsanor.app.ui.CacheKeys;
import com.obvezo.PaperStore;
import com.obvezo.appbase.http.DeviceIdProvider;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Device and app facts sent with every API call and web page.
 */
public class DeviceInfo2 {

    private static String deviceId;

    /**
     * Computed once per install and kept in the store, so the id survives changes of network or
     * permissions.
     */
    public static synchronized String getDeviceId() {
        if (deviceId == null) {
            String stored = PaperStore.readOrDefault(CacheKeys.KEY_DEVICE_ID, null);
            // An empty stored id counts as missing, so a new one is generated and written over it.
            if (TextUtils.isEmpty(stored)) {
                stored = new DeviceIdProvider(App.getInstance()).getUniqueId();
                PaperStore.write(CacheKeys.KEY_DEVICE_ID, stored);
            }
            deviceId = stored;
        }
        return deviceId;
    }

    public static String getAppVersion() {
        // The numeric version code as text; the version name goes out separately as versionName.
        return String.valueOf(BuildConfig.VERSION_CODE);
    }

    /**
     * A new map on every call, so callers may add their own entries.
     */
    public static Map<String, String> getHeaders() {
        // LinkedHashMap keeps insertion order, so buildQueryParams emits deviceId first and
        // versionName last.
        Map<String, String> headers = new LinkedHashMap<>();
        headers.put("deviceId", getDeviceId());
        headers.put("platform", "android");
        headers.put("osVersion", String.valueOf(Build.VERSION.SDK_INT));
        headers.put("appVersion", getAppVersion());
        headers.put("versionName", BuildConfig.VERSION_NAME);
        return headers;
    }

    /**
     * The headers as a query string, e.g. "deviceId=...&platform=android&...".
     */
    public static String buildQueryParams() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : getHeaders().entrySet()) {
            // The separator goes before every entry but the first, so the string has no leading or
            // trailing '&'.
            if (sb.length() > 0) {
                sb.append('&');
            }
            try {
                sb.append(entry.getKey()).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            } catch (UnsupportedEncodingException ignore) {
            }
        }
        return sb.toString();
    }
}
