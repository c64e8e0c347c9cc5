// Stand-in for the DrivingRouteOverlay of AMap's demo code (in no served jar).
package com.amap.api.maps.overlay;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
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
 * driving route on the map as one polyline from the start through the points of all its steps to
 * the end, with markers at the start, the end and the start of each step. Subclasses choose the
 * colour, width and icons (the icons have no default here). Passed-by points are accepted and not
 * drawn.
 */
public class DrivingRouteOverlay {
    protected final AMap mAMap;
    protected final LatLng startPoint;
    protected final LatLng endPoint;
    protected final List<Polyline> allPolyLines = new ArrayList<>();
    private final DrivePath drivePath;

    /**
     * The context is not kept in this stub, whereas the demo's overlay keeps it to load its
     * default start, end and step icons.
     */
    public DrivingRouteOverlay(Context context, AMap amap, DrivePath path, LatLonPoint start, LatLonPoint end,
                               List<LatLonPoint> throughPointList) {
        mAMap = amap;
        drivePath = path;
        startPoint = toLatLng(start);
        endPoint = toLatLng(end);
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
                // Step markers get no title or snippet here, whereas the demo's overlay titles
                // them with the step's action and road and gives the instruction as the snippet.
                mAMap.addMarker(new MarkerOptions().position(toLatLng(points.get(0)))
                        .anchor(0.5f, 0.5f).icon(getDriveBitmapDescriptor()));
                for (LatLonPoint p : points) {
                    line.add(toLatLng(p));
                }
            }
        }
        line.add(endPoint);
        mAMap.addMarker(new MarkerOptions().position(startPoint).icon(getStartBitmapDescriptor()).title("起点"));
        mAMap.addMarker(new MarkerOptions().position(endPoint).icon(getEndBitmapDescriptor()).title("终点"));
        addPolyLine(line);
    }

    /** The start and the end. */
    protected LatLngBounds getLatLngBounds() {
        return LatLngBounds.builder().include(startPoint).include(endPoint).build();
    }

    protected void addPolyLine(PolylineOptions options) {
        if (options != null) {
            Polyline polyline = mAMap.addPolyline(options);
            if (polyline != null) {
                allPolyLines.add(polyline);
            }
        }
    }

    public float getRouteWidth() {
        return 20f;
    }

    protected int getDriveColor() {
        return Color.parseColor("#537edc");
    }

    protected BitmapDescriptor getStartBitmapDescriptor() {
        return null;
    }

    protected BitmapDescriptor getEndBitmapDescriptor() {
        return null;
    }

    protected BitmapDescriptor getDriveBitmapDescriptor() {
        return null;
    }
}
