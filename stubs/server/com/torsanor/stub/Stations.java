// Stand-in for the backend's site service: seeded stations, geo list, details, favourites, verification records, parking, station packages.
package com.torsanor.stub;

import com.torsanor.stub.Accounts.User;
import com.torsanor.stub.Data.Charger;
import com.torsanor.stub.Data.Price;
import com.torsanor.stub.Data.Station;
import com.torsanor.stub.StubServer.ApiError;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static com.torsanor.stub.StubServer.m;
import static com.torsanor.stub.StubServer.now;
import static com.torsanor.stub.StubServer.top;

/**
 * Charger connector codes as the app reads them: 10 idle, 12 plugged in, 100 charging, 0 offline,
 * -100 under repair. A site is "free" while one of its chargers is idle. Every change of a charger
 * bumps the station package version and is pushed as a spot status (MQTT cmd 11).
 */
public class Stations {

    public static class ChargerState {
        public final Charger c;
        public final Station st;
        public int status = 10;
        public int lockStatus = 70;
        public String orderId;

        ChargerState(Charger c, Station st) {
            this.c = c;
            this.st = st;
        }
    }

    static class Verification {
        String siteId, userId, brandId, vehicleId;
        int succeed, type;
        long time;
    }

    private final StubServer s;
    final Map<String, Station> byId = new LinkedHashMap<>();
    final Map<String, ChargerState> chargers = new LinkedHashMap<>();
    private final Map<String, Long> updated = new HashMap<>();
    private final Map<String, Set<String>> favourites = new HashMap<>();
    final List<Verification> verifications = new ArrayList<>();
    public final List<Map<String, Object>> reports = new ArrayList<>();
    /** Version of the station data (seconds); packages are cut against it. */
    long version;

    Stations(StubServer s) {
        this.s = s;
        version = now();
        for (Station st : s.data.stations) {
            byId.put(st.id, st);
            updated.put(st.id, version);
            for (Charger c : st.chargers) {
                chargers.put(c.id, new ChargerState(c, st));
            }
        }
    }

    // ---- state ----

    Station station(String id) {
        Station st = id == null ? null : byId.get(id);
        if (st == null) {
            throw new ApiError(1, "站点不存在");
        }
        return st;
    }

    ChargerState byScanCode(String code) {
        for (ChargerState cs : chargers.values()) {
            if (cs.c.code.equals(code) || cs.c.id.equals(code)) {
                return cs;
            }
        }
        return null;
    }

    /** Sets a charger's connector code and pushes the site's status when it changed. */
    void setStatus(ChargerState cs, int status) {
        int before = spotStatus(cs.st);
        cs.status = status;
        if (s.push != null && before != spotStatus(cs.st)) {
            s.push.publishSpotStatus(Long.parseLong(cs.st.id), spotStatus(cs.st));
        }
    }

    /** Station data changed: a new data version, sent to the devices as an incremental package. */
    void touch(Station st) {
        version = Math.max(version + 1, now());
        updated.put(st.id, version);
        if (s.push != null) {
            s.push.publishPackageUpdates();
        }
    }

    /** The site status the app stores for a spot: 0 a charger is free, 1 all busy. */
    int spotStatus(Station st) {
        return free(st, 0) > 0 ? 0 : 1;
    }

    int free(Station st, int currentType) {
        int n = 0;
        for (Charger c : st.chargers) {
            if ((currentType == 0 || c.currentType == currentType) && chargers.get(c.id).status == 10) {
                n++;
            }
        }
        return n;
    }

    int count(Station st, int currentType) {
        int n = 0;
        for (Charger c : st.chargers) {
            if (currentType == 0 || c.currentType == currentType) {
                n++;
            }
        }
        return n;
    }

    /** The minute of the day tariffs are read at, set by StubBackend.setTimeOfDay; null reads the wall clock. */
    static Integer fixedMinute;

    static int minuteOfDay() {
        if (fixedMinute != null) {
            return fixedMinute;
        }
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
    }

    /** The price period in force at a minute of the day. */
    static Price priceAt(Station st, int minute) {
        for (Price p : st.prices) {
            if (minute >= p.start && minute < p.stop) {
                return p;
            }
        }
        return st.prices.get(st.prices.size() - 1);
    }

    static long unitPrice(Station st) {
        Price p = priceAt(st, minuteOfDay());
        return p.elec + p.service;
    }

    boolean isFavourite(User u, String siteId) {
        return u != null && favourites.containsKey(u.id) && favourites.get(u.id).contains(siteId);
    }

    double score(Station st) {
        return s.community.spotScore(st.id);
    }

    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371000, dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }

    /** When a station went online (its onlineDate, start of the day), in seconds. */
    static long onlineTime(Station st) {
        return java.time.LocalDate.parse(st.onlineDate).atStartOfDay(java.time.ZoneId.systemDefault()).toEpochSecond();
    }

    private static Set<String> csv(String v) {
        Set<String> out = new LinkedHashSet<>();
        if (v != null) {
            for (String x : v.split(",")) {
                if (!x.trim().isEmpty()) out.add(x.trim());
            }
        }
        return out;
    }

    // ---- JSON ----

    List<Object> templates(Station st) {
        List<Object> out = new ArrayList<>();
        int minute = minuteOfDay();
        int tag = 0;
        for (Price p : st.prices) {
            out.add(m("price", p.elec, "servicePrice", p.service, "total", p.elec + p.service, "startTime", p.start,
                    "stopTime", p.stop, "scale", 1, "serviceScale", 1, "tariffTag", tag,
                    "tariffTagName", p.elec + p.service >= 15000 ? "峰" : p.elec + p.service <= 8000 ? "谷" : "平",
                    "nowTime", minute >= p.start && minute < p.stop));
            tag++;
        }
        return out;
    }

    private String feeDescription(Station st) {
        StringBuilder sb = new StringBuilder();
        for (Price p : st.prices) {
            if (sb.length() > 0) sb.append(';');
            sb.append(String.format(Locale.CHINA, "%02d:%02d-%02d:%02d 电费%.2f元/度 服务费%.2f元/度", p.start / 60, p.start % 60,
                    p.stop / 60, p.stop % 60, p.elec / 10000.0, p.service / 10000.0));
        }
        return sb.toString();
    }

    String operatorName(Station st) {
        Data.Operator o = s.data.operator(st.operatorId);
        return o == null ? null : o.name;
    }

    /** Lowest and highest price per kWh (electricity and service) of the day: {min, max}. */
    private static long[] feeRange(Station st) {
        long min = Long.MAX_VALUE, max = 0;
        for (Price p : st.prices) {
            min = Math.min(min, p.elec + p.service);
            max = Math.max(max, p.elec + p.service);
        }
        return new long[]{min, max};
    }

    /** Chargers (boxes) of a station in all, by current type (1 DC, 2 AC) and free by current type. */
    private Map<String, Object> chargerCounts(Station st) {
        return m("chargerCountOfDc", count(st, 1), "chargerCountOfDcFree", free(st, 1), "chargerCount", st.chargers.size(),
                "chargerCountOfAcFree", free(st, 2), "boxCountOfAc", count(st, 2), "boxCountOfDc", count(st, 1),
                "chargerCountOfAc", count(st, 2), "boxCount", st.chargers.size());
    }

    private String imagesJson(Station st) {
        List<Object> list = new ArrayList<>();
        for (String img : st.images) list.add(m("url", s.media.urlOf(img)));
        return StubServer.GSON.toJson(list);
    }

    /** SpotSimpleJ: map pins, station packages, favourites. */
    Map<String, Object> simple(Station st, User viewer) {
        return m("siteId", st.id, "siteName", st.name, "address", st.address, "province", st.province,
                "provinceName", st.provinceName, "city", st.city, "cityName", st.cityName, "scope", st.scope,
                "status", st.status, "countOfBox", st.chargers.size(), "operateName", operatorName(st),
                "operateId", st.operatorId, "onlineDate", st.onlineDate, "serviceWorkdayTime", st.workday,
                "serviceHolidayTime", st.holiday, "latitude", st.lat, "longitude", st.lng,
                "location", st.lat + "," + st.lng, "favorite", isFavourite(viewer, st.id) ? 1 : 0, "type", st.type,
                "feeDescription", feeDescription(st));
    }

    /** SpotJ: one row of the geo list. */
    Map<String, Object> row(Station st, double distance) {
        long[] fee = feeRange(st);
        Map<String, Object> row = m("siteId", st.id, "siteName", st.name, "address", st.address, "scope", st.scope, "status", st.status,
                "distance", distance, "brandIds", st.brandIds, "province", st.province, "city", st.city,
                "provinceName", st.provinceName, "cityName", st.cityName, "images", imagesJson(st),
                "serviceWorkdayTime", st.workday, "serviceHolidayTime", st.holiday, "park", st.parkFeeType,
                "parkFee", st.parkFee, "operateId", st.operatorId, "operateName", operatorName(st),
                "location", st.lat + "," + st.lng, "type", st.type, "templateDetail", templates(st),
                "feeMax", fee[1], "feeMin", fee[0], "unitPrice", String.valueOf(unitPrice(st)));
        row.putAll(chargerCounts(st));
        return row;
    }

    /** SpotDetailJ. */
    Map<String, Object> detail(Station st, Double lat, Double lng) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        Map<String, String> statusMap = new LinkedHashMap<>();
        for (Charger c : st.chargers) statusMap.put(c.id, String.valueOf(chargers.get(c.id).status));
        double dist = lat == null || lng == null ? 0 : distance(lat, lng, st.lat, st.lng);
        long[] fee = feeRange(st);
        Data.Operator op = s.data.operator(st.operatorId);
        return m("siteName", st.name, "id", st.id, "type", st.type, "idNo", st.id, "operateId", st.operatorId,
                "operateName", operatorName(st), "scope", st.scope, "appoint", 0, "park", st.parkFeeType, "parkFee", st.parkFee,
                "payMod", "1,4,60", "area", st.area, "areaName", st.areaName, "city", st.city, "cityName", st.cityName,
                "province", st.province, "provinceName", st.provinceName, "serviceWorkdayTime", st.workday,
                "serviceHolidayTime", st.holiday, "feeDescription", feeDescription(st), "contacts", st.contacts,
                "phone", op == null ? st.phone : op.phone,
                "brandIds", st.brandIds, "images", imagesJson(st), "address", st.address, "latitude", st.lat,
                "longitude", st.lng, "contactsPhone", st.phone, "elecDiscount", 0, "serviceDiscount", 0, "feeMax", fee[1],
                "feeMin", fee[0], "createTime", st.onlineDate + " 00:00:00", "updateTime", f.format(updated.get(st.id) * 1000),
                "onlineDate", st.onlineDate, "templateName", "标准电价", "unitPrice", String.valueOf(unitPrice(st)),
                "status", st.status, "deviceCount", chargerCounts(st),
                "chargerStatusMap", statusMap, "distance", dist, "duration", (long) (dist / 8.3), "templateDetail", templates(st),
                "parks", java.util.Collections.singletonList(m("parkingAreaId", "A" + st.id, "name", "充电车位",
                        "quantity", st.chargers.size())), "verificationList", verificationList(st.id, 1, 0, 10));
    }

    /** A station's verification records, newest first; type 1 owners, 0 official. */
    private List<Verification> verificationsOf(String siteId, int type) {
        List<Verification> list = new ArrayList<>();
        for (int i = verifications.size() - 1; i >= 0; i--) {
            Verification v = verifications.get(i);
            if (v.siteId.equals(siteId) && (type == 1) == (v.type == 1)) {
                list.add(v);
            }
        }
        return list;
    }

    /** A page of {@link #verificationsOf}: records older than before (0 = newest), at most size. */
    List<Object> verificationList(String siteId, int type, long before, int size) {
        List<Object> out = new ArrayList<>();
        for (Verification v : StubServer.pageByTime(verificationsOf(siteId, type), v -> v.time, before, size)) {
            User u = s.accounts.get(v.userId);
            out.add(m("verifyTime", v.time, "succeed", v.succeed, "verifierName", u == null ? "官方" : u.nickname,
                    "verifierUserId", v.userId, "brandId", v.brandId, "vehichleId", v.vehicleId));
        }
        return out;
    }

    /** Spot in the legacy form, position and address encrypted. */
    Map<String, Object> legacySpot(Station st, User viewer) {
        return m("id", st.id, "latitude", Enc.enc(st.lat), "longitude", Enc.enc(st.lng), "address", Enc.enc(st.address),
                "cityCode", Enc.enc(st.city), "provinceCode", st.province, "name", st.name, "status", spotStatus(st),
                "serviceCode", st.scope == 2 ? 0 : 1, "quantity", st.chargers.size(), "score", score(st),
                "operateType", st.type, "tags", st.tags, "codeBitList", st.brandIds, "favorite", isFavourite(viewer, st.id) ? 1 : 0,
                "province", st.province, "city", st.city, "district", st.area, "chargerCount", st.chargers.size(),
                "chargerCountOfAc", count(st, 2), "chargerCountOfDc", count(st, 1), "dcFreeCount", free(st, 1),
                "acFreeCount", free(st, 2), "unitPrice", String.valueOf(unitPrice(st)),
                "ctime", updated.get(st.id), "mtime", updated.get(st.id));
    }

    /** ChargingParkingSpot in the legacy form; lock and charger status encrypted. */
    Map<String, Object> parkingSpot(ChargerState cs, User viewer) {
        int mapped = cs.status == 0 ? -1 : cs.status == -100 ? -2 : cs.status == 10 ? 0 : cs.status == 12 ? 20 : 30;
        String driver = cs.orderId == null ? null : s.orders.ownerOf(cs.orderId);
        return m("chargerModel", m("spotType", cs.c.currentType == 1 ? 2 : 1, "powerDesc", cs.c.power + "kW",
                        "desc", cs.c.currentType == 1 ? "直流快充" : "交流慢充"), "payTypeDesc", "余额支付、微信支付",
                "chargingUser", driver == null ? null : s.accounts.legacyUser(s.accounts.get(driver), viewer),
                "chargerId", cs.c.id, "currentType", cs.c.currentType, "deviceName", cs.c.name, "lockId", "L" + cs.c.id,
                "lockStatus", Enc.enc(String.valueOf(cs.lockStatus)), "status", Enc.enc(String.valueOf(mapped)),
                "connectorStatus", cs.status, "parkNo", cs.c.name, "parkingAreaName", "充电车位",
                "parkingSpotId", "P" + cs.c.id, "supportCharge", 1, "supportCableLock", 0, "link", true,
                "chargingFeeDesc", feeDescription(cs.st), "operatorDesc", operatorName(cs.st),
                "startChargingCode", cs.c.code);
    }

    // ---- station packages ----

    /** URL path of a package; since 0 = every station. */
    String packagePath(long since) {
        return since <= 0 ? "dbs/packages/full" : "dbs/packages/since_" + since;
    }

    private List<Object> packageContent(long since) {
        List<Object> out = new ArrayList<>();
        for (Station st : byId.values()) {
            if (updated.get(st.id) > since) {
                out.add(simple(st, null));
            }
        }
        return out;
    }

    // ---- test hooks ----

    /** Sets a charger's connector code (10 idle, 0 offline, -100 repair, ...). */
    public void setChargerStatus(String chargerIdOrCode, int status) {
        synchronized (s) {
            ChargerState cs = byScanCode(chargerIdOrCode);
            if (cs == null) {
                throw new IllegalArgumentException("no such charger " + chargerIdOrCode);
            }
            setStatus(cs, status);
        }
    }

    /** Changes a station's name and/or status (2 open, 4 closed, ...) as the operator would. */
    public void updateStation(String siteId, String name, Integer status) {
        synchronized (s) {
            Station st = station(siteId);
            if (name != null) st.name = name;
            if (status != null) st.status = status;
            touch(st);
        }
    }

    // ---- endpoints ----

    void register() {
        s.gw("POST", "/applet/api/site/getPagedSiteGeoList", r -> {
            Double lat = r.d("latitude"), lng = r.d("longitude");
            Set<String> operators = csv(r.s("userFilter[operatorKeys]")), brands = csv(r.s("userFilter[codeBitList]")),
                    tags = csv(r.s("userFilter[tags]"));
            int currentType = r.i("userFilter[currentType]", r.i("userFilter[spotType]", 0));
            int type = r.i("type", 0), free = r.i("userFilter[free]", 0), sort = r.i("sort", 1);
            Integer city = r.s("cityCode") == null ? null : r.i("cityCode", 0);
            Integer radius = r.s("distance") == null ? null : r.i("distance", 0);
            String kw = r.s("keywords");
            final Map<String, Double> dist = new HashMap<>();
            List<Station> list = new ArrayList<>();
            for (Station st : byId.values()) {
                double d = lat == null || lng == null ? 0 : distance(lat, lng, st.lat, st.lng);
                dist.put(st.id, d);
                if (kw != null && !st.name.contains(kw) && !st.address.contains(kw)) continue;
                if (!operators.isEmpty() && !operators.contains(st.operatorId)) continue;
                if (!brands.isEmpty() && java.util.Collections.disjoint(brands, csv(st.brandIds))) continue;
                if (!tags.isEmpty() && !csv(st.tags).containsAll(tags)) continue;
                if (currentType > 0 && count(st, currentType) == 0) continue;
                if (type > 0 && st.type != type) continue;
                if (free == 1 && st.parkFeeType == 2) continue;
                if (city != null && city > 0 && !String.valueOf(city).equals(st.city)) continue;
                if (radius != null && radius > 0 && d > radius) continue;
                list.add(st);
            }
            Comparator<Station> byDistance = Comparator.comparing(st -> dist.get(st.id));
            switch (sort) {
                case 0:
                    list.sort(Comparator.comparingInt(this::spotStatus).thenComparing(byDistance));
                    break;
                case 2:
                    list.sort(Comparator.<Station>comparingDouble(st -> -score(st)).thenComparing(byDistance));
                    break;
                case 3:
                    list.sort(Comparator.<Station>comparingLong(Stations::unitPrice).thenComparing(byDistance));
                    break;
                default:
                    list.sort(byDistance);
            }
            List<Object> rows = new ArrayList<>();
            for (Station st : StubServer.page(list, r.i("page", 1), r.i("rows", 10))) {
                rows.add(row(st, dist.get(st.id)));
            }
            return m("rows", rows, "total", list.size());
        });
        s.gw("POST", "/applet/api/site/getSiteSimpleInfoById", r -> simple(station(r.s("siteId")), s.userOrNull(r)));
        s.gw("POST", "/applet/api/site/getSiteDetailBySiteId", r ->
                detail(station(r.s("siteId")), r.d("latitude"), r.d("longitude")));

        s.gw("GET", "/applet/api/collect/getFavoriteSpotList", r -> {
            User u = s.user(r);
            List<Object> out = new ArrayList<>();
            for (String id : favourites.getOrDefault(u.id, new HashSet<String>())) {
                out.add(simple(byId.get(id), u));
            }
            return out;
        });
        s.gw("POST", "/applet/api/collect/verifySite", r -> {
            User u = s.user(r);
            Set<String> fav = favourites.computeIfAbsent(u.id, k -> new LinkedHashSet<>());
            for (String id : csv(r.need("spotId"))) {
                station(id);
                if (r.i("favorite", 0) == 1) fav.add(id);
                else fav.remove(id);
            }
            return null;
        });

        // station packages (SpotListApi, DownloadThread)
        s.raw("GET", "/dbs/api/site/getSiteSimpleListStr4App", r -> packageContent(0));
        s.raw("GET", "/dbs/packages/*", r -> {
            String name = r.path.substring(r.path.lastIndexOf('/') + 1).replace(".json", "");
            if (name.equals("full")) {
                return packageContent(0);
            }
            if (name.startsWith("since_")) {
                return packageContent(Long.parseLong(name.substring(6)));
            }
            throw new ApiError(404, "no such package");
        });

        // verification records
        s.legacy("GET", "/spot/getSpotVerificationList", r -> {
            String siteId = station(r.need("spotId")).id;
            int type = r.i("type", 1);
            return top("nums", verificationsOf(siteId, type).size(),
                    "data", verificationList(siteId, type, r.l("pageTime", 0), r.i("pageSize", 20)));
        });
        s.legacy("POST", "/spot/submitSpotVerification", r -> {
            User u = s.user(r);
            Station st = station(r.need("spotId"));
            Verification v = new Verification();
            v.siteId = st.id;
            v.userId = u.id;
            v.brandId = r.s("brand");
            v.vehicleId = r.s("model");
            v.succeed = r.i("status", 1);
            v.type = u.official ? 2 : 1;
            v.time = now();
            verifications.add(v);
            return null;
        });

        // parking, locks, repair, error reports
        s.legacy("GET", "/spot/getChargingParkList", r -> {
            Station st = station(r.need("spotId"));
            List<Object> spots = new ArrayList<>();
            for (Charger c : st.chargers) spots.add(parkingSpot(chargers.get(c.id), s.userOrNull(r)));
            return m("name", "充电车位", "parkingAreaId", "A" + st.id, "parkingSpotList", spots, "quantity", spots.size());
        });
        s.legacy("POST", "/charging/lockControl", r -> {
            User u = s.user(r);
            ChargerState cs = null;
            for (ChargerState x : chargers.values()) {
                if (("L" + x.c.id).equals(r.s("lockId"))) cs = x;
            }
            if (cs == null || !cs.st.id.equals(r.s("spotId"))) {
                throw new ApiError(1, "车位锁不存在");
            }
            if (cs.orderId != null && !u.id.equals(s.orders.ownerOf(cs.orderId))) {
                throw new ApiError(1, "车位正在被使用");
            }
            cs.lockStatus = r.i("status", 0) == 0 ? 10 : 70;
            return null;
        });
        s.legacy("POST", "/spot/submitRepairRequest", r -> {
            User u = s.user(r);
            ChargerState cs = chargers.get(r.need("chargerId"));
            if (cs == null) {
                throw new ApiError(1, "充电桩不存在");
            }
            reports.add(m("kind", "repair", "chargerId", cs.c.id, "userId", u.id, "ctime", now()));
            return null;
        });
        s.legacy("GET", "/api/station/SubmitUpdateError", r -> {
            station(r.need("id"));
            Map<String, Object> report = new LinkedHashMap<>(r.p);
            report.put("kind", "error");
            report.put("ctime", now());
            reports.add(report);
            return null;
        });
        s.legacy("GET", "/system/send", r -> {
            User u = s.userOrNull(r);
            reports.add(m("kind", "advice", "type", r.s("type"), "classify", r.s("classify"), "content", r.s("content"),
                    "plugId", r.s("plugId"), "userId", u == null ? null : u.id, "ctime", now()));
            return top("serviceUid", s.accounts.users.values().stream().filter(x -> x.official).findFirst().get().id);
        });
        s.legacy("POST", "/plug/collectparkfee", r -> {
            User u = s.user(r);
            Station st = station(r.need("plugId"));
            List<String> images = new ArrayList<>();
            for (StubServer.Part p : r.files) images.add(s.media.store(p, u).url);
            reports.add(m("kind", "parkFee", "spotId", st.id, "input", r.s("input"), "images", images, "userId", u.id));
            return null;
        });

        // station lists of "my" pages (legacy Spot)
        s.legacy("GET", "/account/myNewSpots", r -> {
            User u = s.user(r);
            Set<String> brands = csv(s.accounts.carBrands(u));
            List<Station> list = new ArrayList<>();
            for (Station st : byId.values()) {
                if (!java.util.Collections.disjoint(brands, csv(st.brandIds))) list.add(st);
            }
            list.sort(Comparator.comparingLong(Stations::onlineTime).reversed());
            List<Object> out = new ArrayList<>();
            for (Station st : StubServer.pageByTime(list, Stations::onlineTime, r.l("pageTime", 0), r.i("pageSize", 10))) {
                Map<String, Object> spot = legacySpot(st, u);
                spot.put("ctime", onlineTime(st));
                out.add(spot);
            }
            return out;
        });
        s.legacy("GET", "/account/getMyCouponSpotInfo", r -> {
            User u = s.user(r);
            s.wallet.coupon(u, r.need("couponId")); // a usable coupon of the user names no station: a charge at any one takes it
            List<Object> out = new ArrayList<>();
            for (Station st : StubServer.page(new ArrayList<>(byId.values()), r.i("page", 1), r.i("limit", 20))) {
                out.add(legacySpot(st, u));
            }
            return out;
        });
    }
}
