/*
 * Draws a driving route with AMap's stock DrivingRouteOverlay. It keeps only the last polyline
 * added to its list and reports a route width 10% narrower than the parent's.
 */
package com.torsanor.app.ui.route;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.overlay.DrivingRouteOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;

import java.util.List;

public class NarrowDrivingRouteOverlay extends DrivingRouteOverlay {

    public NarrowDrivingRouteOverlay(Context context, AMap amap, DrivePath drivePath, LatLonPoint latLonPoint, LatLonPoint latLonPoint1) {
        // Passes null as the waypoint list to the full constructor.
        this(context, amap, drivePath, latLonPoint, latLonPoint1, null);
    }

    public NarrowDrivingRouteOverlay(Context context, AMap amap, DrivePath drivePath, LatLonPoint latLonPoint, LatLonPoint latLonPoint1, List<LatLonPoint> list) {
        super(context, amap, drivePath, latLonPoint, latLonPoint1, list);
    }

    // keeps only the most recently added polyline
    @Override
    protected void addPolyLine(PolylineOptions options) {
        // Only the inherited list field is cleared before the parent adds the new line. Nothing in
        // this method removes a polyline already placed on the map.
        allPolyLines.clear();
        super.addPolyLine(options);
    }

    @Override
    public void addToMap() {
        super.addToMap();
    }

    @Override
    protected LatLngBounds getLatLngBounds() {
        return super.getLatLngBounds();
    }

    @Override
    public float getRouteWidth() {
        // Scales the parent width by 0.9, so a parent width of 20 gives 18.
        return super.getRouteWidth() * 0.9f;
    }

}
