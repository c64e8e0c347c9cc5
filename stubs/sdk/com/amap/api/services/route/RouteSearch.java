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
 * jar's class, which it replaces. A driving route runs in straight lines from the start through
 * the passed-by points to the end, one step per leg, with its real length and a travel time at
 * LocalPlaces.DRIVING_SPEED.
 */
public class RouteSearch {

    public RouteSearch(Context context) {
    }

    public DriveRouteResult calculateDriveRoute(DriveRouteQuery query) throws AMapException {
        if (query == null || query.getFromAndTo() == null || query.getFromAndTo().getFrom() == null
                || query.getFromAndTo().getTo() == null) {
            throw new AMapException(AMapException.AMAP_CLIENT_INVALID_PARAMETER);
        }
        List<LatLonPoint> stops = new ArrayList<>();
        stops.add(query.getFromAndTo().getFrom());
        if (query.getPassedByPoints() != null) {
            stops.addAll(query.getPassedByPoints());
        }
        stops.add(query.getFromAndTo().getTo());

        List<DriveStep> steps = new ArrayList<>();
        float length = 0;
        long duration = 0;
        for (int i = 0; i + 1 < stops.size(); i++) {
            LatLonPoint a = stops.get(i);
            LatLonPoint b = stops.get(i + 1);
            float d = (float) LocalPlaces.distance(a.getLatitude(), a.getLongitude(), b.getLatitude(), b.getLongitude());
            List<LatLonPoint> line = new ArrayList<>();
            for (double[] p : LocalPlaces.straightLine(a.getLatitude(), a.getLongitude(), b.getLatitude(), b.getLongitude())) {
                line.add(new LatLonPoint(p[0], p[1]));
            }
            DriveStep step = new DriveStep();
            step.setInstruction("沿直线行驶" + Math.round(d) + "米");
            step.setAction("直行");
            step.setDistance(d);
            step.setDuration((float) (d / LocalPlaces.DRIVING_SPEED));
            step.setPolyline(line);
            steps.add(step);
            length += d;
            duration += Math.round(d / LocalPlaces.DRIVING_SPEED);
        }
        DrivePath path = new DrivePath();
        path.setDistance(length);
        path.setDuration(duration);
        path.setSteps(steps);
        path.setStrategy("速度最快");

        DriveRouteResult result = new DriveRouteResult();
        result.setStartPos(query.getFromAndTo().getFrom());
        result.setTargetPos(query.getFromAndTo().getTo());
        List<DrivePath> paths = new ArrayList<>();
        paths.add(path);
        result.setPaths(paths);
        result.setDriveQuery(query);
        // taxi fare: 13 yuan for the first 3 km, 2.3 yuan for each further km
        result.setTaxiCost(13 + Math.max(0, length / 1000 - 3) * 2.3f);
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
        private final int mode;
        private final List<LatLonPoint> passedByPoints;

        /** Avoided areas and roads are accepted; straight lines have nothing to avoid. */
        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
                               List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
            this.mode = mode;
            this.passedByPoints = passedByPoints;
        }

        public FromAndTo getFromAndTo() {
            return fromAndTo;
        }

        public int getMode() {
            return mode;
        }

        public List<LatLonPoint> getPassedByPoints() {
            return passedByPoints;
        }
    }
}
