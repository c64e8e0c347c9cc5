/*
 * Runs the wallet pages of 我的 under Robolectric against the test backend. It covers balance and
 * deposit state, a top-up through the WeChat pay screen, balance records with paging, coupons and
 * the stations a coupon applies to, and points with the mall web page. Amounts are set and checked
 * in hundredths through backend, so 12345 shows as ￥123.45 and 10000 as ¥100.00. topUp100 is the
 * shared shortcut to a paid top-up: it creates the payment through the API and marks it paid
 * directly, never opening the pay screen.
 */
package com.torsanor.app.ui.my.wallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.obvezo.appbase.app.BaseActivity;
import com.torsanor.app.R;
import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.ui.browse.ScoreMallBrowseFragment;
import com.torsanor.app.ui.my.MyPagesJob;
import com.torsanor.app.ui.my.login.RegisteFragment;
import com.torsanor.app.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 我的 → 余额 / 优惠券 / 积分: balance, top-up, balance records, coupons and their stations, points. */
public class WalletJobsTest extends MyPagesJob {

    /** A paid top-up of 100 yuan, as after WeChat Pay reported it. */
    private void topUp100() {
        // Channel "4" is the same value topUp finds on the pay intent's extras.
        ApiFactory.createMyApi().depositBalance("P100", "4").toBlocking().first();
        // Marking the last payment paid is what credits the balance. topUp shows the balance stays
        // 0 before that.
        backend.markPaid(backend.lastPayment().id);
    }

    @Test
    public void balanceAndDepositState() {
        // 12345 hundredths are shown as ￥123.45.
        backend.setBalance(login("13800000001"), 12345);
        BaseActivity balance = fromMyTab(R.id.balance);
        waitText(balance, "￥123.45");
        assertTrue(texts(balance.findViewById(R.id.state)).contains("未缴纳"));
    }

    @Test
    public void topUp() {
        String uid = login("13800000002");
        BaseActivity balance = fromMyTab(R.id.balance);
        click(balance, R.id.recharge);
        BaseActivity recharge = nextScreen(balance);
        // The recharge screen opens on the ¥50.00 card. Picking the 100 card changes the amount
        // shown under money.
        waitText(recharge, "¥50.00");
        click(recharge, R.id.money_layout);
        clickText(recharge.getWindow().getDecorView(), "100元充值卡—¥100.00");
        assertTrue(texts(recharge.findViewById(R.id.money)).contains("¥100.00"));
        click(recharge, R.id.recharge);
        Intent pay = startedForResult(recharge, WXPayEntryActivity.class);
        assertEquals("4", pay.getStringExtra("channel"));
        // The pay intent carries the payment just created, for 10000 hundredths, which is ¥100.00.
        assertTrue(pay.getStringExtra("data").contains(backend.lastPayment().id));
        assertEquals(10000, backend.lastPayment().amount);
        // WeChat is not installed here: the pay screen answers "invalid" and the top-up stays unpaid
        WXPayEntryActivity wx = Robolectric.buildActivity(WXPayEntryActivity.class, pay).setup().get();
        shadowOf(recharge).receiveResult(pay, shadowOf(wx).getResultCode(), shadowOf(wx).getResultIntent());
        idle();
        assertEquals("支付无效", ShadowToast.getTextOfLatestToast());
        assertTrue(recharge.isFinishing());
        // The balance stays 0 while the payment is unpaid. Marking the same payment paid
        // afterwards credits 10000, so the credit comes from the payment and not from the screen.
        assertEquals(0, backend.balance(uid));
        backend.markPaid(backend.lastPayment().id);
        assertEquals(10000, backend.balance(uid));
    }

    @Test
    public void balanceHistory() {
        login("13800000003");
        topUp100();
        BaseActivity balance = fromMyTab(R.id.balance);
        waitText(balance, "￥100.00");
        clickText(balance.getWindow().getDecorView(), "余额明细");
        BaseActivity history = nextScreen(balance);
        // The paid top-up appears as a +¥100.00 record labelled 微信支付.
        waitText(history, "+¥100.00");
        assertTrue(screen(history).contains("微信支付"));
    }

    @Test
    public void myCoupons() {
        String uid = login("13800000004");
        ApiFactory.createChargingApi().receiveCoupon(uid, "T1,T2").toBlocking().first();
        BaseActivity coupons = fromMyTab(R.id.coupons);
        waitText(coupons, "剩余30天");
        String shown = screen(coupons);
        // The dump puts ¥ and the amount on separate lines, so the two coupons are matched as
        // "¥\n5\n" and "¥\n3\n". The message shows the whole screen if a part is missing.
        assertTrue(shown, shown.contains("未使用\n已使用\n已过期") && shown.contains("¥\n5\n") && shown.contains("¥\n3\n"));
        // The empty-list text is on screen as well as the two coupons.
        assertTrue(shown.contains("暂无优惠券"));
    }

    @Test
    public void stationsForCoupon() {
        String uid = login("13800000005");
        ApiFactory.createChargingApi().receiveCoupon(uid, "T1").toBlocking().first();
        Bundle args = new Bundle();
        // The spotId argument carries the id of the user's first coupon record, fetched from page
        // 1 with size 20.
        args.putString("spotId", ApiFactory.createMyApi().getCoupons(uid, 1, 20, 1).toBlocking().first().getData().getRecords().get(0).getId());
        BaseActivity plugs = open(MyCouponsPlugsFragment.class, args);
        waitText(plugs, "天安门东充电站");
        args.putString("spotId", "C0"); // no coupon of the user
        // The Bundle is reused. The first screen was already built with its own value, so
        // overwriting spotId only affects this one.
        BaseActivity none = open(MyCouponsPlugsFragment.class, args);
        // An unknown id is refused with a toast, and no station is listed.
        waitUntil("refused", () -> "优惠券不可用".equals(toast()));
        assertFalse(screen(none).contains("天安门东充电站"));
    }

    @Test
    public void pointsAndMall() {
        login("13800000006");
        topUp100();
        BaseActivity points = fromMyTab(R.id.integration);
        waitText(points, "充值奖励");
        // The paid top-up earns a 充值奖励 entry of +100.
        assertTrue(screen(points).contains("+100"));
        click(points, R.id.btn_exchange);
        assertEquals("功能正在逐步开放", ShadowToast.getTextOfLatestToast());
        // the mall's web login asks the app for its login screen
        Bundle args = new Bundle();
        args.putString("url", "http://www.mall.example//integralMall/index");
        args.putBoolean("isMallHomePage", true);
        BaseActivity mall = open(ScoreMallBrowseFragment.class, args);
        WebView web = (WebView) mall.findViewById(R.id.webview);
        // The web client must take over the dblogin address instead of loading it, and start
        // RegisteFragment for a result.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.mall.example/client/dblogin"));
        Intent register = startedForResult(mall, RegisteFragment.class);
        assertEquals(RegisteFragment.class.getName(), register.getStringExtra("fragment_name"));
        // back from logging in, the mall opens at its logged-in address
        shadowOf(mall).receiveResult(register, Activity.RESULT_OK, null);
        // The reload goes to the app host with a redirect query, a different host from the url
        // argument.
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().startsWith("http://www.app-host.example//integralMall/index?redirect="));
    }

    @Test
    public void balanceHistoryLoadsNextPageAtListEnd() {
        login("13800000007");
        // 21 paid top-ups make one record more than the first page, which holds at least 20.
        for (int i = 0; i < 21; i++) {
            topUp100();
        }
        BaseActivity balance = fromMyTab(R.id.balance);
        clickText(balance.getWindow().getDecorView(), "余额明细");
        BaseActivity history = nextScreen(balance);
        RecyclerView list = (RecyclerView) history.findViewById(R.id.list);
        waitUntil("first page", () -> list.getAdapter().getItemCount() >= 20);
        // Scrolling to the last loaded row is what asks for the next page.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        settle();
        // Exactly two getMoneyRecordList calls must reach the backend: the first page and the
        // second.
        waitUntil("second page", () -> backend.calls().stream().filter(c -> c.endsWith("getMoneyRecordList")).count() == 2);
        waitUntil("21 rows", () -> list.getAdapter().getItemCount() == 21);
    }
}
