/*
 * One-shot listener for a single drive route calculation. It holds every input of the request. On
 * success it draws the returned path on the map and hands it to the callback. On failure it tells
 * the callback and offers a dialog to exit or retry. Either outcome first detaches the listener
 * from the navi instance, so each calculation gets its own listener.
 */
package com.torsanor.app.ui.route;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.RouteOverlayOptions;
import com.amap.api.navi.view.RouteOverLay;
import com.torsanor.app.R;
import com.obvezo.appbase.dialog.MessageDialog;
import com.obvezo.appbase.dialog.OnButtonClickListener;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.List;

final class RouteCalculateListener extends AbstractNaviListener {
    /**
     * The request inputs are package-visible and final so that RetryListener can read them to
     * repeat the exact same request.
     */
    final AMapNavi navi;

    final RouteHelper.RouteCallback callback;

    final Activity activity;

    final AMap aMap;

    final LatLng start;

    final LatLng end;

    final List wayPoints;

    final int strategy;

    RouteCalculateListener(AMapNavi aMapNavi,
            RouteHelper.RouteCallback callback,
            Activity activity,
            AMap aMap,
            LatLng start,
            LatLng end,
            List wayPoints,
            int strategy) {

        this.navi = aMapNavi;
        this.callback = callback;
        this.activity = activity;
        this.aMap = aMap;
        this.start = start;
        this.end = end;
        this.wayPoints = wayPoints;
        this.strategy = strategy;
    }

    @Override
    public void onCalculateRouteSuccess() {
        // Detaching first keeps later events of the shared navi object from reaching this finished
        // request.
        navi.removeAMapNaviListener(this);
        AMapNaviPath naviPath = navi.getNaviPath();
        RouteOverlayOptions routeOverlayOptions = new RouteOverlayOptions();
        Bitmap routeBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_nav_route_selected);
        routeOverlayOptions.setNormalRoute(routeBitmap);

        RouteOverLay routeOverLay = new RouteOverLay(aMap, naviPath, activity);
        routeOverLay.setRouteOverlayOptions(routeOverlayOptions);
        routeOverLay.setAMapNaviPath(naviPath);
        // The start, end and way point markers all use a transparent image, so only the route line
        // shows. Traffic colouring is also turned off.
        routeOverLay.setEndPointBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_transparent));
        routeOverLay.setStartPointBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_transparent));
        routeOverLay.setWayPointBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_transparent));
        routeOverLay.setTrafficLine(false);
        routeOverLay.addToMap();

        // The callback may be null. The overlay is already on the map when onSuccess runs.
        if (callback != null) {
            callback.onSuccess(naviPath, routeOverLay, start, end, wayPoints);
        }
    }

    @Override
    public void onNaviFailure() {
        navi.removeAMapNaviListener(this);
        if (callback != null) {
            callback.onFailure();
        }
        // The callback learns of the failure before the dialog appears. The exit button dismisses
        // the dialog and triggers the activity's back action, and the retry button sends the
        // request again.
        MessageDialog.create(activity, false, "很遗憾！", "获取路径信息失败", "退出", new OnButtonClickListener() {
            @Override
            public void onButtonClick(DialogPlus dialog, View view) {
                dialog.dismiss();
                activity.onBackPressed();
            }
        }, "重试", new RetryListener(this)).show();
    }
}
