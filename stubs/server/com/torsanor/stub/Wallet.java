// Stand-in for the backend's wallet service and for WeChat Pay / Alipay: balance, records, recharge, deposit, coupons, points, payments.
package com.torsanor.stub;

import com.torsanor.stub.Accounts.User;
import com.torsanor.stub.StubServer.ApiError;
import com.torsanor.stub.StubServer.Req;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static com.torsanor.stub.StubServer.m;
import static com.torsanor.stub.StubServer.now;

/**
 * Amounts in fen. WeChat Pay (channel 4) and Alipay (channel 1) never pay by themselves: a payment
 * they are asked for stays unpaid until a test calls {@link #markPaid(String)}. Balance (channel 60)
 * pays at once when it covers the amount. Group payment (90, -1) is not offered to these users.
 */
public class Wallet {

    public static final int ALIPAY = 1, WECHAT = 4, BALANCE = 60;

    public static class Payment {
        public String id, userId, kind, ref, couponId;
        public long amount, ctime;
        public int channel;
        public boolean paid;
    }

    static class Record {
        String id, userId, channel, transType;
        int flag, status = 1;
        long amount, after, ctime;
    }

    static class Coupon {
        String id, userId, templateId, name;
        long amount, start, end;
        boolean used;
    }

    private final StubServer s;
    final List<Payment> payments = new ArrayList<>();
    final List<Record> records = new ArrayList<>();
    final List<Coupon> coupons = new ArrayList<>();
    final List<Map<String, Object>> bonus = new ArrayList<>();
    /** userId -> reason the user's next deposit refund fails with (set by a test). */
    private final Map<String, String> refundFailures = new LinkedHashMap<>();
    /** userId -> reason the user's last deposit refund failed, until the app marks it read. */
    private final Map<String, String> refundFailReasons = new LinkedHashMap<>();
    /** Coupons a new user may claim: id, name, amount in fen, days valid. */
    private final Object[][] couponTemplates = {{"T1", "新用户充电券", 500L, 30}, {"T2", "新用户服务费券", 300L, 15}};
    /** Recharge products: id, amount in fen. */
    private final Object[][] products = {{"P50", 5000L}, {"P100", 10000L}, {"P200", 20000L}, {"P500", 50000L}};
    static final long DEPOSIT = 20000;
    private long nextId = 1;

    Wallet(StubServer s) {
        this.s = s;
    }

    // ---- state ----

    private String id(String prefix) {
        return prefix + (System.currentTimeMillis() % 100000000L) + (nextId++);
    }

    /** Deposit (margin) transaction types; the others move the balance. */
    private static boolean isMargin(String transType) {
        return transType.equals("4") || transType.equals("5") || transType.equals("32");
    }

    /** Records a transaction; balance records carry the balance after it, deposit records 0. */
    Record record(User u, String transType, boolean income, long amount, String channel) {
        Record r = new Record();
        r.id = id("R");
        r.userId = u.id;
        r.transType = transType;
        r.flag = income ? 1 : 2;
        r.amount = amount;
        r.after = isMargin(transType) ? 0 : u.balance;
        r.channel = channel;
        r.ctime = now();
        records.add(r);
        return r;
    }

    void points(User u, long value, String action, String desc) {
        u.points += value;
        bonus.add(m("id", id("B"), "userId", u.id, "value", value, "action", action, "actionDesc", desc, "ctime", now()));
    }

    /** Coupons of a user by status: 0 any, 1 unused, 2 used, 3 expired. */
    List<Coupon> coupons(User u, int status) {
        List<Coupon> out = new ArrayList<>();
        long t = now();
        for (Coupon c : coupons) {
            if (!c.userId.equals(u.id)) continue;
            int st = c.used ? 2 : c.end < t ? 3 : 1;
            if (status == 0 || status == st) out.add(c);
        }
        return out;
    }

    Coupon coupon(User u, String id) {
        if (id == null || id.isEmpty()) {
            return null;
        }
        for (Coupon c : coupons(u, 1)) {
            if (c.id.equals(id)) return c;
        }
        throw new ApiError(1, "优惠券不可用");
    }

    /** The user already holds a coupon of this template (id, name, amount, days). */
    private boolean claimed(User u, Object[] template) {
        for (Coupon c : coupons) {
            if (c.userId.equals(u.id) && template[0].equals(c.templateId)) return true;
        }
        return false;
    }

    /** An order's price less the coupon, never below 0. */
    private static long discounted(Orders.Order o, Coupon c) {
        return Math.max(0, o.price - (c == null ? 0 : c.amount));
    }

    private Map<String, Object> couponJson(Coupon c) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        return m("id", c.id, "discountAmount", c.amount, "startTime", f.format(new Date(c.start * 1000)),
                "endTime", f.format(new Date(c.end * 1000)), "endDays", Math.max(0, (c.end - now() + 86399) / 86400), "endType", 1);
    }

    /** Creates a payment that waits for WeChat Pay/Alipay; returns what the app hands to the pay SDK. */
    Object payRequest(User u, String kind, String ref, long amount, int channel, String couponId) {
        if (channel != WECHAT && channel != ALIPAY) {
            throw new ApiError(1, "不支持的支付方式");
        }
        Payment p = new Payment();
        p.id = id("PAY");
        p.userId = u.id;
        p.kind = kind;
        p.ref = ref;
        p.amount = amount;
        p.channel = channel;
        p.couponId = couponId;
        p.ctime = now();
        payments.add(p);
        if (channel == ALIPAY) {
            // The order string here has no sign or sign_type and sets out_trade_no, total_amount
            // and subject as plain top-level fields, unlike Alipay's app payment, where these go
            // inside a JSON biz_content and the whole string is signed with the merchant's private
            // key.
            return "app_id=stub&method=alipay.trade.app.pay&out_trade_no=" + p.id + "&total_amount=" + String.format(Locale.US, "%.2f", amount / 100.0)
                    + "&subject=" + kind;
        }
        Map<String, String> wx = new LinkedHashMap<>();
        wx.put("appid", "stub-wx-app");
        wx.put("partnerid", "stub-partner");
        // The prepayid is the stub's own payment id, made locally, while WeChat Pay issues a
        // prepay id from its unified order call.
        wx.put("prepayid", p.id);
        wx.put("package", "Sign=WXPay");
        wx.put("noncestr", Long.toHexString(System.nanoTime()));
        wx.put("timestamp", String.valueOf(now()));
        // The sign is only the hex hashCode of the payment id and amount, unlike WeChat Pay, where
        // the sign is computed over all these fields with the merchant's key.
        wx.put("sign", Integer.toHexString((p.id + amount).hashCode()));
        return wx;
    }

    Payment pending(String kind, String ref) {
        for (int i = payments.size() - 1; i >= 0; i--) {
            Payment p = payments.get(i);
            if (!p.paid && p.kind.equals(kind) && p.ref.equals(ref)) return p;
        }
        return null;
    }

    /** Takes money from the balance or fails. */
    void debit(User u, long amount, String transType) {
        if (u.balance < amount) {
            throw new ApiError(1, "余额不足");
        }
        u.balance -= amount;
        record(u, transType, false, amount, "余额");
    }

    private void settle(Payment p) {
        User u = s.accounts.get(p.userId);
        p.paid = true;
        String channel = p.channel == WECHAT ? "微信" : "支付宝";
        switch (p.kind) {
            case "recharge":
                u.balance += p.amount;
                record(u, "1", true, p.amount, channel);
                points(u, p.amount / 100, "recharge", "充值奖励");
                break;
            case "margin":
                u.bond += p.amount;
                record(u, "5", true, p.amount, channel);
                break;
            case "order":
                s.orders.paid(p.ref, u, p.amount, p.couponId, channel);
                break;
            case "prepay":
                s.orders.prepaid(p.ref, u, p.amount);
                break;
            default:
                break;
        }
    }

    // ---- test hooks ----

    /** Marks the newest unpaid payment with this payment id, order id or product id as paid. */
    public boolean markPaid(String paymentOrOrderId) {
        synchronized (s) {
            for (int i = payments.size() - 1; i >= 0; i--) {
                Payment p = payments.get(i);
                if (!p.paid && (p.id.equals(paymentOrOrderId) || p.ref.equals(paymentOrOrderId))) {
                    settle(p);
                    return true;
                }
            }
            return false;
        }
    }

    /** The newest payment asked of WeChat Pay/Alipay, or null. */
    public Payment lastPayment() {
        synchronized (s) {
            return payments.isEmpty() ? null : payments.get(payments.size() - 1);
        }
    }

    public void setBalance(String userId, long fen) {
        synchronized (s) {
            s.accounts.get(userId).balance = fen;
        }
    }

    /** Makes the next deposit refund of the user fail with this reason. */
    public void failRefund(String userId, String reason) {
        synchronized (s) {
            refundFailures.put(userId, reason);
        }
    }

    // ---- endpoints ----

    private List<Object> recordRows(User u, boolean margin) {
        List<Object> rows = new ArrayList<>();
        for (int i = records.size() - 1; i >= 0; i--) {
            Record r = records.get(i);
            if (r.userId.equals(u.id) && isMargin(r.transType) == margin) {
                // balance records carry the channel code the app draws its icon from, deposit records its name
                String channel = margin ? r.channel : "微信".equals(r.channel) ? "4" : "支付宝".equals(r.channel) ? "1" : "余额".equals(r.channel) ? "60" : r.channel;
                rows.add(m("id", r.id, "userId", r.userId, "tradingNo", r.id, "payChannel", channel, "transType", r.transType,
                        "status", r.status, "transFlag", r.flag, "amountAfterTrans", String.valueOf(r.after),
                        "tradingAmount", r.amount, "createTime", r.ctime));
            }
        }
        return rows;
    }

    private User self(Req r) {
        User u = s.user(r);
        String userId = r.s("userId");
        if (userId != null && !userId.equals(u.id)) {
            throw new ApiError(1, "用户不匹配");
        }
        return u;
    }

    void register() {
        s.gw("GET", "/applet/api/user/getCurrentUserByToken", r -> {
            User u = s.user(r);
            return m("uid", u.id, "username", u.nickname, "phone", u.phone, "nationalCode", u.nationalCode, "image", u.image,
                    "balance", u.balance, "bond", u.bond, "freeGold", 0, "isBond", u.bond > 0 ? 1 : 0, "cardId", u.cardId);
        });
        s.gw("GET", "/applet/api/balance/selectRechargeInfo", r -> {
            List<Object> out = new ArrayList<>();
            for (Object[] p : products) out.add(m("id", p[0], "amount", String.valueOf(p[1]), "commercialId", "11", "type", 1));
            return out;
        });
        s.gw("POST", "/applet/api/balance/deposit", r -> {
            User u = s.user(r);
            String productId = r.need("amountId");
            for (Object[] p : products) {
                if (p[0].equals(productId)) {
                    return payRequest(u, "recharge", productId, (Long) p[1], r.i("payChannel", 0), null);
                }
            }
            throw new ApiError(1, "充值金额不存在");
        });
        StubServer.Handler pay = r -> {
            User u = s.user(r);
            String orderId = r.need("orderId");
            Orders.Order o = s.orders.own(u, orderId);
            if (o.status != 800 && o.status != 1000) {
                throw new ApiError(1, "订单不需要支付");
            }
            Coupon c = coupon(u, r.s("couponId"));
            long price = discounted(o, c);
            int channel = r.i("payChannel", 0);
            if (r.path.endsWith("payOrderByBalance") || channel == BALANCE) {
                debit(u, price, "2");
                s.orders.paid(orderId, u, price, c == null ? null : c.id, "余额");
                return "支付成功";
            }
            Object request = payRequest(u, "order", orderId, price, channel, c == null ? null : c.id);
            return request;
        };
        s.gw("POST", "/applet/api/charging/payOrder", pay);
        s.gw("POST", "/applet/api/charging/payOrderByBalance", pay);

        // deposit (margin)
        s.gw("GET", "/applet/api/balance/getNeedPayBalanceMargin", r -> {
            User u = s.user(r);
            List<String> desc = new ArrayList<>();
            desc.add("1. 保证金用于保障充电订单的支付");
            desc.add("2. 无未完成订单时可随时申请退还");
            desc.add("3. 退还的保证金原路返回");
            return m("userBond", u.bond, "userIsBond", u.bond > 0 ? 1 : 0, "needPayAmount", Math.max(0, DEPOSIT - u.bond),
                    "isBond", s.orders.depositRequired ? 1 : 0, "briefTitle", "充电保证金", "briefDesc", "缴纳保证金后即可扫码充电",
                    "detailDesc", desc);
        });
        s.gw("POST", "/applet/api/balance/balanceMargin", r -> {
            User u = s.user(r);
            long amount = r.l("amount", DEPOSIT - u.bond);
            if (amount <= 0) {
                throw new ApiError(1, "已缴纳保证金");
            }
            int channel = r.i("payChannel", 0);
            if (channel == BALANCE) {
                debit(u, amount, "2");
                Payment p = new Payment();
                p.kind = "margin";
                p.userId = u.id;
                p.amount = amount;
                p.channel = BALANCE;
                p.id = id("PAY");
                p.ref = u.id;
                payments.add(p);
                settle(p);
                return "支付成功";
            }
            return payRequest(u, "margin", u.id, amount, channel, null);
        });
        s.gw("POST", "/applet/api/balance/refundBalanceMargin", r -> {
            User u = s.user(r);
            if (u.bond <= 0) {
                throw new ApiError(1, "没有可退还的保证金");
            }
            for (Orders.Order o : s.orders.unfinished(u)) {
                // -1 an order waiting for payment, -2 a charge still going on
                throw o.status == 800 || o.status == 1000 ? new ApiError(-1, "您有未支付订单") : new ApiError(-2, "您有充电中订单");
            }
            Record rec = record(u, "4", false, u.bond, "原路退回");
            String reason = refundFailures.remove(u.id);
            if (reason != null) {
                rec.status = 2;
                refundFailReasons.put(u.id, reason);
            } else {
                u.bond = 0;
            }
            return null;
        });
        s.gw("POST", "/api/user/returnRefundsFailReasonst", r -> refundFailReasons.get(self(r).id));
        s.gw("POST", "/api/user/updateRefundsFailReasonstStatus", r -> {
            refundFailReasons.remove(self(r).id);
            return null;
        });
        s.gw("GET", "/applet/api/balance/listMarginFlow", r -> {
            List<Object> rows = recordRows(s.user(r), true);
            return m("rows", StubServer.page(rows, r.i("page", 1), r.i("pageSize", 20)), "total", rows.size());
        });
        s.gw("GET", "/applet/api/balance/getMoneyRecordList", r -> {
            List<Object> rows = recordRows(s.user(r), false);
            return m("rows", StubServer.page(rows, r.i("_index", 1), r.i("_size", 20)), "total", rows.size());
        });

        // coupons
        s.gw("POST", "/api/activity/canGetCoupon", r -> {
            User u = self(r);
            List<Object> out = new ArrayList<>();
            for (Object[] t : couponTemplates) {
                if (!claimed(u, t) && now() - u.registerTime < 30 * 86400) {
                    out.add(m("id", t[0], "discountAmount", t[2], "endDays", t[3], "endType", 2, "endTime",
                            new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date((now() + 86400L * (Integer) t[3]) * 1000))));
                }
            }
            return out;
        });
        s.gw("POST", "/api/activity/receiveCoupon", r -> {
            User u = self(r);
            int n = 0;
            for (String id : r.need("couponIds").split(",")) {
                for (Object[] t : couponTemplates) {
                    if (t[0].equals(id.trim()) && !claimed(u, t)) {
                        Coupon c = new Coupon();
                        c.id = id("C");
                        c.userId = u.id;
                        c.templateId = (String) t[0];
                        c.name = (String) t[1];
                        c.amount = (Long) t[2];
                        c.start = now();
                        c.end = c.start + 86400L * (Integer) t[3];
                        coupons.add(c);
                        n++;
                    }
                }
            }
            if (n == 0) {
                throw new ApiError(1, "优惠券已领取");
            }
            return "领取成功";
        });
        s.gw("POST", "/api/activity/getCoupon", r -> {
            User u = self(r);
            List<Object> out = new ArrayList<>();
            for (Coupon c : coupons(u, r.i("status", 1))) out.add(couponJson(c));
            return m("records", StubServer.page(out, r.i("_index", 1), r.i("_size", 20)));
        });
        s.gw("POST", "/api/activity/getCanUseCoupon", r -> {
            User u = self(r);
            Orders.Order o = s.orders.own(u, r.need("orderId"));
            List<Object> out = new ArrayList<>();
            for (Coupon c : coupons(u, 1)) {
                if (c.amount < o.price) out.add(couponJson(c));
            }
            return out;
        });
        s.gw("POST", "/api/activity/getActualPrice", r -> {
            User u = self(r);
            Orders.Order o = s.orders.own(u, r.need("orderId"));
            Coupon c = coupon(u, r.s("couponId"));
            return m("acturallyPrice", discounted(o, c));
        });
        s.gw("POST", "/api/user/queryUserLevelByApp", r -> {
            User u = self(r);
            long paid = 0;
            for (Orders.Order o : s.orders.orders.values()) {
                if (o.userId.equals(u.id) && o.status == 2000) paid += o.paidAmount;
            }
            List<Object> out = new ArrayList<>();
            out.add(m("commId", 11, "id", paid >= 100000 ? 2 : 1, "name", paid >= 100000 ? "黄金会员" : "普通会员",
                    "discountRate", "1.0", "thresholdValue", paid >= 100000 ? "100000" : "0", "createTime", "2019-01-01 00:00:00",
                    "executionMode", "1"));
            return out;
        });

        // points
        s.legacy("GET", "/account/getBonusRecord", r -> {
            User u = s.user(r);
            List<Map<String, Object>> mine = new ArrayList<>();
            for (int i = bonus.size() - 1; i >= 0; i--) {
                if (u.id.equals(bonus.get(i).get("userId"))) mine.add(bonus.get(i));
            }
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> b : StubServer.pageByTime(mine, b -> (Long) b.get("ctime"), r.l("pageTime", 0), r.i("pageSize", 20))) {
                Map<String, Object> copy = new LinkedHashMap<>(b);
                copy.remove("userId");
                out.add(copy);
            }
            return out;
        });
    }
}
