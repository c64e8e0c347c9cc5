// Stand-in for the backend's trip planner: plans charging stops between two points from the seeded stations, and keeps saved plans.
package com.torsanor.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torsanor.stub.Accounts.User;
import com.torsanor.stub.Accounts.Vehicle;
import com.torsanor.stub.Data.Station;
import com.torsanor.stub.StubServer.ApiError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.torsanor.stub.StubServer.json;
import static com.torsanor.stub.StubServer.jsonObject;
import static com.torsanor.stub.StubServer.m;
import static com.torsanor.stub.StubServer.now;
import static com.torsanor.stub.StubServer.num;

/**
 * Road distance is taken as 1.25 times the straight line, driving at 80 km/h, 40 minutes per charge.
 * Ranges come in metres. A plan may use 80% of a full range per leg (the first leg: of the current
 * range). Stations count when they lie within 30 km of the straight line. No reachable chain of
 * stations: the plan fails. Both proposals are automatic plans (type 1; type 2 is a manual one).
 */
public class Routes {

    private static final double ROAD = 1.25, CORRIDOR = 30000, SPEED = 80 / 3.6;

    private final StubServer s;
    private final List<JsonObject> saved = new ArrayList<>();
    private long nextId = 1;

    Routes(StubServer s) {
        this.s = s;
    }

    Vehicle vehicle(User u) {
        for (Vehicle v : u.vehicles) {
            if (v.status == 1) return v;
        }
        return u.vehicles.isEmpty() ? null : u.vehicles.get(0);
    }

    /** Stations in the corridor ordered along the way; then a greedy chain, farthest reachable (or nearest) first. */
    private List<Station> chain(double[] a, double[] b, double firstLeg, double fullLeg, boolean farthest) {
        double total = Stations.distance(a[0], a[1], b[0], b[1]);
        List<Station> corridor = new ArrayList<>();
        for (Station st : s.stations.byId.values()) {
            double da = Stations.distance(a[0], a[1], st.lat, st.lng), db = Stations.distance(st.lat, st.lng, b[0], b[1]);
            if (da + db - total <= 2 * CORRIDOR && st.status == 2) corridor.add(st);
        }
        corridor.sort((x, y) -> Double.compare(Stations.distance(a[0], a[1], x.lat, x.lng), Stations.distance(a[0], a[1], y.lat, y.lng)));
        List<Station> stops = new ArrayList<>();
        double[] at = a;
        double range = firstLeg;
        while (Stations.distance(at[0], at[1], b[0], b[1]) * ROAD > range) {
            Station pick = null;
            for (Station st : corridor) {
                double leg = Stations.distance(at[0], at[1], st.lat, st.lng) * ROAD;
                boolean ahead = Stations.distance(st.lat, st.lng, b[0], b[1]) < Stations.distance(at[0], at[1], b[0], b[1]);
                if (leg <= range && ahead && !stops.contains(st)) {
                    if (pick == null || (farthest ? Stations.distance(st.lat, st.lng, b[0], b[1]) < Stations.distance(pick.lat, pick.lng, b[0], b[1])
                            : leg < Stations.distance(at[0], at[1], pick.lat, pick.lng) * ROAD)) {
                        pick = st;
                    }
                }
            }
            if (pick == null) {
                return null;
            }
            stops.add(pick);
            at = new double[]{pick.lat, pick.lng};
            range = fullLeg;
        }
        return stops;
    }

    private Map<String, Object> plan(User u, JsonObject start, JsonObject end, List<Station> stops, int strategy, String name) {
        double[] at = {num(start, "latitude"), num(start, "longitude")};
        List<Long> legs = new ArrayList<>();
        List<Object> via = new ArrayList<>();
        long distance = 0;
        for (Station st : stops) {
            long leg = Math.round(Stations.distance(at[0], at[1], st.lat, st.lng) * ROAD);
            legs.add(leg);
            distance += leg;
            via.add(s.stations.legacySpot(st, u));
            at = new double[]{st.lat, st.lng};
        }
        long last = Math.round(Stations.distance(at[0], at[1], num(end, "latitude"), num(end, "longitude")) * ROAD);
        legs.add(last);
        distance += last;
        long duration = Math.round(distance / SPEED) + stops.size() * 40 * 60L;
        return m("createTime", now(), "origin", start, "destination", end, "distance", distance, "distansList", legs,
                "duration", duration, "type", 1, "mStrategy", String.valueOf(strategy),
                "planDescription", name + (stops.isEmpty() ? "，无需充电" : "，途经" + stops.size() + "个充电站"), "viaSpots", via);
    }

    void register() {
        s.legacy("GET", "/route/getUserVehicle", r -> {
            Vehicle v = vehicle(s.user(r));
            return v == null ? null : s.accounts.vehicleJson(v);
        });
        s.legacy("POST", "/route/planRoute", r -> {
            User u = s.user(r);
            JsonObject start = jsonObject(r.need("startPOI"), "startPOI"), end = jsonObject(r.need("endPOI"), "endPOI");
            JsonObject cond = r.s("condition") == null ? new JsonObject() : jsonObject(r.s("condition"), "condition");
            double full = 0;
            if (cond.has("vehicle") && cond.get("vehicle").isJsonObject()) {
                full = num(cond.getAsJsonObject("vehicle"), "electricRange");
            }
            Vehicle v = vehicle(u);
            if (full <= 0 && v != null) {
                full = s.accounts.electricRange(v);
            }
            if (full <= 0) {
                full = 300000;
            }
            double current = num(cond, "currentElectricRange");
            if (current <= 0) {
                current = full;
            }
            double[] a = {num(start, "latitude"), num(start, "longitude")}, b = {num(end, "latitude"), num(end, "longitude")};
            List<Station> fewest = chain(a, b, current * 0.8, full * 0.8, true);
            if (fewest == null) {
                throw new ApiError(1, "沿途没有可到达的充电站，请手动规划");
            }
            List<Object> plans = new ArrayList<>();
            plans.add(plan(u, start, end, fewest, 1, "最少充电"));
            List<Station> safe = chain(a, b, current * 0.5, full * 0.5, false);
            if (safe != null && !safe.equals(fewest)) {
                plans.add(plan(u, start, end, safe, 2, "电量充裕"));
            }
            return plans;
        });
        s.legacy("POST", "/route/savePlanRecord", r -> {
            User u = s.user(r);
            return save(u, jsonObject(r.need("pathPlan"), "pathPlan"));
        });
        s.legacy("POST", "/route/savePathPlans", r -> {
            User u = s.user(r);
            JsonElement e = json(r.s("planList"), "planList");
            JsonArray list = e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
            if (e.isJsonObject()) list.add(e);
            for (JsonElement plan : list) {
                if (plan.isJsonObject()) save(u, plan.getAsJsonObject());
            }
            return null;
        });
        s.legacy("GET", "/route/getPlanList", r -> {
            User u = s.user(r);
            List<JsonObject> mine = new ArrayList<>();
            for (int i = saved.size() - 1; i >= 0; i--) {
                if (saved.get(i).get("_owner").getAsString().equals(u.id)) mine.add(strip(saved.get(i)));
            }
            return StubServer.page(mine, r.i("page", 1), r.i("pageSize", 10));
        });
        s.legacy("POST", "/route/deleteRoute", r -> {
            User u = s.user(r);
            String id = r.need("planId");
            if (!saved.removeIf(p -> p.get("id").getAsString().equals(id) && p.get("_owner").getAsString().equals(u.id))) {
                throw new ApiError(1, "行程不存在");
            }
            return null;
        });
    }

    private JsonObject save(User u, JsonObject plan) {
        JsonObject copy = plan.deepCopy();
        copy.addProperty("id", String.valueOf(nextId++));
        copy.addProperty("createTime", now());
        copy.addProperty("_owner", u.id);
        saved.add(copy);
        return strip(copy);
    }

    private static JsonObject strip(JsonObject o) {
        JsonObject copy = o.deepCopy();
        copy.remove("_owner");
        return copy;
    }
}
