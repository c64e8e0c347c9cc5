/*
 * Lets the user drag the map until its center marks the right place, then sends that point and its
 * address as a location correction for the spot passed in the arguments. Once the map loads, the
 * camera animates to the spot's stored position. Every camera move disables Submit, and when a
 * move finishes the center is reverse-geocoded on an IO thread, which fills the address, latitude
 * and longitude texts and re-enables Submit. The search screen and the location button only move
 * the camera, so they feed the same path. Updates from LocationManager keep the current fix and
 * its marker current.
 */
package com.torsanor.app.ui.charging.panel.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.torsanor.app.R;
import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.bean.Spot;
import com.torsanor.app.location.LocationManager;
import com.torsanor.app.ui.searchAddress.PoiSelectListener;
import com.torsanor.app.ui.searchAddress.SearchAddressFragment;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.app.ActivityLauncher;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.appbase.dialog.BaseDialog;
import com.obvezo.appbase.handler.HandlerScheduler;
import com.obvezo.appbase.http.BaseModel;
import com.obvezo.appbase.http.HttpUtils;
import com.orhanobut.dialogplus.DialogPlus;

import rx.exceptions.OnErrorThrowable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import rx.schedulers.Schedulers;

/**
 * Most of these map interfaces get empty or default-returning callbacks; behavior comes only from
 * camera changes, map loading and location updates.
 */
public class LocationRectifyFragment extends BaseFragment implements AMap
        .OnMapClickListener, AMapLocationListener, AMap.OnInfoWindowClickListener,
        AMap.InfoWindowAdapter, AMap.OnMarkerClickListener, AMap
        .OnMarkerDragListener, AMap.OnCameraChangeListener,
        AMap.OnMapLoadedListener, PoiSelectListener {

    @Bind(R.id.map)
    TextureMapView mMap;
    @Bind(R.id.location)
    ImageView mLocation;
    @Bind(R.id.map_container)
    FrameLayout mMapContainer;
    @Bind(R.id.search)
    RelativeLayout mSearch;
    @Bind(R.id.submit)
    Button mSubmit;
    @Bind(R.id.address)
    TextView mAddress;
    @Bind(R.id.latitude)
    TextView mLatitude;
    @Bind(R.id.longitude)
    TextView mLongitude;
    @Bind(R.id.bottom_layout)
    LinearLayout mBottomLayout;

    /**
     * Assigned once per view by initMap and set to null in onDestroyView, so a recreated view gets
     * a fresh map and setup.
     */
    AMap aMap;
    private Marker marker;
    private Spot spot;
    /**
     * Kept so a newer camera position can cancel a lookup still running for an older one.
     */
    private Subscription addressSubscription;
    /**
     * Latest fix from LocationManager; while null, search returns early and the location button
     * only re-registers the listener.
     */
    private AMapLocation location;

    /**
     * Shows the coordinates at once, then resolves the address asynchronously; Submit stays
     * disabled until a non-null address arrives.
     */
    private void refreshAddress(final LatLng latlng) {
        // Locale.US forces a dot decimal separator, which submit relies on when it parses these
        // texts back with Double.parseDouble; e.g. 116.3974 is shown as 116.397400.
        DecimalFormat df = new DecimalFormat("0.000000", new DecimalFormatSymbols(Locale.US));
        mLongitude.setText(String.format("经度:%s", df.format(latlng.longitude)));
        mLatitude.setText(String.format("纬度:%s", df.format(latlng.latitude)));
        // Unsubscribing the previous lookup stops a slow older result from overwriting the address
        // for the current center.
        if (addressSubscription != null && !addressSubscription.isUnsubscribed()) {
            addressSubscription.unsubscribe();
            addressSubscription = null;
        }
        // The blocking geocoder call runs on the IO scheduler. retry(3) allows up to four
        // attempts, and results are delivered through the fragment's handler so the views can be
        // touched.
        addressSubscription = rx.Observable.just(latlng).subscribeOn(Schedulers.io()).map(new Func1<LatLng, RegeocodeAddress>() {
            @Override
            public RegeocodeAddress call(LatLng latLng) {
                try {
                    return queryAddress(latLng);
                } catch (AMapException e) {
                    // Wrapping the checked exception lets it travel down the stream as an error,
                    // where retry and then the error action handle it.
                    throw OnErrorThrowable.from(e);
                }
            }
        }).retry(3L).observeOn(HandlerScheduler.create(getHandler())).subscribe(new Action1<RegeocodeAddress>() {
            @Override
            public void call(RegeocodeAddress regeocodeAddress) {
                if (regeocodeAddress != null) {
                    mAddress.setText(regeocodeAddress.getFormatAddress());
                    mSubmit.setEnabled(true);
                } else {
                    // A null result leaves Submit disabled, as does the error path below.
                    mAddress.setText("无法获取当前地址");
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                mAddress.setText("获取当前地址失败");
            }
        });
        addCallback(addressSubscription);
    }

    private RegeocodeAddress queryAddress(LatLng latlng) throws AMapException {
        // Asks for the address within a 2000-unit radius of the point, in the AMAP coordinate
        // system; getFromLocation blocks, which is why it is only called on the IO thread.
        RegeocodeQuery rq = new RegeocodeQuery(new LatLonPoint(latlng.latitude, latlng.longitude), 2000, GeocodeSearch.AMAP);
        GeocodeSearch search = new GeocodeSearch(getActivity());
        return search.getFromLocation(rq);
    }

    @Override
    protected void onLocationGranted() {
        super.onLocationGranted();
        registerLocationListener();
    }

    /**
     * The first fix creates a marker centered on the point (anchor 0.5, 0.5); later fixes move
     * that same marker.
     */
    private void updateMarker() {
        if (location == null) return;
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        if (marker == null) {
            MarkerOptions options = new MarkerOptions();
            options.position(latLng);
            options.anchor(0.5f, 0.5f);
            options.icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_gps_no_sharing));
            marker = aMap.addMarker(options);
        } else {
            marker.setPosition(latLng);
        }
    }

    private void initMap() {
        if (aMap == null) {
            aMap = mMap.getMap();
            setupMap();
        }
    }

    private void setupMap() {
        // The built-in zoom, compass and my-location controls are hidden; the layout's own
        // location button moves the camera instead.
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setCompassEnabled(false);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        aMap.setMyLocationEnabled(true);
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
        aMap.setOnMarkerClickListener(this);
        aMap.setOnMarkerDragListener(this);
        aMap.setInfoWindowAdapter(this);
        aMap.setOnInfoWindowClickListener(this);
        aMap.setOnMapClickListener(this);
        aMap.setOnCameraChangeListener(this);
        aMap.setOnMapLoadedListener(this);
    }

    public void registerLocationListener() {
        LocationManager.getInstance(getContext()).addListener(this);
    }

    public void unregisterLocationListener() {
        LocationManager.getInstance(getContext()).removeListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 matches the search launch in onClick. Moving the camera to the chosen
        // place at zoom 18 triggers onCameraChangeFinish, which refreshes the address, so no other
        // update is done here.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            PoiItem poiItem = data.getParcelableExtra("poi");
            LatLonPoint point = poiItem.getLatLonPoint();
            LatLng latLng = new LatLng(point.getLatitude(), point.getLongitude());
            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 18));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // Disabling Submit during a move keeps the previous address from being sent for a new
        // center.
        mSubmit.setEnabled(false);
        mAddress.setText("获取当前地址中...");
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        refreshAddress(cameraPosition.target);
    }

    @OnClick({R.id.location, R.id.search, R.id.submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.location:
                if (location != null) {
                    final LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                    // The zoom never drops below 15: at zoom 12 the camera goes to 15, at 17 it
                    // stays at 17; the animation lasts 1000 ms.
                    aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng,
                            aMap.getCameraPosition().zoom > 15 ? aMap.getCameraPosition().zoom : 15), 1000, null);
                }
                // Removing and re-adding the listener restarts location updates whether or not a
                // fix is known yet.
                unregisterLocationListener();
                registerLocationListener();
                break;
            case R.id.search:
                // The search screen is seeded with the current fix, so it cannot open before the
                // first location update.
                if (location == null) return;
                Bundle bundle = new Bundle();
                bundle.putDouble("lat", location.getLatitude());
                bundle.putDouble("lng", location.getLongitude());
                ActivityLauncher.startFragmentForResult(this, SearchAddressFragment.class, bundle, 1);
                break;
            case R.id.submit:
                // coordinates are read back from the "label:value" texts shown on screen
                String address = mAddress.getText().toString();
                // Index 1 is the text after the colon, e.g. label:39.908692 yields 39.908692.
                String latitude = mLatitude.getText().toString().split(":")[1];
                String longitude = mLongitude.getText().toString().split(":")[1];

                PanelInfo info = new PanelInfo();
                info.setTitle(spot.getId());
                // Status 4 and an empty brand name mark this as an address correction; the spot ID
                // is sent as the title.
                info.setStatus(4);
                info.setAddress(address);
                info.setBrandName("");
                info.setLatitude(Double.parseDouble(latitude));
                info.setLongitude(Double.parseDouble(longitude));
                submit(info);

                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.init(getActivity());
        // The spot must be in the arguments under "notice_spot"; onMapLoaded and submit read it
        // without a null check.
        spot = (Spot) getArguments().getSerializable("notice_spot");
    }

    @Override
    public void onDestroyView() {
        // The map view is removed from its parent before being destroyed, then the map and
        // listener are released so nothing outlives the view.
        ViewGroup viewGroup = (ViewGroup) mMap.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(mMap);
        }
        mMap.onDestroy();
        aMap.clear();
        aMap = null;
        unregisterLocationListener();
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onInfoWindowClick(Marker marker) {

    }

    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }

    @Override
    public void onMarkerDragStart(Marker marker) {

    }

    @Override
    public void onMarkerDrag(Marker marker) {

    }

    @Override
    public void onMarkerDragEnd(Marker marker) {

    }

    @Override
    public void onMapClick(LatLng latLng) {

    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        this.location = location;
        updateMarker();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // The map view needs the fragment's lifecycle calls (low memory, pause, resume, save
        // state) forwarded to it, as done in these overrides.
        mMap.onLowMemory();
    }

    @Override
    public void onMapLoaded() {
        // Starts at the spot's stored position at zoom 18; when this animation finishes, the first
        // address lookup runs.
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(spot.getLatitude(),
                spot.getLongitude()), 18));
    }

    @Override
    public void onPause() {
        super.onPause();
        mMap.onPause();
    }

    @Override
    public void onPoiSelected(PoiItem poiItem) {
    }

    @Override
    public void onResume() {
        super.onResume();
        mMap.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMap.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams
                .SOFT_INPUT_ADJUST_PAN);
        getRootView().setFitsSystemWindows(true);
        getContentView().setPadding(0, getStatusBarHeight(), 0, 0);

        Toolbar toolbar = getToolbar();
        UiHelper.setStatusBarLight(this, true);
        UiHelper.addTitleView(getActivity(), toolbar, getPageName());
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        // Submit starts disabled until a reverse-geocode succeeds.
        mSubmit.setEnabled(false);
        // The map view must get onCreate before initMap asks it for its AMap.
        mMap.onCreate(savedInstanceState);
        initMap();
        requestLocation();
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        return inflater.inflate(R.layout.content_location_select, container, false);
    }

    private void submit(PanelInfo info) {
        final BaseDialog baseDialog = BaseDialog.create(getActivity());
        baseDialog.show();
        final DialogPlus dialog = baseDialog.getDialog();
        // Latitude and longitude are sent as strings through plain concatenation; retries happen
        // only on timeouts as decided by HttpUtils.
        addCallback(ApiFactory.createPlugAdviceApi()
                .submitAddressError(info.getTitle(),
                        String.valueOf(info.getStatus()),
                        info.getCurrentUserId(),
                        info.getAddress(),
                        info.getBrandName(),
                        info.getLatitude() + "",
                        info.getLongitude() + "")
                .subscribeOn(Schedulers.io())
                .retry(HttpUtils.retryOnTimeout())
                .observeOn(HandlerScheduler.create(getHandler()))
                .subscribe(new Action1<BaseModel>() {
                    @Override
                    public void call(BaseModel baseModel) {
                        dialog.dismiss();
                        // Success closes the activity; a server-side rejection shows the server's
                        // message and keeps the screen open for another try.
                        if (baseModel.isSuccess()) {
                            ToastUtils.showMessage("感谢您的反馈");
                            getActivity().finish();
                        } else {
                            ToastUtils.showMessage(baseModel.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dialog.dismiss();
                        // Any error after retries, network or otherwise, shows the same connection
                        // message and only dismisses the progress dialog.
                        ToastUtils.showMessage("提交失败\n请检查网络连接是否正常");
                    }
                }));
    }

    @Override
    protected String getPageName() {
        // Used as the toolbar title in onViewCreated.
        return "地理位置纠错";
    }
}
