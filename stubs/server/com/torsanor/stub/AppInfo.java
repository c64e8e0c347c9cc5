// Stand-in for the backend's app service: app configuration, popup notices, splash adverts and the update check.
package com.torsanor.stub;

import com.torsanor.stub.StubServer.Raw;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.torsanor.stub.StubServer.m;
import static com.torsanor.stub.StubServer.now;

/**
 * Starts with no notices, adverts or releases; tests add them. The configuration lists the seeded
 * operators (as operation types), station tags, spot types and car brands.
 */
public class AppInfo {

    static class Release {
        int versionCode;
        boolean force;
        String notes;
    }

    private final StubServer s;
    final List<Map<String, Object>> notices = new ArrayList<>();
    final List<Map<String, Object>> adverts = new ArrayList<>();
    private Release release;
    private final long configTime = now();

    AppInfo(StubServer s) {
        this.s = s;
    }

    /** The AppConfig getAppConfig answers: the structure and icon names of the app's assets/config.json, cities by code. */
    Map<String, Object> config() {
        List<Object> countries = new ArrayList<>();
        String[][] cs = {{"86", "中国大陆"}, {"852", "中国香港"}, {"853", "中国澳门"}, {"886", "中国台湾"}};
        for (String[] c : cs) countries.add(m("code", c[0], "name", c[1]));
        List<Object> opTypes = new ArrayList<>();
        String[][] ops = {{"1", "公共桩"}, {"2", "专用桩"}, {"3", "个人桩"}};
        for (String[] o : ops) {
            opTypes.add(m("type", Integer.parseInt(o[0]), "name", o[1], "timelineImage", "icon/op_" + o[0] + "_timeline.png",
                    "annotationImage", "icon/op_" + o[0] + ".png", "annotationBackgroundImage", "icon/op_" + o[0] + "_bg.png",
                    "annotationBackgroundImage_linked", "icon/op_" + o[0] + "_bg_linked.png", "checked", false, "enabled", true));
        }
        List<Object> tags = new ArrayList<>();
        String[][] ts = {{"1", "24小时", "#2BB673"}, {"2", "免费停车", "#1E88E5"}, {"3", "有餐饮", "#FB8C00"}, {"4", "有卫生间", "#8E24AA"}};
        for (String[] t : ts) tags.add(m("id", t[0], "title", t[1], "color", t[2], "checked", false, "enabled", true));
        List<Object> spotTypes = new ArrayList<>();
        String[][] st = {{"1", "直流快充", "快", "#FF7043"}, {"2", "交流慢充", "慢", "#29B6F6"}};
        for (String[] t : st) {
            spotTypes.add(m("type", Integer.parseInt(t[0]), "name", t[1], "shortName", t[2], "color", t[3], "desc", t[1],
                    "shortDesc", t[2], "icon", "icon/type_" + t[0] + ".png", "timelineImage", "icon/type_" + t[0] + "_timeline.png",
                    "annotationImage", "icon/type_" + t[0] + ".png", "annotationBackgroundImage", "icon/type_" + t[0] + "_bg.png",
                    "annotationBackgroundImage_linked", "icon/type_" + t[0] + "_bg_linked.png", "checked", false, "enabled", true));
        }
        List<String> brands = new ArrayList<>(), cities = new ArrayList<>();
        for (Data.Brand b : s.data.brands) brands.add(b.id);
        for (Data.Station x : s.data.stations) {
            if (!cities.contains(x.city)) cities.add(x.city);
        }
        // The share host sits under the reserved .example domain, which never resolves, so share
        // links built from it open nothing in this stub, whereas the service it imitates hands the
        // app a reachable share host.
        return m("apiRootUrl", s.baseUrl(), "imageRootUrl", s.baseUrl() + "files/", "webPageHost", s.baseUrl() + "web/",
                "sharePageHost", "http://share.example/", "countryList", countries, "spotOperationTypes", opTypes,
                "spotPropertyTypes", propertyTypes(), "pathPlanningHotCity", cities, "spotSortTypes", new ArrayList<>(),
                "spotFilterTags", tags, "spotHotCity", cities, "spotTypes", spotTypes, "socialBrandList", brands,
                "spotHideInMap", new ArrayList<>(), "clusterAnnotation", "icon/cluster.png",
                "shareDefaultImage", s.media.placeholderUrl("share_default"), "updateTime", configTime);
    }

    /** Property types of stations (bit values, as the station filter reads them), as in the app's assets/config.json. */
    private static List<Object> propertyTypes() {
        String[] names = {"公共停车场", "酒店", "购物中心", "住宅小区", "写字楼", "高速服务区", "其他"};
        List<Object> out = new ArrayList<>();
        for (int i = 0; i < names.length; i++) out.add(m("propertyTypeId", String.valueOf(1 << i), "propertyTypeName", names[i]));
        return out;
    }

    // ---- test hooks ----

    /** A popup notice for a main tab (launchType "2" community, "3" service, "1" 我的). */
    public void addNotice(String launchType, String url) {
        synchronized (s) {
            String id = String.valueOf(notices.size() + 1);
            notices.add(m("id", id, "image", s.media.placeholderUrl("notice_" + id), "isShow", false, "launchType", launchType, "url", url));
        }
    }

    /** A splash advert shown for the given seconds, valid from now for a day. */
    public void addAdvert(String url, int seconds, boolean allowSkip) {
        synchronized (s) {
            long t = now();
            adverts.add(m("image", s.media.placeholderUrl("advert_" + (adverts.size() + 1)), "url", url, "startDate", t - 60,
                    "endDate", t + 86400, "allowSkip", allowSkip ? 1 : 0, "duration", seconds));
        }
    }

    /** A newer app version; force = the user must update. */
    public void publishRelease(int versionCode, boolean force, String notes) {
        synchronized (s) {
            release = new Release();
            release.versionCode = versionCode;
            release.force = force;
            release.notes = notes;
        }
    }

    void register() {
        s.raw("GET", "/applet/sys/getAppConfig", r -> config());
        s.legacy("GET", "/system/notice", r -> new ArrayList<>(notices));
        s.legacy("GET", "/system/getAdvertisementList", r -> {
            List<Object> out = new ArrayList<>();
            long t = now();
            for (Map<String, Object> a : adverts) {
                if (r.i("type", 8) == 8 && (Long) a.get("startDate") <= t && t <= (Long) a.get("endDate")) out.add(a);
            }
            return out;
        });
        s.gw("GET", "/applet/sys/checkUpdate", r -> {
            int current = r.i("verCode", 0);
            if (release == null || release.versionCode <= current) {
                return m("updateType", 0, "content", "已经是最新版本");
            }
            return m("updateType", release.force ? 1 : 2, "content", release.notes,
                    "url", s.baseUrl() + "release/torsanor_" + release.versionCode + ".apk");
        });
        s.raw("GET", "/release/*", r -> {
            if (release == null || !r.path.endsWith("torsanor_" + release.versionCode + ".apk")) {
                throw new StubServer.ApiError(404, "no such release");
            }
            // In this stub the download body is one short line of text labelled as an Android
            // package, so the app receives a file that cannot be installed, whereas a real release
            // download serves the built package.
            return new Raw(("stub apk " + release.versionCode).getBytes(StandardCharsets.UTF_8), "application/vnd.android.package-archive");
        });
    }
}
