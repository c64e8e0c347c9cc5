/*
 * Shows one or two planned trips on a map and lets the user pick, save or share one. The plans
 * arrive as a serialized list in the arguments. Once the view exists, calculateNextSegment asks
 * the navigation engine for one leg at a time (origin, each via spot, destination), and
 * naviListener stores each resulting overlay and posts the next leg, moving on to the second plan
 * when the first is done. initMapCamera then totals lengths and times into the plans, and
 * showSelectedRoute and refreshMapMarkers redraw the map and list for whichever plan
 * selectedIndex2 points at. selectedIndex2 is shared state: it marks the plan being calculated
 * while loading and the plan the user has selected afterwards.
 */
package com.torsanor.app.ui.route;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.model.RouteOverlayOptions;
import com.amap.api.navi.view.RouteOverLay;
import com.torsanor.app.App;
import com.torsanor.app.R;
import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.bean.PathPlan;
import com.torsanor.app.bean.Spot;
import com.torsanor.app.ui.charging.map.BasePlugsMapFragment;
import com.torsanor.app.ui.charging.panel.PanelFragment;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.analytics.AnalyticsHelper;
import com.obvezo.appbase.app.ActivityLauncher;
import com.obvezo.appbase.app.BaseActivity;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.appbase.dialog.BaseDialog;
import com.obvezo.appbase.handler.HandlerScheduler;
import com.obvezo.appbase.http.HttpUtils;
import com.obvezo.utils.KeyboardUtils;
import com.obvezo.utils.LogUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Also acts as the controller for the spot info panel through show, dismiss and refresh, which
 * reuse one child PanelFragment.
 */
public class RouteResultFragment extends BasePlugsMapFragment implements PanelFragment.PanelController {

    @Bind(R.id.recyclerview)
    RecyclerView mRecyclerView;

    @Bind(R.id.option1_text)
    TextView mOption1Text;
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

    @Bind(R.id.start)
    TextView mStart;
    @Bind(R.id.end)
    TextView mEnd;
    @Bind(R.id.panel_handle)
    ImageView mPanelHandle;
    @Bind(R.id.panel)
    Panel mPanelView;

    @Bind(R.id.save_layout)
    View mBottomLayout;
    @Bind(R.id.save)
    TextView mSaveBtn;

    @Bind(R.id.tool_bar)
    Toolbar mToolbar;

    /**
     * Set in bindMapListeners from onViewCreated. Route calculation and the listener callbacks use
     * it, so it must be set before calculateNextSegment runs.
     */
    private AMapNavi naviInstance;

    /**
     * Read from the "data" argument in onCreate. The code indexes it only with 0 and 1, matching
     * the two-slot arrays below, and expects it to be non-null with a first element.
     */
    private ArrayList<PathPlan> plans;
    /**
     * For each plan index, whether the server has accepted a save; once true, the save button
     * opens sharing instead of saving again.
     */
    private final boolean[] planSaved = new boolean[]{false, false};
    /**
     * Always 0 or 1. It is set to 0 by initMapCamera when loading ends and by the first option
     * row, and to 1 by the second row or when loading moves on to the second plan.
     */
    private int selectedIndex2 = 0;
    /**
     * For each plan, one overlay per leg in calculation order, so a plan with two via spots ends
     * up with three overlays.
     */
    private final ArrayList<RouteOverLay>[] routeOverlays = new ArrayList[2];
    /**
     * Queue of points still to route for the plan being calculated. It starts as origin, via
     * spots, destination and loses its head after each leg is requested, so a single remaining
     * point means that plan is finished.
     */
    private final ArrayList<LatLng>[] routePoints = new ArrayList[2];
    private Marker startMarker;
    private Marker endMarker;
    /**
     * Shown in onViewCreated while routes are calculated, and dismissed either in initMapCamera or
     * on a navigation failure.
     */
    private BaseDialog loadingDialog;

    /**
     * Receives the result of each single-leg calculation started in calculateNextSegment.
     */
    private AbstractNaviListener naviListener = new AbstractNaviListener() {
        @Override
        public void onNaviFailure() {
            // Detaches itself before reporting. No further leg is requested from here, so the
            // chain of calculations stops at the first failure.
            naviInstance.removeAMapNaviListener(this);
            ToastUtils.showMessage("绘制路径失败");
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        }

        @Override
        public void onCalculateRouteSuccess() {
            naviInstance.removeAMapNaviListener(this);
            AMapNaviPath path = naviInstance.getNaviPath();
            // A success without a path is handled the same way as a failure.
            if (path == null) {
                onNaviFailure();
            } else {
                RouteOverlayOptions options = new RouteOverlayOptions();
                // The first plan's legs are drawn in the selected style as they arrive and the
                // second plan's in the unselected style; showSelectedRoute restyles both once
                // loading ends.
                if (selectedIndex2 == 0) {
                    options.setNormalRoute(BitmapFactory.decodeResource(getResources(), R.drawable.ic_nav_route_selected));
                } else {
                    options.setNormalRoute(BitmapFactory.decodeResource(getResources(), R.drawable.ic_nav_route_unselected));
                }

                RouteOverLay overLay = new RouteOverLay(aMap, path, getContext());
                overLay.setTrafficLine(false);
                overLay.setAMapNaviPath(path);
                overLay.setRouteOverlayOptions(options);
                // Transparent start and end bitmaps hide the engine's endpoint icons for each leg;
                // the fragment draws its own start and end markers for the whole trip.
                overLay.setEndPointBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_transparent));
                overLay.setStartPointBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_transparent));
                overLay.addToMap();
                // Appended to the list of the plan being calculated, so the list order follows the
                // leg order.
                routeOverlays[selectedIndex2].add(overLay);

                // Posting runs the next leg after this callback has returned, instead of starting
                // a new calculation from inside it.
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        calculateNextSegment(false);
                    }
                });
            }
        }
    };

    /**
     * Requests one leg per call; naviListener continues the chain. With reCalculate, the selected
     * plan's overlays are taken off the map and the point queue is rebuilt; without it, the queue
     * is used as the previous leg left it. Example: origin A, via spot S and destination B give
     * [A, S, B]. The first call routes A to S and leaves [S, B], the next routes S to B and leaves
     * [B], and the third finds fewer than two points and ends that plan.
     */
    private void calculateNextSegment(boolean reCalculate) {
        if (reCalculate) {
            if (routeOverlays[selectedIndex2] != null) {
                for (RouteOverLay overlay : routeOverlays[selectedIndex2]) {
                    overlay.removeFromMap();
                }
            }

            routePoints[selectedIndex2].clear();

            LatLng originLatLng = new LatLng(plans.get(selectedIndex2).getOrigin().getLatitude(), plans.get(selectedIndex2).getOrigin().getLongitude());
            LatLng destinationLatLng = new LatLng(plans.get(selectedIndex2).getDestination().getLatitude(), plans.get(selectedIndex2).getDestination().getLongitude());
            routePoints[selectedIndex2].add(originLatLng);
            List<Spot> spots = plans.get(selectedIndex2).getViaSpots();
            // A plan without via spots gives a queue of just origin and destination, so it is
            // routed as a single leg.
            if (spots != null && spots.size() > 0) {
                for (Spot spot : spots) {
                    routePoints[selectedIndex2].add(spot.getLatLng());
                }
            }
            routePoints[selectedIndex2].add(destinationLatLng);
        }

        if (routePoints[selectedIndex2].size() >= 2) {
            // If strategyConvert throws, the error is logged and strategy 0 is passed on.
            int strategy = 0;
            try {
                strategy = naviInstance.strategyConvert(false, false, false, true, false);
            } catch (Exception e) {
                LogUtils.logError(e);
            }
            LatLng startPoint = routePoints[selectedIndex2].get(0);
            LatLng endPoint = routePoints[selectedIndex2].get(1);
            // An empty waypoint list is passed because via spots are routed here as separate legs.
            ArrayList<NaviLatLng> pointList = new ArrayList<>(0);
            RouteHelper.calculateRoute(naviInstance, startPoint, endPoint, pointList, strategy, naviListener);
            // The head is dropped only after the request is made, so the end point of this leg
            // becomes the start of the next.
            routePoints[selectedIndex2].remove(0);
        } else {
            // After the first of two plans, the second plan starts with a freshly built queue; in
            // any other case loading ends in initMapCamera.
            if (selectedIndex2 != 0 || plans.size() != 2) {
                initMapCamera();
            } else {
                selectedIndex2 = 1;
                calculateNextSegment(true);
            }
        }
    }

    /**
     * Finishes loading. It selects the first plan, draws it and its markers, writes the summed
     * length and time of each plan's legs into that plan, refreshes the summary text and closes
     * the loading dialog. The totals are written before updateSummaryText, so the option rows show
     * them.
     */
    private void initMapCamera() {
        selectedIndex2 = 0;
        showSelectedRoute();
        refreshMapMarkers();

        // i counts only non-empty overlay lists, and each list's totals go to plans.get(i).
        // Example: legs of lengths 3000 and 1500 give a plan distance of 4500.
        int i = 0;
        for (ArrayList<RouteOverLay> overLayArrayList : routeOverlays) {
            if (overLayArrayList == null || overLayArrayList.size() == 0) {
                continue;
            }

            long totalLength = 0;
            long totalTime = 0;

            for (RouteOverLay overLay : overLayArrayList) {
                totalLength += overLay.getAMapNaviPath().getAllLength();
                totalTime += overLay.getAMapNaviPath().getAllTime();
            }

            plans.get(i).setDistance(totalLength);
            plans.get(i++).setDuration(totalTime);
        }

        updateSummaryText();

        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Fetches the shared AMapNavi instance and turns off the map's zoom, compass, rotate and
     * my-location controls while still showing the user's location layer.
     */
    private void bindMapListeners() {
        naviInstance = AMapNavi.getInstance(getContext());
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setCompassEnabled(false);
        aMap.getUiSettings().setRotateGesturesEnabled(false);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        aMap.setMyLocationEnabled(true);
        aMap.setMyLocationType(1);
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Supplies the inner content layout; onCreateRootView supplies the outer one.
        return inflater.inflate(R.layout.content_route_result, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The cast requires the host activity to be a BaseActivity.
        super.onActivityCreated(savedInstanceState);
        ((BaseActivity) getActivity()).setSwipeEnabled(false);
    }

    @Override
    protected View onCreateRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_route_result, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before the base onCreate runs, so the value is already in place during it.
        panelCallback = this;
        super.onCreate(savedInstanceState);
        ActivityHelper.init(getActivity());
        Bundle arguments = getArguments();
        if (arguments != null) {
            if (arguments.containsKey("data")) {
                // The key is removed from the arguments after it is read.
                plans = (ArrayList<PathPlan>) arguments.getSerializable("data");
                arguments.remove("data");
            }
        }

        // Both slots are always allocated, even for a single plan, so the loops over routeOverlays
        // never meet a null list.
        routeOverlays[0] = new ArrayList<>();
        routeOverlays[1] = new ArrayList<>();
        routePoints[0] = new ArrayList<>();
        routePoints[1] = new ArrayList<>();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching here keeps a leg that finishes after the view is destroyed from reaching code
        // that uses the map and resources.
        if (naviInstance != null) {
            naviInstance.removeAMapNaviListener(naviListener);
        }
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Only fixes with error code 0 are passed on to the map view; others are ignored.
        if(amapLocation != null && amapLocation.getErrorCode() == 0) {
            this.mMapView.updateLocation(amapLocation, false);
        }
    }

    @Override
    public void onMapLoaded() {
        // Places start and end markers for the selected plan and fits the camera to them with 40
        // dp of padding. Earlier markers are removed first, so a second load does not duplicate
        // them.
        super.onMapLoaded();

        LatLng originLatLng = new LatLng(plans.get(selectedIndex2).getOrigin().getLatitude(), plans.get(selectedIndex2).getOrigin().getLongitude());
        LatLng destinationLatLng = new LatLng(plans.get(selectedIndex2).getDestination().getLatitude(), plans.get(selectedIndex2).getDestination().getLongitude());

        if (startMarker != null) {
            startMarker.remove();
        }

        if (endMarker != null) {
            endMarker.remove();
        }

        startMarker = aMap.addMarker(new MarkerOptions()
                .position(originLatLng)
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_point_start))));
        endMarker = aMap.addMarker(new MarkerOptions()
                .position(destinationLatLng)
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_point_end))));

        LatLngBounds bounds = LatLngBounds.builder().include(originLatLng).include(destinationLatLng).build();
        aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, KeyboardUtils.dpToPx(getContext(), 40.0F)));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Notifications are registered only while the fragment is resumed; onResume and onPause
        // keep the calls paired.
        unregisterNotify();
    }

    @Override
    public void onResume() {
        super.onResume();
        registerNotify();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Hides the base header and uses the fragment's own toolbar instead.
        setToolbarOverlay(true);
        getHeaderView().setVisibility(View.GONE);
        UiHelper.setStatusBarLight(this, true);
        setupToolbar(savedInstanceState);

        // Must run before calculateNextSegment below, which uses naviInstance.
        bindMapListeners();

        // Requires plans to be non-null; the lines after this block read plans.get(0) even when
        // this check fails.
        if (plans.size() > 0 && plans.get(0) != null) {
            BaseDialog dlg = BaseDialog.create(getContext());
            dlg.show();
            loadingDialog = dlg;
            calculateNextSegment(true);
        }

        mStart.setText(plans.get(0).getOrigin().getName());
        mEnd.setText(plans.get(0).getDestination().getName());

        // With a single plan the second option row is hidden; its views still exist, and
        // showSelectedRoute marks them unselected.
        if (plans.size() == 1) {
            mOptionLayout2.setVisibility(View.GONE);
        }

        // Called now with whatever distance and duration the plans arrived with; initMapCamera
        // calls it again with the calculated totals.
        updateSummaryText();

        // The handle icon follows the panel state, showing the fold-down icon when the panel is
        // open and the fold-up icon when it is closed.
        mPanelView.setOnPanelListener(new Panel.OnPanelListener() {
            @Override
            public void onPanelOpened(Panel panel) {
                mPanelHandle.setImageResource(R.drawable.ic_unfold_down);
            }

            @Override
            public void onPanelClosed(Panel panel) {
                mPanelHandle.setImageResource(R.drawable.ic_unfold_up);
            }
        });
    }

    @Override
    protected String getPageName() {
        // Also used as the toolbar title in setupToolbar.
        return "我的行程";
    }

    /**
     * Formats distance as metres below 1000, and from 1000 up as kilometres with at most two
     * decimals and group separators. Duration is taken as seconds and shown as optional hours plus
     * minutes, followed by a line break and the plan description. Example: 15320 gives 15.32 with
     * the kilometre label; 5400 gives 1 hour 30 minutes, since 5400/3600 is 1 and 5400/60 % 60 is
     * 30.
     */
    private void updateSummaryText() {
        StringBuilder textSb1 = new StringBuilder();
        if (plans.get(0).getDistance() >= 1000) {
            textSb1.append(new DecimalFormat("###,###,###.##").format(plans.get(0).getDistance() / 1000.0f)).append("公里");
        } else {
            textSb1.append(plans.get(0).getDistance()).append("米");
        }
        mOption1Text.setText(textSb1.toString());
        StringBuilder hintSb1 = new StringBuilder();
        if (plans.get(0).getDuration() >= 3600) {
            hintSb1.append(plans.get(0).getDuration() / 3600).append("小时");
        }
        // Minutes are always shown, even when zero, and leftover seconds are dropped: 2700 shows
        // only 45 minutes, and 59 shows as 0 minutes.
        hintSb1.append(plans.get(0).getDuration() / 60 % 60).append("分\n").append(plans.get(0).getPlanDescription());
        mOption1Hint.setText(hintSb1.toString());

        // The second row is filled only when there are exactly two plans.
        if (plans.size() == 2) {
            StringBuilder textSb2 = new StringBuilder();
            if (plans.get(1).getDistance() >= 1000) {
                textSb2.append(new DecimalFormat("###,###,###.##").format(plans.get(1).getDistance() / 1000.0f)).append("公里");
            } else {
                textSb2.append(plans.get(1).getDistance()).append("米");
            }
            mOption2Text.setText(textSb2.toString());
            StringBuilder hintSb2 = new StringBuilder();
            if (plans.get(1).getDuration() >= 3600) {
                hintSb2.append(plans.get(1).getDuration() / 3600).append("小时");
            }
            hintSb2.append(plans.get(1).getDuration() / 60 % 60).append("分\n").append(plans.get(1).getPlanDescription());
            mOption2Hint.setText(hintSb2.toString());
        }
    }

    /**
     * Redraws the markers for the selected plan. It clears the map view's route and spot markers,
     * replaces the start and end markers, and passes on the via spots (an empty list when there
     * are none). The camera bounds include only the origin and destination.
     */
    private void refreshMapMarkers() {
        mMapView.clearRouteMarkers();
        mMapView.clearSpotMarkers();

        if (startMarker != null) {
            startMarker.remove();
        }

        if (endMarker != null) {
            endMarker.remove();
        }

        LatLng originLatLng = new LatLng(plans.get(selectedIndex2).getOrigin().getLatitude(), plans.get(selectedIndex2).getOrigin().getLongitude());
        LatLng destinationLatLng = new LatLng(plans.get(selectedIndex2).getDestination().getLatitude(), plans.get(selectedIndex2).getDestination().getLongitude());
        startMarker = aMap.addMarker(new MarkerOptions()
                .position(originLatLng)
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_point_start))));
        endMarker = aMap.addMarker(new MarkerOptions()
                .position(destinationLatLng)
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_point_end))));

        List<Spot> spots = plans.get(selectedIndex2).getViaSpots();
        if (spots == null) {
            spots = new ArrayList<>();
        }
        mMapView.setSpots(spots);

        LatLngBounds bounds = LatLngBounds.builder().include(originLatLng).include(destinationLatLng).build();
        aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, KeyboardUtils.dpToPx(getContext(), 40.0F)));
    }

    /**
     * Takes every leg off the map, re-adds the other plan's legs in the unselected style and then
     * the selected plan's legs in the selected style, and stores the selected plan's leg lengths
     * in it. It then updates the option rows, save button, stop list and bottom bar.
     */
    private void showSelectedRoute() {
        // Does nothing when the row for selectedIndex2 is already marked selected, so tapping the
        // current option again redraws nothing.
        if ((mOption1Hint.isSelected() && selectedIndex2 == 0) || (mOption2Hint.isSelected() && 1 == selectedIndex2)) {
            return;
        }

        // subscribeOn and observeOn both use the main thread, so the overlays are changed on the
        // UI thread and the view updates follow there.
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                for (ArrayList<RouteOverLay> overLays : routeOverlays) {
                    for (RouteOverLay overLay : overLays) {
                        overLay.removeFromMap();
                    }
                }

                // The other plan's index. With a single plan this is list 1, which stays empty, so
                // nothing is drawn for it.
                ArrayList<RouteOverLay> overLays1 = routeOverlays[selectedIndex2 == 0 ? 1 : 0];
                for (int i = 0; i < overLays1.size(); i++) {
                    RouteOverLay overLay = overLays1.get(i);
                    RouteOverlayOptions options = new RouteOverlayOptions();
                    options.setNormalRoute(BitmapFactory.decodeResource(getResources(), R.drawable.ic_nav_route_unselected));
                    overLay.setRouteOverlayOptions(options);
                    overLay.setTrafficLine(false);
                    overLay.addToMap();
                }

                // the selected route is added last so it is drawn on top
                ArrayList<RouteOverLay> overLays2 = routeOverlays[selectedIndex2];
                for (int i = overLays2.size() - 1; i >= 0; i--) {
                    RouteOverLay overLay = overLays2.get(i);
                    RouteOverlayOptions options = new RouteOverlayOptions();
                    options.setNormalRoute(BitmapFactory.decodeResource(getResources(), R.drawable.ic_nav_route_selected));
                    overLay.setRouteOverlayOptions(options);
                    overLay.setTrafficLine(false);
                    overLay.addToMap();
                }

                // One entry per leg in calculation order; for example, legs of 3000 and 1500 give
                // [3000, 1500].
                List<Integer> distanceList = new ArrayList<>();
                for (RouteOverLay overLayArrayList1 : overLays2) {
                    distanceList.add(overLayArrayList1.getAMapNaviPath().getAllLength());
                }
                plans.get(selectedIndex2).setDistansList(distanceList);

                // onNext with null triggers the view update below; no onCompleted is sent.
                subscriber.onNext(null);
            }
        })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        // With a single plan, both rows lose their background drawable.
                        if (plans.size() == 1) {
                            mOptionLayout1.setBackgroundResource(0);
                            mOptionLayout2.setBackgroundResource(0);
                        }

                        if (selectedIndex2 == 0) {
                            mOption1Hint.setSelected(true);
                            mOption1Text.setSelected(true);
                            mOptionLayout1.setSelected(true);
                            mOption2Hint.setSelected(false);
                            mOption2Text.setSelected(false);
                            mOptionLayout2.setSelected(false);
                        } else {
                            mOption1Hint.setSelected(false);
                            mOption1Text.setSelected(false);
                            mOptionLayout1.setSelected(false);
                            mOption2Hint.setSelected(true);
                            mOption2Text.setSelected(true);
                            mOptionLayout2.setSelected(true);
                        }

                        // The save button reads as share once this plan has been saved.
                        if (planSaved[selectedIndex2]) {
                            mSaveBtn.setText("分享路线");
                        } else {
                            mSaveBtn.setText("保存路线");
                        }

                        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                        // A fresh adapter for the selected plan replaces the list on every switch.
                        mRecyclerView.setAdapter(new SelectedPlugAdapter(RouteResultFragment.this, plans.get(selectedIndex2)));
                        setBottomLayoutVisible(mBottomLayout, true);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtils.logError(throwable);
                    }
                });
    }

    /**
     * The option rows switch selectedIndex2 and redraw. Save either opens sharing for a plan that
     * is already saved or uploads the plan.
     */
    @OnClick({R.id.save, R.id.option1_layout, R.id.option2_layout})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.option1_layout:
                selectedIndex2 = 0;
                showSelectedRoute();
                // refreshMapMarkers runs even when showSelectedRoute returned early, so the
                // markers and camera are reset on every tap.
                refreshMapMarkers();
                break;
            case R.id.option2_layout:
                selectedIndex2 = 1;
                showSelectedRoute();
                refreshMapMarkers();
                break;
            case R.id.save:
                // A saved plan is passed whole to NavigationRouteShareFrame under the key "data".
                if (planSaved[selectedIndex2]) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", plans.get(selectedIndex2));
                    ActivityLauncher.startFragment(this, NavigationRouteShareFrame.class, bundle);
                } else {
                    // Plan 0 is logged as the shortest-time choice and plan 1 as the
                    // shortest-distance choice, followed by a save event.
                    if (selectedIndex2 == 0) {
                        AnalyticsHelper.onEvent(getActivity(), "选择规划方案--时间最短--行程规划");
                    } else {
                        AnalyticsHelper.onEvent(getActivity(), "选择规划方案--距离最短--行程规划");
                    }
                    AnalyticsHelper.onEvent(getActivity(), "在自动规划结果页面保存路线--行程规划");

                    final BaseDialog dialog = BaseDialog.create(getContext());
                    dialog.show();

                    // The plan is emitted on an io thread and delivered on the fragment's handler,
                    // where the save request is built and subscribed.
                    Observable.just(plans.get(selectedIndex2))
                            .subscribeOn(Schedulers.io())
                            .observeOn(HandlerScheduler.create(getHandler()))
                            .subscribe(new Action1<PathPlan>() {
                                @Override
                                public void call(final PathPlan pathPlan) {
                                    // The plan is sent as its Gson JSON, timeouts are retried as
                                    // HttpUtils.retryOnTimeout allows, and the result is handled
                                    // on the fragment's handler.
                                    Subscription subscription = ApiFactory.createRouteApi()
                                            .savePlanRecord(App.getGson().toJson(pathPlan))
                                            .subscribeOn(Schedulers.io())
                                            .retry(HttpUtils.retryOnTimeout())
                                            .observeOn(HandlerScheduler.create(getHandler()))
                                            .subscribe(new Action1<RouteApi.PlanRecordData>() {
                                                @Override
                                                public void call(RouteApi.PlanRecordData planRecordData) {
                                                    dialog.dismiss();
                                                    if (planRecordData.isSuccess()) {
                                                        // The server id is stored on the same plan object
                                                        // held in plans, so a later share carries it.
                                                        pathPlan.setId(planRecordData.getData().getId());
                                                        planSaved[selectedIndex2] = true;
                                                        mSaveBtn.setText("分享路线");
                                                        ToastUtils.showMessage("保存成功");
                                                    } else {
                                                        // On a rejected save the server's message is shown
                                                        // and the plan stays unsaved, so the button keeps
                                                        // offering save.
                                                        ToastUtils.showMessage(planRecordData.getMessage());
                                                    }
                                                }
                                            }, new Action1<Throwable>() {
                                                @Override
                                                public void call(Throwable throwable) {
                                                    dialog.dismiss();
                                                    LogUtils.logError(throwable);
                                                    ToastUtils.showNetworkError();
                                                }
                                            });
                                    // The inner request's subscription is handed to the base
                                    // fragment's addCallback.
                                    addCallback(subscription);
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    // Both error paths close the dialog, log the error and show a
                                    // network error toast.
                                    dialog.dismiss();
                                    LogUtils.logError(throwable);
                                    ToastUtils.showNetworkError();
                                }
                            });
                }
                break;
        }
    }

    @Override
    public void show(PanelFragment.PanelListener panelListener, Spot spot) {
        // Adds one PanelFragment tagged "info_panel" on first use and only shows it afterwards.
        // The listener and spot are set before commit on either path, and only an entering slide
        // animation is given.
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_in_bottom, 0);
        PanelFragment panelFragment = (PanelFragment) fm.findFragmentByTag("info_panel");
        if (panelFragment == null) {
            panelFragment = new PanelFragment();
            panelFragment.setShouldAnimate(false);
            transaction.add(R.id.plug_info_panel, panelFragment, "info_panel");
        } else {
            transaction.show(panelFragment);
        }
        panelFragment.setListener(panelListener);
        panelFragment.updateSpot(spot);
        transaction.commit();
    }

    @Override
    public void dismiss() {
        // Hides the panel rather than removing it, so show can reuse the same fragment; nothing
        // happens if no panel was ever added.
        FragmentManager fm = getChildFragmentManager();
        PanelFragment panel = (PanelFragment) fm.findFragmentByTag("info_panel");
        if (panel != null) {
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.setCustomAnimations(0, R.anim.slide_out_bottom);
            transaction.hide(panel);
            transaction.commit();
        }
    }

    @Override
    public void refresh() {
        // Forwards to the panel only if it has been added.
        PanelFragment panel = (PanelFragment) getChildFragmentManager().findFragmentByTag("info_panel");
        if (panel != null) {
            panel.refreshInfo();
        }
    }

    /**
     * Does nothing when the view is already in the requested state. Otherwise it switches
     * visibility at once and plays a 300 ms slide in or out.
     */
    private void setBottomLayoutVisible(View targetView, boolean visible) {
        if (visible) {
            if (targetView.getVisibility() == View.VISIBLE) {
                return;
            }
            targetView.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_bottom);
            animation.setAnimationListener(new com.orhanobut.dialogplus.SimpleAnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    super.onAnimationEnd(animation);
                }
            });
            animation.setDuration(300);
            targetView.setAnimation(animation);
            animation.start();
        } else {
            if (targetView.getVisibility() == View.GONE) {
                return;
            }
            targetView.setVisibility(View.GONE);
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_bottom);
            animation.setDuration(300);
            targetView.setAnimation(animation);
            animation.start();
        }
    }

    /**
     * Back navigation finishes the host activity with RESULT_CANCELED; an extra header view is
     * pinned to the toolbar's end and opens manual planning.
     */
    private void setupToolbar(Bundle savedInstanceState) {
        UiHelper.addTitleView(getActivity(), mToolbar, getPageName());

        mToolbar.setNavigationIcon(R.drawable.ic_toolbar_back_black);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().setResult(Activity.RESULT_CANCELED);
                getActivity().finish();
            }
        });

        // Inflating with mToolbar as parent but not attaching gives the view Toolbar.LayoutParams,
        // which the cast on the next line relies on.
        View container = getLayoutInflater(savedInstanceState).inflate(R.layout.header_route_result, mToolbar, false);
        Toolbar.LayoutParams params = (Toolbar.LayoutParams) container.getLayoutParams();
        params.gravity = Gravity.END;
        mToolbar.addView(container);

        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsHelper.onEvent(getActivity(), "进入手动规划页面--行程规划");
                // Passes this fragment's own arguments bundle on to the manual planning screen.
                ActivityLauncher.startFragment(RouteResultFragment.this, ManualRouteFrame.class, getArguments());
            }
        });
    }
}
