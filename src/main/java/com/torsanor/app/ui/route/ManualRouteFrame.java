/*
 * Screen for planning a drive between a start and an end point on an AMap map and offering two
 * alternative routes. Start and end come from the fragment arguments or from a search screen
 * opened for result. Each change recalculates both routes in sequence with one listener, draws
 * them as overlays and shows their times and lengths in two option rows. Picking a row sets the
 * strategy and redraws the overlays so the chosen one is highlighted. Submit passes points,
 * cities, addresses, strategy and range figures on to a charging-point selection screen.
 */
package com.torsanor.app.ui.route;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.RouteOverlayOptions;
import com.amap.api.navi.view.RouteOverLay;
import com.amap.api.services.core.PoiItem;
import com.torsanor.app.App;
import com.torsanor.app.R;
import com.torsanor.app.bean.Location;
import com.torsanor.app.location.LocationManager;
import com.torsanor.app.utils.DeepLinkNavigator;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.analytics.AnalyticsHelper;
import com.obvezo.appbase.app.ActivityBound;
import com.obvezo.appbase.app.ActivityLauncher;
import com.obvezo.appbase.app.BaseActivity;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.appbase.bus.TaggedEvent;
import com.obvezo.appbase.dialog.BaseDialog;
import com.obvezo.appbase.dialog.MessageDialog;
import com.obvezo.appbase.dialog.OnButtonClickListener;
import com.obvezo.utils.KeyboardUtils;
import com.obvezo.utils.LogUtils;
import com.orhanobut.dialogplus.DialogPlus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.schedulers.Schedulers;

public class ManualRouteFrame extends BaseFragment implements AMap.OnMapClickListener,
        AMapLocationListener, AMap.OnMarkerClickListener, ActivityBound {

    /**
     * Filled in success order, so index 0 holds the route for strategies[0] and index 1 the route
     * for strategies[1]; every calculation clears it first.
     */
    private final List<RouteOverLay> routeOverlays = new ArrayList<>();
    @Bind(R.id.map)
    TextureMapView mMapView;
    private AMapNavi naviEngine;
    private RouteOverLay poiOverlay;
    private AMap aMap;
    private Marker locationMarker, startMarker, endMarker;
    private LatLng currentLocation, startPoint, endPoint;
    private String startCity, endCity, startAddress, endAddress;
    /**
     * Becomes true once a start or end point is picked from search; after that, back asks for
     * confirmation before leaving.
     */
    private boolean poiSelected = false;

    /**
     * Strategy code currently selected; forwarded to the next screen and used to choose the
     * analytics event on submit.
     */
    private int strategy = 0;
    /**
     * Filled in onViewCreated from strategyConvert; both entries stay 0 if that conversion throws.
     */
    private int[] strategies = new int[2];

    /**
     * Defaults are overwritten from the arguments; both values must reach
     * RouteHelper.getSafeDistanceKm() before any route is calculated or submitted.
     */
    private int batteryLife = 300;
    private int maxMileage = 300;

    @Bind(R.id.navi_start_edit)
    TextView mStartPointText;
    @Bind(R.id.navi_end_edit)
    TextView mEndPointText;
    @Bind(R.id.location)
    ImageView mLocation;

    @Bind(R.id.select_layout)
    View mOptionLayout;
    @Bind(R.id.option1_text)
    View mOption1Text;
    @Bind(R.id.option1_hint)
    TextView mOption1Hint;
    @Bind(R.id.option1_layout)
    View mOptionLayout1;
    @Bind(R.id.option2_text)
    TextView mOption2Text;
    @Bind(R.id.option2_hint)
    TextView mOption2Hint;
    @Bind(R.id.option2_layout)
    View mOptionLayout2;

    /**
     * onLocationChanged removes this listener after the first valid fix, so each registration
     * yields at most one camera move.
     */
    private void registerLocationListener() {
        LocationManager.getInstance(getContext()).addListener(this);
    }

    private void unregisterLocationListener() {
        LocationManager.getInstance(getContext()).removeListener(this);
    }

    @Override
    protected String getPageName() {
        return "手动规划";
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_manual_route, container, false);
    }

    /**
     * Returns true to consume the back press while the confirm dialog is shown; otherwise the
     * activity is finished immediately.
     */
    @Override
    public boolean onBackPressed() {
        if (poiSelected) {
            MessageDialog.create(getContext(), null, "是否确认取消本次行程规划?", "取消", new OnButtonClickListener() {
                @Override
                public void onButtonClick(DialogPlus dialog, View view) {
                    dialog.dismiss();
                }
            }, "确定", new OnButtonClickListener() {
                @Override
                public void onButtonClick(DialogPlus dialog, View view) {
                    dialog.dismiss();
                    getActivity().finish();
                }
            }).show();
            return true;
        } else {
            getActivity().finish();
            return super.onBackPressed();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Casting assumes the host activity is a BaseActivity.
        BaseActivity baseActivity = (BaseActivity) getActivity();
        baseActivity.setSwipeEnabled(false);
    }

    /**
     * Request code 200 comes from the start field and 300 from the end field; any non-OK result
     * returns before recalculating.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 200:
                onPoiSelected((PoiItem) data.getParcelableExtra("poi"), 200);
                break;
            case 300:
                onPoiSelected((PoiItem) data.getParcelableExtra("poi"), 300);
                break;
        }
        // Runs for every OK result, so a new point is routed at once when the other point is
        // already known.
        calculateRoute();
    }

    @OnClick({R.id.navi_start_edit, R.id.navi_end_edit, R.id.switch_btn, R.id.location, R.id.option1_layout, R.id.option2_layout, R.id.submit})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.location:
                // Without a fix yet, the listener is re-registered to get one; onLocationChanged
                // then moves the camera.
                if (currentLocation != null) {
                    aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(currentLocation,
                            aMap.getCameraPosition().zoom));
                } else {
                    unregisterLocationListener();
                    registerLocationListener();
                }
                break;
            case R.id.switch_btn:
                // Swaps city, address and point of start and end through temporaries;
                // calculateRoute re-adds both markers, so they follow the swap.
                String cityTemp = startCity;
                String addressTemp = startAddress;
                LatLng pointTemp = startPoint;
                startCity = endCity;
                startAddress = endAddress;
                startPoint = endPoint;
                endCity = cityTemp;
                endAddress = addressTemp;
                endPoint = pointTemp;
                mStartPointText.setText(startAddress);
                mEndPointText.setText(endAddress);
                calculateRoute();
                break;
            case R.id.navi_start_edit: {
                Bundle bundle = new Bundle();
                // With no known location the bundle stays empty, and the search screen gets no
                // type, flags or prefilled word.
                if (App.getLocation() != null) {
                    bundle.putInt("type", 1);
                    bundle.putBoolean("searchWithStart", false);
                    bundle.putBoolean("showFlag", true);
                    bundle.putString("word", mStartPointText.getText().toString().trim());
                }
                // Code 200 makes onActivityResult store the result as the start point.
                ActivityLauncher.startFragmentForResult(this, SelectAddressFragment.class, bundle, 200);
            }
            break;
            case R.id.navi_end_edit: {
                Bundle bundle = new Bundle();
                if (App.getLocation() != null) {
                    bundle.putInt("type", 2);
                    bundle.putBoolean("searchWithStart", false);
                    bundle.putBoolean("showFlag", true);
                    bundle.putString("word", mEndPointText.getText().toString().trim());
                }
                // Code 300 makes onActivityResult store the result as the end point.
                ActivityLauncher.startFragmentForResult(this, SelectAddressFragment.class, bundle, 300);
            }
            break;
            case R.id.submit:
                // Same preconditions as calculateRoute: both points and both cities present, then
                // both range figures at least the safe distance.
                if (startPoint != null && endPoint != null && !TextUtils.isEmpty(startCity) &&
                        !TextUtils.isEmpty(endCity)) {
                    if (maxMileage < RouteHelper.getSafeDistanceKm()) {
                        ToastUtils.showMessage("驾驶车辆最大里程公里数太少了，建议选择别的方式出行");
                        return;
                    }
                    if (batteryLife < RouteHelper.getSafeDistanceKm()) {
                        ToastUtils.showMessage(String.format(Locale.CHINA, "续航里程必须大于%d公里",
                                RouteHelper.getSafeDistanceKm()));
                        return;
                    }
                    goToPlugSelect();
                    // strategy equals strategies[0] unless option 2 was picked; note both entries
                    // can be 0 if conversion failed, which logs the first event.
                    if (strategy == strategies[0]) {
                        AnalyticsHelper.onEvent(getActivity(),"选择是否高速--高速优先--行程规划");
                    } else {
                        AnalyticsHelper.onEvent(getActivity(),"选择是否高速--不走高速--行程规划");
                    }
                } else {
                    ToastUtils.showMessage("请选择目的地和出发地");
                }
                break;
            case R.id.option1_layout:
                selectOption(0);
                break;
            case R.id.option2_layout:
                selectOption(1);
                break;
        }
    }

    /**
     * Checks the inputs, redraws the markers and fits the camera, then runs two route calculations
     * back to back behind one progress dialog. The second request is started from inside the first
     * success callback.
     */
    private void calculateRoute() {
        if (startPoint != null && endPoint != null && !TextUtils.isEmpty(startCity) &&
                !TextUtils.isEmpty(endCity)) {
            if (maxMileage < RouteHelper.getSafeDistanceKm()) {
                ToastUtils.showMessage("驾驶车辆最大里程公里数太少了，建议选择别的方式出行");
                return;
            }
            if (batteryLife < RouteHelper.getSafeDistanceKm()) {
                ToastUtils.showMessage(String.format(Locale.CHINA, "续航里程必须大于%d公里",
                        RouteHelper.getSafeDistanceKm()));
                return;
            }
            // The option panel stays hidden until both routes succeed.
            setOptionLayoutVisible(mOptionLayout, false);
            startMarker.remove();
            endMarker.remove();
            startMarker = aMap.addMarker(new MarkerOptions().
                    title("起点").
                    icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                            R.drawable.ic_point_start))).
                    position(startPoint).setInfoWindowOffset(0, KeyboardUtils.dpToPx(App.getInstance(),
                            -5)).
                    zIndex(10));

            endMarker = aMap.addMarker(new MarkerOptions().
                    title("终点").
                    icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                            R.drawable.ic_point_end))).
                    position(endPoint).zIndex(11));
            LatLngBounds bounds = LatLngBounds.builder().include(startPoint).include(endPoint).build();
            // Fits both points with 40dp padding; for example start and end 10 km apart fill the
            // view minus that margin.
            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds,
                    KeyboardUtils.dpToPx(getContext(), 40)));

            // A one-element array serves as a mutable counter, because the anonymous listener can
            // only capture final locals.
            final int[] routeCount = {0};
            final BaseDialog dialog = BaseDialog.create(getContext());
            dialog.show();
            AbstractNaviListener listener = new AbstractNaviListener() {
                @Override
                public void onCalculateRouteSuccess() {
                    // The listener detaches itself on each success; the second request passes it
                    // again as this.
                    naviEngine.removeAMapNaviListener(this);
                    AMapNaviPath path = naviEngine.getNaviPath();
                    // A null path only closes the dialog; no overlay is added and the second
                    // request is not started.
                    if (path == null) {
                        dialog.dismiss();
                        return;
                    }
                    RouteOverLay routeOverlay = new RouteOverLay(aMap, path, getContext());
                    routeOverlay.setAMapNaviPath(path);
                    routeOverlay.setTrafficLine(false);
                    // Transparent endpoint bitmaps leave the start and end markers above as the
                    // only visible endpoint icons.
                    routeOverlay.setEndPointBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_transparent));
                    routeOverlay.setStartPointBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_transparent));
                    routeOverlays.add(routeOverlay);

                    StringBuilder sb = new StringBuilder();
                    // Example: 5430 → 5430 / 3600 = 1 gives "1小时", then (5430 / 60) % 60 = 30
                    // gives "30分"; under 3600 only the minutes part appears.
                    if (path.getAllTime() >= 3600) {
                        sb.append(path.getAllTime() / 3600).append("小时");
                    }
                    sb.append((path.getAllTime() / 60) % 60).append("分\n");
                    // Example: 1500 → 1500 / 1000f = 1.5 formats as "1.5公里"; 800 stays as "800米".
                    // The pattern groups thousands and keeps up to two decimals.
                    if (path.getAllLength() >= 1000) {
                        sb.append(new DecimalFormat("###,###,###.##").format(path.getAllLength() / 1000f)).append("公里");
                    } else {
                        sb.append(path.getAllLength()).append("米");
                    }
                    // The first success fills option 1 and starts the strategies[1] request; the
                    // second fills option 2, reveals the panel and selects option 1, which draws
                    // both overlays.
                    if (routeCount[0] == 0) {
                        mOption1Hint.setText(sb.toString());
                        // first route done, now calculate the alternative with the second strategy
                        RouteHelper.calculateRoute(naviEngine, startPoint, endPoint, new ArrayList(0),
                                strategies[1], this);
                        routeCount[0]++;
                    } else {
                        dialog.dismiss();
                        setOptionLayoutVisible(mOptionLayout, true);
                        mOption2Hint.setText(sb.toString());
                        selectOption(0);
                    }
                }

                @Override
                public void onNaviFailure() {
                    naviEngine.removeAMapNaviListener(this);
                    for (RouteOverLay routeOverLay : routeOverlays) {
                        routeOverLay.removeFromMap();
                    }
                    routeOverlays.clear();
                    dialog.dismiss();
                    MessageDialog.create(getContext(), false, "很遗憾！", "初始化路径信息失败",
                            "退出", new OnButtonClickListener() {
                                @Override
                                public void onButtonClick(DialogPlus dialog, View view) {
                                    dialog.dismiss();
                                    getActivity().onBackPressed();
                                }
                            }, "重试", new OnButtonClickListener() {
                                @Override
                                public void onButtonClick(DialogPlus dialog, View view) {
                                    dialog.dismiss();
                                    // Retry reruns the full calculation, including the range
                                    // checks and both requests.
                                    calculateRoute();
                                }
                            }).show();
                }
            };
            // Old overlays are removed and cleared before the first request so the success
            // handler's indices start at 0.
            for (RouteOverLay routeOverLay : routeOverlays) {
                routeOverLay.removeFromMap();
            }
            routeOverlays.clear();
            RouteHelper.calculateRoute(naviEngine, startPoint, endPoint, new ArrayList(0), strategies[0],
                    listener);
        } else {
            ToastUtils.showMessage("请选择目的地和出发地");
        }
    }

    /**
     * Uses the same argument keys onCreate reads, plus strategy, so the next screen receives the
     * current plan in the same shape.
     */
    private void goToPlugSelect() {
        Bundle bundle = new Bundle();
        bundle.putInt("strategy", strategy);
        bundle.putString("start_point_city", startCity);
        bundle.putString("end_point_city", endCity);
        bundle.putString("start_point_address", startAddress);
        bundle.putString("end_point_address", endAddress);
        bundle.putParcelable("start_point", startPoint);
        bundle.putParcelable("end_point", endPoint);
        bundle.putInt("car_info", maxMileage);
        bundle.putInt("current_battery_life", batteryLife);
        ActivityLauncher.startFragment(this, NavigationPlugSelectFragment.class, bundle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.init(getActivity());
        // Missing string and int keys keep the current field values; missing points come back
        // null, which makes calculateRoute show the toast.
        Bundle bundle = getArguments();
        if (bundle != null) {
            startCity = bundle.getString("start_point_city", startCity);
            endCity = bundle.getString("end_point_city", endCity);
            startAddress = bundle.getString("start_point_address", startAddress);
            endAddress = bundle.getString("end_point_address", endAddress);
            startPoint = bundle.getParcelable("start_point");
            endPoint = bundle.getParcelable("end_point");
            maxMileage = bundle.getInt("car_info", maxMileage);
            batteryLife = bundle.getInt("current_battery_life", batteryLife);
        }
    }

    @Override
    public void onViewCreated(View customView, Bundle savedInstanceState) {
        super.onViewCreated(customView, savedInstanceState);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE |
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        getRootView().setFitsSystemWindows(true);
        getContentView().setPadding(0, getStatusBarHeight(), 0, 0);
        UiHelper.setStatusBarLight(this, true);
        UiHelper.addTitleView(getActivity(), getToolbar(), "手动规划");
        getToolbar().setNavigationIcon(R.drawable.ic_toolbar_back_black);
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The map view must get onCreate before getMap is used.
        mMapView.onCreate(savedInstanceState);
        aMap = mMapView.getMap();
        aMap.setOnMapClickListener(this);
        aMap.setOnMarkerClickListener(this);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setCompassEnabled(false);
        aMap.getUiSettings().setRotateGesturesEnabled(false);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        aMap.setMyLocationEnabled(true);
        aMap.setMyLocationType(1);

        Location location = App.getLocation();
        // Without a cached location, currentLocation stays null until onLocationChanged supplies
        // one.
        if (location != null) {
            currentLocation = new LatLng(location.getLatitude(), location.getLongitude());
            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(currentLocation, 15));
        }
        locationMarker = aMap.addMarker(new MarkerOptions().
                title("我的位置").
                icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                        R.drawable.ic_marker_local))).
                position(currentLocation));
        startMarker = aMap.addMarker(new MarkerOptions().
                title("起点").
                icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                        R.drawable.ic_point_start))).
                position(startPoint).setInfoWindowOffset(0, KeyboardUtils.dpToPx(App.getInstance(),
                        -5)).
                zIndex(10));

        endMarker = aMap.addMarker(new MarkerOptions().
                title("终点").
                icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                        R.drawable.ic_point_end))).
                position(endPoint).zIndex(11));
        startMarker.remove();

        // strategies[0] and strategies[1] back option rows 1 and 2; on an exception only the error
        // is logged and both keep 0.
        naviEngine = AMapNavi.getInstance(getContext());
        try {
            strategies[0] = naviEngine.strategyConvert(false, false, false,
                    true, false);
            strategies[1] = naviEngine.strategyConvert(false, true, false,
                    false, false);
            strategy = strategies[0];
        } catch (Exception e) {
            LogUtils.logError(e);
        }
        // Initial highlight matches option 1, which selectOption(0) later confirms after both
        // routes load.
        mOption1Hint.setSelected(true);
        mOption1Text.setSelected(true);
        mStartPointText.setText(startAddress);
        mEndPointText.setText(endAddress);

        // calculateRoute here shows the toast when the arguments lack either point or city.
        registerLocationListener();
        calculateRoute();
    }

    /**
     * Updates strategy and the selected state of both option rows, then redraws the overlays off
     * the main thread while a progress dialog shows. The dialog is dismissed on the main thread on
     * success or on error.
     */
    private void selectOption(int index) {
        if (index == 0) {
            strategy = strategies[0];

            mOption1Hint.setSelected(true);
            mOption1Text.setSelected(true);
            mOptionLayout1.setSelected(true);
            mOption2Hint.setSelected(false);
            mOption2Text.setSelected(false);
            mOptionLayout2.setSelected(false);
        } else {
            strategy = strategies[1];

            mOption1Hint.setSelected(false);
            mOption1Text.setSelected(false);
            mOptionLayout1.setSelected(false);
            mOption2Hint.setSelected(true);
            mOption2Text.setSelected(true);
            mOptionLayout2.setSelected(true);
        }

        final BaseDialog dialog = BaseDialog.create(getActivity());
        dialog.show();
        rx.Observable.create(new rx.Observable.OnSubscribe<Object>() {
            @Override
            public void call(rx.Subscriber<? super Object> subscriber) {
                // Every overlay is removed first so each one is re-added exactly once with its new
                // options.
                for (RouteOverLay routeOverLay : routeOverlays) {
                    routeOverLay.removeFromMap();
                }
                if (index == 0) {
                    // Iterating from the end adds overlay 0, the selected route, last; the other
                    // branch iterates forward so overlay 1 is added last.
                    for (int i = routeOverlays.size() - 1; i >= 0; i--) {
                        final RouteOverLay routeOverLay = routeOverlays.get(i);
                        RouteOverlayOptions options = new RouteOverlayOptions();
                        options.setNormalRoute(BitmapFactory.decodeResource(getResources(),
                                i == 0 ? R.drawable.ic_nav_route_selected
                                        : R.drawable.ic_nav_route_unselected));
                        routeOverLay.setRouteOverlayOptions(options);
                        routeOverLay.setTrafficLine(false);
                        routeOverLay.addToMap();
                    }
                } else {
                    for (int i = 0; i < routeOverlays.size(); i++) {
                        final RouteOverLay routeOverLay = routeOverlays.get(i);
                        RouteOverlayOptions options = new RouteOverlayOptions();
                        options.setNormalRoute(BitmapFactory.decodeResource(getResources(),
                                i == 0 ? R.drawable.ic_nav_route_unselected
                                        : R.drawable.ic_nav_route_selected));
                        routeOverLay.setRouteOverlayOptions(options);
                        routeOverLay.setTrafficLine(false);
                        routeOverLay.addToMap();
                    }
                }
                // The single onNext is what dismisses the dialog in the success action.
                subscriber.onNext(null);
            }
        }).subscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new
                                                                                         rx.functions.Action1<Object>() {
                                                                                             @Override
                                                                                             public void call(Object o) {
                                                                                                 dialog.dismiss();
                                                                                             }
                                                                                         }, new rx.functions.Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                LogUtils.logError(throwable);
                dialog.dismiss();
            }
        });
    }

    /**
     * The map view is destroyed before the superclass call; the navigation engine and location
     * listener are released afterwards.
     */
    @Override
    public void onDestroyView() {
        mMapView.onDestroy();
        super.onDestroyView();
        naviEngine.destroy();
        unregisterLocationListener();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            // Only fixes with error code 0 are used; other fixes are ignored and the listener
            // stays registered.
            if (aMapLocation.getErrorCode() == 0) {
                currentLocation = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                locationMarker.setPosition(currentLocation);
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(currentLocation, 15));
                unregisterLocationListener();
            }
        }
    }

    /**
     * Stores a picked point: code 200 sets the start, any other code the end. Marker, text field
     * and city/address fields are updated together. A null poi returns early and leaves
     * poiSelected unchanged.
     */
    private void onPoiSelected(PoiItem poi, int requestCode) {
        if (poiOverlay != null) {
            poiOverlay.removeFromMap();
            poiOverlay = null;
        }
        if (poi == null) {
            return;
        }
        poiSelected = true;
        // Overlays leave the map but stay in the list; the calculateRoute that follows in
        // onActivityResult clears it.
        for (RouteOverLay routeOverLay : routeOverlays) {
            routeOverLay.removeFromMap();
        }
        setOptionLayoutVisible(mOptionLayout, false);
        LatLng latLng = new LatLng(poi.getLatLonPoint().getLatitude(), poi.getLatLonPoint().
                getLongitude());
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
        // The marker for the other end is rebuilt from its stored point, while the one being
        // picked is moved with setPosition.
        if (requestCode == 200) {
            startMarker.remove();
            endMarker.remove();
            endMarker = aMap.addMarker(new MarkerOptions().
                    title("终点").
                    icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                            R.drawable.ic_point_end))).
                    position(endPoint).zIndex(11));
            startCity = poi.getCityName();
            startAddress = poi.getTitle();
            startPoint = latLng;
            startMarker.setPosition(startPoint);
            mStartPointText.setText(poi.getTitle());
        } else {
            startMarker.remove();
            endMarker.remove();
            startMarker = aMap.addMarker(new MarkerOptions().
                    title("起点").
                    icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                            R.drawable.ic_point_start))).
                    position(startPoint).setInfoWindowOffset(0, KeyboardUtils.dpToPx(App.getInstance(),
                            -5)).
                    zIndex(10));
            endCity = poi.getCityName();
            endAddress = poi.getTitle();
            endPoint = latLng;
            endMarker.setPosition(endPoint);
            mEndPointText.setText(poi.getTitle());
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return true;
    }

    /**
     * Slides the panel in or out over 300 ms; a call that matches the current visibility does
     * nothing, so repeated hides or shows do not restart the animation.
     */
    private void setOptionLayoutVisible(final View view, boolean visible) {
        if (visible) {
            if (view.getVisibility() == View.VISIBLE) {
                return;
            }
            view.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(getContext(),
                    R.anim.slide_in_bottom);
            animation.setAnimationListener(new com.orhanobut.dialogplus.SimpleAnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    super.onAnimationEnd(animation);
                    // After the panel has slid in, the camera is refitted to both points with the
                    // same 40dp padding calculateRoute uses.
                    if (startPoint != null && endPoint != null) {
                        LatLngBounds bounds = LatLngBounds.builder().include(startPoint).include
                                (endPoint).build();
                        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds,
                                KeyboardUtils.dpToPx(getContext(), 40)));
                    }
                }
            });
            animation.setDuration(300);
            view.setAnimation(animation);
            animation.start();
        } else {
            if (view.getVisibility() == View.GONE) {
                return;
            }
            // Hiding sets GONE before the slide-out starts and does not refit the camera.
            view.setVisibility(View.GONE);
            Animation animation = AnimationUtils.loadAnimation(getContext(),
                    R.anim.slide_out_bottom);
            animation.setDuration(300);
            view.setAnimation(animation);
            animation.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The map view needs the fragment's pause and resume forwarded to it.
        mMapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    @com.squareup.otto.Subscribe
    public void onNotify(TaggedEvent event) {
        // Only event code 102 is handled; it opens the main activity with 4 and the logout action.
        if (event.getCode() == 102) {
            DeepLinkNavigator.openMainActivity(4, "target_action_logout");
        }
    }
}
