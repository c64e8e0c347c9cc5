// Stand-in for ShareSDK: the stored authorization of one platform, kept in the app's preferences.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;

public class PlatformDb {
    private final SharedPreferences prefs;

    PlatformDb(Context context, String platformName) {
        prefs = context.getSharedPreferences("sharesdk_" + platformName, Context.MODE_PRIVATE);
    }

    public String get(String key) {
        return prefs.getString(key, null);
    }

    public String getToken() {
        return get("token");
    }

    public String getUserId() {
        return get("weibo");
    }

    public String getUserName() {
        return get("nickname");
    }

    public String getUserIcon() {
        return get("icon");
    }

    /** Seconds the token stays valid after it was issued; 0 without a token. */
    public long getExpiresIn() {
        return prefs.getLong("expiresIn", 0L);
    }

    long getExpiresTime() {
        return prefs.getLong("expiresTime", 0L);
    }

    public void removeAccount() {
        prefs.edit().clear().apply();
    }
}
