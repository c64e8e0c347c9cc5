/*
 * Wraps an AMap texture map that shows charging spots, cluster markers and the user's position,
 * and links taps on spot markers to a detail panel. Callers pass spot data through setSpots or
 * updateMarkers, which reuse the existing markers keyed by spot or point and remove any left over.
 * A tap on a spot marker stores selectedMarker, opens the panel through the controller and moves
 * the camera; a tap on a cluster marker zooms in. The map field is set only in getMap, which also
 * registers this view for camera, marker, click, touch and info-window events, so getMap must run
 * before any other map call.
 */
package com.torsanor.app.ui.charging.map;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.Projection;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.torsanor.app.R;
import com.torsanor.app.bean.Spot;
import com.torsanor.app.ui.charging.GeoPoint;
import com.torsanor.app.ui.charging.TextHolder;
import com.torsanor.app.ui.charging.panel.PanelFragment;
import com.torsanor.app.ui.route.CheckableSpot;
import com.torsanor.app.utils.SpotUtils;
import com.obvezo.utils.KeyboardUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles the map callbacks itself and passes them on to the listeners given through the setters
 * here, because getMap registers this view on AMap.
 */
public class MapView extends TextureMapView implements AMap.OnCameraChangeListener, AMap.OnMarkerClickListener, AMap.InfoWindowAdapter, AMap.OnMapClickListener, PanelFragment.PanelListener, AMap.OnMapTouchListener {

    /**
     * Pixel value supplied along with the panel controller and used in the camera shift after a
     * spot is tapped.
     */
    private int panelOffset;
    /**
     * 40dp converted to pixels by every constructor and added to the same camera shift.
     */
    private int panelMargin;

    /**
     * Marker whose info window is shown and whose spot the panel displays; null when nothing is
     * selected.
     */
    private Marker selectedMarker;
    /**
     * Starts true and is cleared by the first camera move to a fix, by any touch, or by
     * disableFollow; MapState carries it across saved state.
     */
    private boolean followLocation = true;
    private LatLng location;
    /**
     * Circle radius taken from the last fix, in metres as AMap circles expect.
     */
    private float accuracy;
    /**
     * Position used for the location marker while there is no fix yet.
     */
    private LatLng defaultGps;
    /**
     * One marker per spot; matching new data to old markers relies on Spot's equals and hashCode.
     */
    private Map<Spot, Marker> spotMarkers = new HashMap<>();
    private Marker locationMarker;
    private Circle locationCircle;
    private AMap.OnCameraChangeListener cameraListener;
    private AMap.OnMarkerClickListener markerClickListener;
    private PanelFragment.PanelController panelController;
    private AMap.InfoWindowAdapter infoWindowAdapter;

    private AMap map;
    private AMap.OnMapClickListener mapClickListener;

    /**
     * Cluster markers, keyed by GeoPoint in the same way that spotMarkers is keyed by spot.
     */
    private Map<GeoPoint, Marker> routeMarkers = new HashMap<>();
    private MapPanelListener panelListener;

    private void initPanelMargin() {
        panelMargin = KeyboardUtils.dpToPx(getContext(), 40.0F);
    }

    @Override
    public void close() {
        // The flag is set first, so the panel counts as hidden even when no controller is
        // attached.
        panelHidden = true;
        if (null != selectedMarker) {
            selectedMarker.hideInfoWindow();
            selectedMarker = null;
        }
        // onDismiss fires only when a controller exists, even if a listener is set.
        if (null != panelController) {
            panelController.dismiss();
            if (null != panelListener) {
                panelListener.onDismiss();
            }
        }
    }

    @Override
    public void showTab(int checkedId) {
        if (null == selectedMarker) return;
        // Tab 1 drops the selected marker both from the map and from the lookup map; removing
        // through values() deletes the entry whose marker matches. Any other tab hides and then
        // shows the info window again so that its view is rebuilt.
        if (checkedId == 1) {
            spotMarkers.values().remove(selectedMarker);
            selectedMarker.remove();
            selectedMarker = null;
        } else {
            selectedMarker.hideInfoWindow();
            selectedMarker.showInfoWindow();
        }
    }

    public void setPanelController(PanelFragment.PanelController panelController, int panelOffset) {
        this.panelController = panelController;
        this.panelOffset = panelOffset;
        // A newly attached controller is dismissed at once unless a marker is already selected, so
        // the panel never opens with no spot behind it.
        if (null == selectedMarker) {
            this.panelController.dismiss();
        }
    }

    public MapView(Context context) {
        super(context);
        initPanelMargin();
    }

    private void moveToLocation() {
        // Only the first fix after following is enabled moves the camera, because the flag is
        // cleared here; later fixes just move the marker and circle.
        if (null == location) return;
        if (followLocation) {
            followLocation = false;
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(location, 16));
        }

        showDefaultMarker();
    }

    /**
     * Singles get the normal spot icon, excluded spots get the selection icon with a CheckableSpot
     * object when their marker is reused, and clusters become route markers. An excluded spot with
     * no existing marker goes through addSpotMarker, which gives it the plain Spot object and the
     * normal icon.
     */
    public void updateMarkers(SpotGrid.GridResult result) {
        List<Spot> spots = result.getResult().getSingles();
        List<Spot> routeSpots = result.getResult().getExcluded();
        List<GeoPoint> routePoints = result.getResult().getClusters();

        // Old markers are copied aside and the live map is cleared; each spot found in the copy
        // moves back and leaves the copy, so whatever remains afterwards is stale and is removed.
        Map<Spot, Marker> temp = new HashMap<>(spotMarkers);
        spotMarkers.clear();

        for (Spot spot : spots) {
            Marker current = temp.get(spot);
            if (null != current) {
                current.setObject(spot);
                current.setIcon(BitmapDescriptorFactory.fromBitmap(SpotUtils.getMarkerBitmap(getContext(), spot)));
                current.hideInfoWindow();
                temp.remove(spot);
                spotMarkers.put(spot, current);
            } else {
                addSpotMarker(spot);
            }
        }

        for (int i = 0, size = routeSpots.size(); i < size; i++) {
            Spot spot = routeSpots.get(i);
            Marker current = temp.get(spot);
            if (null != current) {
                current.setObject(new CheckableSpot(spot));
                current.setIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_point_select)));
                current.hideInfoWindow();
                temp.remove(spot);
                spotMarkers.put(spot, current);
            } else {
                addSpotMarker(spot);
            }
        }

        for (Marker marker : temp.values()) {
            marker.remove();
        }

        // The selected marker's info window is shown again so that it reflects the updated object
        // and icon.
        if (null != selectedMarker) {
            selectedMarker.hideInfoWindow();
            selectedMarker.showInfoWindow();
        }

        // Cluster markers are reused the same way, but keep their icon; only the attached point is
        // swapped.
        Map<GeoPoint, Marker> temp2 = new HashMap<>(routeMarkers);
        routeMarkers.clear();
        for (GeoPoint point : routePoints) {
            Marker current = temp2.get(point);
            if (null != current) {
                current.setObject(point);
                temp2.remove(point);
                routeMarkers.put(point, current);
            } else {
                addRouteMarker(point);
            }
        }

        for (Marker marker : temp2.values()) {
            marker.remove();
        }
    }

    public void setSpots(List<Spot> spots) {
        // Plain spot lists replace the cluster view, so every route marker goes first.
        clearRouteMarkers();

        Map<Spot, Marker> temp = new HashMap<>(spotMarkers);
        spotMarkers.clear();

        for (Spot spot : spots) {
            Marker current = temp.get(spot);
            if (null != current) {
                current.setObject(spot);
                current.setIcon(BitmapDescriptorFactory.fromBitmap(SpotUtils.getMarkerBitmap(getContext(), spot)));
                current.hideInfoWindow();
                temp.remove(spot);
                spotMarkers.put(spot, current);
            } else {
                addSpotMarker(spot);
            }
        }

        for (Marker marker : temp.values()) {
            marker.remove();
        }

        if (null != selectedMarker) {
            selectedMarker.hideInfoWindow();
            selectedMarker.showInfoWindow();
        }
    }

    public void showDefaultMarker() {
        // A real fix takes priority over the default position; with neither one, nothing is drawn.
        LatLng latLng = (null != location) ? location : defaultGps;
        if (null == latLng) return;

        showLocationMarker(latLng, null, R.drawable.ic_marker_local, 0.5f, false);
    }

    private boolean panelHidden = true;

    public boolean isPanelHidden() {
        return panelHidden;
    }

    public void zoomToSpots() {
        if (null == location) return;
        // The target must equal the fix exactly. So the first call centres on the fix at zoom 16,
        // and a second call while the camera is still there widens the view to the fix plus the
        // two farthest spots.
        if (map.getCameraPosition().target.equals(location) && null != spotMarkers && spotMarkers.size() > 0) {
            map.animateCamera(buildSpotBounds(new ArrayList<>(spotMarkers.keySet()), location), 1000, null);
        } else {
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(location, 16), 1000, null);
        }
    }

    public void pause() {
        this.onPause();
    }

    public interface MapPanelListener {
        void onPanelShown();

        void onDismiss();
    }

    /**
     * Pairs a coordinate with its distance from the fix, so the bounds builders can rank points.
     */
    private static class LatLngDistance {
        public double latitude;
        public double longitude;
        public double distance;

        public LatLngDistance(LatLng latLng, double distance) {
            this.latitude = latLng.latitude;
            this.longitude = latLng.longitude;
            this.distance = distance;
        }

        public LatLng toLatLng() {
            return new LatLng(latitude, longitude);
        }
    }

    // Bounds covering the location and the two points farthest from it
    private CameraUpdate buildBoundsWithLocation(List<GeoPoint> points, LatLng location) {

        // Holds the two farthest points seen so far, in no particular order.
        LatLngDistance[] distances = new LatLngDistance[2];

        for (GeoPoint spot : points) {
            LatLng latLng = spot.toLatLng();
            LatLngDistance latLngDistance = new LatLngDistance(latLng, MapUtils.calculateDistance(latLng, location));

            if (null == distances[0]) {
                distances[0] = latLngDistance;
                continue;
            }

            if (null == distances[1]) {
                distances[1] = latLngDistance;
                continue;
            }

            // A farther point takes slot 0, and the point it pushes out is then tried against slot
            // 1. With distances 1 and 10 stored and a new point at 5, the 5 replaces the 1, the 1
            // loses to the 10, and {5, 10} remains.
            if (distances[0].distance < latLngDistance.distance) {
                LatLngDistance temp = distances[0];
                distances[0] = latLngDistance;
                latLngDistance = temp;
            }

            if (distances[1].distance < latLngDistance.distance) {
                distances[1] = latLngDistance;
            }
        }

        LatLngBounds.Builder builder = LatLngBounds.builder();

        if (null != distances[0]) builder.include(distances[0].toLatLng());
        if (null != distances[1]) builder.include(distances[1].toLatLng());

        // The fix is always included, so with an empty list the bounds shrink to that single
        // point.
        builder.include(location);

        return CameraUpdateFactory.newLatLngBounds(builder.build(), 0);
    }

    // Bounds covering the location and the two spots farthest from it
    private CameraUpdate buildSpotBounds(List<Spot> spots, LatLng location) {

        // Same ranking as buildBoundsWithLocation, applied to spot coordinates.
        LatLngDistance[] distances = new LatLngDistance[2];

        for (Spot spot : spots) {
            LatLng latLng = spot.getLatLng();
            LatLngDistance latLngDistance = new LatLngDistance(latLng, MapUtils.calculateDistance(latLng, location));

            if (null == distances[0]) {
                distances[0] = latLngDistance;
                continue;
            }

            if (null == distances[1]) {
                distances[1] = latLngDistance;
                continue;
            }

            if (distances[0].distance < latLngDistance.distance) {
                LatLngDistance temp = distances[0];
                distances[0] = latLngDistance;
                latLngDistance = temp;
            }

            if (distances[1].distance < latLngDistance.distance) {
                distances[1] = latLngDistance;
            }
        }

        LatLngBounds.Builder builder = LatLngBounds.builder();

        if (null != distances[0]) builder.include(distances[0].toLatLng());
        if (null != distances[1]) builder.include(distances[1].toLatLng());

        // As above, with no spots the bounds hold only the fix.
        builder.include(location);

        return CameraUpdateFactory.newLatLngBounds(builder.build(), 0);
    }

    public void resume() {
        this.onResume();
    }

    public CameraUpdate getRouteCamera(List<GeoPoint> indicators, boolean buildLocation) {

        // Without a fix the request falls back to bounds around the indicators alone.
        if (buildLocation && null != location) {
            return buildBoundsWithLocation(indicators, location);
        }

        return buildRouteBounds(indicators);
    }

    public CameraUpdate buildRouteBounds(List<GeoPoint> indicators) {
        // Padding is 0, so the outermost indicators sit right on the view's edges.
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (GeoPoint indicator : indicators) {
            builder.include(indicator.toLatLng());
        }
        return CameraUpdateFactory.newLatLngBounds(builder.build(), 0);
    }

    public void addRouteMarker(GeoPoint shape) {
        // The bottom-centre anchor puts the tip of the cluster icon on the point.
        MarkerOptions options = new MarkerOptions()
                .anchor(0.5f, 1)
                .position(new LatLng(shape.getLatitude(), shape.getLongitude()))
                .icon(BitmapDescriptorFactory.fromBitmap(SpotUtils.getClusterBitmap(shape, getContext())));
        Marker marker = map.addMarker(options);
        marker.setObject(shape);
        routeMarkers.put(shape, marker);
    }

    public void clearRouteMarkers() {
        for (Marker marker : routeMarkers.values()) {
            marker.remove();
        }
        routeMarkers.clear();
    }

    /**
     * Screen corners converted to map coordinates through the current projection; the values
     * follow the camera and the view size at the time of the call.
     */
    public LatLng getTopLeftLatLng() {
        return map.getProjection().fromScreenLocation(new Point(0, 0));
    }

    public LatLng getTopRightLatLng() {
        return map.getProjection().fromScreenLocation(new Point(getWidth(), 0));
    }

    public LatLng getBottomLeftLatLng() {
        return map.getProjection().fromScreenLocation(new Point(0, getHeight()));
    }

    public LatLng getBottomRightLatLng() {
        return map.getProjection().fromScreenLocation(new Point(getWidth(), getHeight()));
    }

    /**
     * Saved view state that adds the follow flag to the base TextureMapView state.
     */
    public static class MapState extends BaseSavedState {

        boolean followLocation;

        public MapState(Parcelable superState) {
            super(superState);
        }

        public MapState(Parcel source) {
            super(source);
            // Read as an int, in the same order writeToParcel writes it.
            followLocation = source.readInt() != 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(followLocation ? 1 : 0);
        }

        public static final Parcelable.Creator<MapState> CREATOR
                = new Parcelable.Creator<MapState>() {
            public MapState createFromParcel(Parcel in) {
                return new MapState(in);
            }

            public MapState[] newArray(int size) {
                return new MapState[size];
            }
        };
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPanelMargin();
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPanelMargin();
    }

    public MapView(Context context, AMapOptions aMapOptions) {
        super(context, aMapOptions);
        initPanelMargin();
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The cast assumes the state came from onSaveInstanceState here.
        MapState ss = (MapState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        followLocation = ss.followLocation;
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        MapState ss = new MapState(superState);
        ss.followLocation = followLocation;
        return ss;
    }

    public void disableFollow() {
        followLocation = false;
    }

    public void selectSpot(Spot spot) {
        // A spot with no marker is ignored; otherwise it behaves exactly like a tap on its marker.
        Marker marker = spotMarkers.get(spot);
        if (null != marker) {
            onMarkerClick(marker);
        }
    }

    @Override
    public LatLng getLocation() {
        return location;
    }

    public void clearSpotMarkers() {
        for (Marker marker : spotMarkers.values()) {
            marker.remove();
        }
        spotMarkers.clear();
    }

    public void addSpotMarker(Spot spot) {
        addSpotMarker(spot, true);
    }

    /**
     * A non-clickable marker has no object attached, so onMarkerClick goes straight to the
     * caller's listener for it and getInfoWindow falls back to the adapter.
     */
    public void addSpotMarker(Spot spot, boolean clickable) {
        MarkerOptions options = new MarkerOptions()
                .title(spot.getName())
                .snippet(spot.getAddress())
                .setInfoWindowOffset(0, SpotUtils.getInfoWindowOffset())
                .position(spot.getLatLng())
                .anchor(0.5f, 1).icon(BitmapDescriptorFactory.fromBitmap(SpotUtils.getMarkerBitmap(getContext(), spot)));

        Marker marker = map.addMarker(options);
        if (clickable) {
            marker.setObject(spot);
        }
        spotMarkers.put(spot, marker);
        // When the selected spot gets a new marker, the selection moves to that marker and its
        // info window opens, so a refresh keeps the same spot selected.
        if (null != selectedMarker && selectedMarker.getObject().equals(spot)) {
            selectedMarker = marker;
            marker.showInfoWindow();
        }
    }

    public void updateLocation(AMapLocation probe) {
        updateLocation(probe, true);
    }

    public void updateLocation(AMapLocation probe, boolean move) {
        // Accuracy is stored before moveToLocation runs so that the circle drawn there uses the
        // new radius.
        location = new LatLng(probe.getLatitude(), probe.getLongitude());
        accuracy = probe.getAccuracy();
        if (move) {
            moveToLocation();
        }
        // The panel is refreshed after every fix, whether or not the camera moved.
        if (null != panelController) {
            panelController.refresh();
        }
    }

    public void showLocationMarker(LatLng location, String title, int resId, float anchorY, boolean showTips) {
        if (null == locationMarker) {
            // The first call creates the marker and the accuracy circle; later calls only update
            // them, so the z-index, anchor and offset set here stay as first given.
            locationMarker = map.addMarker(new MarkerOptions()
                    .title(title)
                    .setInfoWindowOffset(0, -10)
                    .position(location)
                    .zIndex(12)
                    .anchor(0.5f, anchorY)
                    .icon(BitmapDescriptorFactory.fromResource(resId)));
            // A TextHolder with the title lets getInfoWindow choose the distance layout or the
            // transparent one.
            locationMarker.setObject(new TextHolder(title));
            locationCircle = map.addCircle(new CircleOptions().center(location).radius(accuracy)
                    .fillColor(0x333395ff).strokeColor(0x00ffffff));
            if (showTips) {
                locationMarker.showInfoWindow();
            }

        } else {
            locationMarker.setIcon(BitmapDescriptorFactory.fromResource(resId));
            locationMarker.setTitle(title);
            locationMarker.setObject(new TextHolder(title));
            locationMarker.setPosition(location);
            locationCircle.setCenter(location);
            locationCircle.setRadius(accuracy);
            if (showTips) {
                locationMarker.showInfoWindow();
            }
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        if (null != cameraListener) {
            cameraListener.onCameraChange(cameraPosition);
        }
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        if (null != cameraListener) {
            cameraListener.onCameraChangeFinish(cameraPosition);
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
        close();
        if (null != mapClickListener) {
            mapClickListener.onMapClick(latLng);
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        Object object = marker.getObject();
        // Spot and CheckableSpot taps follow the same path, except that the panel gets the wrapped
        // spot.
        if (object instanceof Spot) {
            marker.showInfoWindow();
            selectedMarker = marker;
            if (null != panelController) {
                panelController.show(this, (Spot) object);
                if (null != panelListener) {
                    panelListener.onPanelShown();
                }
            }

            // Shift the camera so the marker stays visible above the panel
            Projection p = map.getProjection();
            Point point = p.toScreenLocation(selectedMarker.getPosition());

            Point center = p.toScreenLocation(map.getCameraPosition().target);

            // The marker always ends at screen y = 2·centre.y − panelOffset − panelMargin,
            // wherever it started. With centre.y 800, panelOffset 500 and margin 120, it lands at
            // 980.
            point.offset(0, panelOffset - center.y + panelMargin);

            LatLng newCenter = p.fromScreenLocation(point);

            map.animateCamera(CameraUpdateFactory.newLatLngZoom(newCenter, map.getCameraPosition().zoom));
            panelHidden = false;
        } else if (object instanceof GeoPoint) {
            // The next zoom step depends on the current zoom and the point's type. Types above 1
            // step to 4, 7 and then 10. Below zoom 10 any type goes to 10. Type 1 from 10 upward
            // jumps to 18. Other types step through 11.83, 13.75, 15.4 and 17.4, and beyond that
            // go one level deeper. For example, type 2 at zoom 12 goes to 13.75.
            GeoPoint p = (GeoPoint) marker.getObject();
            float zoom = map.getCameraPosition().zoom;
            if (zoom < 4 && p.getType() > 1) {
                zoom = 4;
            } else if (zoom < 7 && p.getType() > 1) {
                zoom = 7;
            } else if (zoom < 10) {
                zoom = 10;
            } else if (1 == p.getType()) {
                zoom = 18;
            } else if (zoom < 11.833333F) {
                zoom = 11.833333F;
            } else if (zoom < 13.75F) {
                zoom = 13.75F;
            } else if (zoom < 15.4F) {
                zoom = 15.4F;
            } else if (zoom < 17.4F) {
                zoom = 17.4F;
            } else {
                zoom += 1;
            }
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(p.getLatitude(), p.getLongitude()), zoom), null);
            panelHidden = true;
            // Cluster taps return here and never reach the caller's marker click listener.
            return true;
        } else if (object instanceof CheckableSpot) {
            marker.showInfoWindow();
            selectedMarker = marker;
            if (null != panelController) {
                panelController.show(this, ((CheckableSpot) object).getSpot());
                if (null != panelListener) {
                    panelListener.onPanelShown();
                }
            }

            Projection p = map.getProjection();
            Point point = p.toScreenLocation(selectedMarker.getPosition());

            Point center = p.toScreenLocation(map.getCameraPosition().target);

            point.offset(0, panelOffset - center.y + panelMargin);

            LatLng newCenter = p.fromScreenLocation(point);

            map.animateCamera(CameraUpdateFactory.newLatLngZoom(newCenter, map.getCameraPosition().zoom));
            panelHidden = false;
        }

        // Spot taps and unknown objects both end here, and the caller's listener decides the
        // return value.
        return markerClickListener.onMarkerClick(marker);
    }

    @Override
    public View getInfoWindow(Marker marker) {

        Object object = marker.getObject();
        // Builds the full window for spots: the annotation bitmap plus the operation type name.
        if (object instanceof Spot) {
            Spot spot = (Spot) object;

            View view = FrameLayout.inflate(getContext(), R.layout.item_plug_info_window, null);
            ImageView icon = (ImageView) KeyboardUtils.findView(view, R.id.icon);
            TextView content = (TextView) KeyboardUtils.findView(view, R.id.content);
            icon.setImageBitmap(SpotUtils.getAnnotationBitmap(getContext(), spot));
            content.setText(String.format("%s", SpotUtils.getOperationTypeName(spot.getOperateType())));

            return view;
        } else if (object instanceof TextHolder) {
            TextHolder holder = (TextHolder) object;
            // An empty title still needs a view, so a transparent layout stands in for the window.
            if (TextUtils.isEmpty(holder.getText())) {
                return FrameLayout.inflate(getContext(), R.layout.layout_transparent, null);
            } else {
                View view = FrameLayout.inflate(getContext(), R.layout.item_plug_distance_info_window, null);
                TextView content = (TextView) KeyboardUtils.findView(view, R.id.content);
                // The text is shown with a kilometres suffix in Chinese.
                content.setText(String.format("%s公里", holder.getText()));

                return view;
            }
        }

        // Any other object borrows the caller adapter's contents as its whole window.
        if (null != infoWindowAdapter) {
            return infoWindowAdapter.getInfoContents(marker);
        }

        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        if (null != infoWindowAdapter) {
            return infoWindowAdapter.getInfoContents(marker);
        }
        return null;
    }

    @Override
    public AMap getMap() {
        // Configures the map only on the first call; later calls return the same instance.
        if (null == map) {
            map = super.getMap();

            map.getUiSettings().setZoomControlsEnabled(false);
            map.getUiSettings().setCompassEnabled(false);
            map.getUiSettings().setRotateGesturesEnabled(false);
            // Every gesture is turned off first and then zoom and scroll are turned back on;
            // reversing the order would disable those two as well.
            map.getUiSettings().setAllGesturesEnabled(false);
            map.getUiSettings().setZoomGesturesEnabled(true);
            map.getUiSettings().setScrollGesturesEnabled(true);
            map.getUiSettings().setMyLocationButtonEnabled(false);

            map.setMyLocationEnabled(true);
            map.setMyLocationType(1);

            // These registrations make this view the only AMap listener, so callers have to use
            // the setters below.
            map.setOnCameraChangeListener(this);
            map.setOnMarkerClickListener(this);
            map.setInfoWindowAdapter(this);
            map.setOnMapClickListener(this);
            map.setOnMapTouchListener(this);
        }
        return map;
    }

    public void setDefaultGps(LatLng defaultGps) {
        this.defaultGps = defaultGps;
    }

    public void setOnCameraChangeListener(AMap.OnCameraChangeListener onCameraChangeListener) {
        this.cameraListener = onCameraChangeListener;
    }

    public void setOnMarkerClickListener(AMap.OnMarkerClickListener listener) {
        this.markerClickListener = listener;
    }

    public void setInfoWindowAdapter(AMap.InfoWindowAdapter infoWindowAdapter) {
        this.infoWindowAdapter = infoWindowAdapter;
    }

    public void setOnMapClickListener(AMap.OnMapClickListener mapClickListener) {
        this.mapClickListener = mapClickListener;
    }

    public void setOnPanelChangedListener(MapPanelListener panelListener) {
        this.panelListener = panelListener;
    }

    @Override
    public void onTouch(MotionEvent motionEvent) {
        // Dragging the map closes the panel and the selection, while taps are left to onMapClick.
        if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
            close();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch on the view stops later fixes from moving the camera.
        followLocation = false;
        return super.onTouchEvent(event);
    }
}
