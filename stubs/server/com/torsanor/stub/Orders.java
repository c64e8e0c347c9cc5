// Stand-in for the backend's charging/order service and for the charger itself: scan, start, stop, energy, pricing, order lists.
package com.torsanor.stub;

import com.torsanor.stub.Accounts.User;
import com.torsanor.stub.Data.Price;
import com.torsanor.stub.Data.Station;
import com.torsanor.stub.Stations.ChargerState;
import com.torsanor.stub.StubServer.ApiError;
import com.torsanor.stub.StubServer.Req;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static com.torsanor.stub.StubServer.m;
import static com.torsanor.stub.StubServer.now;

/**
 * The charger rule: a started order waits for the car (status 100) for {@link #connectSeconds}, then
 * charges (200) at the charger's power; simulated time runs {@link #speed} times the wall clock (0 =
 * only {@link #advance}). Energy is priced at the station's period price of the minute it is taken.
 * Stop (or a full battery, or the prepaid amount used up) ends it: 800 waiting for payment, 2000 paid,
 * -500 when the charger fails. Every status change is pushed to the user's device (MQTT cmd 31).
 */
public class Orders {

    public static class Order {
        public String id, userId, chargerId, siteId, couponId, payChannel, stopReason;
        public int status, startSoc = 30;
        public long created, chargeStart, chargeEnd, lastTick, prepay;
        /** Energy in Wh, fees in 1/10000 yuan. */
        public double energyWh, elecFee, serviceFee, simSeconds;
        public long price, paidAmount, discount;
        public long mtime;
    }

    private final StubServer s;
    final Map<String, Order> orders = new LinkedHashMap<>();
    final List<Map<String, Object>> h5Orders = new ArrayList<>();
    /** Seconds a started charger waits before it charges. */
    public volatile int connectSeconds = 2;
    /** Simulated seconds per wall-clock second (0: charging advances only through advance()). */
    public volatile double speed = 60;
    /** Stations whose chargers start only after a prepayment (payType "1": the app shows the prepaid dialog). */
    public final Set<String> prepaySites = new HashSet<>();
    /** When set, starting a charge needs the deposit (else errcode -1, the app opens the deposit page). */
    public volatile boolean depositRequired;
    static final double BATTERY_WH = 60000;
    private long nextId = 1;

    Orders(StubServer s) {
        this.s = s;
    }

    // ---- state ----

    Order own(User u, String id) {
        Order o = id == null ? null : orders.get(id);
        if (o == null || !o.userId.equals(u.id)) {
            throw new ApiError(1, "订单不存在");
        }
        tick(o);
        return o;
    }

    String ownerOf(String orderId) {
        Order o = orders.get(orderId);
        return o == null ? null : o.userId;
    }

    List<Order> unfinished(User u) {
        List<Order> out = new ArrayList<>();
        for (Order o : orders.values()) {
            tick(o);
            if (o.userId.equals(u.id) && (o.status == 0 || o.status == 100 || o.status == 200 || o.status == 300
                    || o.status == 800 || o.status == 1000)) {
                out.add(o);
            }
        }
        return out;
    }

    private void setStatus(Order o, int status) {
        if (o.status == status) {
            return;
        }
        o.status = status;
        o.mtime = now();
        pushOrder(s.accounts.get(o.userId));
    }

    private void pushOrder(User u) {
        if (s.push != null) {
            s.push.notifyOrder(u);
        }
    }

    /** Advances an order by the wall clock. */
    void tick(Order o) {
        long nowMs = System.currentTimeMillis();
        if (o.status == 100 && nowMs - o.created * 1000 >= connectSeconds * 1000L) {
            o.chargeStart = now();
            o.lastTick = nowMs;
            s.stations.setStatus(s.stations.chargers.get(o.chargerId), 100);
            setStatus(o, 200);
        }
        if (o.status == 200) {
            double sim = (nowMs - o.lastTick) / 1000.0 * speed;
            o.lastTick = nowMs;
            charge(o, sim);
        }
    }

    private void charge(Order o, double simSeconds) {
        ChargerState cs = s.stations.chargers.get(o.chargerId);
        Station st = cs.st;
        double room = BATTERY_WH * (100 - o.startSoc) / 100 - o.energyWh;
        double wh = Math.min(room, cs.c.power * 1000.0 * simSeconds / 3600);
        Price p = Stations.priceAt(st, Stations.minuteOfDay());
        o.energyWh += wh;
        o.elecFee += wh / 1000 * p.elec;
        o.serviceFee += wh / 1000 * p.service;
        o.simSeconds += simSeconds;
        if (o.prepay > 0 && fen(o.elecFee + o.serviceFee) >= o.prepay) {
            end(o, "预付金额已用完");
        } else if (room - wh <= 0.5) {
            end(o, "电池已充满");
        }
    }

    static long fen(double tenThousandthYuanKwh) {
        return Math.round(tenThousandthYuanKwh / 100);
    }

    /** Electricity and service fee so far, in fen. */
    private static long fees(Order o) {
        return fen(o.elecFee) + fen(o.serviceFee);
    }

    /** The charger lets go of the order and is idle (10) again. */
    private void release(Order o) {
        ChargerState cs = s.stations.chargers.get(o.chargerId);
        cs.orderId = null;
        s.stations.setStatus(cs, 10);
    }

    private void end(Order o, String reason) {
        o.chargeEnd = now();
        o.stopReason = reason;
        o.price = fees(o);
        release(o);
        User u = s.accounts.get(o.userId);
        if (o.chargeStart == 0) {
            // stopped before the car was connected: nothing charged, the order is cancelled
            u.balance += o.prepay;
            if (o.prepay > 0) {
                s.wallet.record(u, "1", true, o.prepay, "预付款退回");
            }
            setStatus(o, -800);
        } else if (o.prepay > 0) {
            long charged = Math.min(o.price, o.prepay);
            u.balance += o.prepay - charged;
            if (o.prepay > charged) {
                s.wallet.record(u, "1", true, o.prepay - charged, "预付款退回");
            }
            o.price = charged;
            o.paidAmount = charged;
            setStatus(o, 2000);
        } else if (o.price == 0) {
            setStatus(o, 2000);
        } else {
            setStatus(o, 800);
            s.messages.notice(u, "充电已结束", String.format(Locale.CHINA, "订单%s充电%.2f度，待支付%.2f元", o.id, o.energyWh / 1000,
                    o.price / 100.0), "torsanor://payment/detail?id=" + o.id);
        }
    }

    /** Called by the wallet once an order is paid. */
    void paid(String orderId, User u, long amount, String couponId, String channel) {
        Order o = own(u, orderId);
        s.wallet.payments.removeIf(p -> !p.paid && p.kind.equals("order") && p.ref.equals(orderId));
        o.paidAmount = amount;
        o.discount = o.price - amount;
        o.couponId = couponId;
        o.payChannel = channel;
        if (couponId != null) {
            for (Wallet.Coupon c : s.wallet.coupons) {
                if (c.id.equals(couponId)) c.used = true;
            }
        }
        s.wallet.points(u, amount / 100, "charge", "充电奖励");
        setStatus(o, 2000);
    }

    /** Called by the wallet once a prepayment arrived: the charger starts. */
    void prepaid(String orderId, User u, long amount) {
        Order o = own(u, orderId);
        o.prepay = amount;
        o.created = now();
        setStatus(o, 100);
    }

    /** A scanned QR is a link ending in the charger code, Bluetooth flags after a "-". */
    private ChargerState scanned(String scanCode) {
        String code = scanCode.substring(scanCode.lastIndexOf('/') + 1);
        return s.stations.byScanCode(code.contains("-") ? code.substring(0, code.indexOf('-')) : code);
    }

    private Order start(User u, Req r, String spotId, String scanCode, String couponId) {
        ChargerState cs = scanned(scanCode);
        if (cs == null || (spotId != null && !cs.st.id.equals(spotId))) {
            throw new ApiError(1, "充电桩不存在");
        }
        if (u.phone == null) {
            throw new ApiError(1, "请先绑定手机号");
        }
        if (depositRequired && u.bond < Wallet.DEPOSIT) {
            throw new ApiError(-1, "请先缴纳保证金");
        }
        List<Order> open = unfinished(u);
        if (!open.isEmpty()) {
            throw new ApiError(1, open.get(0).status == 800 ? "您有待支付的订单，请先支付" : "您有正在进行的订单");
        }
        if (cs.status == 0 || cs.status == -100 || cs.status == -200) {
            throw new ApiError(-2, "充电桩离线，请稍后再试");
        }
        if (cs.orderId != null || cs.status == 100) {
            throw new ApiError(1, "充电桩正在使用中");
        }
        if (couponId != null && !couponId.isEmpty()) {
            s.wallet.coupon(u, couponId);
        }
        Order o = new Order();
        o.id = String.valueOf(8000000000L + (now() % 1000000) * 100 + (nextId++ % 100));
        while (orders.containsKey(o.id)) {
            o.id = String.valueOf(Long.parseLong(o.id) + 1);
        }
        o.userId = u.id;
        o.chargerId = cs.c.id;
        o.siteId = cs.st.id;
        o.couponId = couponId == null || couponId.isEmpty() ? null : couponId;
        o.created = now();
        o.mtime = o.created;
        orders.put(o.id, o);
        cs.orderId = o.id;
        s.stations.setStatus(cs, 12);
        return o;
    }

    // ---- JSON ----

    private long duration(Order o) {
        return o.chargeStart == 0 ? 0 : Math.round(o.simSeconds);
    }

    private String soc(Order o) {
        return String.valueOf(Math.min(100, o.startSoc + (int) (o.energyWh * 100 / BATTERY_WH)));
    }

    Map<String, Object> orderJ(Order o) {
        ChargerState cs = s.stations.chargers.get(o.chargerId);
        User u = s.accounts.get(o.userId);
        long energy = Math.round(o.energyWh / 10);
        long price = o.status == 800 || o.status == 1000 || o.status == 2000 ? o.price : fees(o);
        return m("showId", o.id, "orderId", o.id, "createTime", o.created, "chargeStartTime", o.chargeStart,
                "chargeEndTime", o.chargeEnd, "channelId", 1, "stationId", o.siteId, "stationName", cs.st.name,
                "connectId", cs.c.id, "duration", duration(o), "startSoc", String.valueOf(o.startSoc), "stopSoc", soc(o),
                "orderElectricity", String.valueOf(energy), "orderPrice", price, "status", o.status, "bcCode", cs.c.code,
                "bcName", cs.c.name, "actualPrice", o.status == 2000 ? o.paidAmount : price, "currentSoc", soc(o),
                "soc", energy, "cardNo", u.cardId, "discountMoney", String.valueOf(o.discount),
                "couponMoney", String.valueOf(o.discount), "mobilePhone", u.phone, "boxOutFactoryCode", cs.c.code,
                "stopReason", o.stopReason);
    }

    Map<String, Object> detailJ(Order o) {
        ChargerState cs = s.stations.chargers.get(o.chargerId);
        User u = s.accounts.get(o.userId);
        long energy = Math.round(o.energyWh / 10);
        long price = o.status == 800 || o.status == 1000 || o.status == 2000 ? o.price : fees(o);
        StringBuilder desc = new StringBuilder();
        desc.append(String.format(Locale.CHINA, "充电电量 %.2f度;电费 %.2f元;服务费 %.2f元", energy / 100.0, fen(o.elecFee) / 100.0,
                fen(o.serviceFee) / 100.0));
        if (o.stopReason != null) {
            desc.append(";").append(o.stopReason);
        }
        return m("orderId", o.id, "createTime", o.created, "chargeStartTime", o.chargeStart, "chargeEndTime", o.chargeEnd,
                "channelId", "1", "stationId", o.siteId, "stationName", cs.st.name, "connectId", cs.c.id,
                "duration", duration(o), "startElectricity", 0, "endElectricity", energy, "orderElectricity", energy,
                "stopReason", o.stopReason, "elecPrice", fen(o.elecFee), "servicePrice", fen(o.serviceFee), "orderPrice", price,
                "status", o.status, "boxOutFactoryCode", cs.c.code, "desc", desc.toString(),
                "actualPrice", o.status == 2000 ? o.paidAmount : price, "discountMoney", o.discount, "discountId", o.couponId,
                "endUnexpected", o.status == -500 ? 1 : 0, "elecDiscountPrice", fen(o.elecFee), "serviceDiscountPrice", fen(o.serviceFee),
                "priceTemplate", m("code", "T" + cs.st.id, "calculateType", 1, "calculateUnit", 1, "commercialId", cs.st.operatorId,
                        "id", "T" + cs.st.id, "name", "标准电价", "subTemplateList", s.stations.templates(cs.st)),
                "templateAndDiscountList", s.stations.templates(cs.st), "prepayAmount", o.prepay, "payModes", 1,
                "mobilePhone", u.phone, "qrCode", cs.c.code, "payStatus", o.status == 2000 ? 1 : 0, "preDuration", 0,
                "commercialId", cs.st.operatorId, "commercialName", s.stations.operatorName(cs.st), "connectorId", cs.c.id,
                "updateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(o.mtime * 1000)),
                "couponMoney", o.discount);
    }

    Map<String, Object> realtimeJ(Order o) {
        ChargerState cs = s.stations.chargers.get(o.chargerId);
        boolean charging = o.status == 200;
        long energy = Math.round(o.energyWh / 10);
        return m("chargeStartTime", o.chargeStart, "chargerPrice", fees(o), "portNum", "1",
                "bcCode", cs.c.code, "status", o.status, "orderId", o.id, "voltage", charging ? (cs.c.currentType == 1 ? "400" : "220") : "0",
                "current", charging ? String.format(Locale.US, "%.1f", cs.c.power * 1000.0 / (cs.c.currentType == 1 ? 400 : 220)) : "0",
                "power", charging ? String.valueOf(cs.c.power) : "0", "soc", cs.c.currentType == 1 ? Double.parseDouble(soc(o)) : -1,
                "eqNum", cs.c.id, "siteId", o.siteId, "stationName", cs.st.name, "prepayAmount", o.prepay,
                "orderElectricity", energy, "orderPrice", o.status == 100 || o.status == 200 ? fees(o) : o.price,
                "serverCurrentTime", System.currentTimeMillis());
    }

    Map<String, Object> chargerInfo(ChargerState cs, User viewer) {
        Station st = cs.st;
        String operator = s.stations.operatorName(st);
        Map<String, Object> charging = null;
        if (cs.orderId != null) {
            User u = s.accounts.get(ownerOf(cs.orderId));
            charging = m("uid", u.id, "image", u.image, "phone", u.setToMovePhone || u == viewer ? u.movePhone : null);
        }
        return m("chargerInfo", m("bcCode", cs.c.code, "bcId", cs.c.id, "boxOutFactoryCode", cs.c.code, "businessId", st.operatorId,
                        "chargerName", cs.c.name, "commercialName", operator, "connectorId", cs.c.id,
                        "currentType", cs.c.currentType, "deviceId", cs.c.id, "lastHeartbeatTime", System.currentTimeMillis(),
                        "qrCode", cs.c.code, "siteId", st.id, "siteName", st.name, "status", cs.status,
                        "templateAndDiscountList", s.stations.templates(st), "userElseInfoVo", charging),
                "payType", prepaySites.contains(st.id) ? "1" : "1,4,60",
                "siteInfo", m("address", st.address, "city", st.city, "cityName", st.cityName, "onlineDate", st.onlineDate,
                        "operateId", st.operatorId, "operateName", operator, "province", st.province,
                        "provinceName", st.provinceName, "scope", st.scope, "serviceHolidayTime", st.holiday,
                        "serviceWorkdayTime", st.workday, "siteId", st.id, "siteName", st.name, "status", st.status, "type", st.type),
                "unitPrice", String.valueOf(Stations.unitPrice(st)));
    }

    // ---- test hooks ----

    /** Adds simulated charging time to an order that is charging (its start moves that far back). */
    public void advance(String orderId, double simulatedSeconds) {
        synchronized (s) {
            Order o = orders.get(orderId);
            tick(o);
            if (o.status == 200) {
                o.created -= Math.round(simulatedSeconds);
                o.chargeStart -= Math.round(simulatedSeconds);
                charge(o, simulatedSeconds);
            }
        }
    }

    /** The charger reports the car connected now (100 -> 200). */
    public void connect(String orderId) {
        synchronized (s) {
            Order o = orders.get(orderId);
            o.created = Math.min(o.created, now() - connectSeconds - 1);
            tick(o);
        }
    }

    /** The car is not connected in time: the charger cancels the order (-20, connect timeout), nothing to pay. */
    public void connectTimeout(String orderId) {
        synchronized (s) {
            Order o = orders.get(orderId);
            o.chargeEnd = now();
            o.stopReason = "连接超时";
            release(o);
            setStatus(o, -20);
        }
    }

    /** The charger fails: the order ends with -500 and nothing to pay. */
    public void fail(String orderId) {
        synchronized (s) {
            Order o = orders.get(orderId);
            o.chargeEnd = now();
            o.stopReason = "硬件故障";
            o.price = fees(o);
            release(o);
            setStatus(o, -500);
        }
    }

    /** The user's orders, oldest first. */
    public List<Order> ordersOf(String userId) {
        synchronized (s) {
            List<Order> out = new ArrayList<>();
            for (Order o : orders.values()) {
                if (o.userId.equals(userId)) out.add(order(o.id));
            }
            return out;
        }
    }

    public Order order(String orderId) {
        synchronized (s) {
            Order o = orders.get(orderId);
            if (o != null) {
                tick(o);
            }
            return o;
        }
    }

    // ---- endpoints ----

    void register() {
        s.gw("POST", "/applet/api/site/getChargeInfoByScanCode", r -> {
            ChargerState cs = scanned(r.need("scanCode"));
            if (cs == null) {
                throw new ApiError(1, "未找到该充电桩");
            }
            if (cs.orderId != null) {
                tick(orders.get(cs.orderId));
            }
            return chargerInfo(cs, s.userOrNull(r));
        });
        s.gw("POST", "/applet/api/charging/startChargerThrift", r -> {
            User u = s.user(r);
            Order o = start(u, r, r.s("spotID"), r.need("scanCode"), r.s("discountId"));
            o.status = 100;
            pushOrder(u);
            return m("code", 0, "message", "启动成功", "orderId", o.id);
        });
        s.gw("POST", "/applet/api/charging/prepaymentStartCharger", r -> {
            User u = s.user(r);
            int channel = r.i("payChannel", 0);
            long amount = r.l("prepayAmount", 0);
            if (amount <= 0) {
                throw new ApiError(1, "请选择预付金额");
            }
            if (channel != Wallet.BALANCE && channel != Wallet.WECHAT && channel != Wallet.ALIPAY) {
                throw new ApiError(1, "暂不支持该支付方式");
            }
            if (channel == Wallet.BALANCE && u.balance < amount) {
                throw new ApiError(1, "余额不足");
            }
            Order o = start(u, r, r.s("spotID"), r.need("scanCode"), null);
            Object payMsg = null;
            if (channel == Wallet.BALANCE) {
                s.wallet.debit(u, amount, "2");
                o.prepay = amount;
                o.status = 100;
            } else {
                o.status = 0;
                payMsg = s.wallet.payRequest(u, "prepay", o.id, amount, channel, null);
            }
            pushOrder(u);
            return m("code", 0, "message", "下单成功", "orderId", o.id,
                    "payReturnMsg", payMsg instanceof String ? payMsg : payMsg == null ? null : StubServer.GSON.toJson(payMsg));
        });
        s.gw("POST", "/applet/api/charging/stopChargeThrift", r -> {
            Order o = own(s.user(r), r.need("orderId"));
            if (o.status == 0) {
                release(o);
                setStatus(o, -800);
                return null;
            }
            if (o.status != 100 && o.status != 200) {
                throw new ApiError(1, "订单已结束");
            }
            end(o, "用户主动停止");
            return null;
        });

        s.gw("POST", "/applet/api/charging/getUnFinishedOrderList", r -> {
            List<Object> out = new ArrayList<>();
            for (Order o : unfinished(s.user(r))) out.add(orderJ(o));
            return out;
        });
        s.gw("POST", "/applet/api/charging/getOrderList", r -> {
            User u = s.user(r);
            Integer status = r.s("status") == null ? null : r.i("status", 0);
            List<Object> rows = new ArrayList<>();
            List<Order> all = new ArrayList<>(orders.values());
            for (int i = all.size() - 1; i >= 0; i--) {
                Order o = all.get(i);
                tick(o);
                if (o.userId.equals(u.id) && (status == null || status == o.status)) rows.add(orderJ(o));
            }
            return m("rows", StubServer.page(rows, r.i("_index", 1), r.i("_size", 20)), "total", rows.size());
        });
        s.gw("POST", "/applet/api/charging/getOrderDetail", r -> detailJ(own(s.user(r), r.need("orderId"))));
        s.gw("POST", "/applet/api/charging/getChargingOrderDetail", r -> realtimeJ(own(s.user(r), r.need("orderId"))));
        s.legacy("POST", "/order/changeStatus", r -> {
            User u = s.user(r);
            Order o = own(u, r.need("orderId"));
            if (o.status == 800 && s.wallet.pending("order", o.id) != null) {
                setStatus(o, 1000);
            }
            return null;
        });

        // H5 apply forms (OrderApi2): the page gets the raw JSON back
        StubServer.Handler h5 = r -> {
            User u = s.user(r);
            Map<String, Object> form = new LinkedHashMap<>(r.p);
            form.put("userId", u.id);
            form.put("kind", r.path.endsWith("savesuper") ? "super" : "h5");
            h5Orders.add(form);
            return m("code", 0, "message", "提交成功", "data", m("id", String.valueOf(h5Orders.size())));
        };
        s.raw("POST", "/order/h5", h5);
        s.raw("POST", "/order/savesuper", h5);
    }
}
