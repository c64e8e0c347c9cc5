// Stand-in for the JPush client SDK (not served): init and a registration id.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.security.SecureRandom;

/**
 * Stand-in for the JPush client SDK (not served; native jcore + push service). init() registers
 * this install once: it makes a registration id, keeps it in the app's preferences and announces
 * it with the REGISTRATION broadcast, as the real SDK does after its first registration. Messages
 * reach the app's receiver as broadcast intents with the actions and extras below.
 */
public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";

    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

    private static final String PREFS = "jpush_stub";
    private static final String KEY_REGISTRATION_ID = "registration_id";

    /**
     * Does nothing here, unlike JPush, where it switches the SDK's debug logging.
     */
    public static void setDebugMode(boolean debug) {
    }

    /** Registration completes on the main looper, after which getRegistrationID answers the id. */
    public static void init(Context context) {
        final Context app = context.getApplicationContext();
        final SharedPreferences prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (prefs.getString(KEY_REGISTRATION_ID, null) != null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (prefs.getString(KEY_REGISTRATION_ID, null) != null) {
                    return;
                }
                // The id is made locally from 10 random bytes, giving 20 hex digits cut to 19,
                // unlike JPush, which gets its registration id from its server.
                byte[] bytes = new byte[10];
                new SecureRandom().nextBytes(bytes);
                StringBuilder id = new StringBuilder();
                for (byte b : bytes) {
                    id.append(String.format("%02x", b & 0xff));
                }
                String registrationId = id.substring(0, 19);
                prefs.edit().putString(KEY_REGISTRATION_ID, registrationId).apply();

                Intent intent = new Intent(ACTION_REGISTRATION_ID);
                intent.addCategory(app.getPackageName());
                intent.setPackage(app.getPackageName());
                intent.putExtra(EXTRA_REGISTRATION_ID, registrationId);
                app.sendBroadcast(intent);
            }
        });
    }

    /** The id made by init(), or "" until this install has been registered. */
    public static String getRegistrationID(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getString(KEY_REGISTRATION_ID, "");
    }
}
