// Stand-in for the DrivingRouteOverlay of AMap's demo code (in no served jar).
package com.amap.api.maps.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the DrivingRouteOverlay of AMap's demo code (not part of any served jar): draws a
 * searched driving route on the map as one polyline through the points of all its steps, with
 * markers at the start, the end, the passed-by points and the start of each step. Subclasses
 * choose the colour, width and icons.
 */
public class DrivingRouteOverlay {
    protected final Context mContext;
    protected final AMap mAMap;
    protected final LatLng startPoint;
    protected final LatLng endPoint;
    protected final List<Polyline> allPolyLines = new ArrayList<>();
    protected final List<Marker> stationMarkers = new ArrayList<>();
    protected Marker startMarker;
    protected Marker endMarker;
    private final DrivePath drivePath;
    private final List<LatLonPoint> throughPoints;

    public DrivingRouteOverlay(Context context, AMap amap, DrivePath path, LatLonPoint start, LatLonPoint end,
                               List<LatLonPoint> throughPointList) {
        mContext = context;
        mAMap = amap;
        drivePath = path;
        startPoint = toLatLng(start);
        endPoint = toLatLng(end);
        throughPoints = throughPointList == null ? new ArrayList<LatLonPoint>() : throughPointList;
    }

    private static LatLng toLatLng(LatLonPoint p) {
        return new LatLng(p.getLatitude(), p.getLongitude());
    }

    public void addToMap() {
        PolylineOptions line = new PolylineOptions().color(getDriveColor()).width(getRouteWidth());
        line.add(startPoint);
        for (DriveStep step : drivePath.getSteps()) {
            List<LatLonPoint> points = step.getPolyline();
            if (points != null && !points.isEmpty()) {
                addStationMarker(new MarkerOptions().position(toLatLng(points.get(0)))
                        .title(step.getInstruction()).snippet(step.getRoad())
                        .anchor(0.5f, 0.5f).icon(getDriveBitmapDescriptor()));
                for (LatLonPoint p : points) {
                    line.add(toLatLng(p));
                }
            }
        }
        line.add(endPoint);
        startMarker = mAMap.addMarker(new MarkerOptions().position(startPoint).icon(getStartBitmapDescriptor()).title("起点"));
        endMarker = mAMap.addMarker(new MarkerOptions().position(endPoint).icon(getEndBitmapDescriptor()).title("终点"));
        for (LatLonPoint p : throughPoints) {
            addStationMarker(new MarkerOptions().position(toLatLng(p)).icon(getThroughPointBitmapDescriptor()).title("途经点"));
        }
        addPolyLine(line);
    }

    public void removeFromMap() {
        if (startMarker != null) {
            startMarker.remove();
        }
        if (endMarker != null) {
            endMarker.remove();
        }
        for (Marker m : stationMarkers) {
            m.remove();
        }
        stationMarkers.clear();
        for (Polyline p : allPolyLines) {
            p.remove();
        }
        allPolyLines.clear();
    }

    public void zoomToSpan() {
        mAMap.animateCamera(CameraUpdateFactory.newLatLngBounds(getLatLngBounds(), 50));
    }

    protected LatLngBounds getLatLngBounds() {
        LatLngBounds.Builder b = LatLngBounds.builder();
        b.include(startPoint);
        b.include(endPoint);
        for (LatLonPoint p : throughPoints) {
            b.include(toLatLng(p));
        }
        return b.build();
    }

    protected void addPolyLine(PolylineOptions options) {
        if (options != null) {
            Polyline polyline = mAMap.addPolyline(options);
            if (polyline != null) {
                allPolyLines.add(polyline);
            }
        }
    }

    protected void addStationMarker(MarkerOptions options) {
        Marker marker = mAMap.addMarker(options);
        if (marker != null) {
            stationMarkers.add(marker);
        }
    }

    public float getRouteWidth() {
        return 20f;
    }

    protected int getDriveColor() {
        return Color.parseColor("#537edc");
    }

    protected BitmapDescriptor getStartBitmapDescriptor() {
        return dot(Color.rgb(0x2e, 0xb8, 0x5c), 32);
    }

    protected BitmapDescriptor getEndBitmapDescriptor() {
        return dot(Color.rgb(0xe8, 0x4a, 0x35), 32);
    }

    protected BitmapDescriptor getDriveBitmapDescriptor() {
        return dot(getDriveColor(), 16);
    }

    protected BitmapDescriptor getThroughPointBitmapDescriptor() {
        return dot(Color.rgb(0x35, 0x8c, 0xe8), 24);
    }

    private static BitmapDescriptor dot(int color, int size) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        new Canvas(bitmap).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }
}
