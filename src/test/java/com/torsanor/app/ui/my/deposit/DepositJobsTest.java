/*
 * Tests of the deposit screen reached from 我的 → 余额. They cover paying by the Alipay option and
 * refunding, the records list with its paging and retry, refusal while a charge runs, and a failed
 * refund's reason. Server state is prepared through the API and the test backend before the
 * screens open. Amounts go to the API in cents, so 20000 shows as 200.00.
 */
package com.torsanor.app.ui.my.deposit;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.obvezo.appbase.app.BaseActivity;
import com.torsanor.app.App;
import com.torsanor.app.R;
import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.ui.my.MyPagesJob;
import com.torsanor.app.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 我的 → 余额 → 保证金: pay the deposit, ask for it back, its records. */
public class DepositJobsTest extends MyPagesJob {

    /** The deposit screen, from 我的 → 余额 → 保证金, once it shows the deposit state. */
    private BaseActivity depositScreen(String state) {
        BaseActivity balance = fromMyTab(R.id.balance);
        // The balance screen must show the expected deposit state first, e.g. 未缴纳 or 已缴纳200.00元,
        // so the deposit screen opens on current data.
        waitText(balance, state);
        click(balance, R.id.balance_detail);
        BaseActivity deposit = nextScreen(balance);
        // The deposit amount is shown once the screen has loaded.
        waitText(deposit, "200.00");
        return deposit;
    }

    @Test
    public void payAndRefundDeposit() {
        login("13800000011");
        BaseActivity deposit = depositScreen("未缴纳");
        // Picks the Alipay option before paying; the pay screen then starts for a result.
        click(deposit, R.id.zfb_pay_layout);
        click(deposit, R.id.recharge);
        Intent pay = startedForResult(deposit, WXPayEntryActivity.class);
        assertEquals("1", pay.getStringExtra("channel"));
        // The order string handed to the pay screen carries the backend's payment id as
        // out_trade_no.
        assertTrue(pay.getStringExtra("data").contains("out_trade_no=" + backend.lastPayment().id));
        // Alipay reports the payment to the backend and to the app
        backend.markPaid(backend.lastPayment().id);
        // Returns success to the deposit screen as the pay screen would, after the backend already
        // marked the payment.
        shadowOf(deposit).receiveResult(pay, Activity.RESULT_OK, new Intent().putExtra("pay_result", "success"));
        idle();
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());

        // Reopening from the balance screen shows the paid state from the server.
        BaseActivity paid = depositScreen("已缴纳200.00元");
        assertTrue(screen(paid).contains("已缴纳保证金"));
        click(paid, R.id.refound);
        waitText(paid, "退还保证金后您将无法充电。是否退还保证金？");
        click(paid, R.id.positive);
        // Confirming the refund opens a result screen.
        BaseActivity result = nextScreen(paid);
        assertTrue(screen(result).contains("申请退款成功"));
        BaseActivity again = fromMyTab(R.id.balance);
        waitText(again, "未缴纳");
    }

    @Test
    public void depositHistory() {
        String uid = login("13800000012");
        // A balance of 30000 covers the 20000 deposit paid next.
        backend.setBalance(uid, 30000);
        ApiFactory.createMyApi().payBalanceMargin(20000, "60").toBlocking().first();
        BaseActivity deposit = depositScreen("已缴纳200.00元");
        Toolbar toolbar = (Toolbar) deposit.findViewById(R.id.base_toolbar);
        // The last toolbar child is the menu item that opens the records.
        toolbar.getChildAt(toolbar.getChildCount() - 1).performClick();
        BaseActivity records = nextScreen(deposit);
        waitText(records, "+¥200.00");
        assertTrue(screen(records).contains("保证金缴纳"));
    }

    /** 保证金明细: a next page the server refuses shows 加载失败，点击重试; the tap asks for that page again. */
    @Test
    public void depositHistoryRetriesRefusedPage() {
        String uid = login("13800000015");
        backend.setBalance(uid, 200000);
        // Six payments and five refunds give 11 records and leave the deposit paid; a balance of
        // 200000 covers each 20000 payment.
        for (int i = 0; i < 6; i++) {
            ApiFactory.createMyApi().payBalanceMargin(20000, "60").toBlocking().first();
            if (i < 5) ApiFactory.createMyApi().refundBalanceMargin(20000).toBlocking().first();
        }
        BaseActivity deposit = depositScreen("已缴纳200.00元");
        Toolbar toolbar = (Toolbar) deposit.findViewById(R.id.base_toolbar);
        toolbar.getChildAt(toolbar.getChildCount() - 1).performClick();
        BaseActivity records = nextScreen(deposit);
        RecyclerView list = (RecyclerView) records.findViewById(R.id.recycler_view);
        waitText(records, "保证金缴纳");
        String token = App.getToken();
        // A bad token makes the server refuse the next page the scroll asks for.
        App.setToken("expired");
        // Scrolling to the last item makes the list ask for its next page.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        settle();
        waitText(records, "加载失败，点击重试");
        // The real token is restored before the retry, so the same page now succeeds.
        App.setToken(token);
        clickText(records.getWindow().getDecorView(), "加载失败，点击重试");
        // All 11 records, first page and retried page, end up in the adapter.
        waitUntil("11 records", () -> ((DepositRecordAdapter) list.getAdapter()).getData().size() == 11);
    }

    @Test
    public void refundBlockedWhileCharging() {
        String uid = login("13800000013");
        backend.setBalance(uid, 30000);
        ApiFactory.createMyApi().payBalanceMargin(20000, "60").toBlocking().first();
        // A charge started through the API leaves an order in progress on the server.
        ApiFactory.createChargingApi().startChargerThrift("1001", "20001001", 1, 0, null).toBlocking().first();
        BaseActivity deposit = depositScreen("已缴纳200.00元");
        click(deposit, R.id.refound);
        click(deposit, R.id.positive);
        waitText(deposit, "您有充电中订单，请结束充电并支付后再进行退还保证金操作。");
    }

    @Test
    public void failedRefundShowsReasonUntilConfirmed() {
        String uid = login("13800000014");
        backend.setBalance(uid, 30000);
        ApiFactory.createMyApi().payBalanceMargin(20000, "60").toBlocking().first();
        // The refund requested next fails on the server with this reason.
        backend.server().wallet.failRefund(uid, "原支付账户已注销");
        ApiFactory.createMyApi().refundBalanceMargin(20000).toBlocking().first();
        depositScreen("已缴纳200.00元");
        // Opening the deposit screen shows the failed refund's reason in a dialog.
        waitUntil("the refund's fail reason", () -> ShadowDialog.getLatestDialog() != null);
        Dialog reason = ShadowDialog.getLatestDialog();
        // texts joins every text on the dialog with a newline after each, including the last.
        assertEquals("退保证金失败提示\n原支付账户已注销\n确定\n", texts(reason.getWindow().getDecorView()));
        reason.findViewById(R.id.positive).performClick();
        // Confirming the dialog clears the reason on the server, so the query returns no data.
        waitUntil("reason confirmed", () -> ApiFactory.createMyApi().returnRefundsFailReasons(uid).toBlocking().first().getData() == null);
    }
}
