/*
 * Robolectric tests that drive the charger screens (scanner input, charger info, start and prepay,
 * move-car phone, Bluetooth charging without the server) against the stub backend inherited from
 * JobTest. Each test logs in first, opens a screen with `open` or reaches it with `next`, taps
 * views, and calls `settle`, `idle` or `waitUntil` so that dialogs and server answers land before
 * it asserts. `login` builds the push service once per test and `logout` unregisters it after
 * every test. `linkedBluetoothCharger` fills the `gatt` and `notify` fields, and the Bluetooth
 * tests then pass them to `reply` to play the charger's side.
 */
package com.torsanor.app.ui.charging.charger;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.obvezo.appbase.app.BaseActivity;
import com.obvezo.appbase.bus.BusProvider;
import com.obvezo.appbase.view.wheelview.ScrollWheelView;
import com.torsanor.app.App;
import com.torsanor.app.JobTest;
import com.torsanor.app.R;
import com.torsanor.app.api.ApiClient;
import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.bean.BtOrderBook;
import com.torsanor.app.dao.DaoHelper;
import com.torsanor.app.push.mqtt.FSMQTTService;
import com.torsanor.app.ui.charging.bluetooth.BluetoothUtils;
import com.torsanor.app.ui.charging.scan.ScanFragment;
import com.torsanor.app.ui.my.deposit.DepositFragment;
import com.torsanor.app.ui.my.login.RegisteFragment;
import com.torsanor.app.ui.my.mainpage.UserPageFragment;
import com.torsanor.app.ui.my.order.MyOrderFragment;
import com.torsanor.app.wxapi.WXPayEntryActivity;
import com.torsanor.stub.Orders;
import com.zbar.ScanResult;
import com.zbar.ScanView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Scanning a charger, starting (also prepaid and over Bluetooth), unlocking, the move-car phone. */
public class ChargerJobsTest extends JobTest {

    private static final String PHONE = "13800000002";

    /**
     * Null until the first `login` of a test. After that it holds the one push service that
     * `logout` must unregister from the bus.
     */
    private ServiceController<FSMQTTService> push;

    /** Logged in as after the login screens; the push service runs as the app starts it (it polls the order). */
    @Override
    protected String login(String phone) {
        String id = super.login(phone);
        // The service is built only once, so a test that logs in twice (as callCurrentChargingUser
        // does) keeps a single service polling the order.
        if (push == null) push = Robolectric.buildService(FSMQTTService.class).create();
        return id;
    }

    /** Leaves no user, running order or order polling behind for the next test. */
    @After
    public void logout() {
        // Null when the test never logged in. The service is unregistered before `App.logout` so
        // it stops getting bus events for the user being cleared.
        if (push != null) BusProvider.getBus().unregister(push.get());
        App.logout();
    }

    /** The charger screen as the scanner opens it for a typed number. */
    private BaseActivity openCharger(String code) {
        Bundle args = new Bundle();
        args.putString("qr_code_content", code);
        // A bare number goes with type 2 here, while offlineBluetoothCharger passes type 1 with a
        // full scanned link.
        args.putInt("request_type", 2);
        BaseActivity charger = open(ChargerInfoFragment.class, args);
        // Waiting for the label means the screen has the charger's data from the server, so
        // callers can tap `btn_charge` straight away.
        waitUntil("charger shown", () -> screen(charger).contains("枪头名称"));
        return charger;
    }

    private Orders.Order lastOrder(String phone) {
        // The user's orders on the stub server. The last one is taken as the newest, and null when
        // there are none, which lets `waitUntil` poll for an order starting.
        List<Orders.Order> orders = backend.server().orders.ordersOf(backend.userId(phone));
        return orders.isEmpty() ? null : orders.get(orders.size() - 1);
    }

    /** The payment app answers; its result goes back to the screen that opened it. */
    public static void payApp(Activity from) {
        WXPayEntryActivity pay = next(from, WXPayEntryActivity.class);
        // Hands the payment screen's result code and intent back to `from` as an activity result.
        // `idle` then runs the main looper so the charger screen handles it before the caller
        // asserts.
        shadowOf(from).receiveResult(pay.getIntent(), shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        idle();
    }

    private static void choosePayType(BaseActivity charger, int index) {
        // Each tap opens a dialog or wheel, so `settle` must run before the next view is looked
        // up. Otherwise `wheel_view` or `sure` may not exist yet.
        charger.findViewById(R.id.layout_payType).performClick();
        settle();
        ((ScrollWheelView) charger.findViewById(R.id.wheel_view)).setSeletion(index);
        charger.findViewById(R.id.sure).performClick();
        settle();
        charger.findViewById(R.id.submit).performClick();
    }

    @Test
    public void typeChargerNumber() {
        login(PHONE);
        // The camera permission is granted so the scanner screen opens instead of asking for it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        BaseActivity orders = open(MyOrderFragment.class, new Bundle());
        waitUntil("no orders", () -> orders.findViewById(R.id.scan) != null);
        orders.findViewById(R.id.scan).performClick();
        BaseActivity scan = next(orders, BaseActivity.class);
        // The number below is typed with spaces around it and the charger is still found, so the
        // input is trimmed before lookup.
        scan.findViewById(R.id.switch_input_layout).performClick();
        idle();
        ((EditText) scan.findViewById(R.id.input_text)).setText(" 20001001 ");
        scan.findViewById(R.id.submit_code).performClick();
        BaseActivity charger = next(scan, BaseActivity.class);
        waitUntil("charger shown", () -> screen(charger).contains("枪头名称: 1号直流桩"));
        assertTrue(screen(charger).contains("充电站点: 天安门东充电站"));
        assertTrue(charger.findViewById(R.id.btn_charge).isEnabled());
    }

    @Test
    public void startChargingAndSetMovePhone() {
        login(PHONE);
        // Sets the stub's charge speed to 0 before the order starts.
        backend.setChargeSpeed(0);
        BaseActivity charger = openCharger("20001002");
        charger.findViewById(R.id.btn_charge).performClick();
        settle();
        charger.findViewById(R.id.submit).performClick();
        waitUntil("order started", () -> lastOrder(PHONE) != null);
        settle();
        // The stub reports the charger connected for this order, and only then does the screen ask
        // for the move-car phone.
        backend.connectCharger(lastOrder(PHONE).id);
        waitUntil("move phone asked", () -> charger.findViewById(R.id.move_phone_edit) != null);
        settle();
        ((EditText) charger.findViewById(R.id.move_phone_edit)).setText("13900000002");
        charger.findViewById(R.id.move_phone_sure).performClick();
        waitUntil("charging dialog", () -> charger.findViewById(R.id.mobile_layout) != null);
        settle();
        // The number typed in the dialog must reach the stub user, and the charging dialog must
        // show it as a link to change it.
        assertEquals("13900000002", backend.user(PHONE).movePhone);
        assertTrue(screen(charger).contains("13900000002\n（点此修改号码）"));
        charger.findViewById(R.id.positive).performClick();
        BaseActivity orders = next(charger, BaseActivity.class);
        waitUntil("running order", () -> screen(orders).contains("枪头：100102"));
        assertEquals(200, lastOrder(PHONE).status);
    }

    @Test
    public void prepaidStartByBalance() {
        login(PHONE);
        // Adds site 1005 to the stub's prepaid sites so the charger opened next takes the prepay
        // path, and starts the user with a balance of 5000.
        backend.server().orders.prepaySites.add("1005");
        backend.setBalance(backend.userId(PHONE), 5000);
        BaseActivity charger = openCharger("20005001");
        charger.findViewById(R.id.btn_charge).performClick();
        settle();
        ((RecyclerView) charger.findViewById(R.id.rv_price)).getChildAt(7).performClick(); // 自定义
        settle();
        ((EditText) charger.findViewById(R.id.et_price)).setText("15");
        charger.findViewById(R.id.positive).performClick();
        settle();
        choosePayType(charger, 1);
        waitUntil("order started", () -> lastOrder(PHONE) != null);
        assertEquals(100, lastOrder(PHONE).status);
        // The typed amount 15 is stored as prepay 1500, so amounts are in hundredths. The balance
        // 5000 − 1500 leaves 3500, and the order is at status 100 before any charger connects.
        assertEquals(1500, lastOrder(PHONE).prepay);
        assertEquals(3500, backend.balance(backend.userId(PHONE)));
    }

    @Test
    public void callCurrentChargingUser() {
        login("13800000003");
        // Called directly as the logged-in 13800000003, with the blocking result, so the charger
        // is busy with another user's order before PHONE logs in.
        String other = ApiFactory.createChargingApi().startChargerThrift(null, "20001003", 1, 1, null).toBlocking().first().getData().getOrderId();
        backend.user("13800000003").movePhone = "13911112222";
        backend.user("13800000003").setToMovePhone = true;
        backend.connectCharger(other);
        login(PHONE);
        BaseActivity charger = openCharger("20001003");
        // The charger is taken by someone else, so the start button is hidden and only the call
        // button is offered.
        assertFalse(charger.findViewById(R.id.btn_charge).isShown());
        charger.findViewById(R.id.btn_call_move).performClick();
        settle();
        assertTrue(screen(charger).contains("电话联系当前充电车主挪车"));
        assertTrue(screen(charger).contains("13911112222"));
    }

    /** The charger's side of the Bluetooth link: a reply frame arrives on the notify characteristic. */
    private static void reply(BluetoothGatt gatt, BluetoothGattCharacteristic notify, String frame) {
        // Plays the charger's side: the frame becomes the characteristic value and the GATT
        // callback gets it as a notification, just as a real link would deliver it.
        notify.setValue(BluetoothUtils.hexToBytes(frame));
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, notify);
        settle();
    }

    private static String hex(long value, int digits) {
        // Zero-padded uppercase hex of at least `digits` characters. For example, hex(1000, 8)
        // gives "000003E8" and hex(42, 16) gives "000000000000002A". A value too wide for `digits`
        // is not cut.
        return String.format("%0" + digits + "X", value);
    }

    private static BluetoothGattService service(String uuid, BluetoothGattCharacteristic characteristic) {
        // The 16-bit id is written into the Bluetooth base UUID, so "ffe5" becomes
        // 0000ffe5-0000-1000-8000-00805f9b34fb. Type 0 is a primary service.
        BluetoothGattService service = new BluetoothGattService(UUID.fromString("0000" + uuid + "-0000-1000-8000-00805f9b34fb"), 0);
        service.addCharacteristic(characteristic);
        return service;
    }

    /** A Bluetooth charger scanned while the server cannot be reached: the screen offers 蓝牙连接. */
    private BaseActivity offlineBluetoothCharger() {
        // The stub user has to exist before its Bluetooth flag can be set. The app login then
        // picks that flag up.
        backend.login(PHONE);
        backend.user(PHONE).supportBTCharge = true;
        login(PHONE);
        // The screen offers Bluetooth only when BLE is reported as a feature and the adapter is
        // on.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // Points the API at a local port the test expects to be unreachable, so the charger lookup
        // fails and the screen falls back to Bluetooth.
        ApiClient.setBaseUrl("http://127.0.0.1:9");
        Bundle args = new Bundle();
        args.putString("qr_code_content", "https://charge.example/pl/20004001-AB10");
        args.putInt("request_type", 1);
        BaseActivity charger = open(ChargerInfoFragment.class, args);
        waitUntil("bluetooth offered", () -> screen(charger).contains("蓝牙连接"));
        settle();
        return charger;
    }

    /**
     * Set by linkedBluetoothCharger and used afterwards by the test that called it. They are only
     * valid after that call.
     */
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic notify;

    /** 蓝牙连接 on the offline charger: it is found and linked, and its reply shows 开始充电. */
    private BaseActivity linkedBluetoothCharger() {
        BaseActivity charger = offlineBluetoothCharger();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // A snapshot of the scan callbacks before the tap, so that only callbacks the Bluetooth
        // screen registers are fed the fake device. The loop below iterates a copy in case a
        // callback stops the scan while the set is read.
        Set<BluetoothAdapter.LeScanCallback> before = new HashSet<>(shadowOf(adapter).getLeScanCallbacks());
        charger.findViewById(R.id.positive).performClick();
        BaseActivity bt = next(charger, BaseActivity.class);
        BluetoothDevice device = adapter.getRemoteDevice("00:11:22:33:44:55");
        // The advertised name carries the charger number from the scanned link.
        shadowOf(device).setName("CL20004001");
        for (BluetoothAdapter.LeScanCallback callback : new HashSet<>(shadowOf(adapter).getLeScanCallbacks())) {
            if (!before.contains(callback)) callback.onLeScan(device, -40, new byte[0]);
        }
        gatt = shadowOf(device).getBluetoothGatts().get(0);
        // Property 16 is NOTIFY and permission 1 is READ. The write characteristic below uses
        // property 4 (WRITE_NO_RESPONSE) and permission 16 (WRITE).
        notify = new BluetoothGattCharacteristic(UUID.fromString("0000ffe4-0000-1000-8000-00805f9b34fb"), 16, 1);
        shadowOf(gatt).addDiscoverableService(service("ffe5", new BluetoothGattCharacteristic(UUID.fromString("0000ffe9-0000-1000-8000-00805f9b34fb"), 4, 16)));
        shadowOf(gatt).addDiscoverableService(service("ffe0", notify));
        // Reporting the connection lets the app discover the two services added above and send its
        // first frame.
        shadowOf(gatt).notifyConnection("00:11:22:33:44:55");
        settle();
        // The app's first write must begin with this frame header, and the reply below reuses the
        // same header.
        assertTrue(BluetoothUtils.bytesToHex(shadowOf(gatt).getLatestWrittenBytes()).toUpperCase().startsWith("7E0300000031"));
        // 72 zero digits used to fill the reply frame's middle field.
        String zeros = String.format("%072d", 0);
        reply(gatt, notify, "7E0300000031" + "00" + hex(0, 8) + zeros + "01" + "4142" + "7F");
        assertTrue(screen(bt).contains("开始充电"));
        return bt;
    }

    @Test
    public void bluetoothChargerWhenOffline() {
        BaseActivity bt = linkedBluetoothCharger();
        bt.findViewById(R.id.btn_unlock).performClick();
        settle();
        // The charger's answer to unlock. The unlock button must be disabled afterwards.
        reply(gatt, notify, "7E03000000380000" + "7F");
        assertFalse(bt.findViewById(R.id.btn_unlock).isEnabled());
        bt.findViewById(R.id.btn_charge).performClick();
        settle();
        // Times in these frames are epoch seconds, so the charge is reported as started 120 s ago.
        long now = System.currentTimeMillis() / 1000;
        String tag = "54303030303030303030303030303031";
        reply(gatt, notify, "7E0300000034" + hex(now - 120, 8) + hex(1000, 8) + tag + hex(42, 16) + hex(7, 16) + "7F");
        assertTrue(screen(bt).contains("解锁码：AB"));
        bt.findViewById(R.id.btn_stop).performClick();
        settle();
        bt.findViewById(R.id.positive).performClick();
        settle();
        // The end frame carries the start and end times, 1000 at start and 3500 at end, and the
        // transaction number 42. The local book below must hold 3500 and "42", so the hex field is
        // read back as a decimal number.
        reply(gatt, notify, "7E0300000035" + "00" + hex(now - 120, 8) + hex(1000, 8) + hex(now, 8) + hex(3500, 8) + tag + hex(42, 16) + hex(7, 16) + "7F");
        assertTrue(screen(bt).contains("充电已完成，可以拔下充电电缆离开了"));
        List<BtOrderBook> books = DaoHelper.Instance(bt).getDaoSession().getBtOrderBookDao().loadAll();
        assertEquals(1, books.size());
        assertEquals(1, books.get(0).getStatus());
        assertEquals(Long.valueOf(3500), books.get(0).getEndElectricity());
        assertEquals("42", books.get(0).getTransactionId());
    }

    /** The lock answers that it opened: when the unlocking wait's 15 s are over, the Bluetooth link stays. */
    @Test
    public void unlockAnsweredBeforeItsWaitEnds() {
        BaseActivity bt = linkedBluetoothCharger();
        bt.findViewById(R.id.btn_unlock).performClick();
        settle();
        reply(gatt, notify, "7E03000000380000" + "7F");
        // Runs the main looper 16 s ahead, one second past the unlock wait, then checks that the
        // link was not closed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertFalse(shadowOf(gatt).isClosed());
    }

    @Test
    public void bluetoothAfterLogoutOffersLogin() {
        BaseActivity charger = offlineBluetoothCharger();
        // Logging out after the screen is up means the Bluetooth tap finds no user. The same
        // `positive` id is reused by the login prompt's confirm button.
        App.logout();
        charger.findViewById(R.id.positive).performClick();
        settle();
        assertTrue(screen(charger).contains("您还没有登录, 是否立即登录或注册, 并完成后续操作?"));
        charger.findViewById(R.id.positive).performClick();
        assertTrue(fragmentOf(next(charger, BaseActivity.class)) instanceof RegisteFragment);
    }

    @Test
    public void callButtonWorksOnceTheChargingUserGivesAPhone() {
        login("13800000003");
        String other = ApiFactory.createChargingApi().startChargerThrift(null, "20001003", 1, 1, null).toBlocking().first().getData().getOrderId();
        backend.connectCharger(other);
        login(PHONE);
        BaseActivity charger = openCharger("20001003");
        // With no move-car phone set yet, the screen shows the no-contact text.
        assertTrue(screen(charger).contains("暂无当前充电车主联系方式"));
        backend.user("13800000003").movePhone = "13911112222";
        backend.user("13800000003").setToMovePhone = true;
        // The phone is set only on the stub, so the text changes only once the open screen asks
        // the server again.
        waitUntil("next poll", () -> screen(charger).contains("电话联系当前充电车主挪车"));
        assertTrue(charger.findViewById(R.id.btn_call_move).isEnabled());
    }

    @Test
    public void prepaidByWeChatWaitsForPayment() {
        login(PHONE);
        backend.setChargeSpeed(0);
        backend.server().orders.prepaySites.add("1005");
        BaseActivity charger = openCharger("20005001");
        charger.findViewById(R.id.btn_charge).performClick();
        settle();
        choosePayType(charger, 2);
        waitUntil("payment app", () -> shadowOf(charger).peekNextStartedActivity() != null);
        payApp(charger);
        // Returning from the payment app shows this toast and the order stays at status 0. The
        // order starts only after the stub marks it paid and connects it.
        assertEquals("支付无效", ShadowToast.getTextOfLatestToast());
        assertEquals(0, lastOrder(PHONE).status);
        backend.markPaid(lastOrder(PHONE).id);
        backend.connectCharger(lastOrder(PHONE).id);
        waitUntil("charging", () -> charger.findViewById(R.id.move_phone_edit) != null);
        // No amount was picked, and the order's prepay comes out as 1000.
        assertEquals(1000, lastOrder(PHONE).prepay);
    }

    @Test
    public void scannerInputRules() {
        login(PHONE);
        BaseActivity scan = open(ScanFragment.class, new Bundle());
        scan.findViewById(R.id.switch_input_layout).performClick();
        idle();
        scan.findViewById(R.id.submit_code).performClick();
        idle();
        assertEquals("请输入二维码编号", ShadowToast.getTextOfLatestToast());
        ((EditText) scan.findViewById(R.id.input_text)).setText("123456789012345678901234567890123");
        scan.findViewById(R.id.submit_code).performClick();
        idle();
        assertEquals("二维码长度不对", ShadowToast.getTextOfLatestToast());
        ((EditText) scan.findViewById(R.id.input_text)).setText("99999999");
        scan.findViewById(R.id.submit_code).performClick();
        // An 8-digit unknown code passes the checks and opens the charger screen, which then
        // reports that the charger is not found.
        next(scan, BaseActivity.class);
        waitUntil("unknown charger", () -> "未找到该充电桩".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void scannedChargerAndUserCodes() {
        login(PHONE);
        BaseActivity scan = open(ScanFragment.class, new Bundle());
        ((ScanView) scan.findViewById(R.id.scan_view)).decoded(new ScanResult("https://charge.example/pl/20002001"));
        BaseActivity charger = next(scan, BaseActivity.class);
        waitUntil("charger", () -> screen(charger).contains("充电站点: 王府井商场充电站"));
        BaseActivity scan2 = open(ScanFragment.class, new Bundle());
        ((ScanView) scan2.findViewById(R.id.scan_view)).decoded(new ScanResult("https://charge.example/userQrcode/id/" + backend.userId(PHONE)));
        assertEquals(UserPageFragment.class.getCanonicalName(), shadowOf(scan2).getNextStartedActivity().getStringExtra("fragment_name"));
    }

    @Test
    public void startChargingRefused() {
        App.logout();
        BaseActivity guest = openCharger("20001001");
        // A guest gets the login button on the charger screen.
        assertEquals(View.VISIBLE, guest.findViewById(R.id.btn_login).getVisibility());
        login(PHONE);
        String unpaid = ApiFactory.createChargingApi().startChargerThrift(null, "20001002", 1, 1, null).toBlocking().first().getData().getOrderId();
        // Started, connected, advanced by 600 and stopped without paying, which leaves an unpaid
        // order that blocks the next start.
        backend.connectCharger(unpaid);
        backend.advanceCharging(unpaid, 600);
        ApiFactory.createChargingApi().stopChargeThrift(unpaid).toBlocking().first();
        BaseActivity charger = openCharger("20001001");
        charger.findViewById(R.id.btn_charge).performClick();
        settle();
        charger.findViewById(R.id.submit).performClick();
        waitUntil("refused", () -> "您有待支付的订单，请先支付".equals(ShadowToast.getTextOfLatestToast()));
        // The deposit requirement is switched on for a fresh user, whose start leads to the
        // deposit screen instead.
        backend.requireDeposit(true);
        login("13800000004");
        BaseActivity charger2 = openCharger("20001001");
        charger2.findViewById(R.id.btn_charge).performClick();
        settle();
        charger2.findViewById(R.id.submit).performClick();
        waitUntil("deposit asked", () -> shadowOf(charger2).peekNextStartedActivity() != null);
        assertEquals(DepositFragment.class.getCanonicalName(), shadowOf(charger2).getNextStartedActivity().getStringExtra("fragment_name"));
    }
}
