/*
 * Process-wide application state reached through static methods on the single App instance, which
 * is set in onCreate. It lazily loads the session token, account user and location from
 * PaperStore, moving any older values out of the "configration.pref" preferences on the first
 * read. login and logout update the token and push registration, set up or clear orders, and post
 * bus events. It also builds a shared Gson whose number and boolean parsing uses the custom
 * adapters.
 */
package com.torsanor.app;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.torsanor.app.api.DeviceInfo2;
import com.torsanor.app.bean.AccountUser;
import com.torsanor.app.bean.Location;
import com.torsanor.app.bean.Message;
import com.torsanor.app.bean.UserVehicleRecord;
import com.torsanor.app.base.BaseEntity;
import com.torsanor.app.jpush.JPushRegistrar;
import com.torsanor.app.json.BooleanAdapter;
import com.torsanor.app.order.OrderManager;
import com.torsanor.app.ui.CacheKeys;
import com.torsanor.app.utils.DeepLinkNavigator;
import com.torsanor.app.utils.ImageLoader;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.internal.bind.TypeAdapters;
import com.obvezo.PaperStore;
import com.obvezo.appbase.app.BaseApplication;
import com.obvezo.appbase.bus.BusProvider;
import com.obvezo.appbase.json.DoubleAdapter;
import com.obvezo.appbase.json.IntegerAdapter;
import com.obvezo.appbase.json.LongAdapter;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.List;

@SuppressWarnings("deprecation")
public class App extends BaseApplication {

    /**
     * Set in onCreate. Every static accessor dereferences it, so calling one before the
     * application is created throws NullPointerException.
     */
    private static App instance;

    private String token;
    private AccountUser accountUser;
    private boolean online;
    private final Message message = new Message();

    public static App getInstance() {
        return instance;
    }

    /**
     * Built on the first call under the class lock. Later calls return the same Gson, whose
     * primitive and boxed int, double, long and boolean fields go through the custom adapters.
     */
    public static synchronized Gson getGson() {
        if (instance.gson == null) {
            instance.gson = new GsonBuilder()
                    .registerTypeAdapterFactory(TypeAdapters.newFactory(int.class, Integer.class, new IntegerAdapter()))
                    .registerTypeAdapterFactory(TypeAdapters.newFactory(double.class, Double.class, new DoubleAdapter()))
                    .registerTypeAdapterFactory(TypeAdapters.newFactory(long.class, Long.class, new LongAdapter()))
                    .registerTypeAdapterFactory(TypeAdapters.newFactory(boolean.class, Boolean.class, new BooleanAdapter()))
                    .create();
        }
        return instance.gson;
    }

    public static Message getMessage() {
        return instance.message;
    }

    private boolean pendingUpdate;
    private boolean forceRefresh;

    /**
     * True if either flag is set; both default to false.
     */
    public static boolean hasPendingFlags() {
        App app = instance;
        return app.pendingUpdate || app.forceRefresh;
    }

    public static void setPendingUpdate(boolean value) {
        instance.pendingUpdate = value;
    }

    public static void setForceRefresh(boolean value) {
        instance.forceRefresh = value;
    }

    private static SharedPreferences getConfigPrefs() {
        return instance.getSharedPreferences("configration.pref", Context.MODE_MULTI_PROCESS);
    }

    private static SharedPreferences getSharedPrefs() {
        return instance.getSharedPreferences("shared.pref", Context.MODE_PRIVATE);
    }

    public static boolean isOnline() {
        return instance.online;
    }

    public static boolean setOnline(boolean online) {
        // Returns the value just assigned.
        return instance.online = online;
    }

    public static synchronized boolean isLoggedIn() {
        return !TextUtils.isEmpty(getToken());
    }

    public static synchronized String getToken() {
        // The default argument migrateToken() is evaluated before the read. Any token left in the
        // old preferences is first written under tokenKey and then read back. A null result stays
        // uncached, so the migration runs again on the next call.
        if (instance.token == null) {
            instance.token = PaperStore.readOrDefault(CacheKeys.tokenKey, migrateToken());
        }
        return instance.token;
    }

    public static synchronized AccountUser getAccountUser() {
        // The same pattern as getToken: migrateUser() runs first and moves any legacy JSON user
        // into PaperStore under userKey.
        if (instance.accountUser == null) {
            instance.accountUser = PaperStore.readOrDefault(CacheKeys.userKey, migrateUser());
        }
        return instance.accountUser;
    }

    //用于迁移旧的用户信息
    private static AccountUser migrateUser() {
        SharedPreferences prefs = getConfigPrefs();
        try {
            String s = prefs.getString("user", null);
            // Gson returns null for a null string, so a missing "user" entry yields null and
            // nothing is written. Parse errors are swallowed and also return null.
            AccountUser user = App.getGson().fromJson(s, AccountUser.class);
            if (user != null) {
                prefs.edit().putString("user", null).apply();
                PaperStore.write(CacheKeys.userKey, user);
            }
            return user;
        } catch (Exception ignored) {
            return null;
        }
    }

    //用于迁移旧的 token
    private static String migrateToken() {
        SharedPreferences prefs = getConfigPrefs();
        String token = prefs.getString("token", null);
        if (!TextUtils.isEmpty(token)) {
            // Clears the legacy entry before copying, so the migration happens at most once per
            // stored value. It also deletes the bare "token" PaperStore key.
            prefs.edit().putString("token", null).apply();
            PaperStore.write(CacheKeys.tokenKey, token);
            PaperStore.delete("token");
        }
        return token;
    }

    //用于迁移旧的 acc 信息
    private static void migrateAccountId() {
        SharedPreferences prefs = getConfigPrefs();
        String accountType = prefs.getString("acc", null);
        if (!TextUtils.isEmpty(accountType)) {
            // parseInt throws NumberFormatException on non-numeric text, and it is not caught
            // here.
            int type = Integer.parseInt(accountType);
            prefs.edit().putString("acc", null).apply();
            PaperStore.write(CacheKeys.accountTypeKey, type);
        }
    }

    public static void clearToken() {
        // Only the cache and the PaperStore entry are cleared, so the next getToken runs the
        // migration again.
        instance.token = null;
        PaperStore.delete(CacheKeys.tokenKey);
    }

    private static void saveToken(String token) {
        getSharedPrefs().edit().putString("token", token).apply();
    }

    private static void saveUser(AccountUser user) {
        getSharedPrefs().edit().putString("user", getGson().toJson(user)).apply();
    }

    public static void login(String token, AccountUser user) {
        // The registration ID is empty until the push service has one; the upload is skipped in
        // that case.
        String registrationID = JPushInterface.getRegistrationID(instance);
        if (!TextUtils.isEmpty(registrationID)) {
            JPushRegistrar.uploadRegistrationId(registrationID);
        }
        // The token and user are stored before OrderManager.init and the bus event, so listeners
        // see the new session.
        setToken(token);
        setAccountUser(user);
        OrderManager.getInstance().init();

        BusProvider.getBus().post(new BaseEntity(101));
    }

    public static void logout() {
        String registrationID = JPushInterface.getRegistrationID(instance);
        if (!TextUtils.isEmpty(registrationID)) {
            JPushRegistrar.uploadRegistrationId(registrationID);
        }

        // Moves the legacy account type under accountTypeKey before the session is cleared.
        // instance.accountUser is left in memory.
        migrateAccountId();
        instance.token = null;
        PaperStore.delete(CacheKeys.tokenKey);

        OrderManager.getInstance().clearOrder();
        AppInfo.enabled = false;
        BusProvider.getBus().post(new BaseEntity(102));
    }

    public static synchronized void setToken(String token) {
        instance.token = token;
        PaperStore.write(CacheKeys.tokenKey, token);
        PaperStore.delete("token");
        saveToken(token);
    }

    public static synchronized void setAccountUser(AccountUser accountUser) {
        // When the incoming user equals the cached one but has no plug search filter, the cached
        // filter is carried over so a refresh does not lose it. accountUser and its account info
        // must be non-null.
        if (accountUser.getAccountInfo().getPlugSearchFilter() == null
                && accountUser.equals(instance.accountUser)) {
            accountUser.getAccountInfo().setPlugSearchFilter(instance.accountUser.getAccountInfo().getPlugSearchFilter());
        }
        instance.accountUser = accountUser;
        // Each write goes to memory, to PaperStore and to shared.pref as JSON.
        PaperStore.write(CacheKeys.userKey, accountUser);
        saveUser(accountUser);
    }

    private List<UserVehicleRecord> userVehicles;

    /**
     * Keeps the latest list of the user's vehicles in memory.
     */
    public static synchronized void saveUserVehicles(List<UserVehicleRecord> vehicles) {
        instance.userVehicles = vehicles;
    }

    private boolean inForeground;

    /**
     * Set by screens that must know whether they are showing (the charger screen).
     */
    public static void setInForeground(boolean inForeground) {
        instance.inForeground = inForeground;
    }

    private Location location;

    public static synchronized Location getLocation() {
        if (instance.location == null) {
            // A fresh Location is returned as the default but is not written back until
            // setLocation is called.
            instance.location = PaperStore.readOrDefault(CacheKeys.cityKey, new Location());
        }
        return instance.location;
    }

    public static synchronized void setLocation(Location l) {
        instance.location = l;
        PaperStore.write(CacheKeys.cityKey, l);
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the init calls, so code they run can already use the static accessors.
        instance = this;

        ImageLoader.init(instance);
        initCrashReport();
        initJPush();
    }

    private void initCrashReport() {
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);
    }

    private void initJPush() {
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
        // Fetched right after init. If it is still empty, no upload happens here, and login or
        // logout upload it later.
        String registrationID = JPushInterface.getRegistrationID(getApplicationContext());
        if (!TextUtils.isEmpty(registrationID)) {
            JPushRegistrar.uploadRegistrationId(registrationID);
        }
    }

    @Override
    public void openScanner(Fragment frag) {
        DeepLinkNavigator.openScan(frag);
    }

    @Override
    public String getChannel() {
        return DeviceInfo2.buildQueryParams();
    }

    @Override
    public boolean isStatisticsDisabled() {
        return false;
    }

    @Override
    public String getAppKey() {
        // The session token doubles as the app key, so it is null or empty when logged out.
        return getToken();
    }

}
