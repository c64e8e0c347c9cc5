// Stand-in for AMap's RouteSearch (replaces the jar's class): straight-line driving routes.
package com.amap.api.services.route;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.LocalPlaces;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AMap's RouteSearch (the served one asks AMap's web service). Same name as the
 * jar's class, which it replaces. A driving route is one path, the straight line from the start
 * to the end, with only its length and its travel time at LocalPlaces.DRIVING_SPEED (all the app
 * reads).
 */
public class RouteSearch {

    public RouteSearch(Context context) {
    }

    public DriveRouteResult calculateDriveRoute(DriveRouteQuery query) throws AMapException {
        if (query == null || query.getFromAndTo() == null || query.getFromAndTo().getFrom() == null
                || query.getFromAndTo().getTo() == null) {
            throw new AMapException(AMapException.AMAP_CLIENT_INVALID_PARAMETER);
        }
        LatLonPoint a = query.getFromAndTo().getFrom();
        LatLonPoint b = query.getFromAndTo().getTo();
        // Great-circle length, so it is never longer than the road distance AMap's driving route
        // would report between the same two points.
        float length = (float) LocalPlaces.distance(a.getLatitude(), a.getLongitude(), b.getLatitude(), b.getLongitude());
        DrivePath path = new DrivePath();
        path.setDistance(length);
        path.setDuration(Math.round(length / LocalPlaces.DRIVING_SPEED));

        DriveRouteResult result = new DriveRouteResult();
        List<DrivePath> paths = new ArrayList<>();
        paths.add(path);
        result.setPaths(paths);
        return result;
    }

    public static class FromAndTo {
        private final LatLonPoint from;
        private final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }

        public LatLonPoint getFrom() {
            return from;
        }

        public LatLonPoint getTo() {
            return to;
        }
    }

    public static class DriveRouteQuery {
        private final FromAndTo fromAndTo;

        /** The mode, passed-by points (the app passes none), avoided areas and roads are accepted and not used. */
        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
                               List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
        }

        public FromAndTo getFromAndTo() {
            return fromAndTo;
        }
    }
}
