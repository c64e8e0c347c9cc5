/*
 * Shows a saved trip plan on an AMap map. Once the view exists it shows a progress dialog and asks
 * AMapNavi for one route per leg: origin to the first via spot, from there to the next, and on to
 * the destination. Each result is drawn as its own overlay. After the last leg the per-leg times
 * and lengths are totalled into the plan, which then fills the summary panel, places the markers
 * and reveals the save bar. The plan comes in as the "data" argument and is passed on to the share
 * screen and used by the delete action in the toolbar. As PanelController it shows, hides and
 * refreshes one child PanelFragment under the tag "info_panel".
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
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.RouteOverlayOptions;
import com.amap.api.navi.view.RouteOverLay;
import com.torsanor.app.R;
import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.bean.PathPlan;
import com.torsanor.app.bean.Spot;
import com.torsanor.app.ui.charging.map.BasePlugsMapFragment;
import com.torsanor.app.ui.charging.panel.PanelFragment;
import com.torsanor.app.ui.my.DialogHelper;
import com.torsanor.app.utils.FormatUtils;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.analytics.AnalyticsHelper;
import com.obvezo.appbase.app.ActivityLauncher;
import com.obvezo.appbase.app.BaseActivity;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.appbase.dialog.BaseDialog;
import com.obvezo.appbase.handler.HandlerScheduler;
import com.obvezo.appbase.http.BaseModel;
import com.obvezo.utils.KeyboardUtils;
import com.obvezo.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 充电导航-行程规划详情
 */
public class NavigationRouteDetailFragment extends BasePlugsMapFragment implements PanelFragment.PanelController {

    /**
     * Queue of leg endpoints still to be routed: origin, each via spot, then destination. Each
     * successful leg drops its head, so the queue empties down to one point.
     */
    private final List<LatLng> points = new ArrayList<>();
    /**
     * Required. The rest of the fragment dereferences plan without null checks, so callers must
     * pass a PathPlan under "data".
     */
    PathPlan plan;
    private AMapNavi navi;
    /**
     * Progress dialog shared by route calculation and deletion. Deletion replaces it with a new
     * instance.
     */
    private BaseDialog progressHelper;

    /**
     * One overlay per successfully routed leg, in travel order. initMapCamera reads the totals
     * from these paths.
     */
    private final List<RouteOverLay> routeOverlays = new ArrayList<>();
    @Bind(R.id.tool_bar)
    Toolbar mToolbar;
    @Bind(R.id.panelContent)
    View mScrollView;

    @Bind(R.id.save_layout)
    View mSaveLayout;
    @Bind(R.id.recyclerview)
    RecyclerView mRecyclerView;
    /**
     * 总里程
     */
    @Bind(R.id.distance)
    TextView mDistance;
    @Bind(R.id.time)
    TextView mTime;
    @Bind(R.id.tips)
    TextView mTips;
    @Bind(R.id.start)
    TextView mStart;
    @Bind(R.id.end)
    TextView mEnd;
    @Bind(R.id.panel)
    Panel mPanelView;
    @Bind(R.id.panel_handle)
    ImageView mPanelHandle;
    /**
     * Becomes true only after every leg has succeeded. It keeps showRouteInfo and showRouteMarkers
     * from running on partial totals.
     */
    private boolean routeCalculated = false;

    /**
     * 规划路径
     *
     * @param reset 是否重置线路
     */
    private void planRoute(boolean reset) {
        // A reset removes earlier leg overlays from the map and rebuilds the endpoint queue from
        // the plan. A call with reset false just continues with the next leg in the queue.
        if (reset) {
            for (RouteOverLay overLay : routeOverlays) {
                overLay.removeFromMap();
            }
            routeOverlays.clear();

            points.clear();
            LatLng startPoint = new LatLng(plan.getOrigin().getLatitude(), plan.getOrigin().getLongitude());
            LatLng endPoint = new LatLng(plan.getDestination().getLatitude(), plan.getDestination().getLongitude());
            points.add(startPoint);
            List<Spot> passSpots = plan.getViaSpots();
            if (passSpots != null) {
                for (Spot spot : passSpots) {
                    points.add(spot.getLatLng());
                }
            }
            points.add(endPoint);
        }
        // With two or more points left, the next leg runs from points[0] to points[1]. For
        // example, origin, two via spots and the destination give four points and three legs, and
        // after three removals only one point remains.
        if (points.size() >= 2) {
            int strategy = 0;
            try {
                // Default strategy from strategyConvert with only the fourth flag set. If this
                // call throws, strategy stays 0.
                strategy = navi.strategyConvert(false, false, false, true, false);
                //使用保存的策略计算线路
                if (plan.getType() == 2) {
                    // Plans of type 2 reuse their saved strategy. If reading it throws, the
                    // converted default is kept.
                    strategy = plan.getPlanData().getStrategy();
                }
            } catch (Exception e) {
                LogUtils.logError(e);
            }
            // The waypoint list is empty, so each request routes exactly one leg between two
            // points.
            RouteHelper.calculateRoute(navi, points.get(0), points.get(1), new ArrayList(0), strategy, calculateListener);
            // Removing the head makes the end of this leg the start of the next one.
            points.remove(points.get(0));
        } else {
            // Reached when one point or fewer is left, which means all legs are routed. A plan
            // with no legs has nothing queued beyond its endpoints.
            initMapCamera();
        }
    }

    /**
     * Sums the length and time of each leg's path into the plan and keeps each leg length in the
     * same order as the overlays. Then it fills the panel and markers and closes the progress
     * dialog.
     */
    private void initMapCamera() {
        routeCalculated = true;
        long totalDistance = 0;
        List<Integer> distansList = new ArrayList<>();
        long spendTime = 0;
        for (RouteOverLay overLay : routeOverlays) {
            spendTime += overLay.getAMapNaviPath().getAllTime();
            totalDistance += overLay.getAMapNaviPath().getAllLength();
            distansList.add(overLay.getAMapNaviPath().getAllLength());
        }
        plan.setDuration(spendTime);
        plan.setDistance(totalDistance);
        plan.setDistansList(distansList);
        showRouteInfo();
        showRouteMarkers();
        if (progressHelper != null) {
            progressHelper.dismiss();
        }
    }

    /**
     * Entry point for the route work. It shows a progress dialog and starts a full recalculation,
     * and the calculation listener closes the dialog.
     */
    private void bindMapListeners() {
        progressHelper = BaseDialog.create(getActivity());
        progressHelper.show();
        planRoute(true);
    }

    private void showRouteMarkers() {
        if (!routeCalculated) return;

        LatLng startPoint = new LatLng(plan.getOrigin().getLatitude(), plan.getOrigin().getLongitude());
        LatLng endPoint = new LatLng(plan.getDestination().getLatitude(), plan.getDestination().getLongitude());

        // Earlier route and spot markers are cleared first, so repeated calls do not stack
        // duplicates.
        mMapView.clearRouteMarkers();
        mMapView.clearSpotMarkers();
        aMap.addMarker(new MarkerOptions().position(startPoint).icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_point_start))));
        aMap.addMarker(new MarkerOptions().position(endPoint).icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_point_end))));

        // A plan without via spots still passes an empty list, so any spot markers are replaced
        // with nothing.
        List<Spot> passSpots = plan.getViaSpots();
        if (passSpots == null) {
            passSpots = new ArrayList<>();
        }
        mMapView.setSpots(passSpots);
    }

    /**
     * Duration is read as seconds. For example, 3900 gives 3900/3600 = 1 hour, then (3900/60)%60 =
     * 5 minutes, which shows as "1小时5分". Below 3600 only the minutes are shown, and leftover
     * seconds are dropped.
     */
    private void showRouteInfo() {
        if (!routeCalculated) return;
        mDistance.setText(String.format("%s", FormatUtils.formatDistance(plan.getDistance(), false).toString()));
        StringBuilder spendTimeStr = new StringBuilder();
        long sumSecond = plan.getDuration();
        if (sumSecond >= 3600) {
            spendTimeStr.append(sumSecond / 3600);
            spendTimeStr.append("小时");
        }

        spendTimeStr.append((sumSecond / 60) % 60).append("分");
        int ethGood = 0;
        int ethWell = 0;
        int ethBad = 0;
        if (plan.getViaSpots() != null) {
            for (Spot spot : plan.getViaSpots()) {
                // Via spots are counted by type: 1 goes to the last label, 2 to the middle one and
                // 4 to the first. Any other type is not counted.
                switch (spot.getSpotType()) {
                    case 1:
                        ethGood++;
                        break;
                    case 2:
                        ethWell++;
                        break;
                    case 4:
                        ethBad++;
                        break;
                }
            }
        }
        mTips.setVisibility(View.VISIBLE);
        mTips.setText("超:" + ethBad + " | 快:" + ethWell + " | 慢:" + ethGood);
        mTime.setText(spendTimeStr.toString());
        mStart.setText(plan.getOrigin().getName());
        mEnd.setText(plan.getDestination().getName());

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // A new adapter is built from the plan each time, so it reflects the totals just written.
        mRecyclerView.setAdapter(new SelectedPlugAdapter(this, plan));

        // Reveals the save bar only once the route is complete. animatePanelView does nothing if
        // the bar is already visible.
        animatePanelView(mSaveLayout, true);
    }

    /**
     * Handles the result of one leg at a time. Each outcome detaches the listener, and a success
     * draws the leg and calls planRoute(false) to request the next leg.
     */
    private AbstractNaviListener calculateListener = new AbstractNaviListener() {

        @Override
        public void onNaviFailure() {
            // On failure the chain stops. Legs drawn so far stay on the map, routeCalculated stays
            // false and the panel is never filled.
            navi.removeAMapNaviListener(calculateListener);
            ToastUtils.showMessage("绘制路径失败");
            if (progressHelper != null) {
                progressHelper.dismiss();
            }
        }

        @Override
        public void onCalculateRouteSuccess() {
            navi.removeAMapNaviListener(calculateListener);
            AMapNaviPath path = navi.getNaviPath();
            // A success without a path is handled as a failure.
            if (path == null) {
                onNaviFailure();
                return;
            }
            RouteOverlayOptions option = new RouteOverlayOptions();
            option.setNormalRoute(BitmapFactory.decodeResource(getResources(), R.drawable.ic_nav_route_selected));
            RouteOverLay overlay = new RouteOverLay(aMap, path, getContext());
            overlay.setRouteOverlayOptions(option);
            overlay.setAMapNaviPath(path);
            // The overlay's own start and end icons are made transparent, because showRouteMarkers
            // draws only the trip's origin and destination, not one pair per leg.
            overlay.setEndPointBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_transparent));
            overlay.setStartPointBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_transparent));
            overlay.setTrafficLine(false);
            overlay.addToMap();
            routeOverlays.add(overlay);
            planRoute(false);
        }
    };

    /**
     * Hides the info panel with a slide-out exit animation. The fragment itself is kept, so a
     * later show can reuse it.
     */
    @Override
    public void dismiss() {
        FragmentManager fm = getChildFragmentManager();
        PanelFragment panel = (PanelFragment) fm.findFragmentByTag("info_panel");

        if (panel != null) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.setCustomAnimations(0, R.anim.slide_out_bottom);
            ft.hide(panel);
            ft.commit();
        }
    }

    @Override
    public void refresh() {
        // Does nothing until show has added the panel under "info_panel".
        FragmentManager fm = getChildFragmentManager();
        PanelFragment panel = (PanelFragment) fm.findFragmentByTag("info_panel");
        if (panel != null) {
            panel.refreshInfo();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((BaseActivity) getActivity()).setSwipeEnabled(false);
    }

    @Override
    @OnClick({R.id.save})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.save:
                // Passes the plan, including the totals written by initMapCamera, to the share
                // screen under the same "data" key, then records an analytics event.
                Bundle data = new Bundle();
                data.putSerializable("data", plan);
                ActivityLauncher.startFragment(this, NavigationRouteShareFrame.class, data);
                AnalyticsHelper.onEvent(getActivity(), "在路线页面分享路线--行程规划");
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the callback is already set while the base class's
        // onCreate runs.
        panelCallback = this;

        super.onCreate(savedInstanceState);
        ActivityHelper.init(getActivity());
        navi = AMapNavi.getInstance(getContext());
        // getArguments() must not be null. Without a "data" entry, plan stays null.
        if (getArguments().containsKey("data")) {
            plan = (PathPlan) getArguments().getSerializable("data");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the listener so that a leg result arriving after the view is gone is not
        // handled here.
        navi.removeAMapNaviListener(calculateListener);
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // An error code of 0 marks a successful location fix. Any other fix is ignored.
        if (location != null && location.getErrorCode() == 0) {
            mMapView.updateLocation(location, false);
        }
    }

    @Override
    public void onMapLoaded() {
        super.onMapLoaded();
        LatLng startPoint = new LatLng(plan.getOrigin().getLatitude(), plan.getOrigin().getLongitude());
        LatLng endPoint = new LatLng(plan.getDestination().getLatitude(), plan.getDestination().getLongitude());
        // The camera fits only the origin and destination with 40 dp padding. Via spots outside
        // that box can fall off screen.
        LatLngBounds.Builder builder = LatLngBounds.builder().include(startPoint).include(endPoint);
        LatLngBounds bounds = builder.build();

        aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, KeyboardUtils.dpToPx(getContext(), 40)));
    }

    @Override
    public void onPause() {
        super.onPause();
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
        getRootView().setFitsSystemWindows(true);
        setToolbarOverlay(true);
        getRootView().findViewById(R.id.location).setVisibility(View.GONE);
        UiHelper.setStatusBarLight(this, true);
        initToolbar(savedInstanceState);
        // The handle icon follows the panel state: pointing up when closed and down when open.
        mPanelView.setOnPanelListener(new Panel.OnPanelListener() {
            @Override
            public void onPanelClosed(Panel panel) {
                mPanelHandle.setImageResource(R.drawable.ic_unfold_up);
            }

            @Override
            public void onPanelOpened(Panel panel) {
                mPanelHandle.setImageResource(R.drawable.ic_unfold_down);
            }
        });
        // The route starts last, after the toolbar and panel views are set up.
        bindMapListeners();
    }

    @Override
    protected View onCreateRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_map_route_detail, container, false);
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_plugs_map_route_detail, container, false);
    }

    private void initToolbar(Bundle savedInstanceState) {
        UiHelper.addTitleView(getActivity(), mToolbar, getPageName());
        mToolbar.setNavigationIcon(R.drawable.ic_toolbar_back_black);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back returns RESULT_CANCELED, which the caller can tell apart from the RESULT_OK
                // sent after a delete.
                getActivity().setResult(Activity.RESULT_CANCELED);
                getActivity().finish();
            }
        });

        LayoutInflater inflater = getLayoutInflater(savedInstanceState);
        View headerView = inflater.inflate(R.layout.header_navigation_route_share, mToolbar, false);
        // The header is laid out at the toolbar's end. The cast relies on inflating with mToolbar
        // as parent, which produces Toolbar.LayoutParams.
        final Toolbar.LayoutParams params = (Toolbar.LayoutParams) headerView.getLayoutParams();
        params.gravity = Gravity.END;
        mToolbar.addView(headerView);
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showConfirmDialog(getActivity(), "是否删除？", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        progressHelper = BaseDialog.create(getActivity());
                        progressHelper.show();
                        // The request runs on the IO scheduler and its result is delivered on the
                        // fragment's handler, so the UI calls below happen on that handler's
                        // thread.
                        Subscription s = ApiFactory.createRouteApi().deleteRoute(plan.getId())
                                .subscribeOn(Schedulers.io())
                                .observeOn(HandlerScheduler.create(getHandler()))
                                .subscribe(new Action1<BaseModel>() {
                                    @Override
                                    public void call(BaseModel baseModel) {
                                        progressHelper.dismiss();
                                        if (baseModel.isSuccess()) {
                                            getActivity().setResult(Activity.RESULT_OK);
                                            getActivity().finish();
                                        } else {
                                            ToastUtils.showMessage(baseModel.getMessage());
                                        }
                                    }
                                }, new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        // A request error only closes the dialog. The user stays
                                        // on this screen with no message.
                                        progressHelper.dismiss();
                                    }
                                });
                        // The subscription is handed to addCallback.
                        addCallback(s);
                    }
                });
            }
        });
    }

    /**
     * Adds the info panel on first use and only shows it after that, so at most one PanelFragment
     * exists under "info_panel". The listener and spot are updated in both cases before the
     * commit.
     */
    @Override
    public void show(final PanelFragment.PanelListener listener, final Spot spot) {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.slide_in_bottom, 0);
        PanelFragment panel = (PanelFragment) fm.findFragmentByTag("info_panel");

        if (panel == null) {
            panel = new PanelFragment();
            // setShouldAnimate(false) is set on the new panel, whose entrance comes from the
            // transaction's slide-in animation.
            panel.setShouldAnimate(false);
            fragmentTransaction.add(R.id.plug_info_panel, panel, "info_panel");
        } else {
            fragmentTransaction.show(panel);
        }

        panel.setListener(listener);
        panel.updateSpot(spot);
        fragmentTransaction.commit();
    }

    /**
     * Shows or hides the given view with a slide animation.
     *
     * @param layout The view to show or hide
     * @param show   True to show the view, false to hide it.
     */
    private void animatePanelView(final View layout, boolean show) {

        if (show) {
            // The early returns keep the slide from replaying when the view already has the
            // requested visibility.
            if (layout.getVisibility() == View.VISIBLE) {
                return;
            }

            layout.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_bottom);
            animation.setDuration(300);
            layout.setAnimation(animation);
            animation.start();
        } else {
            if (layout.getVisibility() == View.GONE) {
                return;
            }

            // Visibility changes before the animation starts, so the layout takes its final state
            // even if the animation is cut short.
            layout.setVisibility(View.GONE);
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_bottom);
            animation.setDuration(300);
            layout.setAnimation(animation);
            animation.start();
        }

    }

    @Override
    protected String getPageName() {
        return "我的行程";
    }
}
