// Stand-in data for AMap's web services, navigation and location: a table of real places.
package com.amap.api.services.core;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import permissions.dispatcher.PermissionUtils;

/**
 * Stand-in data for AMap's web services (search, geocoding, routes), navigation and the location
 * SDK: a small table of real places (GCJ-02 coordinates, as AMap uses) that the stand-ins answer
 * from, and the straight-line routes they drive along.
 */
public final class LocalPlaces {

    public static final class Place {
        public final String id;
        public final String name;
        public final String address;
        public final String type;
        public final double latitude;
        public final double longitude;
        public final String province;
        public final String city;
        public final String district;
        public final String adCode;
        public final String cityCode;

        Place(String id, String name, String address, String type, double latitude, double longitude,
              String province, String city, String district, String adCode, String cityCode) {
            this.id = id;
            this.name = name;
            this.address = address;
            this.type = type;
            this.latitude = latitude;
            this.longitude = longitude;
            this.province = province;
            this.city = city;
            this.district = district;
            this.adCode = adCode;
            this.cityCode = cityCode;
        }

        /** The place's province, city (unless the same, as for Beijing) and district: "北京市东城区". */
        public String regionAddress() {
            return province + (city.equals(province) ? "" : city) + district;
        }

        /** Like AMap's formatted address: "北京市东城区东长安街天安门". */
        public String formatAddress() {
            return regionAddress() + address + name;
        }

        public PoiItem toPoiItem(int distance) {
            PoiItem item = new PoiItem(id, new LatLonPoint(latitude, longitude), name, address);
            item.setProvinceName(province);
            item.setCityName(city);
            item.setAdName(district);
            item.setAdCode(adCode);
            item.setCityCode(cityCode);
            item.setTypeDes(type);
            item.setDistance(distance);
            return item;
        }
    }

    private static final List<Place> PLACES = Collections.unmodifiableList(Arrays.asList(
            new Place("B000A60DA1", "天安门", "东长安街", "风景名胜;风景名胜;国家级景点", 39.908722, 116.397499, "北京市", "北京市", "东城区", "110101", "010"),
            new Place("B000A83M61", "北京站", "毛家湾胡同甲13号", "交通设施服务;火车站;火车站", 39.902853, 116.427048, "北京市", "北京市", "东城区", "110101", "010"),
            new Place("B000A7O1CU", "北京南站", "永外大街车站路12号", "交通设施服务;火车站;火车站", 39.865195, 116.378545, "北京市", "北京市", "丰台区", "110106", "010"),
            new Place("B000A83C36", "北京西站", "莲花池东路118号", "交通设施服务;火车站;火车站", 39.894955, 116.321199, "北京市", "北京市", "丰台区", "110106", "010"),
            new Place("B000A8UIN8", "国家体育场(鸟巢)", "国家体育场南路1号", "体育休闲服务;体育场馆;体育场馆", 39.992907, 116.396482, "北京市", "北京市", "朝阳区", "110105", "010"),
            new Place("B000A7BM4H", "中关村", "中关村大街", "地名地址信息;热点地名;热点地名", 39.983424, 116.322987, "北京市", "北京市", "海淀区", "110108", "010"),
            new Place("B000A7BGMG", "颐和园", "新建宫门路19号", "风景名胜;公园广场;公园", 39.999982, 116.275461, "北京市", "北京市", "海淀区", "110108", "010"),
            new Place("B0FFFAB6J2", "望京SOHO", "阜通东大街6号", "商务住宅;楼宇;商务写字楼", 39.996794, 116.481208, "北京市", "北京市", "朝阳区", "110105", "010"),
            new Place("B000A9KB8F", "国贸", "建国门外大街1号", "购物服务;商场;购物中心", 39.908547, 116.459893, "北京市", "北京市", "朝阳区", "110105", "010"),
            new Place("B000A28DAE", "北京首都国际机场", "首都机场路", "交通设施服务;机场相关;飞机场", 40.080111, 116.584556, "北京市", "北京市", "顺义区", "110113", "010"),
            new Place("B00155L3CB", "人民广场", "人民大道120号", "风景名胜;公园广场;城市广场", 31.232791, 121.475214, "上海市", "上海市", "黄浦区", "310101", "021"),
            new Place("B00155LKTJ", "外滩", "中山东一路", "风景名胜;风景名胜;国家级景点", 31.240018, 121.490317, "上海市", "上海市", "黄浦区", "310101", "021"),
            new Place("B00155G9OU", "东方明珠", "世纪大道1号", "风景名胜;风景名胜;国家级景点", 31.239703, 121.499718, "上海市", "上海市", "浦东新区", "310115", "021"),
            new Place("B0FFG4MRP1", "上海虹桥站", "申贵路1500号", "交通设施服务;火车站;火车站", 31.194062, 121.320679, "上海市", "上海市", "闵行区", "310112", "021"),
            new Place("B00140NZIQ", "广州塔", "阅江西路222号", "风景名胜;风景名胜;国家级景点", 23.106257, 113.324553, "广东省", "广州市", "海珠区", "440105", "020"),
            new Place("B00140TWJ4", "广州南站", "石壁街道南站北路", "交通设施服务;火车站;火车站", 22.988561, 113.269226, "广东省", "广州市", "番禺区", "440113", "020"),
            new Place("B0FFFYJ8XX", "深圳北站", "致远中路28号", "交通设施服务;火车站;火车站", 22.609725, 114.029113, "广东省", "深圳市", "龙华区", "440309", "0755"),
            new Place("B02F37T7H0", "深圳湾公园", "滨海大道", "风景名胜;公园广场;公园", 22.502437, 113.953423, "广东省", "深圳市", "南山区", "440305", "0755"),
            new Place("B023B0A7X1", "西湖", "龙井路1号", "风景名胜;风景名胜;国家级景点", 30.243296, 120.150923, "浙江省", "杭州市", "西湖区", "330106", "0571"),
            new Place("B0FFFAI8K9", "杭州东站", "天城路1号", "交通设施服务;火车站;火车站", 30.290851, 120.212633, "浙江省", "杭州市", "上城区", "330102", "0571"),
            new Place("B00190B6J5", "新街口", "中山路", "地名地址信息;热点地名;热点地名", 32.041544, 118.784606, "江苏省", "南京市", "秦淮区", "320104", "025"),
            new Place("B001C7WB9U", "天府广场", "人民南路一段86号", "风景名胜;公园广场;城市广场", 30.657420, 104.065840, "四川省", "成都市", "青羊区", "510105", "028"),
            new Place("B001B0IZS5", "黄鹤楼", "蛇山西山坡特1号", "风景名胜;风景名胜;国家级景点", 30.544793, 114.302453, "湖北省", "武汉市", "武昌区", "420106", "027"),
            new Place("B001D0BBYL", "钟楼", "东大街与西大街交汇处", "风景名胜;风景名胜;国家级景点", 34.261086, 108.942830, "陕西省", "西安市", "碑林区", "610103", "029")
    ));

    /** Average speed of the stand-in routes: 40 km/h, in metres per second. */
    public static final double DRIVING_SPEED = 40 / 3.6;

    private LocalPlaces() {
    }

    /** The straight line from one point to another as {lat, lng} points at most 100 m apart, both ends included. */
    public static List<double[]> straightLine(double lat1, double lng1, double lat2, double lng2) {
        int steps = Math.max(1, (int) Math.ceil(distance(lat1, lng1, lat2, lng2) / 100));
        List<double[]> points = new ArrayList<>(steps + 1);
        for (int i = 0; i <= steps; i++) {
            double f = i / (double) steps;
            points.add(new double[]{lat1 + (lat2 - lat1) * f, lng1 + (lng2 - lng1) * f});
        }
        return points;
    }

    public static List<Place> all() {
        return PLACES;
    }

    /**
     * The device's position from its settings: the newest last-known location of Android's
     * LocationManager (taken as AMap coordinates), else the first place of the table. Null without
     * a location permission.
     */
    public static Location devicePosition(Context context) {
        if (!PermissionUtils.hasSelfPermissions(context, Manifest.permission.ACCESS_FINE_LOCATION)
                && !PermissionUtils.hasSelfPermissions(context, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            return null;
        }
        Location fix = null;
        // Android's providers report WGS-84, so inside China these fixes sit up to several hundred
        // metres off the GCJ-02 positions that AMap's location SDK would give for the same spot.
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager != null) {
            for (String provider : manager.getProviders(true)) {
                Location known = manager.getLastKnownLocation(provider);
                if (known != null && (fix == null || known.getTime() > fix.getTime())) {
                    fix = known;
                }
            }
        }
        // With no last-known fix this reports the table's first place as a fresh 30 m network fix,
        // where AMap's location SDK would report a failed location with an error code instead of a
        // position.
        if (fix == null) {
            Place place = PLACES.get(0);
            fix = new Location(LocationManager.NETWORK_PROVIDER);
            fix.setLatitude(place.latitude);
            fix.setLongitude(place.longitude);
            fix.setAccuracy(30);
            fix.setTime(System.currentTimeMillis());
        }
        return fix;
    }

    /** Great-circle distance in metres. */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1);
        double p2 = Math.toRadians(lat2);
        double dp = p2 - p1;
        double dl = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    /** The place of the table nearest to the point (the first one of the table on a tie). */
    public static Place nearest(double latitude, double longitude) {
        Place nearest = null;
        double nearestDistance = 0;
        for (Place p : PLACES) {
            double d = distance(latitude, longitude, p.latitude, p.longitude);
            if (nearest == null || Double.compare(d, nearestDistance) < 0) {
                nearest = p;
                nearestDistance = d;
            }
        }
        return nearest;
    }

    /**
     * The places at most radius metres from the point, nearest first (in the list's order on a
     * tie), as POIs that carry their distance in whole metres.
     */
    public static List<PoiItem> poisWithin(double latitude, double longitude, double radius, List<Place> places) {
        List<Place> inside = new ArrayList<>();
        final List<Double> distances = new ArrayList<>();
        for (Place p : places) {
            double d = distance(latitude, longitude, p.latitude, p.longitude);
            if (d <= radius) {
                inside.add(p);
                distances.add(d);
            }
        }
        List<Integer> order = new ArrayList<>();
        for (int i = 0; i < inside.size(); i++) {
            order.add(i);
        }
        Collections.sort(order, new Comparator<Integer>() {
            @Override
            public int compare(Integer a, Integer b) {
                return Double.compare(distances.get(a), distances.get(b));
            }
        });
        List<PoiItem> pois = new ArrayList<>(order.size());
        for (int i : order) {
            pois.add(inside.get(i).toPoiItem((int) (double) distances.get(i)));
        }
        return pois;
    }

    /**
     * Places whose name, address or type holds the keyword, in a city given by name ("北京" or
     * "北京市"), city code or ad code; a null or empty city means everywhere.
     */
    public static List<Place> search(String keyword, String city) {
        List<Place> found = new ArrayList<>();
        String k = keyword == null ? "" : keyword.trim();
        for (Place p : PLACES) {
            boolean inCity = city == null || city.isEmpty() || p.city.startsWith(city) || p.province.startsWith(city)
                    || city.equals(p.cityCode) || city.equals(p.adCode);
            if (inCity && !k.isEmpty() && (p.name.contains(k) || p.address.contains(k) || p.type.contains(k)
                    || (p.district + p.address + p.name).contains(k))) {
                found.add(p);
            }
        }
        return found;
    }
}
