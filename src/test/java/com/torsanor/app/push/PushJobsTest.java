/*
 * Drives the app's push paths end to end under Robolectric against the test backend. It covers
 * MQTT station data and charger status landing in the local SpotDao, and order tracking with its
 * connection-timeout dialog or notification. It also covers JPush custom messages routed to
 * screens or notifications, the binding of the device to a user on login, and pushes whose bytes
 * do not parse. Tests that use MQTT call startPushService first; it keeps the controller in the
 * mqtt field so the @After method can destroy it. foreground and background switch the main screen
 * between resumed and paused, which decides whether a push opens a screen or posts a notification.
 */
package com.torsanor.app.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.protobuf.ByteString;
import com.obvezo.PaperStore;
import com.obvezo.appbase.app.BaseActivity;
import com.obvezo.appbase.bus.BusProvider;
import com.torsanor.app.JobTest;
import com.torsanor.app.R;
import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.api.DeviceInfo2;
import com.torsanor.app.base.BaseEntity;
import com.torsanor.app.bean.Spot;
import com.torsanor.app.dao.DaoHelper;
import com.torsanor.app.dao.SpotDao;
import com.torsanor.app.order.OrderManager;
import com.torsanor.app.order.OrderTimeoutFragment;
import com.torsanor.app.push.mqtt.FSMQTTService;
import com.torsanor.app.push.protobuf.PushInfo;
import com.torsanor.app.ui.CacheKeys;
import com.torsanor.app.ui.main.MainActivity;
import com.torsanor.app.ui.my.message.center.MessageSystemFragment;
import com.torsanor.app.ui.other.CarCertificationFragment;
import com.torsanor.app.utils.JsonMQTTConfig;
import com.torsanor.stub.Data;

import org.fusesource.mqtt.client.BlockingConnection;
import org.fusesource.mqtt.client.MQTT;
import org.fusesource.mqtt.client.QoS;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;

import static com.torsanor.app.ui.main.MainJobsTest.dialogScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PushJobsTest extends JobTest {

    /**
     * Set only by startPushService. JUnit makes a new instance for each test, so it is null in any
     * test that never starts the service, and stopPushService checks that before destroying.
     */
    private ServiceController<FSMQTTService> mqtt;

    /** The push service as WelcomeActivity starts it, once connected to the broker. */
    private void startPushService() {
        // create then startCommand(0, 1) runs onCreate and onStartCommand with flags 0 and start
        // id 1. The wait returns only once the backend's push side lists this device id, so a test
        // publishes only after the app is connected.
        mqtt = Robolectric.buildService(FSMQTTService.class).create().startCommand(0, 1);
        String device = DeviceInfo2.getDeviceId();
        waitUntil("push connected", () -> backend.push().devices().contains(device));
    }

    @After
    public void stopPushService() {
        if (mqtt != null) {
            mqtt.destroy();
        }
    }

    private static SpotDao spots() {
        // Reads through the app's own DAO session, so assertions see exactly what the push
        // handlers wrote to the local database.
        return DaoHelper.Instance(RuntimeEnvironment.getApplication()).getDaoSession().getSpotDao();
    }

    /** The app has a station data version and no package left to fetch. */
    private static boolean synced() {
        // Both parts must hold: spotsTimeKey is positive (readOrDefault gives 0 when nothing was
        // stored), and the packages entry is exactly the string "[]". A null or non-empty packages
        // value fails the equals, so a sync still in progress reads as not synced.
        return PaperStore.readOrDefault(CacheKeys.spotsTimeKey, 0L) > 0 && "[]".equals(PaperStore.read(CacheKeys.spotsPackagesKey));
    }

    /** A resumed main screen; the app counts as in the foreground once the activity has stayed resumed. */
    private static ActivityController<MainActivity> foreground() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Without settling, a push sent right after setup could still be handled as if the app
        // were in the background.
        settle();
        return main;
    }

    private static void background(ActivityController<MainActivity> main) {
        main.pause();
        // Pausing is what moves the app to the background; settle() lets that take effect, so the
        // next push posts a notification instead of opening a screen.
        settle();
    }

    /** Starts charging at the first charger of the first station, as the charger screen does. */
    private String startCharging() {
        Data.Station station = backend.server().data.stations.get(0);
        // Calls the charging API directly and blocks on its first emission. The returned order id
        // is what backend.connectCharger, failCharger and timeoutCharger take.
        return ApiFactory.createChargingApi().startChargerThrift(station.id, station.chargers.get(0).code, 1, 1, null)
                .toBlocking().first().getData().getOrderId();
    }

    private static String lastNotification() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Takes the first entry of the shadow's list, so callers expect a single notification. The
        // result joins title and text with "|", e.g. "订单|订单已完成".
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        return shadowOf(n).getContentTitle() + "|" + shadowOf(n).getContentText();
    }

    /** A custom JPush message, delivered as the JPush SDK hands it to the app's receiver. */
    private static void jpush(String json) {
        Context app = RuntimeEnvironment.getApplication();
        // The package name is set both as the category and as the target package of the broadcast.
        // idle() then runs the main looper so the receiver's work, such as starting a screen or
        // posting a notification, is done before the caller asserts.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).addCategory(app.getPackageName())
                .setPackage(app.getPackageName()).putExtra(JPushInterface.EXTRA_MESSAGE, json));
        idle();
    }

    @Test
    public void stationDataSync() {
        // The table is emptied first, so the count can only reach the server's station count
        // through the download the push service triggers.
        spots().deleteAll();
        startPushService();
        int stations = backend.server().data.stations.size();
        waitUntil("stations downloaded", () -> synced() && spots().count() == stations);
        Data.Station station = backend.server().data.stations.get(0);
        // A rename must arrive as a new data version: the wait requires synced() again and the new
        // name on the stored spot.
        backend.updateStation(station.id, "天安门东超充站", null);
        waitUntil("station updated", () -> synced() && "天安门东超充站".equals(spots().load(station.id).getName()));
        for (Data.Charger charger : station.chargers) {
            // Status 100 on every charger of the station makes the whole spot busy.
            backend.setChargerStatus(charger.code, 100);
        }
        // each status push is written on its own thread: the last one must land before the next is sent
        waitUntil("station busy", () -> {
            spots().detachAll();
            return spots().load(station.id).getStatus() == Spot.STATUS_BUSY;
        });
        // Setting just one charger back to 10 is enough to turn the station free again.
        backend.setChargerStatus(station.chargers.get(0).code, 10);
        waitUntil("a charger free again", () -> {
            spots().detachAll(); // the status is written by SQL, past the session's cached entities
            return spots().load(station.id).getStatus() == Spot.STATUS_FREE;
        });
        // The updates neither added nor dropped a spot: the count still matches the server's
        // station list.
        assertEquals(stations, spots().count());
    }

    @Test
    public void orderTrackingAndTimeout() {
        login("13900000109");
        // A 600-second connect window keeps the new order in its starting state until the test
        // calls connectCharger.
        backend.setConnectSeconds(600);
        startPushService();
        ActivityController<MainActivity> main = foreground();
        String orderId = startCharging();
        // The main screen's status bar follows the order from the starting text to the charging
        // text as pushes arrive, and OrderManager then holds this order.
        waitUntil("starting bar", () -> texts(main.get().findViewById(R.id.container)).contains("充电开启中..."));
        backend.connectCharger(orderId);
        waitUntil("charging bar", () -> texts(main.get().findViewById(R.id.container)).contains("充电进行中..."));
        assertEquals(orderId, OrderManager.getInstance().getOrderInfo().getOrderId());
        backend.failCharger(orderId);

        String second = startCharging();
        backend.timeoutCharger(second);
        BusProvider.getBus().post(new BaseEntity(209, second)); // as the order page polls its running order
        // With the main screen resumed, the timeout opens a dialog screen holding
        // OrderTimeoutFragment with the timeout text; tapping positive finishes it.
        BaseActivity timeout = dialogScreen();
        assertTrue(fragmentOf(timeout) instanceof OrderTimeoutFragment);
        assertTrue(screen(timeout).contains("因连接超时, 您的充电订单已被取消"));
        timeout.findViewById(R.id.positive).performClick();
        assertTrue(timeout.isFinishing());

        // The same timeout with the app in the background: no dialog, but one notification whose
        // text ends with the timeout message.
        background(main);
        String third = startCharging();
        backend.timeoutCharger(third);
        BusProvider.getBus().post(new BaseEntity(209, third));
        waitUntil("notification", () -> shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).size() == 1);
        assertTrue(lastNotification().endsWith("因连接超时, 您的充电订单已被取消"));
    }

    @Test
    public void pushMessages() {
        login("13900000110");
        idle();
        // JPush must be bound to the logged-in user on the backend before any custom message is
        // sent.
        String registration = JPushInterface.getRegistrationID(RuntimeEnvironment.getApplication());
        waitUntil("push bound", () -> registration.equals(backend.user("13900000110").pushId));

        ActivityController<MainActivity> main = foreground();
        // In the foreground, cmd 1 follows its url_fg link, here the system notice list.
        jpush("{\"cmd\":1,\"title\":\"系统通知\",\"description\":\"新的通知\",\"url_fg\":\"cl://msg/systemNotice\"}");
        BaseActivity notices = next(main.get(), BaseActivity.class);
        assertTrue(fragmentOf(notices) instanceof MessageSystemFragment);

        // cmd 2 opens the car certification result as a dialog screen showing the message's
        // description.
        jpush("{\"cmd\":2,\"title\":\"车辆认证\",\"description\":\"您的车辆认证已通过\"}");
        BaseActivity certification = dialogScreen();
        assertTrue(fragmentOf(certification) instanceof CarCertificationFragment);
        assertTrue(screen(certification).contains("您的车辆认证已通过"));

        background(main);
        // In the background, cmd 1 posts a notification built from title and description. Its tap
        // intent carries the url_bg link, checked by opening MainActivity with that intent and
        // expecting the notice list next.
        jpush("{\"cmd\":1,\"title\":\"订单\",\"description\":\"订单已完成\",\"url_bg\":\"cl://msg/systemNotice\"}");
        assertEquals("订单|订单已完成", lastNotification());
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // getSavedIntent reads the intent wrapped in the notification's PendingIntent.
        Intent tapped = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();
        MainActivity opened = Robolectric.buildActivity(MainActivity.class, tapped).setup().get();
        assertTrue(fragmentOf(next(opened, BaseActivity.class)) instanceof MessageSystemFragment);
    }

    @Test
    public void loginBindsThePushToTheUser() {
        startPushService();
        String device = DeviceInfo2.getDeviceId();
        // Before login the backend records the device as bound to "0"; after login it records the
        // id that login returned.
        waitUntil("bound to nobody", () -> "0".equals(backend.push().boundUser(device)));
        String me = login("13900000111");
        waitUntil("bound to the user", () -> me.equals(backend.push().boundUser(device)));
    }

    /** Pushes whose bytes do not parse (the message, or a status message's body) are passed over: the next push is handled. */
    @Test
    public void unreadablePushesArePassedOver() throws Exception {
        startPushService();
        JsonMQTTConfig.MQTTConfig config = JsonMQTTConfig.loadConfig();
        // A second MQTT client plays the server side, using the app's own broker config so it
        // reaches the same broker with the same credentials.
        MQTT server = new MQTT();
        server.setHost(config.getHost(), config.getPort());
        server.setUserName(config.getUsername());
        server.setPassword(config.getPassword());
        server.setClientId("test-server");
        BlockingConnection connection = server.blockingConnection();
        connection.connect();
        // The same one-byte payload is sent twice: once as the payload of a cmd 11 Base message on
        // the broadcast topic, and once bare on this device's topic.
        byte[] unreadable = {(byte) 0xFF};
        connection.publish("/mobile/broadcast", PushInfo.Base.newBuilder().setCmd(11)
                .setPayload(ByteString.copyFrom(unreadable)).build().toByteArray(), QoS.AT_LEAST_ONCE, false);
        String topic = "/mobile/" + DeviceInfo2.getDeviceId() + "/sub";
        connection.publish(topic, unreadable, QoS.AT_LEAST_ONCE, false);
        // A cmd 1 Base message with no payload; the app answers it with a toast, which shows that
        // the push sent after the unreadable ones was handled.
        byte[] clearCache = PushInfo.Base.newBuilder().setCmd(1).build().toByteArray();
        connection.publish(topic, clearCache, QoS.AT_LEAST_ONCE, false);
        waitUntil("cache cleared", () -> "清除完毕".equals(toast()));
        // pushes read along with the unreadable ones may be handled anyway: the push sent after them must be handled too
        ShadowToast.reset();
        connection.publish(topic, clearCache, QoS.AT_LEAST_ONCE, false);
        connection.disconnect();
        // The second clear-cache push, sent after the toast was reset, must produce the toast
        // again.
        waitUntil("cache cleared again", () -> "清除完毕".equals(toast()));
    }
}
