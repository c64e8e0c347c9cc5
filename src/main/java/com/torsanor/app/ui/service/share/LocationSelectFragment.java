/*
 * Lets the user pick a location by panning a map: whenever the camera settles, the center point is
 * reverse-geocoded on an IO thread and the address and coordinates are shown, with submit enabled
 * only after a lookup succeeds. Device location fixes from LocationManager place a marker and
 * center the camera on the first fix. Submit either hands coordinates and address parts to the
 * fragment class named in the arguments, or, for plug collection, looks up nearby spots in the
 * local database and walks through dialogs that reuse a cached draft, fetch station details from
 * the server, or start a new station. latLng and regeocodeAddress are shared state written by
 * resolveAddress and read by every submit path.
 */
package com.torsanor.app.ui.service.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.amap.api.maps.CameraUpdate;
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
import com.torsanor.app.bean.StationInfo;
import com.torsanor.app.dao.DaoHelper;
import com.torsanor.app.location.LocationManager;
import com.torsanor.app.ui.CacheKeys;
import com.torsanor.app.ui.searchAddress.PoiSelectListener;
import com.torsanor.app.ui.searchAddress.SearchAddressFragment;
import com.torsanor.app.ui.service.ServiceApi;
import com.torsanor.app.ui.service.share.collect.ChooseStationOrDeviceInfoFragment;
import com.obvezo.PaperStore;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.app.ActivityLauncher;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.appbase.dialog.BaseDialog;
import com.obvezo.appbase.dialog.MessageDialog;
import com.obvezo.appbase.dialog.OnButtonClickListener;
import com.obvezo.appbase.handler.HandlerScheduler;
import com.obvezo.appbase.http.HttpUtils;
import com.obvezo.utils.LogUtils;
import com.obvezo.view.recyclerView.decoration.ListDividerDecoration;
import com.orhanobut.dialogplus.DialogPlus;

import rx.Subscription;
import rx.exceptions.OnErrorThrowable;
import rx.functions.Action1;
import rx.functions.Func1;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

import rx.schedulers.Schedulers;

public class LocationSelectFragment extends BaseFragment implements AMap.OnMapClickListener, AMapLocationListener,
        AMap.OnInfoWindowClickListener, AMap.InfoWindowAdapter, AMap.OnMarkerClickListener, AMap.OnMarkerDragListener,
        AMap.OnCameraChangeListener, AMap.OnMapLoadedListener, PoiSelectListener {

    /**
     * Assigned directly by the view binder in the same package, which is why these fields are
     * package-private; they are null after unbind.
     */
    @Bind(R.id.map)
    TextureMapView mMap;
    @Bind(R.id.location)
    ImageView mLocation;
    @Bind(R.id.map_container)
    FrameLayout mMapContainer;
    @Bind(R.id.search)
    RelativeLayout mSearch;
    @Bind(R.id.address)
    TextView mAddress;
    @Bind(R.id.latitude)
    TextView mLatitude;
    @Bind(R.id.longitude)
    TextView mLongitude;
    @Bind(R.id.bottom_layout)
    LinearLayout mBottomLayout;
    @Bind(R.id.submit)
    Button mSubmit;
    /**
     * Taken from mMap in initMap and set to null in onDestroyView, so it is usable only while the
     * view exists.
     */
    AMap aMap;
    /**
     * Last non-null reverse-geocode result; the submit paths read province, city, district and
     * formatted address from it.
     */
    private RegeocodeAddress regeocodeAddress;
    /**
     * Center of the last settled camera position, written before its geocode finishes; submit
     * stays disabled until that geocode succeeds, so when submit runs this matches
     * regeocodeAddress.
     */
    private LatLng latLng;
    private Marker marker;
    /**
     * While true, the next location fix animates the camera to itself; moveToLocation clears it,
     * so later fixes only move the marker.
     */
    private boolean followLocation = true;
    /**
     * The reverse-geocode request in flight, cancelled when a newer camera position arrives.
     */
    private Subscription subscription;
    /**
     * When set, a result for request code 2 finishes the host activity, and the flag is forwarded
     * to the next screen.
     */
    private boolean isFromMy;
    /**
     * Most recent device fix, null until LocationManager delivers one.
     */
    private AMapLocation lastLocation;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_location_select, container, false);
    }

    @Override
    protected String getPageName() {
        return "充电站定位";
    }

    /**
     * Location updates are subscribed only once the base fragment reports the permission granted.
     */
    @Override
    protected void onLocationGranted() {
        super.onLocationGranted();
        registerLocationListener();
    }

    public void registerLocationListener() {
        LocationManager.getInstance(getContext()).addListener(this);
    }

    public void unregisterLocationListener() {
        LocationManager.getInstance(getContext()).removeListener(this);
    }

    /**
     * Request code 2 comes from startTargetFragment and openChooseStation, code 1 from the search
     * screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The activity finishes for any result code, including a cancelled one.
        if (isFromMy && requestCode == 2) {
            getActivity().finish();
        }
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // data and its poi extra are used without null checks, so this path requires both.
            PoiItem poi = data.getParcelableExtra("poi");
            LatLonPoint latLonPoint = poi.getLatLonPoint();
            LatLng latLng = new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
            // Animating the camera fires onCameraChange and then onCameraChangeFinish, which
            // geocodes the chosen point.
            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 18));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Called while the camera moves; disabling submit and blanking the address keeps an earlier
     * result from being submitted for a different point.
     */
    @Override
    public void onCameraChange(final CameraPosition position) {
        mSubmit.setEnabled(false);
        mAddress.setText("获取当前地址中...");
    }

    /**
     * Geocoding waits until the camera settles, so one pan triggers one lookup.
     */
    @Override
    public void onCameraChangeFinish(final CameraPosition position) {
        resolveAddress(position.target);
    }

    @OnClick({R.id.search, R.id.submit, R.id.location})
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.location:
                // With no fix yet, setting followLocation makes the next fix center the camera
                // instead.
                if (null == lastLocation) {
                    followLocation = true;
                } else {
                    final LatLng latLng = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
                    followLocation = false;
                    // Keeps the zoom at least 15: at zoom 12 the camera zooms in to 15, at zoom 17
                    // it stays at 17; the animation lasts 1000 ms.
                    aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng,
                            aMap.getCameraPosition().zoom > 15 ? aMap.getCameraPosition().zoom : 15),
                            1000, null);
                }
                unregisterLocationListener();
                registerLocationListener();
                break;
            case R.id.search:
                Bundle bundle = new Bundle();
                // The last fix, when known, is sent as lat and lng to the search screen; its
                // result returns under request code 1.
                if (lastLocation != null) {
                    bundle.putDouble("lat", lastLocation.getLatitude());
                    bundle.putDouble("lng", lastLocation.getLongitude());
                }
                ActivityLauncher.startFragmentForResult(LocationSelectFragment.this, SearchAddressFragment.class, bundle, 1);
                break;
            case R.id.submit:
                // Submit is enabled only after a successful geocode, so latLng and
                // regeocodeAddress are set for both branches.
                if (isCollectPlugPurpose()) {
                    loadNearSpots();
                } else {
                    startTargetFragment(buildResultBundle());
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.init(getActivity());
        Bundle arguments = getArguments();
        // getArguments must not be null; targetFragment and selectLocationPurpose are read from
        // the same bundle later.
        isFromMy = arguments.getBoolean("isFromMy", false);
    }

    @Override
    public View getInfoContents(final Marker marker) {
        return null;
    }

    @Override
    public View getInfoWindow(final Marker marker) {
        return null;
    }

    @Override
    public void onDestroyView() {
        ViewGroup parent = (ViewGroup) mMap.getParent();
        if (parent != null) {
            parent.removeView(mMap);
        }
        mMap.onDestroy();
        // aMap is nulled so a recreated view makes initMap fetch a new map, and the listener is
        // removed so fixes stop reaching a view that no longer exists.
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
    public void onInfoWindowClick(final Marker marker) {

    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Each fix is stored for the location button and the search screen before the marker and
        // camera react to it.
        lastLocation = aMapLocation;
        moveToLocation();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // The map view does not follow the fragment lifecycle by itself, so low-memory, pause,
        // resume and state-saving calls are forwarded to it here and in the methods below.
        mMap.onLowMemory();
    }

    @Override
    public void onMapClick(LatLng latLng) {

    }

    @Override
    public void onMapLoaded() {

    }

    @Override
    public boolean onMarkerClick(final Marker marker) {
        return false;
    }

    @Override
    public void onMarkerDrag(final Marker marker) {

    }

    @Override
    public void onMarkerDragEnd(final Marker marker) {

    }

    @Override
    public void onMarkerDragStart(final Marker marker) {

    }

    @Override
    public void onPause() {
        super.onPause();
        mMap.onPause();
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
        // Submit stays disabled until the first geocode succeeds.
        mSubmit.setEnabled(false);
        // mMap.onCreate must run before initMap, which asks the view for its map.
        mMap.onCreate(savedInstanceState);
        initMap();
        requestLocation();
    }

    /**
     * Requires latLng and regeocodeAddress to be set. The address value strips the first match of
     * province, city and district from the formatted address: 广东省深圳市南山区科技路1号 with those three
     * parts gives 科技路1号. replaceFirst treats each part as a regular expression, and a null part
     * would throw.
     */
    private Bundle buildResultBundle() {
        String province = regeocodeAddress.getProvince();
        String city = regeocodeAddress.getCity();
        String district = regeocodeAddress.getDistrict();
        Bundle args = new Bundle();
        args.putDouble("lat", latLng.latitude);
        args.putDouble("lng", latLng.longitude);
        args.putString("province", province);
        args.putString("city", city);
        args.putString("district", district);
        args.putString("address",
                regeocodeAddress.getFormatAddress()
                        .replaceFirst(province, "")
                        .replaceFirst(city, "")
                        .replaceFirst(district, ""));
        return args;
    }

    private void openNewStationInfo() {
        StationInfo stationInfo = new StationInfo();
        StationInfo.Location location = new StationInfo.Location();
        // Locale.US symbols force a dot as decimal separator so Double.parseDouble can read the
        // text back; the round trip cuts each value to six decimals, e.g. 22.5431234567 becomes
        // 22.543123.
        DecimalFormat decimalFormat = new DecimalFormat("0.000000", new DecimalFormatSymbols(Locale.US));
        location.setLatitude(Double.parseDouble(decimalFormat.format(latLng.latitude)));
        location.setLongitude(Double.parseDouble(decimalFormat.format(latLng.longitude)));
        String province = regeocodeAddress.getProvince();
        String city = regeocodeAddress.getCity();
        String district = regeocodeAddress.getDistrict();
        location.setProvince(province);
        location.setCity(city);
        location.setDistrict(district);
        location.setAddress(regeocodeAddress.getFormatAddress()
                .replaceFirst(province, "")
                .replaceFirst(city, "")
                .replaceFirst(district, ""));
        // Fields of the draft that the map cannot supply are set to empty strings rather than left
        // null.
        location.setAddressExt("");
        stationInfo.setLocation(location);
        StationInfo.Payment payment = new StationInfo.Payment();
        payment.setPaymentType(1);
        stationInfo.setPayment(payment);
        stationInfo.setName("");
        stationInfo.setRemark("");

        // The flat location fields travel alongside the draft so the next screen gets both.
        Bundle args = buildResultBundle();
        args.putSerializable("stationInfo", stationInfo);
        startTargetFragment(args);
    }

    /**
     * Lists nearby spots in a dialog: the sure button ignores them and starts a new station, while
     * tapping a row picks that spot and checks for a cached draft of it.
     */
    @SuppressWarnings("unchecked")
    private void showNearChargingPoints(final List<Spot> datas) {
        MessageDialog.Builder builder = new MessageDialog.Builder(getActivity());
        builder.setContentView(R.layout.dialog_near_charging_point);
        final MessageDialog dialog = builder.build();
        dialog.show();
        final DialogPlus dialogPlus = dialog.getDialog();
        View sure = dialogPlus.findViewById(R.id.sure);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogPlus.dismiss();
                startStationCollection();
            }
        });
        final RecyclerView recyclerView = (RecyclerView) dialogPlus.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        final NearChargingPointAdapter adapter = new NearChargingPointAdapter(getActivity(), datas);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new ListDividerDecoration(adapter));
        // Each row tap closes the dialog before handling the chosen spot.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(recyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder) {
                dialogPlus.dismiss();
                Spot item = (Spot) adapter.getItem(holder.getAdapterPosition());
                checkSavedStation(item);
            }

        });
    }

    /**
     * A new station's unfinished draft lives in PaperStore under one fixed key; without one a
     * blank draft is built, otherwise the user chooses whether to reuse it.
     */
    private void startStationCollection() {
        StationInfo stationInfo = getCachedStationInfo(CacheKeys.createNewSpotNewCacheKey);
        if (stationInfo == null) {
            openNewStationInfo();
        } else {
            confirmRestoreStation(stationInfo);
        }
    }

    /**
     * The message asks whether to load the unfinished station collection data. Cancel deletes the
     * cached draft and starts blank; confirm passes the cached draft to the target fragment.
     */
    private void confirmRestoreStation(final StationInfo stationInfo) {
        String message = "有未完成的充电站采集数据是否载入上一次数据?";
        MessageDialog dialog = MessageDialog.create(getActivity(), null, message, "取消", new OnButtonClickListener() {
            @Override
            public void onButtonClick(DialogPlus dialog, View view) {
                dialog.dismiss();
                PaperStore.delete(CacheKeys.createNewSpotNewCacheKey);
                openNewStationInfo();
            }
        }, "确定", new OnButtonClickListener() {
            @Override
            public void onButtonClick(DialogPlus dialog, View view) {
                dialog.dismiss();
                openChooseStation(stationInfo, false);
            }
        });
        dialog.hideTitle();
        dialog.show();
    }

    /**
     * Both branches use request code 2, so onActivityResult finishes the activity after either one
     * when isFromMy is set; isService picks the chooser screen instead of the target fragment.
     */
    private void openChooseStation(StationInfo stationInfo, boolean isService) {
        Bundle args = buildResultBundle();
        args.putSerializable("stationInfo", stationInfo);
        args.putBoolean("isFromMy", isFromMy);
        if (isService) {
            ActivityLauncher.startFragmentForResult(this, ChooseStationOrDeviceInfoFragment.class, args, 2);
        } else {
            startTargetFragment(args);
        }
    }

    /**
     * Drafts for an existing spot are keyed by the base key plus the spot id, so each spot keeps
     * its own.
     */
    private void checkSavedStation(final Spot spot) {
        StationInfo stationInfo = getCachedStationInfo(CacheKeys.createNewSpotCacheKey + spot.getId());
        if (stationInfo == null) {
            loadStationFromSpot(spot);
        } else {
            confirmRestoreSpot(stationInfo, spot);
        }
    }

    /**
     * Unlike confirmRestoreStation, cancel deletes this spot's draft and reloads its details from
     * the server, and confirm opens the chooser screen.
     */
    private void confirmRestoreSpot(final StationInfo stationInfo, final Spot spot) {
        String message = "有未完成的充电站采集数据是否载入上一次数据?";
        MessageDialog dialog = MessageDialog.create(getActivity(), null, message, "取消", new OnButtonClickListener() {
            @Override
            public void onButtonClick(DialogPlus dialog, View view) {
                dialog.dismiss();
                PaperStore.delete(CacheKeys.createNewSpotCacheKey + spot.getId());
                loadStationFromSpot(spot);
            }
        }, "确定", new OnButtonClickListener() {
            @Override
            public void onButtonClick(DialogPlus dialog, View view) {
                dialog.dismiss();
                openChooseStation(stationInfo, true);
            }
        });
        dialog.hideTitle();
        dialog.show();
    }

    /**
     * Server data without a plug id is filled with the local spot's id and name so the next screen
     * has an identifier; a failed response shows the server's message.
     */
    private void loadStationFromSpot(final Spot spot) {
        queryStationInfo(spot.getId(), new Action1<ServiceApi.BaseStationInfo>() {
            @Override
            public void call(ServiceApi.BaseStationInfo baseStationInfo) {
                if (baseStationInfo.isSuccess()) {
                    StationInfo data = baseStationInfo.getData();
                    if (TextUtils.isEmpty(data.getPlugId())) {
                        data.setPlugId(spot.getId());
                        data.setName(spot.getName());
                    }
                    openChooseStation(data, true);
                } else {
                    ToastUtils.showMessage(baseStationInfo.getMessage());
                }
            }
        });
    }

    /**
     * A missing key yields null; a stored object of another type would throw ClassCastException on
     * the cast.
     */
    private StationInfo getCachedStationInfo(String key) {
        Object readObject = PaperStore.read(key);
        if (readObject == null) {
            return null;
        }
        return (StationInfo) readObject;
    }

    /**
     * The class name comes from the targetFragment argument; an unknown name is rethrown as an
     * unchecked error out of the click handler, and a missing argument makes Class.forName throw.
     */
    @SuppressWarnings("unchecked")
    private void startTargetFragment(Bundle args) {
        try {
            Class fragmentClass = (Class) Class.forName(getArguments().getString("targetFragment"));
            ActivityLauncher.startFragmentForResult(this, fragmentClass, args, 2);
        } catch (ClassNotFoundException e) {
            throw OnErrorThrowable.from(e);
        }
    }

    /**
     * Blocking network lookup with a search radius of 2000 around the point, so it must run off
     * the main thread; resolveAddress calls it on the IO scheduler.
     */
    private RegeocodeAddress reverseGeocode(LatLng latLng) throws AMapException {
        RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(latLng.latitude, latLng.longitude), 2000, "autonavi");
        GeocodeSearch geocodeSearch = new GeocodeSearch(getActivity());
        return geocodeSearch.getFromLocation(query);
    }

    /**
     * Repeated calls do nothing while aMap is set, so listeners are registered once per map.
     */
    private void initMap() {
        if (aMap == null) {
            aMap = mMap.getMap();
            setupMapListeners();
        }
    }

    private boolean isCollectPlugPurpose() {
        return "purpose_collect_plug".equals(getArguments().getString("selectLocationPurpose"));
    }

    /**
     * Only the first fix after followLocation is set moves the camera, at zoom 15, so later fixes
     * don't pull the view away from where the user panned.
     */
    private void moveToLocation() {
        if (null == lastLocation) {
            return;
        }
        final LatLng latLng = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
        if (followLocation) {
            followLocation = false;
            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
        }
        updateLocationMarker();
    }

    /**
     * One marker is created on the first fix and moved afterwards; the 0.5 anchor centers the icon
     * on the point.
     */
    private void updateLocationMarker() {
        if (null == lastLocation) {
            return;
        }
        LatLng latLng = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
        if (marker == null) {
            marker = aMap.addMarker(new MarkerOptions()
                    .position(latLng)
                    .anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_gps_no_sharing)));
        } else {
            marker.setPosition(latLng);
        }
    }

    private void resolveAddress(LatLng latLng) {
        // The default locale's separators are used here because the text is only displayed; 113.9
        // shows as 113.900000.
        DecimalFormat decimalFormat = new DecimalFormat("0.000000");
        this.latLng = latLng;
        mLongitude.setText(String.format("经度：%s", decimalFormat.format(latLng.longitude)));
        mLatitude.setText(String.format("纬度：%s", decimalFormat.format(latLng.latitude)));
        // Cancelling the older lookup keeps a slow earlier result from overwriting the address of
        // a newer position.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            subscription = null;
        }
        subscription = rx.Observable.just(latLng)
                .subscribeOn(Schedulers.io())
                .map(new Func1<LatLng, RegeocodeAddress>() {
                    @Override
                    public RegeocodeAddress call(LatLng latLng) {
                        try {
                            return reverseGeocode(latLng);
                        } catch (AMapException e) {
                            // Wrapping the checked AMapException lets it travel as an Rx error,
                            // which retry can see.
                            throw OnErrorThrowable.from(e);
                        }
                    }
                })
                .retry(3L)
                .observeOn(HandlerScheduler.create(getHandler()))
                .subscribe(new Action1<RegeocodeAddress>() {
                    @Override
                    public void call(RegeocodeAddress regeocodeAddress) {
                        if (regeocodeAddress != null) {
                            LocationSelectFragment.this.regeocodeAddress = regeocodeAddress;
                            mAddress.setText(regeocodeAddress.getFormatAddress());
                            mSubmit.setEnabled(true);
                        } else {
                            // A null result leaves submit disabled, as does the error branch
                            // below.
                            mAddress.setText("无法获取当前地址");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mAddress.setText("获取当前地址失败");
                    }
                });
        addCallback(subscription);
    }

    private void setupMapListeners() {
        // Built-in controls are turned off; the layout's own location view drives centering
        // through onClick.
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setCompassEnabled(false);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        aMap.setMyLocationEnabled(true);
        aMap.setMyLocationType(1);
        aMap.setOnMarkerClickListener(this);
        aMap.setOnMarkerDragListener(this);
        aMap.setInfoWindowAdapter(this);
        aMap.setOnInfoWindowClickListener(this);
        aMap.setOnMapClickListener(this);
        aMap.setOnCameraChangeListener(this);
        aMap.setOnMapLoadedListener(this);
    }

    /**
     * The query inside just() runs at once on the calling thread while the chain is built;
     * subscribeOn only moves delivery of its finished list. An empty or null list goes straight to
     * new-station collection, and errors are swallowed by the empty error action.
     */
    private void loadNearSpots() {
        addCallback(rx.Observable.just(DaoHelper.Instance(getActivity()).getDaoSession().getSpotDao().query500NearSpots(latLng, true))
                .subscribeOn(Schedulers.io())
                .observeOn(HandlerScheduler.create(getHandler()))
                .subscribe(new Action1<List<Spot>>() {
                    @Override
                    public void call(List<Spot> spots) {
                        if (spots != null && spots.size() > 0) {
                            showNearChargingPoints(spots);
                        } else {
                            startStationCollection();
                        }
                    }
                }, HttpUtils.emptyErrorAction()));
    }

    /**
     * The camera jumps without animation to zoom 18, which still fires the camera callbacks and a
     * new geocode.
     */
    @Override
    public void onPoiSelected(PoiItem poiItem) {
        LatLng latLng = new LatLng(poiItem.getLatLonPoint().getLatitude(), poiItem.getLatLonPoint().getLongitude());
        CameraUpdate update = CameraUpdateFactory.newLatLngZoom(latLng, 18);
        aMap.moveCamera(update);
    }

    /**
     * Shows a progress dialog for the duration of the request; doOnNext closes it before
     * resultCallback runs, and the error handler closes it, logs the error and shows a warning.
     * Timeouts are retried as HttpUtils.retryOnTimeout decides.
     */
    private void queryStationInfo(String plugId, Action1<ServiceApi.BaseStationInfo> resultCallback) {
        BaseDialog baseDialog = BaseDialog.create(getActivity());
        baseDialog.show();
        final DialogPlus dialogPlus = baseDialog.getDialog();
        addCallback(ApiFactory.createServiceApi()
                .getCollectDetail(null, plugId)
                .subscribeOn(Schedulers.io())
                .retry(HttpUtils.retryOnTimeout())
                .observeOn(HandlerScheduler.create(getHandler()))
                .doOnNext(new Action1<ServiceApi.BaseStationInfo>() {
                    @Override
                    public void call(ServiceApi.BaseStationInfo baseStationInfo) {
                        dialogPlus.dismiss();
                    }
                })
                .subscribe(resultCallback, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dialogPlus.dismiss();
                        LogUtils.logError(throwable);
                        ToastUtils.showWarning("查询充电站信息失败，请稍后再试");
                    }
                }));
    }
}
