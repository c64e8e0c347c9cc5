// Stand-in for the backend's share/collect service: charging points shared or surveyed by users, device catalogue, owner applications.
package com.torsanor.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torsanor.stub.Accounts.User;
import com.torsanor.stub.StubServer.ApiError;
import com.torsanor.stub.StubServer.Part;
import com.torsanor.stub.StubServer.Req;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.torsanor.stub.StubServer.jsonObject;
import static com.torsanor.stub.StubServer.m;
import static com.torsanor.stub.StubServer.now;
import static com.torsanor.stub.StubServer.str;
import static com.torsanor.stub.StubServer.top;

/**
 * A share (/api/pubPlug) or a survey (/api/station/submitStationInfo) is kept as the user sent it
 * and handed back in the form its detail screen reads: ShareStationInfo for shares, StationInfo for
 * surveys. New records wait for review (checkStatus 0); {@link #review} approves or rejects them.
 * A share's status is its review state as the share screens read it: 20 waiting, 300 approved,
 * 250 rejected, 9999 cancelled by the user; a survey's status is the station's own (inuse), and its
 * list rows show the review state as 1 waiting, 800 approved, 200 rejected. An owner application
 * (/api/applyForCharger) is for one of the user's shares (id) or for a new site (address).
 */
public class Shares {

    static class Record {
        String id, uid, kind, name, checkDesc;
        int status = 1, editStatus, plugType, checkStatus;
        long ctime, mtime;
        final Map<String, String> form = new LinkedHashMap<>();
        JsonObject data;
        final List<Map<String, Object>> images = new ArrayList<>();
    }

    private final StubServer s;
    final Map<String, Record> records = new LinkedHashMap<>();
    final List<Map<String, Object>> devices = new ArrayList<>();
    final List<Map<String, Object>> applications = new ArrayList<>();
    private long nextId = 70001;

    Shares(StubServer s) {
        this.s = s;
        String[][] catalogue = {{"星途 DC60", "60kW直流一体机", "星途能源", "1"}, {"星途 AC7", "7kW交流壁挂桩", "星途能源", "2"},
                {"绿能 DC120", "120kW直流分体机", "绿能科技", "1"}};
        for (String[] d : catalogue) {
            devices.add(m("deviceId", "D" + (devices.size() + 1), "deviceName", d[0], "deviceDesc", d[1], "deviceProductor", d[2],
                    "developCompany", d[2], "deviceType", Integer.parseInt(d[3]), "images", new ArrayList<>()));
        }
    }

    private Record own(User u, String id, String kind) {
        Record rec = id == null ? null : records.get(id);
        if (rec == null || !rec.uid.equals(u.id) || (kind != null && !kind.equals(rec.kind))) {
            throw new ApiError(1, "记录不存在");
        }
        return rec;
    }

    private Record upsert(User u, String id, String kind) {
        if (id != null && !id.isEmpty() && records.containsKey(id)) {
            Record rec = own(u, id, kind);
            rec.mtime = now();
            rec.checkStatus = 0;
            return rec;
        }
        Record rec = new Record();
        rec.id = String.valueOf(nextId++);
        rec.uid = u.id;
        rec.kind = kind;
        rec.ctime = rec.mtime = now();
        records.put(rec.id, rec);
        return rec;
    }

    private List<Map<String, Object>> storeFiles(Req r, User u) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Part p : r.files) {
            Media.Stored f = s.media.store(p, u);
            out.add(m("filename", f.url, "filepath", f.url, "width", f.width, "height", f.height));
        }
        return out;
    }

    /** PlugShare / CollectAndShareData (the two list screens read the same rows). */
    private Map<String, Object> row(Record rec) {
        int status = "share".equals(rec.kind) ? rec.status : rec.checkStatus == 1 ? 800 : rec.checkStatus == 2 ? 200 : 1;
        return m("id", rec.id, "plugId", rec.id, "name", rec.name, "uid", rec.uid, "status", status, "editStatus", rec.editStatus,
                "plugType", rec.plugType, "type", "share".equals(rec.kind) ? 1 : 2, "created_at", rec.ctime, "ctime", rec.ctime,
                "mtime", rec.mtime);
    }

    private Map<String, Object> shareInfo(Record rec) {
        Map<String, String> f = rec.form;
        List<Object> parkImgs = new ArrayList<>();
        for (Map<String, String> fields : StubServer.indexed(f, "parkImgs").values()) {
            Map<String, Object> img = new LinkedHashMap<>();
            for (Map.Entry<String, String> e : fields.entrySet()) {
                img.put(e.getKey(), e.getKey().equals("filename") ? e.getValue() : (Object) (int) Double.parseDouble(e.getValue()));
            }
            parkImgs.add(img);
        }
        for (Map<String, Object> img : rec.images) {
            parkImgs.add(m("filename", img.get("filename"), "width", img.get("width"), "height", img.get("height")));
        }
        List<Object> tel = new ArrayList<>();
        if (f.get("phone") != null) tel.add(m("main", f.get("phone")));
        String props = f.get("propertyType");
        return m("id", rec.id, "plugId", rec.id, "name", rec.name, "uid", rec.uid, "collectUser", rec.uid,
                "location", m("latitude", num(f.get("lat")), "longitude", num(f.get("lng")), "address", f.get("address"),
                        "addressExt", f.get("addressExt"), "province", f.get("province"), "city", f.get("city"), "district", f.get("district")),
                "priceService", f.get("priceService"), "stateType", (int) num(f.get("stateType")), "parkNums", (int) num(f.get("quantity")),
                "chargeSpeed", f.get("chargeSpeed"), "chargePrice", f.get("chargePrice"), "priceParking", f.get("priceParking"),
                "paymentType", f.get("payType"), "type", "share", "status", rec.status, "supportBrandsNew", f.get("brandsNew"),
                "ctime", String.valueOf(rec.ctime), "created_at", String.valueOf(rec.ctime), "mtime", String.valueOf(rec.mtime),
                "serviceTel", tel, "parkImgs", parkImgs, "parkImg", m("parkImgs", parkImgs), "plugType", rec.plugType,
                "propertyType", props == null || props.isEmpty() ? new ArrayList<String>() : Arrays.asList(props.split(",")),
                "checkStatus", String.valueOf(rec.checkStatus), "checkDesc", rec.checkDesc, "isNeedOrder", f.get("isNeedOrder"),
                "isFree", f.get("isFree"), "equipmentInfo", f.get("equipmentInfo"), "isPublic", f.get("isPublic"),
                "statusInt", String.valueOf(rec.status), "contactType", "1");
    }

    /** StationInfo: the survey as sent (StationInfo4Commit), with its id, review state and uploaded pictures. */
    private JsonElement stationInfo(Record rec) {
        JsonObject o = rec.data == null ? new JsonObject() : rec.data.deepCopy();
        o.remove("collectUser");
        o.remove("isCollectStaff");
        o.remove("localImage");
        o.remove("park");
        o.addProperty("plugId", rec.id);
        o.addProperty("type", "collect");
        o.addProperty("inuse", rec.status);
        o.addProperty("checkDesc", rec.checkDesc);
        JsonObject status = new JsonObject();
        status.addProperty("inuse", rec.status);
        o.add("status", status);
        JsonObject image = o.has("image") && o.get("image").isJsonObject() ? o.getAsJsonObject("image") : new JsonObject();
        if (!image.has("images")) image.add("images", new com.google.gson.JsonArray());
        for (Map<String, Object> img : rec.images) image.getAsJsonArray("images").add(StubServer.GSON.toJsonTree(img));
        o.add("image", image);
        return o;
    }

    /** StationInfo of a station in service, for a survey of it: what the station database holds. */
    private Map<String, Object> stationInfo(Data.Station st) {
        Data.Operator op = s.data.operator(st.operatorId);
        String[] workday = st.workday.split("-"), holiday = st.holiday.split("-");
        List<Object> images = new ArrayList<>();
        for (String img : st.images) images.add(m("filename", s.media.urlOf(img), "filepath", s.media.urlOf(img)));
        int inuse = st.status == 2 ? 1 : 0;
        return m("plugId", st.id, "name", st.name, "inuse", inuse, "status", m("inuse", inuse),
                "location", m("address", st.address, "province", st.provinceName, "city", st.cityName, "district", st.areaName,
                        "latitude", st.lat, "longitude", st.lng),
                "service", m("serviceType", st.scope == 2 ? 3 : 1), "contact", m("phones", Arrays.asList(st.phone)),
                "openTime", m("openAllDay", st.workday.equals("00:00-24:00") && st.holiday.equals("00:00-24:00"),
                        "openTimeWorkday", workday[0], "closeTimeWorkday", workday[1], "openTimeWeekend", holiday[0],
                        "closeTimeWeekend", holiday[1]),
                "operator", m("operatorName", op.name, "operatorPhone", op.phone), "image", m("images", images));
    }

    private static double num(String v) {
        try {
            return v == null || v.isEmpty() ? 0 : Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---- test hooks ----

    /** Id of the user's newest share ("share") or survey ("collect"), or null. */
    public String newest(String userId, String kind) {
        synchronized (s) {
            String id = null;
            for (Record rec : records.values()) {
                if (rec.uid.equals(userId) && rec.kind.equals(kind)) id = rec.id;
            }
            return id;
        }
    }

    /** A share's status as the share screens read it (20, 300, 250, 9999). */
    public int status(String id) {
        synchronized (s) {
            return records.get(id).status;
        }
    }

    public void review(String id, boolean approve, String reason) {
        synchronized (s) {
            Record rec = records.get(id);
            rec.checkStatus = approve ? 1 : 2;
            rec.checkDesc = approve ? null : reason;
            if ("share".equals(rec.kind)) {
                rec.status = approve ? 300 : 250;
            }
        }
    }

    void register() {
        s.legacy("POST", "/api/pubPlug", r -> {
            User u = s.user(r);
            if (r.s("lat") == null || r.s("lng") == null || r.s("address") == null) {
                throw new ApiError(1, "请选择充电点位置");
            }
            Record rec = upsert(u, r.s("id"), "share");
            rec.form.clear();
            rec.form.putAll(r.p);
            rec.form.remove("sign");
            rec.name = r.s("address") + (r.s("addressExt") == null ? "" : r.s("addressExt"));
            rec.status = 20;
            rec.plugType = r.i("chargeSpeed", 0);
            rec.images.addAll(storeFiles(r, u));
            return null;
        });
        s.legacy("POST", "/api/station/submitStationInfo", r -> {
            User u = s.user(r);
            JsonObject data = jsonObject(r.s("data"), "data");
            Record rec = upsert(u, r.s("id"), "collect");
            rec.data = data;
            String name = str(data, "name");
            rec.name = name != null ? name : "未命名充电站";
            rec.status = r.i("status", 1);
            rec.editStatus = r.i("editStatus", 0);
            rec.images.addAll(storeFiles(r, u));
            return null;
        });
        s.legacy("GET", "/plug/myShare", r -> top("list", rows(s.user(r), "share", r.l("time", 0), r.i("limit", 20))));
        s.legacy("GET", "/plug/myCollect", r -> top("list", rows(s.user(r), "collect", r.l("time", 0), r.i("limit", 20))));
        s.legacy("GET", "/plug/myPlugs", r -> {
            User u = s.user(r);
            List<Map<String, Object>> mine = new ArrayList<>();
            for (int i = applications.size() - 1; i >= 0; i--) {
                Map<String, Object> a = applications.get(i);
                if (!u.id.equals(a.get("userId"))) continue;
                Record rec = a.get("id") == null ? null : records.get((String) a.get("id"));
                mine.add(m("id", a.get("id"), "plugId", a.get("id"), "uid", u.id, "name", rec != null ? rec.name : a.get("address"),
                        "plugType", rec != null ? rec.plugType : 0, "applyChargerStatus", a.get("applyChargerStatus"),
                        "applyChargerTime", a.get("ctime"), "ctime", a.get("ctime"), "created_at", a.get("ctime")));
            }
            return top("list", StubServer.pageByTime(mine, a -> (Long) a.get("ctime"), r.l("time", 0), r.i("limit", 20)));
        });
        s.legacy("GET", "/plug/collectDetail", r -> {
            User u = s.user(r);
            String id = r.s("id", r.s("plugId"));
            if (s.stations.byId.containsKey(id)) {
                return stationInfo(s.stations.byId.get(id));
            }
            Record rec = own(u, id, null);
            return "share".equals(rec.kind) ? shareInfo(rec) : stationInfo(rec);
        });
        s.legacy("POST", "/api/station/cancelHomePlug", r -> {
            User u = s.user(r);
            Record rec = own(u, r.need("id"), "share");
            int type = r.i("type", 0);
            if (type != 1 && type != 2) {
                throw new ApiError(1, "参数错误");
            }
            rec.status = type == 1 ? 9999 : rec.checkStatus == 1 ? 300 : rec.checkStatus == 2 ? 250 : 20;
            rec.mtime = now();
            return null;
        });
        s.legacy("GET", "/api/equipment/search", r -> {
            String kw = r.s("keyword"), company = r.s("developCompany");
            boolean byCompany = "companyAndModel".equals(r.s("type"));
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> d : devices) {
                if (kw != null && !String.valueOf(d.get("deviceName")).contains(kw)
                        && !(byCompany && String.valueOf(d.get("deviceProductor")).contains(kw))) continue;
                if (company != null && !company.equals(d.get("developCompany"))) continue;
                out.add(d);
            }
            return out;
        });
        s.legacy("POST", "/api/equipment/addEquipment", r -> {
            User u = s.user(r);
            JsonObject info = jsonObject(r.s("data"), "data");
            String name = str(info, "deviceName");
            if (name == null || name.isEmpty()) {
                throw new ApiError(1, "请填写设备名称");
            }
            String productor = str(info, "deviceProductor");
            Map<String, Object> d = m("deviceId", "D" + (devices.size() + 1), "deviceName", name, "deviceDesc", str(info, "deviceDescription"),
                    "deviceProductor", productor, "developCompany", productor,
                    "deviceType", info.has("deviceType") ? info.get("deviceType").getAsInt() : 0, "images", storeFiles(r, u));
            devices.add(d);
            return d;
        });
        s.legacy("POST", "/api/applyForCharger", r -> {
            User u = s.user(r);
            if (r.s("phone") == null && r.s("email") == null) {
                throw new ApiError(1, "请填写联系方式");
            }
            String id = r.s("id");
            if (id != null) {
                own(u, id, "share");
            } else if (r.s("address") == null) {
                throw new ApiError(1, "请填写地址");
            }
            for (Map<String, Object> a : applications) {
                if (id != null && id.equals(a.get("id"))) {
                    throw new ApiError(1, "该充电站已申请桩主");
                }
            }
            Map<String, Object> a = new LinkedHashMap<>(r.p);
            a.put("id", id);
            a.put("userId", u.id);
            a.put("applyChargerStatus", 1);
            a.put("ctime", now());
            applications.add(a);
            return null;
        });
    }

    private List<Object> rows(User u, String kind, long time, int limit) {
        List<Record> mine = new ArrayList<>();
        for (Record rec : records.values()) {
            if (rec.uid.equals(u.id) && kind.equals(rec.kind)) mine.add(0, rec);
        }
        List<Object> out = new ArrayList<>();
        for (Record rec : StubServer.pageByTime(mine, x -> x.ctime, time, limit)) out.add(row(rec));
        return out;
    }
}
