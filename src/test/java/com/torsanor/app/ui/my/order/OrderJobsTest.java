/*
 * Runs charging orders end to end: an order is started, advanced and stopped through the app's API
 * and the stub backend, then followed, paid, listed, reviewed or opened through the UI. The
 * helpers build on one another, charging then toPay then paid, each returning the order id so that
 * tests can check its status and amounts on the server. Balances and paid amounts are in
 * hundredths of a yuan, as a balance of 20000 shows as 200.00元. login must run first in each test,
 * since it also creates the push service that logout unregisters.
 */
package com.torsanor.app.ui.my.order;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.obvezo.appbase.app.BaseActivity;
import com.obvezo.appbase.bus.BusProvider;
import com.torsanor.app.App;
import com.torsanor.app.JobTest;
import com.torsanor.app.R;
import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.push.mqtt.FSMQTTService;
import com.torsanor.app.ui.charging.charger.ChargerJobsTest;
import com.torsanor.app.ui.charging.map.SpotInfoMapFragment;
import com.torsanor.app.utils.DeepLinkNavigator;
import com.torsanor.stub.Community;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The running order, paying it, order history and detail, the review after charging. */
public class OrderJobsTest extends JobTest {

    /**
     * Every test uses this one account, so logout after each test is what keeps orders from
     * reaching the next one.
     */
    private static final String PHONE = "13800000011";

    /**
     * Set by login and still null if a test never logged in, which logout checks.
     */
    private ServiceController<FSMQTTService> push;

    private void login() {
        login(PHONE);
        // The push service is only created, not started; logout later unregisters its instance
        // from the bus.
        push = Robolectric.buildService(FSMQTTService.class).create();
        backend.setChargeSpeed(0);
    }

    /** Leaves no user, running order or order polling behind for the next test. */
    @After
    public void logout() {
        // Without this the service instance would stay registered on the shared bus into later
        // tests.
        if (push != null) BusProvider.getBus().unregister(push.get());
        App.logout();
    }

    /** An order started through the app's API, its car connected and charged for the given simulated seconds. */
    private String charging(String code, int seconds) {
        // The order starts on the charger with this code through the API, not the UI, so each test
        // begins at the screen it checks. With 1800 seconds the tests expect 30.00度 and a bill of
        // 45.00 yuan.
        String id = ApiFactory.createChargingApi().startChargerThrift(null, code, 1, 1, null).toBlocking().first().getData().getOrderId();
        backend.connectCharger(id);
        backend.advanceCharging(id, seconds);
        return id;
    }

    private String toPay(String code, int seconds) {
        String id = charging(code, seconds);
        // Stopping through the API leaves the order waiting for payment, which the tests see as
        // status 800.
        ApiFactory.createChargingApi().stopChargeThrift(id).toBlocking().first();
        return id;
    }

    private String paid(String code, int seconds) {
        String id = toPay(code, seconds);
        // A balance of 1000.00 yuan, so the balance payment cannot fall short of any bill used
        // here.
        backend.setBalance(backend.userId(PHONE), 100000);
        ApiFactory.createMyApi().chargeBalance(id, "60", "payOrderByBalance", 0, "").toBlocking().first();
        return id;
    }

    private BaseActivity payScreen() {
        BaseActivity orders = fromMyTab(R.id.order);
        // 我要支付 appears once the order awaits payment; the stopCharging button then opens the pay
        // screen.
        waitUntil("order to pay", () -> screen(orders).contains("我要支付"));
        orders.findViewById(R.id.stopCharging).performClick();
        BaseActivity pay = next(orders, BaseActivity.class);
        // Waits for the balance line so later checks see the loaded balance.
        waitUntil("balance", () -> screen(pay).contains("剩余"));
        return pay;
    }

    /** The list row (a RecyclerView's child) showing this text. */
    private static View row(View root, String text) {
        if (root instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) root;
            for (int i = 0; i < list.getChildCount(); i++) {
                if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
            }
        }
        // Invisible groups are not descended into, so rows on a hidden part of the screen are
        // skipped; a RecyclerView's own direct children are still checked above whatever its
        // visibility.
        if (root instanceof ViewGroup && root.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = row(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void followAndStopRunningOrder() {
        login();
        // After 1800 simulated seconds the screen shows 00:30 elapsed and 30.00度.
        String id = charging("20001001", 1800);
        BaseActivity orders = fromMyTab(R.id.order);
        waitUntil("running order", () -> screen(orders).contains("计费电量: 30.00度"));
        assertTrue(screen(orders).contains("天安门东充电站\n枪头：100101\n00:30:"));
        assertTrue(screen(orders).contains("￥45.00\n80.0%"));
        orders.findViewById(R.id.stopCharging).performClick();
        idle();
        // Stopping asks for confirmation; positive is the dialog's confirm button.
        orders.findViewById(R.id.positive).performClick();
        // The bill of 45.0 splits into 27.0 for electricity and 18.0 service fee, 0.90 and 0.60
        // per 度 over 30度.
        waitUntil("bill to pay", () -> screen(orders).contains("我要支付") && screen(orders).contains("¥45.0\n27.0元\n18.0元"));
        assertEquals(800, backend.order(id).status);
    }

    @Test
    public void payOrderByBalance() {
        login();
        String id = toPay("20001001", 1800);
        backend.setBalance(backend.userId(PHONE), 20000);
        BaseActivity pay = payScreen();
        assertTrue(screen(pay).contains("余额支付\n剩余：200.00元"));
        pay.findViewById(R.id.ll_confirm_pay).performClick();
        waitUntil("paid", () -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2000, backend.order(id).status);
        // The order moves from 800 to 2000, and the balance of 20000 less the 4500 bill leaves
        // 15500.
        assertEquals(15500, backend.balance(backend.userId(PHONE)));
    }

    @Test
    public void orderHistory() {
        login();
        paid("20001001", 1800);
        // The second order fails while running, so it is expected on another page than the paid
        // one.
        backend.failCharger(charging("20001002", 600));
        BaseActivity orders = fromMyTab(R.id.order);
        ((ViewPager) orders.findViewById(R.id.pager)).setCurrentItem(2);
        // Page 2 holds the finished orders; waiting on row() instead of screen text requires the
        // row to be laid out.
        waitUntil("finished row", () -> row(orders.getWindow().getDecorView(), "已支付") != null);
        assertTrue(texts(row(orders.getWindow().getDecorView(), "已支付")).contains("天安门东充电站\n未知充电站\n已支付\n￥45.00"));
        ((ViewPager) orders.findViewById(R.id.pager)).setCurrentItem(1);
        // Page 1 holds the failed order, marked 已结束充电.
        waitUntil("failed row", () -> row(orders.getWindow().getDecorView(), "已结束充电") != null);
    }

    @Test
    public void orderDetailAndReview() {
        login();
        String id = paid("20001001", 1800);
        BaseActivity orders = fromMyTab(R.id.order);
        ((ViewPager) orders.findViewById(R.id.pager)).setCurrentItem(2);
        waitUntil("finished row", () -> row(orders.getWindow().getDecorView(), "已支付") != null);
        row(orders.getWindow().getDecorView(), "已支付").performClick();
        BaseActivity detail = next(orders, BaseActivity.class);
        waitUntil("detail", () -> screen(detail).contains("已成功支付"));
        // The detail repeats the bill's figures and records the stop as 用户主动停止.
        assertTrue(screen(detail).contains("充电电量 30.00度\n电费 27.00元\n服务费 18.00元\n用户主动停止"));
        detail.findViewById(R.id.post_comment).performClick();
        BaseActivity editor = next(detail, BaseActivity.class);
        waitUntil("editor", () -> screen(editor).contains("300 字"));
        ((EditText) editor.findViewById(R.id.order_edit)).setText("充电很快，车位好找，下次还来");
        editor.findViewById(R.id.post).performClick();
        idle();
        // Posting without a rating is refused with this toast before any review is sent.
        assertEquals("请给充电站打分", ShadowToast.getTextOfLatestToast());
        ((RatingBar) editor.findViewById(R.id.rating)).setRating(4);
        editor.findViewById(R.id.post).performClick();
        waitUntil("posted", () -> editor.findViewById(R.id.post_comment_success_layout).getVisibility() == View.VISIBLE);
        Community.Post review = null;
        // The review is found on the server by its order id; the loop keeps the last match, and
        // review stays null if there is none.
        for (Community.Post p : backend.server().community.posts.values()) {
            if (id.equals(p.orderId)) review = p;
        }
        assertEquals(4, review.score);
        // The review carries the chosen rating of 4 and type 11.
        assertEquals(11, review.type);
    }

    @Test
    public void stoppingWithinAMinuteIsRefused() {
        login();
        // 30 seconds is under the one-minute minimum, so the stop request is refused on screen.
        charging("20001001", 30);
        BaseActivity orders = fromMyTab(R.id.order);
        waitUntil("running order", () -> screen(orders).contains("计费电量"));
        orders.findViewById(R.id.stopCharging).performClick();
        idle();
        assertTrue(screen(orders).contains("充电时间必须大于一分钟"));
    }

    @Test
    public void payWithCouponAndAccountLevels() {
        login();
        String uid = backend.userId(PHONE);
        // Claims the first coupon the account may get before the order exists.
        String coupon = ApiFactory.createChargingApi().canGetCoupon(uid).toBlocking().first().getData().get(0).getId();
        ApiFactory.createChargingApi().receiveCoupon(uid, coupon).toBlocking().first();
        String id = toPay("20001001", 1800);
        backend.setBalance(uid, 20000);
        BaseActivity pay = payScreen();
        pay.findViewById(R.id.tv_account_preferential).performClick();
        BaseActivity levels = next(pay, BaseActivity.class);
        // Only checks that the account levels screen opens with its 1类 row; the test then goes on
        // with the pay screen.
        waitUntil("levels", () -> screen(levels).contains("1类"));
        pay.findViewById(R.id.tv_coupon_money).performClick();
        BaseActivity coupons = next(pay, BaseActivity.class);
        waitUntil("coupon rows", () -> row(coupons.getWindow().getDecorView(), "有效期至") != null);
        row(coupons.getWindow().getDecorView(), "有效期至").performClick();
        // The coupon screen's result is handed to the pay screen by hand, since Robolectric does
        // not route it.
        shadowOf(pay).receiveResult(coupons.getIntent(), shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        // 45.00 less the coupon gives 40.00, which the server then records as 4000.
        waitUntil("real price", () -> "40.00".equals(((TextView) pay.findViewById(R.id.tv_real_pay)).getText().toString()));
        pay.findViewById(R.id.ll_confirm_pay).performClick();
        waitUntil("paid", () -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2000, backend.order(id).status);
        assertEquals(4000, backend.order(id).paidAmount);
    }

    @Test
    public void weChatPaymentStaysUnpaidUntilReported() {
        login();
        String id = toPay("20001001", 1800);
        BaseActivity pay = payScreen();
        ((RadioButton) pay.findViewById(R.id.rb_pay_way_wx)).setChecked(true);
        pay.findViewById(R.id.ll_confirm_pay).performClick();
        // Choosing WeChat hands off to another app; ChargerJobsTest.payApp plays that app's
        // return.
        waitUntil("payment app", () -> shadowOf(pay).peekNextStartedActivity() != null);
        ChargerJobsTest.payApp(pay);
        // The return from the payment app does not pay the order: the toast says 支付无效 and status
        // stays 800 until the backend records the payment.
        assertEquals("支付无效", ShadowToast.getTextOfLatestToast());
        assertEquals(800, backend.order(id).status);
        backend.markPaid(id);
        assertEquals(2000, backend.order(id).status);
    }

    /** A payment/detail link (as in the 充电已结束 notice) opens the order by its id alone; its station row opens the station. */
    @Test
    public void orderDetailFromLinkOpensStation() {
        login();
        String id = paid("20001001", 1800);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DeepLinkNavigator.handleUri(host, "torsanor://payment/detail?id=" + id, null);
        BaseActivity detail = next(host, BaseActivity.class);
        waitUntil("detail", () -> screen(detail).contains("已成功支付"));
        detail.findViewById(R.id.plug_layout).performClick();
        Intent station = shadowOf(detail).getNextStartedActivity();
        assertEquals(SpotInfoMapFragment.class.getCanonicalName(), station.getStringExtra("fragment_name"));
        assertEquals(backend.order(id).siteId, station.getSerializableExtra("spotId"));
    }

    /** 支付订单: 余额支付, chosen once a coupon brings the price within the balance, is unchecked when a smaller coupon takes it out again. */
    @Test
    public void balanceUncheckedWhenCouponNoLongerCoversPrice() {
        login();
        String uid = backend.userId(PHONE);
        // Claims two coupons in one call with a comma-joined id list; rows 0 and 1 below take 5
        // and 3 yuan off.
        ApiFactory.createChargingApi().receiveCoupon(uid, "T1,T2").toBlocking().first();
        toPay("20001001", 1800);
        // A balance of 41.00 yuan covers 45.00 − 5 = 40.00 but not 45.00 − 3 = 42.00.
        backend.setBalance(uid, 4100);
        BaseActivity pay = payScreen();
        RadioButton balance = (RadioButton) pay.findViewById(R.id.rb_pay_balance);
        pickCoupon(pay, 0);
        waitUntil("5元 off", () -> "40.00".equals(((TextView) pay.findViewById(R.id.tv_real_pay)).getText().toString()));
        // Switching to WeChat and back shows that the balance can be chosen by hand at 40.00.
        pay.findViewById(R.id.rb_pay_way_wx).performClick();
        balance.performClick();
        assertTrue(balance.isChecked());
        pickCoupon(pay, 1);
        waitUntil("3元 off", () -> "42.00".equals(((TextView) pay.findViewById(R.id.tv_real_pay)).getText().toString()));
        // At 42.00 the balance no longer covers the price, so the option is disabled and its check
        // is cleared.
        assertFalse(balance.isEnabled());
        assertFalse(balance.isChecked());
    }

    /** Picks the coupon of this row of 优惠券, as payWithCouponAndAccountLevels does. */
    private void pickCoupon(BaseActivity pay, int index) {
        pay.findViewById(R.id.tv_coupon_money).performClick();
        BaseActivity coupons = next(pay, BaseActivity.class);
        waitUntil("coupon rows", () -> row(coupons.getWindow().getDecorView(), "有效期至") != null);
        ((ViewGroup) row(coupons.getWindow().getDecorView(), "有效期至").getParent()).getChildAt(index).performClick();
        shadowOf(pay).receiveResult(coupons.getIntent(), shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
    }
}
