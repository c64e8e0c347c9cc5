/*
 * Static helpers for the charging map screens. They cover distances between GCJ-02 points,
 * readable duration text, a dialog that sends a destination to in-app navigation, the Amap app or
 * Baidu Maps, GCJ-02 to BD-09 conversion, and zoom levels for the radius options. The methods keep
 * no state; showNaviChooser calls gcjToBd09 for the Baidu choice.
 */
package com.torsanor.app.ui.charging.map;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.amap.api.maps.AMapException;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.NaviPara;
import com.amap.api.navi.model.NaviLatLng;
import com.torsanor.app.ui.charging.nav.NaviActivity;
import com.torsanor.app.ui.dialog.SelectNaviDialog;
import com.obvezo.appbase.app.ActivityLauncher;
import com.obvezo.utils.KeyboardUtils;
import com.obvezo.utils.LogUtils;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnItemClickListener;

import java.net.URISyntaxException;
import java.util.Locale;

public class MapUtils {
    /**
     * 请传入gcj-02的经纬度。得到的是米单位
     */
    public static double calculateDistance(LatLng src, LatLng dest) {
        // Delegates to the Amap SDK's straight-line distance between two points.
        return AMapUtils.calculateLineDistance(src, dest);
    }

    /**
     * 请传入gcj-02的经纬度。得到的是米单位
     */
    public static float calculateNaviDistance(NaviLatLng src, NaviLatLng dest) {
        // Longitude is treated as x and latitude as y throughout.
        double x1 = src.getLongitude();
        double y1 = src.getLatitude();
        double x2 = dest.getLongitude();
        double y2 = dest.getLatitude();
        // Identical points return 0 at once, before any trigonometry.
        if (x1 == x2 && y1 == y2) return 0;
        // dmf is π/180, which converts degrees to radians.
        double dmf = 0.01745329251994329D;
        double dlx1 = x1 * dmf;
        double dly1 = y1 * dmf;
        double dlx2 = x2 * dmf;
        double dly2 = y2 * dmf;

        // 两点转换为单位球面上的直角坐标
        double[] p1 = new double[3];
        double[] p2 = new double[3];
        // Each point becomes a unit vector: x = cos(lon)·cos(lat), y = cos(lat)·sin(lon), z =
        // sin(lat).
        p1[0] = Math.cos(dlx1) * Math.cos(dly1);
        p1[1] = Math.cos(dly1) * Math.sin(dlx1);
        p1[2] = Math.sin(dly1);
        p2[0] = Math.cos(dlx2) * Math.cos(dly2);
        p2[1] = Math.cos(dly2) * Math.sin(dlx2);
        p2[2] = Math.sin(dly2);

        // In meters, this is twice a radius of about 6371 km.
        double earthDiameter = 1.27420015798544E07D;
        // dis is the squared chord length between the two unit vectors.
        double dis = (p1[0] - p2[0]) * (p1[0] - p2[0]) + (p1[1] - p2[1]) * (p1[1] - p2[1])
                + (p1[2] - p2[2]) * (p1[2] - p2[2]);

        // A chord c spans a central angle of 2·asin(c/2), so the arc is diameter·asin(c/2).
        // Example: (0°,0°) and (90°,0°) give vectors (1,0,0) and (0,1,0), so dis = 2 and
        // asin(0.707) = π/4, about 10,007 km.
        return (float) (earthDiameter * Math.asin(Math.sqrt(dis) / 2D));
    }

    /**
     * 将秒数格式化为小时、分钟或秒
     */
    public static String formatDuration(int duration) {
        // The test is strictly greater, so exactly 3600 falls through and gives "60分钟". For 3725
        // seconds, hours = 1 and the remainder 125 gives 2 minutes, so the result is "1小时2分钟";
        // leftover seconds are dropped.
        if (duration > 3600) {
            int hours = duration / 3600;
            duration %= 3600;
            return hours + "小时" + duration / 60 + "分钟";
        }
        if (duration >= 60) {
            // Minutes are truncated, so 119 seconds gives "1分钟".
            return duration / 60 + "分钟";
        }
        // Anything under 60, zero and negative values included, is shown as seconds.
        return duration + "秒";
    }

    /**
     * 调起导航
     * @param start 可以为null，表示没有开始点
     */
    public static void showNaviChooser(final Activity activity, final LatLng start, final LatLng finish, String title) {
        // The choice is made by item position: 0 opens the in-app navigation screen, 1 opens the
        // Amap app and 2 opens Baidu Maps. Any other position does nothing.
        SelectNaviDialog.showNaviChooser(activity, title, new OnItemClickListener() {
            @Override
            public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                switch (position) {
                    case 0:
                        Bundle bundle = new Bundle();
                        // Start extras are added only when a start point is given; the end point
                        // is always added, so finish must not be null.
                        if (null != start) {
                            bundle.putDouble("startlnt", start.latitude);
                            bundle.putDouble("startlng", start.longitude);
                        }
                        bundle.putDouble("endlnt", finish.latitude);
                        bundle.putDouble("endlng", finish.longitude);
                        Intent intent1 = new Intent(activity, NaviActivity.class);
                        intent1.putExtras(bundle);
                        ActivityLauncher.startActivity(activity, intent1);
                        break;
                    case 1:
                        try {
                            NaviPara naviPara = new NaviPara();
                            naviPara.setTargetPoint(finish);
                            // If the Amap SDK throws AMapException here, the catch offers to
                            // install the Amap app package instead.
                            AMapUtils.openAMapNavi(naviPara, activity);
                        } catch (AMapException amapException) {
                            KeyboardUtils.installApp(activity, "com.autonavi.minimap");
                        }
                        break;
                    case 2:
                        if (KeyboardUtils.isAppInstalled((Context) activity, "com.baidu.BaiduMap")) {
                            // Baidu Maps gets BD-09 coordinates, so both points are converted. A
                            // missing start is sent as origin (0,0).
                            LatLng startpoint = null == start ? new LatLng(0, 0) : gcjToBd09(start);
                            LatLng endpoint = gcjToBd09(finish);
                            Intent intent3 = null;
                            try {
                                // Locale.US keeps '.' as the decimal separator in %f whatever the
                                // device locale is; each coordinate gets six decimals.
                                String uriString = String.format(Locale.US, "intent://map/direction?origin=%f,%f&destination=%f,%f&mode=driving&src=%s#Intent;" +
                                         "scheme=bdapp;package=com.baidu.BaiduMap;end", startpoint.latitude, startpoint.longitude, endpoint.latitude,
                                        endpoint.longitude, "demoapp");
                                intent3 = Intent.parseUri(uriString, 0);
                            } catch (URISyntaxException e) {
                                LogUtils.logError(e);
                            }
                            activity.startActivity(intent3);
                        } else {
                            KeyboardUtils.installApp(activity, "com.baidu.BaiduMap");
                        }
                        break;
                }
            }
        });
    }


    /**
     * 火星坐标系 (GCJ-02) 转百度坐标系 (BD-09)
     * 将 GCJ-02 坐标转换成 BD-09 坐标
     *
     * @param latLng 火星坐标
     * @return 百度坐标
     */
    public static LatLng gcjToBd09(LatLng latLng) {
        // The point is read as x = longitude and y = latitude in polar form. The radius z and the
        // angle theta are each nudged by small sine and cosine terms in xPi. The result is shifted
        // by 0.0065 in longitude and 0.006 in latitude.
        double x = latLng.longitude, y = latLng.latitude;
        // π * 3000 / 180
        double xPi = 52.35987755982988;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * xPi);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * xPi);
        double bdx = z * Math.cos(theta) + 0.0065;
        double bdy = z * Math.sin(theta) + 0.006;
        return new LatLng(bdy, bdx);
    }

    /**
     * Maps a radius in kilometers to a camera zoom, with larger radii zooming further out. Only
     * the six seek bar options are matched; any other value returns 0f.
     */
    public static float zoomForDistance(int distance) {
        switch (distance) {
            case 1:
                return 14.8f;
            case 3:
                return 13.3f;
            case 10:
                return 11.6f;
            case 30:
                return 10f;
            case 50:
                return 9.3f;
            case 100:
                return 8.3f;
        }
        return 0f;
    }
}
