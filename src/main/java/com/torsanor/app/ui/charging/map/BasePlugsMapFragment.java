/*
 * Base for screens that show charging plugs on an AMap map inside a custom MapView. onCreate
 * chooses the starting center and zoom. onViewCreated creates the map view, fetches the AMap,
 * registers listeners, moves the camera and inflates the scan and filter controls only when
 * subclasses enable them. Finished camera moves update the stored center and zoom, so a recreated
 * view reopens at the last position. Map lifecycle calls are forwarded to the map view, and
 * location fixes arrive between registerNotify and unregisterNotify.
 */
package com.torsanor.app.ui.charging.map;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.torsanor.app.App;
import com.torsanor.app.R;
import com.torsanor.app.location.LocationManager;
import com.torsanor.app.ui.charging.FilterItem;
import com.torsanor.app.ui.charging.filter.FilterPanel;
import com.torsanor.app.ui.charging.panel.PanelFragment;
import com.torsanor.app.ui.view.FilterLayout;
import com.torsanor.app.utils.DeepLinkNavigator;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.analytics.AnalyticsHelper;
import com.obvezo.utils.KeyboardUtils;
import com.obvezo.utils.LogUtils;

/**
 * Subclasses enable the filter and scan controls by overriding isFilterEnabled and isScanEnabled,
 * which both return false here. When the filter is enabled, filterItem must be set before
 * onViewCreated reads it.
 */
public abstract class BasePlugsMapFragment extends BaseFragment
        implements AMap.OnMapClickListener,
        AMap.OnMarkerClickListener,
        AMap.OnMarkerDragListener,
        AMap.OnCameraChangeListener,
        AMap.OnMapLoadedListener,
        AMapLocationListener,
        FilterPanel, View.OnClickListener, MapView.MapPanelListener {

    /**
     * Fetched lazily from mMapView in initMapCamera and nulled in onDestroyView, so it is valid
     * only while the view exists.
     */
    protected AMap aMap;

    @Bind(R.id.distance_select_stub)
    protected ViewStub mDistanceSelectStub;

    @Bind(R.id.map_view)
    protected MapView mMapView;

    /**
     * Bound as an optional view, then reassigned from the scan stub when scanning is enabled; it
     * is nulled again in onDestroyView.
     */
    @Bind(R.id.status_message)
    TextView mStatusMessage;

    @Bind(R.id.status_message_layout)
    LinearLayout mStatusMessageLayout;

    @Bind(R.id.scan)
    FloatingActionButton mScan;

    @Bind(R.id.route)
    FloatingActionButton mRoute;

    @Bind(R.id.map_zoom_in)
    ImageView mMapZoomIn;

    @Bind(R.id.map_zoom_out)
    ImageView mMapZoomOut;

    @Bind(R.id.location)
    ImageView mLocation;

    @Bind(R.id.scale)
    ScaleView mScale;

    @Bind(R.id.scan_view_stub)
    ViewStub mScanViewStub;

    @Bind(R.id.filter_container)
    FrameLayout mFilterContainer;

    @Bind(R.id.map_container)
    FrameLayout mMapContainer;

    @Bind(R.id.filter_stub)
    ViewStub mFilterStub;

    protected FilterLayout filterLayout;

    protected FilterItem filterItem;

    /**
     * Camera target kept across view recreation: set in onCreate and updated in
     * onCameraChangeFinish after each camera move.
     */
    protected LatLng center;

    protected float zoom;

    /**
     * Set only when a location was known at creation and stays null when the fixed fallback center
     * is used. It is passed to the map view as its default GPS point.
     */
    protected LatLng defaultLatLng;

    protected PanelFragment.PanelController panelCallback;

    /**
     * -1 means nothing is selected; onDestroyView resets it to -1.
     */
    protected int selectedIndex = -1;

    private void initMapCamera() {
        if (aMap == null) {
            aMap = mMapView.getMap();
            // Listeners are bound only when the map is fetched. Because onDestroyView nulls aMap,
            // a recreated view rebinds them.
            bindMapListeners();
        }
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(center, zoom));
    }

    private void bindMapListeners() {
        aMap.setOnMarkerDragListener(this);
        aMap.setOnMapLoadedListener(this);
        // Marker click, camera, map click and panel callbacks are registered on MapView, while
        // drag and load listeners go on the AMap itself.
        mMapView.setOnMarkerClickListener(this);
        mMapView.setOnCameraChangeListener(this);
        mMapView.setOnMapClickListener(this);
        mMapView.setOnPanelChangedListener(this);
    }

    @Override
    public boolean onBackPressed() {
        // Back first closes an open filter panel, and a true result from closeFilter consumes the
        // press.
        if (isFilterEnabled() && filterLayout.closeFilter()) {
            return true;
        }
        return super.onBackPressed();
    }

    protected boolean isFilterEnabled() {
        return false;
    }

    protected boolean isScanEnabled() {
        return false;
    }

    @Override
    public void onPermissionsReady() {
        // Does nothing while the fragment is not visible.
        if (isVisible()) {
            mMapView.close();
        }
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_plugs_map_layout, container, false);
    }

    @Override
    public FilterItem getFilterItem() {
        return filterItem;
    }

    @Override
    public void applyFilter() {
        // Flags the filter item as changed for code that checks isChanged, closes the panel and
        // shows the new selection in the tab titles.
        filterItem.setChanged(true);
        filterLayout.closeFilter();
        filterLayout.setNearName(filterItem.getTitleNearby());
        filterLayout.setSortName(filterItem.getTitleSort());
    }

    protected void registerNotify() {
        LocationManager.getInstance(getContext()).addListener(this);
    }

    protected void unregisterNotify() {
        LocationManager.getInstance(getContext()).removeListener(this);
    }

    protected int getPanelWidth() {
        // 280 dp converted to pixels for the device's density.
        return KeyboardUtils.dpToPx(getContext(), 280.0F);
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // Redraws the scale bar on every camera step so it tracks the current zoom.
        mScale.invalidate();
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // Stores the target and zoom, which initMapCamera uses to restore the camera on the next
        // view creation.
        center = new LatLng(cameraPosition.target.latitude, cameraPosition.target.longitude);
        zoom = cameraPosition.zoom;
        LogUtils.log("current zoom --> " + zoom);
    }

    @Override
    public void onCancel() {
        filterLayout.closeFilter();
    }

    @Override
    @OnClick({R.id.location, R.id.map_zoom_in, R.id.map_zoom_out})
    public void onClick(View view) {
        // Scan and route clicks come from listeners set in onViewCreated, while location and zoom
        // clicks come through the @OnClick binding.
        switch (view.getId()) {
            case R.id.scan:
                AnalyticsHelper.onEvent(getActivity(), "扫一扫-地图-充电");
                requestCamera();
                break;
            case R.id.route:
                // Route requires a logged-in user; otherwise the login or register screen opens.
                if (App.isLoggedIn()) {
                    DeepLinkNavigator.openNavigationRoute(getActivity());
                } else {
                    DeepLinkNavigator.openLoginOrRegister(getActivity());
                }
                break;
            case R.id.location:
                locateMe();
                break;
            case R.id.map_zoom_in:
                // Manual zoom turns off the map view's follow mode. Zoom animates only while below
                // the maximum level (or above the minimum for zoom out), so taps at a limit do
                // nothing.
                mMapView.disableFollow();
                if (aMap.getCameraPosition().zoom < aMap.getMaxZoomLevel()) {
                    aMap.animateCamera(CameraUpdateFactory.zoomIn());
                }
                break;
            case R.id.map_zoom_out:
                mMapView.disableFollow();
                if (aMap.getCameraPosition().zoom > aMap.getMinZoomLevel()) {
                    aMap.animateCamera(CameraUpdateFactory.zoomOut());
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 默认显示当前位置
        if (App.getLocation() != null) {
            center = App.getLocation().getLatLng();
            defaultLatLng = center;
        } else {
            center = new LatLng(39.9161321069, 116.3958193161);
        }

        // Starting zoom, replaced by the live zoom after the first finished camera move.
        zoom = 16;
    }

    @Override
    public void onDestroyView() {
        // The map view is detached from its parent before onDestroy. The AMap is then cleared and
        // nulled so initMapCamera fetches a fresh one next time.
        ViewGroup viewGroup = (ViewGroup) mMapView.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(mMapView);
        }
        mMapView.onDestroy();
        aMap.clear();
        aMap = null;

        selectedIndex = -1;

        // The views taken from the scan stub and the filter layout belong to the view being
        // destroyed, so they are dropped here.
        mStatusMessage = null;
        mStatusMessageLayout = null;
        mScan = null;
        mRoute = null;
        filterLayout = null;
        super.onDestroyView();
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // Only fixes with AMap's success error code 0 reach the map view; failed fixes are
        // ignored.
        if (location != null && location.getErrorCode() == 0) {
            mMapView.updateLocation(location);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Guarded because this callback can arrive while no map view is bound.
        if (mMapView != null) {
            mMapView.onLowMemory();
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
        //A point on the map was clicked.
    }

    @Override
    public void onMapLoaded() {
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning true consumes every marker click, so AMap's default marker handling never
        // runs.
        return true;
    }

    @Override
    public void onMarkerDrag(Marker marker) {
        //Repeatedly called while a marker is being dragged.
    }

    @Override
    public void onMarkerDragEnd(Marker marker) {
        //This method is called after a marker has finished being dragged.
    }

    @Override
    public void onMarkerDragStart(Marker marker) {
        //This method is called when a marker starts being dragged.
    }

    @Override
    public void onPause() {
        // The map view pauses before the base onPause and resumes after the base onResume.
        mMapView.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.resume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mMapView != null) {
            mMapView.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must run before any map access. It hands the saved state to the map view, after which
        // initMapCamera can fetch the AMap and mScale can attach to it.
        mMapView.onCreate(savedInstanceState);

        mMapView.setPanelController(panelCallback, getPanelWidth());
        initMapCamera();
        mScale.setAMap(aMap);

        // Receives defaultLatLng, which is null when no location was known at creation.
        mMapView.setDefaultGps(defaultLatLng);
        mMapView.showDefaultMarker();

        if (isScanEnabled()) {
            // The scan stub supplies the status banner and both buttons. These replace the
            // optional bound fields, and their clicks go to onClick.
            View scanView = mScanViewStub.inflate();
            mStatusMessage = (TextView) scanView.findViewById(R.id.status_message);
            mStatusMessageLayout = (LinearLayout) scanView.findViewById(R.id.status_message_layout);
            mScan = (FloatingActionButton) scanView.findViewById(R.id.scan);
            mScan.setOnClickListener(this);

            mRoute = (FloatingActionButton) scanView.findViewById(R.id.route);
            mRoute.setOnClickListener(this);
        }

        if (isFilterEnabled()) {
            // The filter tabs start with the current filter titles. Selecting any tab closes the
            // map view's panel, and the sort tab is hidden.
            filterLayout = (FilterLayout) mFilterStub.inflate();
            filterLayout.setNearName(filterItem.getTitleNearby());
            filterLayout.setSortName(filterItem.getTitleSort());
            filterLayout.setOnSelectedListener(new FilterLayout.OnSelectedListener() {
                @Override
                public void onSelected(String flag) {
                    mMapView.close();
                }
            });
            filterLayout.setupTabs(getChildFragmentManager());
            filterLayout.setItemVisibility("sort", View.GONE);
        }
    }

    protected void locateMe() {
        mMapView.zoomToSpots();
    }


    @Override
    protected String getPageName() {
        return "地图";
    }

    @Override
    public void onDismiss() {

    }

    @Override
    public void onPanelShown() {

    }

}
