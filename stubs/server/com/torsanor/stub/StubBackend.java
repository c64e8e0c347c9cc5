// Stand-in backend for tests: JUnit rule that runs the stub HTTP server and MQTT broker on free ports of 127.0.0.1 and points the app at them.
package com.torsanor.stub;

import com.torsanor.app.api.ApiClient;
import com.torsanor.app.utils.SpotUtils;

import org.junit.rules.ExternalResource;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Usage: {@code @Rule public final StubBackend backend = new StubBackend();} starts both servers before
 * each test, sends every API call of the app to {@link #baseUrl()} and, under Robolectric, writes the
 * MQTT configuration into the application's files dir (files/appConfig); the app configuration and car
 * brands come from the app's assets (config.json, vehicleMap.json), which the stub's answers match.
 * Hooks below stand in for the SMS gateway, the payment providers and the charger.
 */
public class StubBackend extends ExternalResource {

    private StubServer server;
    private PushBroker broker;

    @Override
    protected void before() throws Throwable {
        start(0, 0);
        pointApp();
        File filesDir = robolectricFilesDir();
        if (filesDir != null) {
            install(filesDir);
            // The app fixes its config dir on first use (static): under Robolectric an earlier test's files dir.
            install(SpotUtils.getAppConfigDir().getParentFile());
        }
    }

    @Override
    protected void after() {
        stop();
    }

    public StubBackend start(int httpPort, int mqttPort) throws IOException {
        server = new StubServer(httpPort).start();
        broker = new PushBroker(server).start(mqttPort);
        server.push = broker;
        return this;
    }

    public void stop() {
        if (broker != null) {
            broker.stop();
            broker = null;
        }
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    public String baseUrl() {
        return server.baseUrl();
    }

    public int mqttPort() {
        return broker.port();
    }

    /** Every later API call of the app goes to this server. */
    public void pointApp() {
        System.setProperty("torsanor.api.baseUrl", baseUrl());
        ApiClient.setBaseUrl(baseUrl());
    }

    /** Writes files/appConfig/mqttConfig.json into an app files dir. */
    public void install(File filesDir) throws IOException {
        broker.writeConfig(filesDir);
    }

    private static File robolectricFilesDir() {
        try {
            Object app = Class.forName("org.robolectric.RuntimeEnvironment").getMethod("getApplication").invoke(null);
            return app == null ? null : (File) app.getClass().getMethod("getFilesDir").invoke(app);
        } catch (ReflectiveOperationException | LinkageError | RuntimeException notRobolectric) {
            return null;
        }
    }

    // ---- parts, for tests that need more than the hooks below ----

    public StubServer server() {
        return server;
    }

    public PushBroker push() {
        return broker;
    }

    /** Served calls so far, "METHOD /path". */
    public List<String> calls() {
        return server.calls();
    }

    // ---- accounts / SMS gateway ----

    /** The last SMS code "sent" to this phone. */
    public String smsCode(String phone) {
        return server.accounts.smsCode(phone);
    }

    public String emailCode(String email) {
        return server.accounts.emailCode(email);
    }

    /** Creates a user with phone and password, ready for loginWithPhone; returns the user id. */
    public String createUser(String phone, String password) {
        synchronized (server) {
            Accounts.User u = server.accounts.create(phone);
            u.password = password;
            return u.id;
        }
    }

    /** Creates a user and a token for it (as after a login); returns the token. */
    public String login(String phone) {
        synchronized (server) {
            Accounts.User u = server.accounts.byPhone(phone);
            if (u == null) {
                u = server.accounts.create(phone);
            }
            return server.accounts.issueToken(u);
        }
    }

    /** The stub's record of the user with this phone (null if none), to check what the app changed. */
    public Accounts.User user(String phone) {
        synchronized (server) {
            return server.accounts.byPhone(phone);
        }
    }

    public String userId(String phone) {
        synchronized (server) {
            Accounts.User u = server.accounts.byPhone(phone);
            return u == null ? null : u.id;
        }
    }

    public void reviewVehicle(String userId, String vehicleRecordId, boolean approve) {
        server.accounts.reviewVehicle(userId, vehicleRecordId, approve);
    }

    // ---- wallet / payment providers ----

    /** WeChat Pay / Alipay report the payment (by payment id or order id) as paid. */
    public boolean markPaid(String paymentOrOrderId) {
        return server.wallet.markPaid(paymentOrOrderId);
    }

    public Wallet.Payment lastPayment() {
        return server.wallet.lastPayment();
    }

    public void setBalance(String userId, long fen) {
        server.wallet.setBalance(userId, fen);
    }

    public long balance(String userId) {
        synchronized (server) {
            return server.accounts.get(userId).balance;
        }
    }

    public void requireDeposit(boolean required) {
        server.orders.depositRequired = required;
    }

    // ---- charger ----

    public void setChargerStatus(String chargerIdOrScanCode, int status) {
        server.stations.setChargerStatus(chargerIdOrScanCode, status);
    }

    /** Simulated seconds per wall-clock second while charging (0 = only advanceCharging). */
    public void setChargeSpeed(double speed) {
        server.orders.speed = speed;
    }

    /** Prices follow the tariff period of this time of day instead of the wall clock's. */
    public void setTimeOfDay(int hour, int minute) {
        Stations.fixedMinute = hour * 60 + minute;
    }

    public void setConnectSeconds(int seconds) {
        server.orders.connectSeconds = seconds;
    }

    public void connectCharger(String orderId) {
        server.orders.connect(orderId);
    }

    public void advanceCharging(String orderId, double simulatedSeconds) {
        server.orders.advance(orderId, simulatedSeconds);
    }

    public void failCharger(String orderId) {
        server.orders.fail(orderId);
    }

    /** The car is not connected in time (order -20); keep setConnectSeconds high so it has not connected first. */
    public void timeoutCharger(String orderId) {
        server.orders.connectTimeout(orderId);
    }

    public Orders.Order order(String orderId) {
        return server.orders.order(orderId);
    }

    /** The operator changed a station (name and/or status; null keeps it): devices get an incremental package. */
    public void updateStation(String siteId, String name, Integer status) {
        server.stations.updateStation(siteId, name, status);
    }

    // ---- app info ----

    public void addNotice(String launchType, String url) {
        server.appInfo.addNotice(launchType, url);
    }

    public void addAdvert(String url, int seconds, boolean allowSkip) {
        server.appInfo.addAdvert(url, seconds, allowSkip);
    }

    public void publishRelease(int versionCode, boolean force, String notes) {
        server.appInfo.publishRelease(versionCode, force, notes);
    }

    public void addSystemNotice(String userId, String title, String content, String url) {
        server.messages.addSystemNotice(userId, title, content, url);
    }

    public String sendChat(String fromUserId, String toUserId, String text) {
        return server.messages.sendChat(fromUserId, toUserId, text);
    }
}
