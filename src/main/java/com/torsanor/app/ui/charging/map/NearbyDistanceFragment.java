/*
 * A map page centered on the filter's destination address, where a seek bar picks the search
 * radius from six steps (1, 3, 10, 30, 50 or 100 km). onCreate fills the option list and seeds the
 * center and zoom from the address's stored distance. onViewCreated inflates the selector and
 * finds its views. onViewStateRestored then syncs the bar, the label, the camera, the marker and
 * the radius circle to that distance and attaches the listener. Dragging the bar writes the new
 * radius back into the address and redraws; releasing it calls applyFilter. The selector fades out
 * when the panel shows and fades back in on dismiss.
 */
package com.torsanor.app.ui.charging.map;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.CircleOptions;
import com.torsanor.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 带距离选择的目的地地图
 */
public class NearbyDistanceFragment extends PlugsMapFragment {
    private LinearLayout distanceLayout;
    private SeekBar distanceSeekBar;
    private TextView distanceOneText;
    private TextView distanceThreeText;
    private TextView distanceTenText;
    private TextView distanceThirtyText;
    private TextView distanceFiftyText;
    private TextView distanceHundredText;

    /**
     * Filled in onCreate. Seek bar progress is an index into this list, so its order must stay
     * ascending and match the label views.
     */
    private final List<Integer> distanceOptions =  new ArrayList<>(6);
    /**
     * The listener overwrites this value; the first display uses the address's stored distance
     * instead.
     */
    private int selectedDistance = 3;

    private int indexOfDistance(int distance) {
        // Returns -1 for a distance that is not one of the options.
        return distanceOptions.indexOf(distance);
    }

    private void showDistanceLabel(int distance) {
        // All six labels are hidden first, so at most one is visible. A distance that is not
        // listed leaves them all hidden.
        updateTeslaButton();
        switch (distance) {
            case 1:
                distanceOneText.setVisibility(View.VISIBLE);
                break;
            case 3:
                distanceThreeText.setVisibility(View.VISIBLE);
                break;
            case 10:
                distanceTenText.setVisibility(View.VISIBLE);
                break;
            case 30:
                distanceThirtyText.setVisibility(View.VISIBLE);
                break;
            case 50:
                distanceFiftyText.setVisibility(View.VISIBLE);
                break;
            case 100:
                distanceHundredText.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected String getPageName() {
        return "目的地地图";
    }

    @Override
    protected void locateMe() {
        // Recenters on the destination address, not on the device location, at the zoom for its
        // stored distance.
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(filterItem.getAddress().getLocation(), MapUtils.zoomForDistance(filterItem.getAddress().getDistance())));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The options must be in place before onViewStateRestored sets the bar's max and index
        // from them; the fragment lifecycle runs onCreate first.
        refreshTeslaState();
        // The inherited center, default position and zoom are seeded from the destination, not
        // from the user's location.
        center = filterItem.getAddress().getLocation();
        defaultLatLng = center;
        zoom = MapUtils.zoomForDistance(filterItem.getAddress().getDistance());
    }

    @Override
    public void onDestroyView() {
        // View references are dropped when the view is torn down. The fade-out callback checks
        // distanceLayout for null because it can fire after this.
        distanceLayout = null;
        distanceOneText = null;
        distanceThreeText = null;
        distanceTenText = null;
        distanceThirtyText = null;
        distanceFiftyText = null;
        distanceHundredText = null;
        distanceSeekBar = null;
        super.onDestroyView();
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        // Fades the distance selector back in once the panel closes.
        updateChargingStatus();
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // Only the location indicator is updated; unlike locateMe, the camera is not moved.
        if (mMapView != null) {
            mMapView.updateLocation(location, false);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Hides the filter bar's "nearby" item on this page.
        filterLayout.setItemVisibility("nearby", View.GONE);

        // A ViewStub can be inflated only once. This runs for each new view, and each new view has
        // a fresh stub.
        distanceLayout = (LinearLayout) mDistanceSelectStub.inflate();
        distanceOneText = (TextView) distanceLayout.findViewById(R.id.distance_one);
        distanceThreeText = (TextView) distanceLayout.findViewById(R.id.distance_three);
        distanceTenText = (TextView) distanceLayout.findViewById(R.id.distance_ten);
        distanceThirtyText = (TextView) distanceLayout.findViewById(R.id.distance_thirty);
        distanceFiftyText = (TextView) distanceLayout.findViewById(R.id.distance_fifty);
        distanceHundredText = (TextView) distanceLayout.findViewById(R.id.distance_hundred);
        distanceSeekBar = (SeekBar) distanceLayout.findViewById(R.id.seekBar);
    }

    @Override
    protected boolean bindMapListeners() {
        return false;
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        int defaultDistance = filterItem.getAddress().getDistance();
        // With six options the max is 5, so progress 0..5 maps one-to-one onto list indices.
        distanceSeekBar.setMax(distanceOptions.size() -1 );
        // An unlisted distance gives -1, which SeekBar clamps to progress 0, while the label row
        // stays empty.
        int defaultDistanceIndex = indexOfDistance(defaultDistance);
        showDistanceLabel(defaultDistance);
        // Progress is set before the listener is attached, so this first sync neither writes back
        // nor calls applyFilter.
        distanceSeekBar.setProgress(defaultDistanceIndex);
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(filterItem.getAddress().getLocation(),
                MapUtils.zoomForDistance(filterItem.getAddress().getDistance())));
        mMapView.showLocationMarker(filterItem.getAddress().getLocation(),
                String.valueOf(filterItem.getAddress().getDistance()),
                R.drawable.ic_marker_local, 0.5f, true);
        // Creates the radius circle, or resizes it, for the current distance.
        initMapCamera();

        distanceSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int positon = seekBar.getProgress();
                // For example, progress 2 selects 10 km. That gives zoom 11.6 here and a 10,000 m
                // circle in initMapCamera.
                selectedDistance = distanceAt(positon);
                showDistanceLabel(selectedDistance);
                // The new distance is written into the shared filter item before initMapCamera,
                // because the circle radius, the marker text, locateMe and applyFilter all read it
                // from there.
                filterItem.getAddress().setDistance(selectedDistance);
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(filterItem.getAddress().getLocation(), MapUtils.zoomForDistance(selectedDistance)));
                mMapView.showLocationMarker(filterItem.getAddress().getLocation(),
                        String.valueOf(filterItem.getAddress().getDistance()),
                        R.drawable.ic_marker_local, 0.5f, true);
                initMapCamera();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The filter is applied once, when the drag ends, not at every step.
                applyFilter();
            }
        });
    }

    @Override
    protected void initMapCamera() {
        // Without an address no circle is drawn.
        if (filterItem.getAddress() == null) {
            return;
        }
        // The circle is created once and then only resized; the radius is the distance in km ×
        // 1000 meters.
        if (radiusCircle == null) {
            radiusCircle = aMap.addCircle(new CircleOptions()
                    .center(filterItem.getAddress().getLocation())
                    .radius(filterItem.getAddress().getDistance() * 1000)
                    .strokeColor(0xFF45556B)
                    .fillColor(0x1A45556B)
                    .strokeWidth(2));
        } else {
            radiusCircle.setRadius(filterItem.getAddress().getDistance() * 1000);
        }
    }

    private void hideStatusMessage() {
        // Runs only while the selector is visible. It fades alpha from 1 to 0 over 500 ms, then
        // sets the layout GONE. The callback checks for null because the view may be destroyed
        // mid-animation.
        if (distanceLayout != null && distanceLayout.getVisibility() == View.VISIBLE) {
            ObjectAnimator dismissAnimator = ObjectAnimator.ofFloat(distanceLayout, "alpha", 1, 0);
            dismissAnimator.setDuration(500);
            dismissAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (distanceLayout != null) {
                        distanceLayout.setVisibility(View.GONE);
                    }
                }
            });
            dismissAnimator.start();
        }
    }

    private int distanceAt(int position) {
        if (position < 0 || position >= distanceOptions.size()) {
            // Returns -1 for any position outside the option list.
            return -1;
        } else {
            return distanceOptions.get(position);
        }
    }

    /**
     * Appends the six radius steps in ascending order. It runs only from onCreate.
     */
    private void refreshTeslaState() {
        distanceOptions.add(1);
        distanceOptions.add(3);
        distanceOptions.add(10);
        distanceOptions.add(30);
        distanceOptions.add(50);
        distanceOptions.add(100);
    }

    private void updateTeslaButton() {
        distanceOneText.setVisibility(View.INVISIBLE);
        distanceThreeText.setVisibility(View.INVISIBLE);
        distanceTenText.setVisibility(View.INVISIBLE);
        distanceThirtyText.setVisibility(View.INVISIBLE);
        distanceFiftyText.setVisibility(View.INVISIBLE);
        distanceHundredText.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onPanelShown() {
        super.onPanelShown();
        hideStatusMessage();
    }

    private void updateChargingStatus() {
        // Runs only when the selector is GONE, that is after a fade-out has finished. The layout
        // is made VISIBLE right after the alpha animation starts from 0. When the fade-in ends,
        // the marker is redrawn if the map view still exists.
        if (distanceLayout != null && distanceLayout.getVisibility() == View.GONE) {
            ObjectAnimator showAnimator = ObjectAnimator.ofFloat(distanceLayout, "alpha", 0, 1);
            showAnimator.setDuration(500);
            showAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (mMapView != null) {
                        mMapView.showLocationMarker(filterItem.getAddress().getLocation(),
                                String.valueOf(filterItem.getAddress().getDistance()),
                                R.drawable.ic_marker_local, 0.5f, true);
                    }
                }
            });
            showAnimator.start();
            distanceLayout.setVisibility(View.VISIBLE);
        }
    }
}
