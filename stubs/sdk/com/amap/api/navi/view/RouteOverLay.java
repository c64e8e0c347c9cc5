// Stand-in for AMap navi's RouteOverLay (navi SDK not served): draws a route on the map.
package com.amap.api.navi.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.model.RouteOverlayOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AMap navi's RouteOverLay (navi SDK not served): draws a navigation route on the
 * map as a line (coloured like the middle of the route texture, when one is set) with markers at
 * its start, way points and end. addToMap() replaces what an earlier call drew.
 */
public class RouteOverLay {
    private static final int DEFAULT_ROUTE_COLOR = Color.rgb(0x53, 0x7e, 0xdc);

    private final AMap aMap;
    private final float density;
    private AMapNaviPath path;
    private RouteOverlayOptions options;
    private Bitmap startBitmap;
    private Bitmap endBitmap;
    private Bitmap wayBitmap;
    private Polyline line;
    private final List<Marker> markers = new ArrayList<>();

    public RouteOverLay(AMap aMap, AMapNaviPath path, Context context) {
        this.aMap = aMap;
        this.path = path;
        this.density = context.getResources().getDisplayMetrics().density;
    }

    public void setAMapNaviPath(AMapNaviPath path) {
        this.path = path;
    }

    public AMapNaviPath getAMapNaviPath() {
        return path;
    }

    public void setRouteOverlayOptions(RouteOverlayOptions options) {
        this.options = options;
    }

    public void setStartPointBitmap(Bitmap bitmap) {
        startBitmap = bitmap;
    }

    public void setEndPointBitmap(Bitmap bitmap) {
        endBitmap = bitmap;
    }

    public void setWayPointBitmap(Bitmap bitmap) {
        wayBitmap = bitmap;
    }

    /** With traffic shown the real overlay colours the line by congestion; there is no traffic data here. */
    public void setTrafficLine(boolean enabled) {
    }

    public void addToMap() {
        removeFromMap();
        if (path == null) {
            return;
        }
        List<LatLng> points = new ArrayList<>();
        for (NaviLatLng p : path.getCoordList()) {
            points.add(new LatLng(p.getLatitude(), p.getLongitude()));
        }
        Bitmap texture = options == null ? null : options.getNormalRoute();
        int color = texture == null ? DEFAULT_ROUTE_COLOR
                : texture.getPixel(texture.getWidth() / 2, texture.getHeight() / 2);
        // The route is one flat colour at a fixed 12 dp width, whereas AMap's overlay lays the
        // route texture itself along the line.
        line = aMap.addPolyline(new PolylineOptions().addAll(points).color(color).width(12 * density));
        addMarker(path.getStartPoint(), startBitmap, Color.rgb(0x2e, 0xb8, 0x5c));
        for (NaviLatLng way : path.getWayPoint()) {
            addMarker(way, wayBitmap, Color.rgb(0x35, 0x8c, 0xe8));
        }
        addMarker(path.getEndPoint(), endBitmap, Color.rgb(0xe8, 0x4a, 0x35));
    }

    private void addMarker(NaviLatLng point, Bitmap bitmap, int color) {
        // Without a bitmap a plain coloured dot is drawn here, where AMap's overlay falls back to
        // its own start, way-point and end pictures.
        if (bitmap == null) {
            int size = Math.round(16 * density);
            bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(color);
            new Canvas(bitmap).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        }
        markers.add(aMap.addMarker(new MarkerOptions()
                .position(new LatLng(point.getLatitude(), point.getLongitude()))
                .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                .anchor(0.5f, 0.5f)));
    }

    public void removeFromMap() {
        if (line != null) {
            line.remove();
            line = null;
        }
        for (Marker m : markers) {
            m.remove();
        }
        markers.clear();
    }
}
