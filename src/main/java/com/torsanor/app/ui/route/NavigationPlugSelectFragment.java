/*
 * Plans an electric-vehicle trip on an AMap map as a chain of charging stops. onCreate reads the
 * endpoints, remaining range, full range and route strategy from the arguments, and onViewCreated
 * draws the markers and calls planRoute. planRoute computes the whole route, finds the point where
 * the range minus a safety margin runs out and starts an along-route search for stored charging
 * spots there. The user picks a spot through a marker's info window, and the "next" button derives
 * the next charge point from the route beyond that spot. "Finish", or a route whose end is in
 * range, ends planning and shows the save and share controls. selectedSpots, planSegments and
 * routeOverlays are all kept in step with stopIndex, and currentPath, pendingPath and
 * routeSubscription are only changed under the fragment's own monitor.
 */
package com.torsanor.app.ui.route;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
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
import com.torsanor.app.bean.PathPlanPOI;
import com.torsanor.app.bean.Spot;
import com.torsanor.app.bean.UserSearchFilter;
import com.torsanor.app.dao.DaoHelper;
import com.torsanor.app.ui.CacheKeys;
import com.torsanor.app.ui.charging.Address;
import com.torsanor.app.ui.charging.FilterItem;
import com.torsanor.app.ui.charging.map.BasePlugsMapFragment;
import com.torsanor.app.ui.charging.map.MapUtils;
import com.torsanor.app.ui.charging.map.SpotGrid;
import com.torsanor.app.ui.charging.map.SpotQueryResult;
import com.torsanor.app.ui.charging.panel.PanelFragment;
import com.torsanor.app.utils.FormatUtils;
import com.torsanor.app.utils.SpotUtils;
import com.obvezo.PaperStore;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.analytics.AnalyticsHelper;
import com.obvezo.appbase.app.ActivityLauncher;
import com.obvezo.appbase.app.BaseActivity;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.appbase.dialog.MessageDialog;
import com.obvezo.appbase.dialog.OnButtonClickListener;
import com.obvezo.appbase.handler.HandlerScheduler;
import com.obvezo.appbase.http.BaseModel;
import com.obvezo.appbase.http.HttpUtils;
import com.obvezo.utils.KeyboardUtils;
import com.obvezo.utils.LogUtils;
import com.orhanobut.dialogplus.DialogPlus;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.TimerTask;

import rx.schedulers.Schedulers;

public class NavigationPlugSelectFragment extends BasePlugsMapFragment implements
        PanelFragment.PanelController, AMap.InfoWindowAdapter {

    /**
     * Charging durations in hours, indexed by seek-bar progress: progress 2 gives 3 hours.
     * Double.MAX_VALUE in the last slot, index 4, stands for charging until full, which is why the
     * seek-bar maximum is size minus one.
     */
    private static final List<Double> chargeHourOptions = new ArrayList<>(5);

    static {
        chargeHourOptions.add(1d);
        chargeHourOptions.add(2d);
        chargeHourOptions.add(3d);
        chargeHourOptions.add(5d);
        chargeHourOptions.add(Double.MAX_VALUE);
    }

    /**
     * Filled with the navigation paths by PlugSaveOnSubscribe, then read by refreshRouteSummary
     * and buildPathPlan for the summary and the saved plan.
     */
    final RouteInfo routeInfo = new RouteInfo();
    /**
     * Chosen charging spots in stop order: entry i is the spot for stop i, and stopIndex is the
     * slot for the stop being planned. Choosing again for the same stop truncates the list back to
     * stopIndex before adding, so there is at most one spot per stop.
     */
    final ArrayList<CheckableSpot> selectedSpots = new ArrayList<>();
    /**
     * Route lines on the map, in drawing order. While planning, the last entry is the route from
     * the latest chosen spot (or the start) to the end, and the entries before it are the legs
     * between stops. Selection, roll-back and finish all count on that layout when they remove
     * entries from the tail.
     */
    final List<RouteOverLay> routeOverlays = new ArrayList<>();
    Marker selectedMarker = null;
    /**
     * Zero-based number of the stop being planned; the toolbar title shows stopIndex + 1, so stop
     * 0 is titled as the first stop.
     */
    int stopIndex = 0;
    /**
     * Kilometres of range gained per hour of charging at the chosen spot, set from getSpotRangeKm
     * on each choice and multiplied by the chosen hours for the seek-bar label and the "next"
     * step.
     */
    double rangePerHour = 50;
    /**
     * Range in kilometres available on the current segment: first the value passed in the
     * arguments, then the range after charging at each stop.
     */
    int batteryLife = 0;
    /**
     * Once set, camera moves no longer start spot searches, and refreshRouteSummary and saveRoute
     * do their work.
     */
    private boolean planFinished = false;
    /**
     * Set by the first along-route search that finds spots; until then onCameraChangeFinish does
     * not start map-area searches.
     */
    private boolean routeReady = false;
    private Circle rangeCircle;
    private Marker chargeMarker;
    private Marker endMarker;
    /**
     * The spot search in flight. Each new search, and the end of planning, unsubscribes it first,
     * so results from an older search never reach the map. It is set and cleared inside
     * synchronized blocks on the fragment.
     */
    private volatile rx.Subscription routeSubscription;
    LatLng startPoint;
    LatLng endPoint;
    int strategy;
    private TextView titleText;
    private LayoutInflater inflater;
    /**
     * Sample points along the current segment, used as the centres of the along-route spot search;
     * copies are handed to calculateChargeRoute so that the background search can fill its own
     * list.
     */
    private List<LatLng> routePoints = new ArrayList<>();
    /**
     * One RouteState per stop, where the list index equals the stop index. It holds the segment
     * start, the charge point, the range and the path, so that deleting or re-choosing a spot can
     * roll back to that stop.
     */
    private final List<RouteState> planSegments = new ArrayList<>();
    /**
     * Range on a full charge, read from the "car_info" argument; it caps the range gained from a
     * chosen number of charging hours.
     */
    private int carRangeKm;
    /**
     * Progress dialogs for route drawing, spot searching and initial routing; dismissDialogs
     * closes all three before a new one opens, so only one shows at a time.
     */
    RouteProgressDialog drawDialog;
    RouteProgressDialog searchDialog;
    private RouteProgressDialog naviDialog;
    private PanelFragment.PanelListener panelListener;
    @Bind(R.id.tool_bar)
    Toolbar mToolbar;
    @Bind(R.id.start)
    TextView mStart;
    @Bind(R.id.end)
    TextView mEnd;
    @Bind(R.id.tips)
    TextView mTips;
    /**
     * Start of the current segment: startPoint at first, then the location of the spot chosen for
     * the previous stop once "next" succeeds.
     */
    LatLng segmentStart;
    /**
     * Point on the current path where the range, less the safety margin, runs out; the charge
     * marker and the range circle are centred on it.
     */
    private LatLng chargePoint;

    @Bind(R.id.distance)
    TextView mDistance;
    @Bind(R.id.distance_tv)
    TextView mDistanceText;
    @Bind(R.id.seekBar)
    SeekBar mSeekBar;
    @Bind(R.id.panel)
    Panel mPanelView;
    @Bind(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @Bind(R.id.route_info_layout)
    LinearLayout mRouteInfoLayout;
    @Bind(R.id.panelContent)
    View mScrollView;
    @Bind(R.id.finish)
    View mFinishButton;
    @Bind(R.id.save_layout)
    View mSaveLayout;
    @Bind(R.id.save)
    TextView mSaveOrShare;
    @Bind(R.id.info_layout)
    View mInfoLayout;
    @Bind(R.id.next)
    View mNextButton;
    @Bind(R.id.panel_handle)
    ImageView mPanelHandle;

    AMapNavi naviEngine;

    /**
     * Route of the segment whose points are being searched, read when the filter or the camera
     * changes to rerun the search.
     */
    private volatile AMapNaviPath currentPath;
    /**
     * Route from the latest chosen spot (or the start) to the end, from which "next" derives the
     * following charge point. It is written on background threads too, hence volatile and the
     * synchronized accessors.
     */
    private volatile AMapNaviPath pendingPath;
    String startCity;
    String endCity;
    String endAddress;
    String startAddress;

    public NavigationPlugSelectFragment() {
        super();
    }

    /**
     * Closes whichever of the three progress dialogs exist; dismissDialog tolerates null, so
     * dialogs that were never created are skipped.
     */
    final void dismissDialogs() {
        dismissDialog(naviDialog);
        dismissDialog(searchDialog);
        dismissDialog(drawDialog);
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        super.onCameraChangeFinish(cameraPosition);
        if (planFinished) {
            return;
        }
        if (!routeReady) {
            return;
        }
        bindMapListeners();
        calculateChargeRoute(false, segmentStart, chargePoint, new ArrayList<>(routePoints),
                batteryLife, getCurrentPath(), null);
    }

    /**
     * Moves the charge marker to chargePoint and keeps the range circle in step with the first
     * search address. The radius is that address's distance in kilometres converted to metres, so
     * 12.5 km becomes 12500 m. With no addresses the circle is hidden and left in place, and it is
     * created on first use and only moved after that.
     */
    private void bindMapListeners() {
        chargeMarker.setPosition(chargePoint);
        Address address = filterItem.getAddresses() == null ? null
                : filterItem.getAddresses().get(0);
        if (address == null) {
            if (rangeCircle != null) {
                rangeCircle.setVisible(false);
            }
            return;
        }

        if (rangeCircle == null) {
            rangeCircle = aMap.addCircle(new CircleOptions()
                    .center(chargePoint)
                    .radius(address.getDistance() * 1000)
                    .strokeColor(0xFF45556B)
                    .fillColor(0x1A45556B)
                    .strokeWidth(2));
        } else {
            rangeCircle.setCenter(chargePoint);
            rangeCircle.setRadius(address.getDistance() * 1000);
        }

        rangeCircle.setVisible(true);

    }

    @Override
    public void refresh() {
        PanelFragment pannelFragment = (PanelFragment) getChildFragmentManager()
                .findFragmentByTag("info_panel");
        if (pannelFragment != null) {
            pannelFragment.refreshInfo();
        }
    }

    /**
     * 更新总路程
     */
    private void refreshRouteSummary() {

        // Does nothing until planning is finished. It then gathers the paths of all route overlays
        // into routeInfo on an I/O thread and fills the summary, the totals and the list of stops
        // on the handler thread.
        if (planFinished) {
            final RouteProgressDialog progressDialog = RouteProgressDialog
                    .create(getActivity());
            progressDialog.setMessage("保存中");
            progressDialog.show();

            // the package's PlugSaveOnSubscribe also fills routeInfo and refreshes the chosen spots
            rx.Observable.create(new com.torsanor.app.ui.route.PlugSaveOnSubscribe(this))
                    .subscribeOn(Schedulers.io())
                    .observeOn(HandlerScheduler.create(getHandler()))
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(String s) {
                            // 进行总路程更新
                            progressDialog.dismiss();
                            // Totals come from the paths gathered just before, where AMap path
                            // lengths are in metres and times in seconds.
                            List<AMapNaviPath> naviPaths = routeInfo.getAMapNaviPathList();
                            if (naviPaths != null && naviPaths.size() > 0) {
                                double distance = 0;
                                long duration = 0;
                                for (AMapNaviPath naviPath : naviPaths) {
                                    distance += naviPath.getAllLength();
                                    duration += naviPath.getAllTime();
                                }
                                mDistance.setText(String.format("%s", FormatUtils.formatDistance(distance, false).toString()));

                                StringBuilder timeStr = new StringBuilder();

                                // Splits the total time into days, hours and minutes. For 93780 s:
                                // 93780 / 86400 gives 1 day, 93780 / 3600 % 24 gives 2 hours and
                                // 93780 / 60 % 60 gives 3 minutes. Hours appear only from one hour
                                // up, and days only from one day up.
                                if (duration >= 24 * 3600) {
                                    timeStr.append(duration / (24 * 3600)).append("天");
                                }

                                if (duration >= 3600) {
                                    timeStr.append(duration / 3600 % 24).append("小时");
                                }

                                timeStr.append(duration / 60 % 60).append("分\n");

                                // Appends the number of via stops, taken from routeInfo's selected
                                // list.
                                timeStr.append("  ").append(routeInfo.getSelectedPlugList().size()).append("个途径点");
                                mTips.setText(timeStr.toString());
                            }
                            mStart.setText(routeInfo.getStartCity());
                            mEnd.setText(routeInfo.getEndCity());

                            // Because routeOverlays is not empty here, buildPathPlan takes its
                            // lengths and times from the overlays, and the path list only serves
                            // as a fallback.
                            PathPlan pathPlan = buildPathPlan(routeInfo, routeOverlays, routeInfo.getAMapNaviPathList());

                            mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),
                                    LinearLayoutManager.VERTICAL, false));
                            mRecyclerView.setAdapter(new SelectedPlugAdapter(NavigationPlugSelectFragment.this, pathPlan));
                        }
                    });
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Draws the start, end and charge markers at increasing z-index so that the charge marker
        // stays on top. It sets up the charging-hours seek bar and the panel handle, loads a saved
        // station filter when none is set, shows the start row and begins routing with planRoute.
        super.onViewCreated(view, savedInstanceState);
        inflater = getActivity().getLayoutInflater();
        getRootView().setFitsSystemWindows(true);
        setToolbarOverlay(true);
        getHeaderView().setVisibility(View.GONE);
        UiHelper.setStatusBarLight(this, true);
        initToolbar(savedInstanceState);

        aMap.addMarker(new MarkerOptions().position(startPoint).zIndex(10)
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_point_start))));
        endMarker = aMap.addMarker(new MarkerOptions().position(endPoint).zIndex(11)
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_point_end))));

        chargeMarker = aMap.addMarker(new MarkerOptions().position(chargePoint).zIndex(12)
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
                        .decodeResource(getResources(), R.drawable.ic_coordinate))));
        aMap.setInfoWindowAdapter(this);
        // The shared AMapNavi instance, used both by planRoute and by the leg routing for chosen
        // spots.
        naviEngine = AMapNavi.getInstance(getContext());
        mSeekBar.setMax(chargeHourOptions.size() - 1);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Builds the label under the seek bar as grey text plus the resulting range. Full
                // charge shows carRangeKm. Otherwise the range is the hours times rangePerHour,
                // capped at carRangeKm: 2 hours at 50 km per hour gives 100 km, shown as 80 km
                // when carRangeKm is 80.
                double chargeHour = hoursForProgress(mSeekBar.getProgress());
                SpannableStringBuilder builder;
                if (chargeHour == Double.MAX_VALUE) {
                    builder = new SpannableStringBuilder("在此充满为止  ");
                    builder.setSpan(new ForegroundColorSpan(0xff999999), 0, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    builder.append("(" + carRangeKm + "公里)");
                } else {
                    builder = new SpannableStringBuilder("在此充电" + (int) chargeHour + "小时  ");
                    builder.setSpan(new ForegroundColorSpan(0xff999999), 0, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    int range = (int) (rangePerHour * chargeHour);
                    builder.append("(" + (range > carRangeKm ? carRangeKm : range) + "公里)");
                }
                mDistanceText.setText(builder);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Starts on the full-charge slot (index 4). The change from the default progress of 0
        // calls onProgressChanged, which fills the label.
        mSeekBar.setProgress(indexOfChargeHour(Double.MAX_VALUE));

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
        // A filter object must exist before the saved codes are copied into it and before the
        // search reads it.
        if (filterItem == null)
            filterItem = new FilterItem();
        // The saved filter only fills in the station codes when none were passed in, so a filter
        // supplied from elsewhere is kept.
        if (TextUtils.isEmpty(filterItem.getCodeBitList()))
            readSavedSearchFilter(new Action1<UserSearchFilter>() {
                @Override
                public void call(UserSearchFilter userSearchFilter) {
                    if (userSearchFilter == null)
                        return;

                    filterItem.setCodeBitList(userSearchFilter.getCodeBitList());
                }
            });
        refreshRouteInfo(false);
        planRoute();
    }

    /**
     * Null-tolerant dismiss, since a dialog field stays null until its step has run once.
     */
    void dismissDialog(RouteProgressDialog dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * The map and its view for the route callbacks of this package, which cannot reach the
     * protected fields of the base class.
     */
    AMap getMap() {
        return aMap;
    }

    com.torsanor.app.ui.charging.map.MapView getMapView() {
        return mMapView;
    }

    /**
     * Rebuilds the single row above the panel. With no chosen spots it shows the start city;
     * otherwise it shows the latest chosen spot, labelled P<n>, with a delete button. isFinished
     * hides the whole layout, although the row is still rebuilt.
     */
    final void refreshRouteInfo(boolean isFinished) {
        mRouteInfoLayout.removeAllViews();
        if (isFinished) {
            mRouteInfoLayout.setVisibility(View.GONE);
        }

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.START;

        if (selectedSpots.size() == 0) {
            RouteInfoViewHolder viewHolder = new RouteInfoViewHolder(inflater.inflate(R.layout.route_info_item, null, false));
            viewHolder.mIcon.setImageResource(R.drawable.ic_list_start);
            viewHolder.mContent.setText(startCity);
            viewHolder.mRoot.setLayoutParams(layoutParams);
            viewHolder.mRoot.setTag(startPoint);
            mRouteInfoLayout.addView(viewHolder.mRoot);
        } else {
            final CheckableSpot last = selectedSpots.get(selectedSpots.size() - 1);

            RouteInfoViewHolder viewHolder = new RouteInfoViewHolder(inflater.inflate(R.layout.route_info_item, null, false));
            String city = last.getSpot().getCityCNName();
            // Strips the city from the spot name and puts it back in front, so the city appears
            // once at the start: city "Alpha" and name "Alpha North Station" give "Alpha" plus "
            // North Station".
            String content = last.getSpot().getName().replace(city, "");
            viewHolder.mContent.setMaxLines(1);
            viewHolder.mContent.setText(String.format("%s%s", city, content));
            viewHolder.mIcon.setImageResource(0);
            viewHolder.mRoot.setLayoutParams(layoutParams);
            viewHolder.mRoot.setTag(last.getSpot().getLatLng());

            viewHolder.mIndex.setVisibility(View.VISIBLE);
            // Label from the spot's list position: with three chosen spots the latest is shown as
            // P3.
            viewHolder.mIndex.setText("P" + String.valueOf(selectedSpots.indexOf(last) + 1));
            viewHolder.mDelete.setVisibility(View.VISIBLE);
            viewHolder.mRoot.setBackgroundResource(R.drawable.bg_add_new_item);
            viewHolder.mDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deleting the latest spot rolls back to the RouteState stored at that spot's
                    // index, which restores the segment start, charge point and range of the stop
                    // it served.
                    RouteState state = planSegments.get(selectedSpots.indexOf(last));
                    rollBackTo(state);
                }
            });
            mRouteInfoLayout.addView(viewHolder.mRoot);
        }
    }

    @Override
    public boolean onBackPressed() {
        PanelFragment pannelFragment = (PanelFragment) getChildFragmentManager()
                .findFragmentByTag("info_panel");
        if (!exitRequested && pannelFragment != null && !pannelFragment.isHidden()) {
            mMapView.close();
            return true;
        }
        return super.onBackPressed();
    }

    /**
     * Set just before a forced back press, so onBackPressed does not stop at closing the panel.
     */
    boolean exitRequested = false;

    @OnClick({R.id.finish, R.id.next, R.id.save})
    @Override
    public void onClick(final View v) {
        // Dispatches the bottom-bar buttons: finish ends planning at the chosen spot, next plans
        // the stop after it, and save first saves the route and later shares it.
        switch (v.getId()) {
            // Makes the spot chosen for this stop the destination. It drops the spot from
            // selectedSpots, so the rest become via points, and cancels any running search. It
            // then clears the search markers, redraws the remaining stops and removes the last
            // overlay, which is the route from that spot to the old end.
            case R.id.finish: {
                final CheckableSpot cpoint = selectedSpots.get(stopIndex);
                final Spot spot = cpoint.getSpot();
                if (spot == null)
                    return;
                endPoint = spot.getLatLng();
                endAddress = spot.getAddress();
                endCity = spot.getCityCNName();
                selectedMarker = null;
                // 终点
                selectedSpots.remove(stopIndex);
                planFinished = true;
                titleText.setText("完成规划");
                synchronized (NavigationPlugSelectFragment.this) {
                    if (routeSubscription != null && !routeSubscription.isUnsubscribed()) {
                        routeSubscription.unsubscribe();
                        routeSubscription = null;
                    }
                }
                mMapView.clearSpotMarkers();
                mMapView.clearRouteMarkers();
                chargeMarker.remove();
                rangeCircle.remove();
                endMarker.setPosition(endPoint);
                refreshRouteInfo(true);
                setViewVisible(mSaveLayout, true);
                setViewVisible(mInfoLayout, false);
                // Adds a marker for each remaining via spot, skipping the one that has become the
                // end.
                for (CheckableSpot p : selectedSpots) {
                    if (spot.equals(p.getSpot()))
                        continue;
                    aMap.addMarker(new MarkerOptions().position(p.getSpot().getLatLng())
                            .icon(BitmapDescriptorFactory
                                    .fromBitmap(BitmapFactory.decodeResource(getResources(),
                                            R.drawable.ic_point_select))));
                }
                LatLngBounds.Builder builder = LatLngBounds.builder();
                builder.include(startPoint).include(endPoint);
                aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(),
                        KeyboardUtils.dpToPx(getContext(), 40)));
                // After a choice the overlays end with the leg into the spot and then the
                // spot-to-end route. Removing the last entry leaves just the legs from the start
                // to the new end.
                int routeSize = routeOverlays.size();
                RouteOverLay routeOverLay = routeOverlays.remove(routeSize - 1);
                routeOverLay.removeFromMap();
                refreshRouteSummary();
            }
            break;
            case R.id.next: {
                // "Next" needs a spot chosen for the current stop, that is an entry at stopIndex.
                if (stopIndex >= selectedSpots.size() || selectedSpots.get(stopIndex) == null) {
                    ToastUtils.showMessage("请选择需要充电的充电站");
                    return;
                }
                // Range after charging: full charge gives carRangeKm, otherwise the hours times
                // rangePerHour, capped at carRangeKm. A type-1 spot (15 km per hour) charged for 3
                // hours gives 45 km.
                double chargHour = hoursForProgress(mSeekBar.getProgress());
                // 当前电量
                int batteryLife;
                // 充满电
                if (chargHour == Double.MAX_VALUE) {
                    AnalyticsHelper.onEvent(getActivity(), "充满电出发--行程规划");
                    batteryLife = carRangeKm;
                } else {
                    AnalyticsHelper.onEvent(getActivity(), "未充满电出发--行程规划");
                    batteryLife = (int) (rangePerHour * chargHour);
                    // 计算电量与盈余电量的关系
                    int factRangerKm = carRangeKm;
                    if (batteryLife > factRangerKm)
                        batteryLife = factRangerKm;
                }
                AMapNaviPath path = getPendingPath();
                double rangeMeters = batteryLife * 1000;
                // No point at that distance along the route from the spot means the end is within
                // range. If the straight-line distance from the last chosen spot to the end still
                // exceeds the range, the flow fails and leaves the screen; otherwise it offers the
                // finished route.
                if (RouteHelper.findPointAtDistance(path, rangeMeters) == null) {
                    // The end can be reached without another stop, unless the last spot is out of range
                    int size = selectedSpots.size();
                    if (size > 0 && MapUtils.calculateDistance(
                            selectedSpots.get(size - 1).getSpot().getLatLng(), endPoint) > rangeMeters) {
                        ToastUtils.showMessage("路径获取失败，请重试！");
                        exitRequested = true;
                        getActivity().onBackPressed();
                        return;
                    }
                    MessageDialog.create(getContext(), false, "恭喜您！",
                            "您无需再次充电即可到达终点，本次行程规划成功", null,
                            null, "查看路线", new OnButtonClickListener() {
                                @Override
                                public void onButtonClick(DialogPlus dialog, View view) {
                                    dialog.dismiss();
                                    showFinishedRoute();
                                }
                            }).show();
                    return;
                }
                // The next charge point sits the safety margin short of the range, so a range
                // below that margin leaves no room for another stop.
                if (batteryLife < RouteHelper.getSafeDistanceKm()) {
                    MessageDialog.create(getContext(), false, "很遗憾！",
                            "您的剩余里程范围内未找到合适的充电站，可调整停留充电时长后再次尝试", null,
                            null, "我知道了", new OnButtonClickListener() {
                                @Override
                                public void onButtonClick(DialogPlus dialog, View view) {
                                    dialog.dismiss();
                                }
                            }).show();
                    return;
                }
                // The next segment starts at the chosen spot. Its charge point lies at the range
                // minus the margin along the pending path: 150 km of range with a 20 km margin
                // places it 130000 m beyond the spot.
                final LatLng nextStart = selectedSpots.get(stopIndex).getSpot().getLatLng();
                final LatLng nextChargePoint = RouteHelper.findPointAtDistance(getPendingPath(),
                        (double) ((batteryLife - RouteHelper.getSafeDistanceKm()) * 1000));
                final int nextBatteryLife = batteryLife;
                // Runs an along-route search with an empty point list, so the points are sampled
                // from the pending path. Only when spots are found does the callback advance
                // stopIndex and record the new segment; otherwise the stop state is left as it
                // was.
                calculateChargeRoute(true, nextStart,
                        nextChargePoint,
                        new ArrayList<LatLng>(),
                        batteryLife, getPendingPath(),
                        new NavigationPlugSelectFragment.PlanCallback() {
                            @Override
                            public void onPlanResult(boolean planned, List<LatLng> points) {
                                if (planned) {
                                    stopIndex++;
                                    selectedMarker = null;
                                    String title = String.format(Locale.CHINA, "第 %d 次停留", stopIndex + 1);
                                    titleText.setText(title);
                                    setViewVisible(mSaveLayout, false);
                                    setViewVisible(mInfoLayout, false);
                                    segmentStart = nextStart;
                                    chargePoint = nextChargePoint;
                                    NavigationPlugSelectFragment.this.batteryLife = nextBatteryLife;
                                    // The callback's points are the samples the search added,
                                    // which become the current segment's points.
                                    NavigationPlugSelectFragment.this.routePoints = points;
                                    RouteState routeState = new RouteState();
                                    routeState.setIndex(stopIndex);
                                    routeState.setStartPoint(segmentStart);
                                    routeState.setEndPoint(chargePoint);
                                    routeState.setCount(NavigationPlugSelectFragment.this.batteryLife);
                                    // The path beyond the chosen spot becomes the current
                                    // segment's path, stored both here and in the new RouteState.
                                    setCurrentPath(getPendingPath());
                                    routeState.setNaviPath(getCurrentPath());
                                    routeState.setPoints(routePoints);
                                    planSegments.add(routeState);
                                }
                            }
                        });
            }
            break;
            case R.id.save:
                // The first tap saves. After a successful save, routeSaved is set and the button
                // then opens the share screen with a plan built from the overlays.
                if (!routeSaved) {
                    saveRoute();
                } else {
                    PathPlan pathPlan = buildPathPlan(routeInfo, routeOverlays, null);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", pathPlan);
                    ActivityLauncher.startFragment(this, NavigationRouteShareFrame.class, bundle);
                }
                break;
            default:
                // zoom and location buttons of the map
                super.onClick(v);
                break;
        }
    }

    /**
     * Runs only after planning is finished. It builds a PathPlan of type 2 from the overlays and
     * copies its totals and per-leg lengths back into routeInfo. It then embeds routeInfo as the
     * plan data and posts a JSON list holding that one plan. Timeouts are retried, and the result
     * is handled on the handler thread.
     */
    private void saveRoute() {
        if (planFinished) {
            // 开始保存
            routeInfo.setAMapNaviPathList(null);
            final RouteProgressDialog progressDialog = RouteProgressDialog.create(getActivity());
            progressDialog.setMessage("保存中");
            progressDialog.show();

            PathPlan pathPlan = buildPathPlan(routeInfo, routeOverlays, routeInfo.getAMapNaviPathList());
            pathPlan.setType(2);

            routeInfo.setDuration(pathPlan.getDuration());
            routeInfo.setDistance(pathPlan.getDistance());
            routeInfo.setDistansList(pathPlan.getDistansList());

            pathPlan.setPlanData(routeInfo);

            List<PathPlan> planList = new ArrayList<>();
            planList.add(pathPlan);

            ApiFactory.createRouteApi().savePathPlans(App.getGson().toJson(planList))
                    .doOnNext(new Action1<BaseModel>() {
                        @Override
                        public void call(BaseModel result) {

                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .retry(HttpUtils.retryOnTimeout())
                    .observeOn(HandlerScheduler.create(getHandler()))
                    .subscribe(new Action1<BaseModel>() {
                        @Override
                        public void call(BaseModel result) {
                            progressDialog.dismiss();
                            if (result.isSuccess()) {
                                // routeSaved switches the save button to sharing from now on; a
                                // failed save keeps it as save and shows the server's message.
                                routeSaved = true;
                                mSaveOrShare.setText("分享路线");
                            } else {
                                ToastUtils.showMessage(result.getMessage());
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            ToastUtils.showNetworkError();
                            LogUtils.logError(throwable);
                            progressDialog.dismiss();
                        }
                    });

        }
    }

    private boolean routeSaved = false;

    private void showGuideOnce() {
        // The flag defaults to true and is written false before it is checked, so the guide
        // appears only on the first call ever, because the flag is persisted.
        boolean newUser = PaperStore.readOrDefault(CacheKeys.ROUTE_GUIDE, true);
        PaperStore.write(CacheKeys.ROUTE_GUIDE, false);
        if (!newUser) {
            return;
        }

        MessageDialog.Builder builder = new MessageDialog.Builder(getContext());
        builder.setCancelable(true);
        builder.setContentView(R.layout.layout_route_guide);
        builder.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        builder.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        final MessageDialog dialog = builder.build();
        dialog.show();
        // Tapping anywhere on the guide's root view closes it.
        dialog.getDialog().findViewById(R.id.root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.getDialog().dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        panelListener = null;
        FragmentManager fragmentManager = getChildFragmentManager();
        PanelFragment fragment = (PanelFragment) fragmentManager
                .findFragmentByTag("info_panel");
        if (fragment != null) {
            FragmentTransaction tx = fragmentManager.beginTransaction();
            tx.setCustomAnimations(0, R.anim.slide_out_bottom);
            tx.hide(fragment);
            tx.commit();
        }
    }

    @Override
    public View getInfoWindow(final Marker marker) {
        final Object object = marker.getObject();
        View view = inflater.inflate(R.layout.item_plug_select_info_window, null);
        final ImageView iconView = (ImageView) KeyboardUtils.findView(view, R.id.icon);
        TextView contentText = (TextView) KeyboardUtils.findView(view, R.id.content);
        contentText.setText("选择该站点充电");
        boolean checkable = object instanceof CheckableSpot;
        iconView.setSelected(checkable);
        if (checkable) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CheckableSpot spot = (CheckableSpot) object;
                    int index = selectedSpots.indexOf(spot);
                    // indexOf gives -1 when the spot is not in the list, which also lands in the
                    // branch that only closes the window.
                    if (index < selectedSpots.size() - 1) {
                        marker.hideInfoWindow();
                        mMapView.close();
                    } else {
                        iconView.setSelected(false);
                        marker.hideInfoWindow();
                        marker.setObject(spot.getSpot());
                        marker.setIcon(BitmapDescriptorFactory.fromBitmap(
                                SpotUtils.getMarkerBitmap(getContext(), spot.getSpot())));
                        RouteState state = planSegments.get(index);
                        rollBackTo(state);
                        mMapView.close();
                    }
                }
            });
            return view;
        } else if (object instanceof Spot) {
            view.setOnClickListener(new PlugSelectClickListener(object, iconView, marker));
            return view;
        }
        return null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((BaseActivity) getActivity()).setSwipeEnabled(false);
    }

    void setViewVisible(View view, boolean visible) {
        // Leaves views that are already in the requested state untouched, so repeated calls do not
        // replay the 300 ms slide.
        if (visible) {
            if (view.getVisibility() == View.VISIBLE)
                return;
            view.setVisibility(View.VISIBLE);
            Animation slideIn = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_bottom);
            slideIn.setDuration(300);
            view.setAnimation(slideIn);
            slideIn.start();
        } else {
            if (view.getVisibility() == View.GONE)
                return;
            view.setVisibility(View.GONE);
            Animation slideOut = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_bottom);
            slideOut.setDuration(300);
            view.setAnimation(slideOut);
            slideOut.start();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        panelCallback = this;
        super.onCreate(savedInstanceState);

        ActivityHelper.init(getActivity());
        Bundle arguments = getArguments();
        if (arguments == null) {
            return;
        }
        startCity = arguments.getString("start_point_city");
        endCity = arguments.getString("end_point_city");
        startAddress = arguments.getString("start_point_address");
        endAddress = arguments.getString("end_point_address");
        startPoint = arguments.getParcelable("start_point");
        endPoint = arguments.getParcelable("end_point");
        batteryLife = arguments.getInt("current_battery_life");
        strategy = arguments.getInt("strategy");
        carRangeKm = arguments.getInt("car_info");
        segmentStart = startPoint;
        selectedSpots.clear();
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    @Override
    public void onLocationChanged(AMapLocation aLocation) {
        if (aLocation != null && aLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
            mMapView.updateLocation(aLocation, false);
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        if (marker.getObject() instanceof CheckableSpot) {
            marker.showInfoWindow();
        }
        return true;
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
    public void show(PanelFragment.PanelListener panelListener, Spot spot) {

        this.panelListener = panelListener;
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction tx = fragmentManager.beginTransaction();
        tx.setCustomAnimations(R.anim.slide_in_bottom, 0);
        PanelFragment fragment = (PanelFragment) fragmentManager
                .findFragmentByTag("info_panel");
        if (fragment == null) {
            fragment = new PanelFragment();
            fragment.setShouldAnimate(false);
            tx.add(R.id.plug_info_panel, fragment, "info_panel");
        } else {
            tx.show(fragment);
        }
        fragment.setListener(panelListener);
        fragment.updateSpot(spot);
        tx.commit();
    }

    /**
     * Titles the toolbar with the stop number and wires back navigation. It adds a settings button
     * that opens the route-setting screen with the current filter.
     */
    private void initToolbar(Bundle savedInstanceState) {
        String title = String.format(Locale.CHINA, "第 %d 次停留", stopIndex + 1);
        titleText = UiHelper.addTitleView(getActivity(), mToolbar, title);
        mToolbar.setNavigationIcon(R.drawable.ic_toolbar_back_black);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        View settingView = getLayoutInflater(savedInstanceState)
                .inflate(R.layout.header_navigation_route_setting, mToolbar, false);
        ((Toolbar.LayoutParams) settingView.getLayoutParams()).gravity = Gravity.END;
        mToolbar.addView(settingView);
        settingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsHelper.onEvent(getActivity(), "选择途经点--行程规划");
                NavigationRouteSettingFragment fragment = new NavigationRouteSettingFragment();
                fragment.setTargetFragment(NavigationPlugSelectFragment.this, 1);
                Bundle args = new Bundle();
                args.putSerializable(FilterItem.class.getSimpleName(), filterItem);
                fragment.setArguments(args);
                fragment.setConfirmListener(new NavigationRouteSettingFragment.FilterListener() {
                    // A confirmed filter replaces the current one and reruns the map-area search
                    // for the current segment.
                    @Override
                    public void onFilter(FilterItem item) {
                        filterItem = item;
                        calculateChargeRoute(false, segmentStart, chargePoint,
                                new ArrayList<>(routePoints), batteryLife, getCurrentPath(), null);
                    }
                });
                FragmentTransaction tx = getFragmentManager().beginTransaction();
                tx.add(R.id.content, fragment);
                tx.addToBackStack((String) null);
                tx.commit();
            }
        });
    }

    private void readSavedSearchFilter(Action1<UserSearchFilter> callback) {
        // Reads the account's saved station filter on the calling thread and delivers it to the
        // callback on the handler thread. Errors and completion are ignored, and the subscription
        // is handed to addCallback.
        UserSearchFilter userSearchFilter = App.getAccountUser().getAccountInfo()
                .getPlugSearchFilter();
        rx.Observable<UserSearchFilter> rationaleObm = rx.Observable.just(userSearchFilter);
        rx.Subscription subscription = rationaleObm.subscribeOn(Schedulers.io())
                .observeOn(HandlerScheduler.create(getHandler()))
                .subscribe(callback,
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                            }
                        },
                        new Action0() {
                            @Override
                            public void call() {
                            }
                        });
        addCallback(subscription);
    }

    /**
     * Searches stored spots for one segment. With isInit true it searches along the route (type 0)
     * and reports to the callback. With isInit false it searches the visible map area (type 3) and
     * draws the markers. A progress dialog opens for route searches, and for map-area searches
     * while no map-area result is shown, meaning selectedIndex is -1. Any earlier search is
     * cancelled first.
     */
    private rx.Subscription calculateChargeRoute(final boolean isInit,
                                     final LatLng startLatLng,
                                     final LatLng endLatLng,
                                     final List<LatLng> points,
                                     final int count,
                                     final AMapNaviPath path,
                                     final NavigationPlugSelectFragment.PlanCallback planCallback) {
        if (isInit || selectedIndex == -1) {
            dismissDialogs();
            final RouteProgressDialog progressDialog = RouteProgressDialog.create(getContext());
            progressDialog.setMessage("正在寻找");
            progressDialog.showWithTimeout(
                    new TimeoutTask(NavigationPlugSelectFragment.this));
            searchDialog = progressDialog;
        }
        synchronized (NavigationPlugSelectFragment.this) {
            if (routeSubscription != null && !routeSubscription.isUnsubscribed()) {
                routeSubscription.unsubscribe();
                routeSubscription = null;
            }
        }
        rx.Subscription subscription = Observable.create(
                new Observable.OnSubscribe<SpotQuery>() {
                    @Override
                    public void call(final Subscriber<? super SpotQuery> subscriber) {
                        try {
                            FilterItem filterItem;
                            // 0: search along the route, 3: search the visible map area
                            int searchIndex = isInit ? 0 : 3;
                            // An empty list is filled with points sampled from the path for the
                            // given range. The caller's list object is changed, which is how the
                            // samples reach the "next" callback.
                            if (points.size() == 0) {
                                points.addAll(RouteHelper.getSegmentPoints(path, count));
                            }
                            int pointSize = points.size();

                            // Without sample points there is nothing to search, so the dialog is
                            // closed and nothing is emitted.
                            if (pointSize == 0) {
                                dismissDialog(searchDialog);
                                return;
                            }
                            List<Address> addresses = new ArrayList<>();

                            for (int i = 0; i < pointSize; i++) {
                                LatLng point = points.get(i);
                                if (point == null)
                                    continue;
                                Address address = new Address(1);
                                // Each sample gets a search radius from its distance along the
                                // segment. With a 200 km range and 4 points, point i lies at 50000
                                // × (i + 1) m, so point 0 is at 50000 m and point 3 at 200000 m.
                                // The division is integer division on metres.
                                address.setDistance(RouteHelper.calcSafeDistanceKm(count * 1000 / pointSize * (i + 1),
                                        count * 1000, i, pointSize));
                                address.setLatitude(point.latitude);
                                address.setLongitude(point.longitude);
                                addresses.add(address);
                            }

                            filterItem = NavigationPlugSelectFragment.this.filterItem;
                            if (filterItem == null) {
                                filterItem = new FilterItem();
                                NavigationPlugSelectFragment.this.filterItem = filterItem;
                            }
                            // The search addresses are stored on the shared filter, which is also
                            // where bindMapListeners reads the first radius.
                            filterItem.setAddresses(addresses);
                            filterItem.setLoadFarthest(false);

                            if (!isInit) {
                                // The visible bounds go into the filter as lower and upper limits:
                                // the top-left corner gives the upper latitude and the lower
                                // longitude, and the bottom-right corner gives the other two.
                                LatLng startLatLng = mMapView.getTopLeftLatLng();
                                NavigationPlugSelectFragment.this.filterItem.setToLat(startLatLng.latitude);
                                NavigationPlugSelectFragment.this.filterItem.setFromLng(startLatLng.longitude);

                                LatLng endLatLng = mMapView.getBottomRightLatLng();

                                NavigationPlugSelectFragment.this.filterItem.setFromLat(endLatLng.latitude);
                                NavigationPlugSelectFragment.this.filterItem.setToLng(endLatLng.longitude);
                            }
                            subscriber.onNext(new SpotQuery(filterItem, searchIndex));
                            subscriber.onCompleted();
                        } catch (Exception e) {
                            subscriber.onError(e);
                        }
                    }
                })
                .flatMap(new Func1<SpotQuery, Observable<SpotQueryResult>>() {
                    @Override
                    public Observable<SpotQueryResult> call(final SpotQuery spotQuery) {
                        return rx.Observable.create(
                                new Observable.OnSubscribe<SpotQueryResult>() {

                                    @Override
                                    public void call(Subscriber<? super SpotQueryResult> subscriber) {
                                        Object spots;
                                        SpotQueryResult result;
                                        // Type 0 queries by the route addresses, and type 3
                                        // queries every spot that matches the filter within the
                                        // bounds.
                                        if (spotQuery.type != 3) {
                                            spots = DaoHelper
                                                    .Instance(App.getInstance())
                                                    .getDaoSession().getSpotDao()
                                                    .query(spotQuery.type, spotQuery.filterItem,
                                                            true);
                                            result = new SpotQueryResult(spotQuery.type,
                                                    spots);
                                        } else {

                                            spots = DaoHelper
                                                    .Instance(App.getInstance())
                                                    .getDaoSession().getSpotDao()
                                                    .queryAllSpots(spotQuery.filterItem,
                                                            true);
                                            result = new SpotQueryResult(spotQuery.type,
                                                    spots);
                                        }
                                        subscriber.onNext(result);
                                        subscriber.onCompleted();
                                    }
                                });
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(HandlerScheduler.create(getHandler()))
                .subscribe(new Observer<SpotQueryResult>() {
                    @Override
                    public void onCompleted() {
                        synchronized (NavigationPlugSelectFragment.this) {
                            routeSubscription = null;
                        }
                        dismissDialog(searchDialog);
                    }

                    @Override
                    public void onError(Throwable e) {
                        synchronized (NavigationPlugSelectFragment.this) {
                            routeSubscription = null;
                        }
                        dismissDialog(searchDialog);
                    }

                    @Override
                    public void onNext(SpotQueryResult result) {
                        // For an along-route search the callback learns whether spots were found,
                        // together with the sampled points. With none, a dialog suggests changing
                        // the charge time or the spot. With some, the first success marks the
                        // route ready and may show the guide. selectedIndex is reset and the
                        // camera is fitted to the segment, which leads to onCameraChangeFinish and
                        // a map-area search that draws the markers.
                        if (isInit) {
                            boolean hasItems = hasSpotResult(result);

                            if (planCallback != null) {
                                planCallback.onPlanResult(hasItems, points);
                            }

                            if (!hasItems) {
                                dismissDialog(searchDialog);
                                MessageDialog.create(getContext(), false, "很遗憾！",
                                        "您的剩余里程范围内未找到合适的充电站，可调整停留充电时间或换一个充电点试试", null, null, "我知道了", new OnButtonClickListener() {
                                            @Override
                                            public void onButtonClick(DialogPlus dialog, View view) {
                                                dialog.dismiss();
                                            }
                                        }).show();
                            } else {
                                if (!routeReady) {
                                    routeReady = true;
                                    showGuideOnce();
                                }
                                selectedIndex = -1;
                                LatLngBounds latLngBounds = LatLngBounds.builder()
                                        .include(startLatLng).include(endLatLng)
                                        .build();
                                aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, KeyboardUtils.dpToPx(getContext(), 40)));
                            }
                        } else {
                            loadSpots(result);
                        }
                    }
                });
        // Recorded under the lock so that the next search or the finish step can cancel it, and
        // registered with addCallback.
        synchronized (NavigationPlugSelectFragment.this) {
            routeSubscription = subscription;
            addCallback(subscription);
            return subscription;
        }
    }

    /**
     * Range in kilometres gained per hour of charging at a spot of the given type.
     */
    static double getSpotRangeKm(Spot spot) {
        double batteryRange;
        // For example, a type-1 spot charged for 3 hours adds 45 km, and a type-4 spot charged for
        // 1 hour adds 200 km.
        switch (spot.getSpotType()) {
            case 1:
                batteryRange = 15;
                break;
            case 2:
                batteryRange = 50;
                break;
            case 4:
                batteryRange = 200;
                break;
            default:
                batteryRange = 50;
                break;
        }

        return batteryRange;
    }


    /**
     * Records the result type in selectedIndex and only draws type-3 results. Below zoom 18 the
     * spots are clustered on an I/O thread over the visible bounds, with the chosen spots passed
     * separately. From zoom 18 up they are drawn singly, leaving out any spot equal to a chosen
     * one. The markers are updated on the handler thread.
     */
    private void loadSpots(final SpotQueryResult result) {

        final SpotGrid.GridResult gridResult = new SpotGrid.GridResult();

        selectedIndex = result.getType();

        if (selectedIndex == 3) {
            rx.Observable.create(
                    new rx.Observable.OnSubscribe<SpotGrid.GridResult>() {
                        @Override
                        public void call(final Subscriber<? super SpotGrid.GridResult> subscriber) {
                            List<Spot> result1 = (List<Spot>) result.getData();
                            List<Spot> selects = new ArrayList<>(selectedSpots.size());
                            for (CheckableSpot spot : selectedSpots) {
                                selects.add(spot.getSpot());
                            }
                            if (18.0F > zoom) {
                                gridResult.setLevel(1);
                                SpotGrid spotGrid = new SpotGrid(aMap,
                                        mMapView.getTopLeftLatLng().longitude,
                                        mMapView.getBottomRightLatLng().longitude,
                                        mMapView.getBottomRightLatLng().latitude,
                                        mMapView.getTopLeftLatLng().latitude,
                                        zoom);
                                gridResult.setResult(spotGrid.clusterSpots(result1, selects));
                            } else {
                                gridResult.setLevel(2);
                                SpotGrid.GridResult.ClusterResult clusterResult
                                        = new SpotGrid.GridResult.ClusterResult();
                                List<Spot> singles = new ArrayList<Spot>(result1.size());
                                for (Spot spot : result1) {
                                    if (!selectedSpots.contains(new CheckableSpot(spot))) {
                                        singles.add(spot);
                                    }
                                }
                                clusterResult.setSingles(singles);
                                clusterResult.setExcluded(selects);
                                gridResult.setResult(clusterResult);
                            }
                            subscriber.onNext(gridResult);
                            subscriber.onCompleted();
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(HandlerScheduler.create(getHandler()))
                    .subscribe(new Action1<SpotGrid.GridResult>() {
                               @Override
                               public void call(SpotGrid.GridResult grid) {
                                   mMapView.updateMarkers(grid);
                               }
                           }, new Action1<Throwable>() {
                               @Override
                               public void call(Throwable throwable) {
                                   dismissDialog(searchDialog);
                               }
                           },
                            new Action0() {
                                @Override
                                public void call() {
                                    dismissDialog(searchDialog);
                                }
                            });
        }
    }

    /**
     * A null result or null data counts as empty. Type-3 data is a plain collection; any other
     * type is a cluster result, which counts as found when it has clusters or single spots.
     */
    private static Boolean hasSpotResult(SpotQueryResult result) {
        Boolean hasItems = false;
        if (result == null || result.getData() == null) {
            return hasItems;
        }
        if (result.getType() == 3) {
            Collection<?> spots = (Collection<?>) result.getData();
            hasItems = spots.size() > 0;
        } else {
            SpotGrid.GridResult.ClusterResult result1 = (SpotGrid.GridResult.ClusterResult) result
                    .getData();
            hasItems = result1.getClusters().size() > 0
                    || result1.getSingles().size() > 0;
        }
        return hasItems;
    }

    /**
     * One search request: the filter to apply and the search type, 0 for along the route or 3 for
     * the map area.
     */
    static class SpotQuery {
        private FilterItem filterItem;
        private int type;

        SpotQuery(FilterItem filterItem, int type) {
            this.filterItem = filterItem;
            this.type = type;
        }
    }

    /**
     * Maps a seek-bar position to hours and gives -1 for any position outside the five options,
     * for example 5.
     */
    private double hoursForProgress(int progress) {
        if (progress < 0 || progress >= chargeHourOptions.size()) {
            return -1;
        }
        return chargeHourOptions.get(progress);
    }

    @Override
    protected View onCreateRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_map_plug_select, container, false);
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_plugs_map_nav_layout, container, false);
    }

    /**
     * Computes the start-to-end route with the chosen strategy. The listener removes itself on
     * success and on failure, so a retry does not stack listeners. On failure a dialog offers exit
     * or retry, where retry calls planRoute again. On success the route is drawn with transparent
     * end bitmaps, because the fragment's own markers mark the endpoints, and the first stop is
     * then worked out in the background.
     */
    private void planRoute() {
        routeReady = false;
        dismissDialogs();
        final RouteProgressDialog naviDialog = RouteProgressDialog.create(getContext());
        naviDialog.setMessage("初始化...");
        naviDialog.showWithTimeout(new TimeoutTask(this));
        NavigationPlugSelectFragment.this.naviDialog = naviDialog;
        AbstractNaviListener listener = new AbstractNaviListener() {
            @Override
            public void onNaviFailure() {
                LogUtils.error("route fail");
                naviEngine.removeAMapNaviListener(this);
                dismissDialog(NavigationPlugSelectFragment.this.naviDialog);
                MessageDialog
                        .create(getContext(), false, "很遗憾！", "初始化路径信息失败", "退出",
                                new OnButtonClickListener() {
                                    @Override
                                    public void onButtonClick(DialogPlus dialog, View view) {
                                        dialog.dismiss();
                                        exitRequested = true;
                                        getActivity().onBackPressed();
                                    }
                                }, "重试", new OnButtonClickListener() {
                                    @Override
                                    public void onButtonClick(DialogPlus dialog, View view) {
                                        dialog.dismiss();
                                        planRoute();
                                    }
                                })
                        .show();
            }

            @Override
            public void onCalculateRouteSuccess() {
                naviEngine.removeAMapNaviListener(this);
                final AMapNaviPath path = naviEngine.getNaviPath();
                if (path == null) {
                    onNaviFailure();
                    return;
                }
                RouteOverlayOptions options = new RouteOverlayOptions();
                options.setNormalRoute(BitmapFactory.decodeResource(getResources(), R.drawable.ic_nav_route_selected));
                RouteOverLay routeOverLay = new RouteOverLay(aMap, path, getContext());
                routeOverLay.setRouteOverlayOptions(options);
                routeOverLay.setAMapNaviPath(path);
                routeOverLay.setEndPointBitmap(
                        BitmapFactory.decodeResource(getResources(), R.drawable.ic_transparent));
                routeOverLay.setStartPointBitmap(
                        BitmapFactory.decodeResource(getResources(), R.drawable.ic_transparent));
                routeOverLay.setTrafficLine(false);
                routeOverLay.addToMap();
                routeOverlays.add(routeOverLay);
                // Emits 0 when a charging stop is needed, 1 when the end is reachable, 2 when the range is too short
                Observable.create(new Observable.OnSubscribe<Integer>() {
                    @Override
                    public void call(Subscriber<? super Integer> subscriber) {
                        try {
                            LatLng planEnd = RouteHelper.findPointAtDistance(path, (double) (batteryLife * 1000));
                            if (planEnd == null) {
                                subscriber.onNext(1);
                                subscriber.onCompleted();
                                return;
                            } else {
                                if (batteryLife < RouteHelper.getSafeDistanceKm()) {
                                    subscriber.onNext(2);
                                    subscriber.onCompleted();
                                    return;
                                }
                            }
                            chargePoint = RouteHelper.findPointAtDistance(path,
                                    (double) ((batteryLife - RouteHelper.getSafeDistanceKm()) * 1000));
                            if (chargePoint == null) {
                                subscriber.onNext(1);
                                subscriber.onCompleted();
                                return;
                            }
                            routePoints = RouteHelper.getSegmentPoints(path, batteryLife);
                            RouteState routeState = new RouteState();
                            routeState.setIndex(stopIndex);
                            routeState.setStartPoint(segmentStart);
                            routeState.setEndPoint(chargePoint);
                            routeState.setCount(batteryLife);
                            setPendingPath(path);
                            setCurrentPath(path);
                            routeState.setNaviPath(path);
                            routeState.setPoints(routePoints);
                            planSegments.add(routeState);
                            subscriber.onNext(0);
                            subscriber.onCompleted();
                        } catch (Exception e) {
                            subscriber.onError(e);
                        }
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(HandlerScheduler.create(getHandler()))
                        .subscribe(new Action1<Integer>() {
                            @Override
                            public void call(Integer integer) {
                                dismissDialog(NavigationPlugSelectFragment.this.naviDialog);
                                switch (integer) {
                                    // The end is in range: the dialog's button shows the finished
                                    // route with no stops.
                                    case 1:
                                        MessageDialog.create(getContext(), false, "恭喜您！",
                                                "您无需再次充电即可到达终点，本次行程规划成功", null, null, "查看路线", new OnButtonClickListener() {
                                                    @Override
                                                    public void onButtonClick(DialogPlus dialog, View view) {
                                                        dialog.dismiss();
                                                        showFinishedRoute();
                                                    }
                                                }).show();
                                        break;
                                    // Range shorter than the safety margin: the dialog cannot be
                                    // cancelled, and its button forces an exit.
                                    case 2:
                                        MessageDialog.Builder messageDialog = new MessageDialog.Builder(getContext());
                                        messageDialog.disableCancelable();
                                        messageDialog.disableCancelable();
                                        MessageDialog dialog = messageDialog.build();
                                        dialog.setTitle("很遗憾！");
                                        dialog.setContent("您的剩余里程范围内未找到合适的充电站，可调整停留充电时间或换一个充电点试试");
                                        dialog.setPositiveButton("我知道了", new OnButtonClickListener() {
                                            @Override
                                            public void onButtonClick(DialogPlus dialog, View view) {
                                                dialog.dismiss();
                                                exitRequested = true;
                                                getActivity().onBackPressed();
                                            }
                                        });
                                        dialog.show();
                                        break;
                                    case 0:
                                    default:
                                        // Starts the along-route search for the first stop around
                                        // the computed charge point.
                                        calculateChargeRoute(true, segmentStart, chargePoint,
                                                new ArrayList<>(routePoints),
                                                batteryLife, getCurrentPath(), null);
                                        break;
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                dismissDialog(NavigationPlugSelectFragment.this.naviDialog);
                                LogUtils.logError(throwable);
                                ToastUtils.showNetworkError();
                            }
                        });
            }
        };
        // No waypoints: the first route runs straight from start to end.
        RouteHelper.calculateRoute(naviEngine, startPoint, endPoint, new ArrayList(0),
                strategy, listener);
    }

    /**
     * Told whether an along-route search found spots, together with the sample points it searched.
     */
    interface PlanCallback {
        void onPlanResult(boolean planned, List<LatLng> points);
    }

    /**
     * Ends planning when the end is in range without another stop. Unlike the finish button, it
     * keeps every chosen spot as a via point and keeps all overlays. The range circle may not
     * exist yet, so it is only hidden when present.
     */
    private void showFinishedRoute() {
        planFinished = true;
        refreshRouteSummary();
        titleText.setText("完成规划");
        synchronized (NavigationPlugSelectFragment.this) {
            if (routeSubscription != null && !routeSubscription.isUnsubscribed()) {
                routeSubscription.unsubscribe();
                routeSubscription = null;
            }
        }
        mMapView.clearSpotMarkers();
        mMapView.clearRouteMarkers();
        chargeMarker.remove();
        if (rangeCircle != null)
            rangeCircle.setVisible(false);
        refreshRouteInfo(true);
        setViewVisible(mSaveLayout, true);
        setViewVisible(mInfoLayout, false);
        for (CheckableSpot spot : selectedSpots) {
            aMap.addMarker(new MarkerOptions().position(spot.getSpot().getLatLng())
                    .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_point_select))));
        }
        LatLngBounds.Builder builder = LatLngBounds.builder();
        builder.include(startPoint).include(endPoint);
        aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), KeyboardUtils.dpToPx(getContext(), 40)));
    }

    /**
     * List.indexOf compares boxed Doubles with equals, so Double.MAX_VALUE finds the full-charge
     * slot, index 4.
     */
    private static int indexOfChargeHour(double hour) {
        return chargeHourOptions.indexOf(hour);
    }

    /**
     * Given to a progress dialog's showWithTimeout. When it fires on the timer thread, it posts to
     * the fragment's handler a message, closes the dialogs and forces an exit.
     */
    static class TimeoutTask extends TimerTask {
        private NavigationPlugSelectFragment fragment;

        TimeoutTask(NavigationPlugSelectFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            fragment.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showMessage("网络环境不佳，行程规划无法进行，请稍后再试！");
                    fragment.dismissDialogs();
                    fragment.exitRequested = true;
                    fragment.getActivity().onBackPressed();
                }
            });
        }
    }

    /**
     * Copies the path of each overlay, in order, into routeInfo on the subscribing thread and
     * emits an empty string only as a done signal; any exception is passed on as an error.
     */
    static class PlugSaveOnSubscribe implements rx.Observable.OnSubscribe<String> {

        NavigationPlugSelectFragment fragment;

        PlugSaveOnSubscribe(NavigationPlugSelectFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void call(rx.Subscriber<? super String> subscriber) {
            List<AMapNaviPath> tempPaths = new ArrayList<>();
            List<RouteOverLay> routeOverLays = fragment.routeOverlays;
            int length;
            try {
                length = routeOverLays.size();
                for (int i = 0; i < length; i++) {
                    RouteOverLay overLay = fragment.routeOverlays.get(i);
                    AMapNaviPath naviPath = overLay.getAMapNaviPath();
                    tempPaths.add(naviPath);
                }
                fragment.routeInfo.setAMapNaviPathList(tempPaths);
                subscriber.onNext("");
                subscriber.onCompleted();
            } catch (Exception e) {
                subscriber.onError(e);
            }
        }
    }

    /**
     * Chooses a plain spot for the current stop. It tags the marker with a CheckableSpot, sets
     * rangePerHour from the spot type and replaces any earlier choice for this stop. It then
     * routes the leg from the segment start to the spot, and, once that succeeds, the route from
     * the spot to the end.
     */
    private class PlugSelectClickListener implements View.OnClickListener {
        private final Object object;
        private final ImageView iconView;
        private final Marker marker;

        PlugSelectClickListener(Object object, ImageView iconView, Marker marker) {
            this.object = object;
            this.iconView = iconView;
            this.marker = marker;
        }

        @Override
        public void onClick(View v) {
            Spot spot = (Spot) object;
            CheckableSpot cspot = new CheckableSpot(spot);
            iconView.setSelected(true);
            marker.hideInfoWindow();
            marker.setObject(cspot);
            selectedMarker = marker;
            rangePerHour = getSpotRangeKm(spot);
            // Captured before truncation: true when a spot had already been chosen for this stop,
            // which means two more overlays must go.
            final boolean replacing = selectedSpots.size() > stopIndex;
            while (selectedSpots.size() > stopIndex) {
                selectedSpots.remove(stopIndex);
            }
            selectedSpots.add(cspot);
            mMapView.close();
            // The leg from the segment start to the chosen spot, then the route from the spot to
            // the end, used to find the next charging point
            RouteHelper.calculateRouteAndShow(getActivity(), aMap, naviEngine, segmentStart, spot.getLatLng(),
                    new ArrayList<NaviLatLng>(0), strategy, new RouteHelper.RouteCallback() {
                        @Override
                        public void onFailure() {
                        }

                        @Override
                        public void onSuccess(AMapNaviPath legPath, final RouteOverLay legOverlay, LatLng legStart,
                                              LatLng legEnd, List<NaviLatLng> legPoints) {
            RouteHelper.calculateRouteAndShow(getActivity(), aMap, naviEngine, spot.getLatLng(), endPoint,
                    new ArrayList<NaviLatLng>(0), strategy,
                    new RouteHelper.RouteCallback() {
                        @Override
                        public void onFailure() {
                        }

                        @Override
                        public void onSuccess(AMapNaviPath naviPath,
                                              RouteOverLay routeOverLay,
                                              LatLng start,
                                              LatLng end, List<NaviLatLng> naviPoints) {
                            setPendingPath(naviPath);
                            // The two legs replace the route to the end (and an earlier choice's
                            // two legs).
                            for (int i = replacing ? 2 : 1; i > 0; i--) {
                                routeOverlays.remove(routeOverlays.size() - 1).removeFromMap();
                            }
                            routeOverlays.add(legOverlay);
                            routeOverlays.add(routeOverLay);
                            refreshRouteInfo(false);
                            // The info layout with the finish and next buttons appears once both
                            // legs are drawn.
                            setViewVisible(mInfoLayout, true);
                        }
                    });
                        }
                    });
        }
    }

    /**
     * Restores the stop's state from its RouteState and reruns the along-route search for it. It
     * also redraws the route to the end from the spot before the removed one, or from the start
     * when only one spot is chosen. On success the later segments, spots and the last two overlays
     * are dropped: with state index 1 and overlays [leg1, leg2, toEnd2] the result is [leg1,
     * newToEnd].
     */
    private void rollBackTo(RouteState state) {
        dismissDialogs();
        final RouteProgressDialog drawDialog = RouteProgressDialog.create(getContext());
        drawDialog.setMessage("绘制路径");
        drawDialog.showWithTimeout(new TimeoutTask(this));
        NavigationPlugSelectFragment.this.drawDialog = drawDialog;

        stopIndex = state.getIndex();
        setCurrentPath(state.getNaviPath());
        segmentStart = state.getStartPoint();
        chargePoint = state.getEndPoint();
        batteryLife = state.getCount();
        routePoints = state.getPoints();
        calculateChargeRoute(true, segmentStart, chargePoint,
                new ArrayList<>(routePoints),
                batteryLife, getCurrentPath(), null);
        int selectSize = selectedSpots.size();
        RouteHelper.calculateRouteAndShow(getActivity(), aMap, naviEngine, selectSize == 1 ? startPoint : selectedSpots.get(selectSize - 2).getSpot().getLatLng(),
                endPoint,
                state.getNaviPoints() == null ? new ArrayList<NaviLatLng>(0) : state.getNaviPoints(),
                strategy,
                new RouteHelper.RouteCallback() {
                    @Override
                    public void onFailure() {
                        dismissDialog(NavigationPlugSelectFragment.this.drawDialog);
                    }

                    @Override
                    public void onSuccess(AMapNaviPath naviPath,
                                          final RouteOverLay routeOverLay,
                                          final LatLng start,
                                          final LatLng end, List<NaviLatLng> naviPoints) {
                        selectedMarker = null;
                        // Keeps RouteStates 0 to stopIndex and chosen spots 0 to stopIndex minus
                        // 1, so the rolled-back stop has no choice yet.
                        while (planSegments.size() > stopIndex + 1) {
                            planSegments.remove(stopIndex + 1);
                        }
                        while (selectedSpots.size() > stopIndex) {
                            selectedSpots.remove(stopIndex);
                        }
                        setPendingPath(naviPath);
                        int size = routeOverlays.size();
                        // size is captured first, so the loop removes exactly the last two
                        // overlays, the leg into the removed spot and its route to the end.
                        while (routeOverlays.size() > size - 2) {
                            routeOverlays.remove(routeOverlays.size() - 1).removeFromMap();
                        }
                        routeOverlays.add(routeOverLay);

                        refreshRouteInfo(false);
                        setViewVisible(mInfoLayout, false);
                        setViewVisible(mSaveLayout, false);
                        String title = String.format(Locale.CHINA, "第 %d 次停留", (stopIndex + 1));
                        titleText.setText(title);

                        dismissDialog(NavigationPlugSelectFragment.this.drawDialog);
                    }
                });
    }

    /**
     * The accessors lock the fragment's monitor, the same lock that guards routeSubscription,
     * because paths are written from background threads.
     */
    private void setPendingPath(AMapNaviPath path) {
        synchronized (this) {
            pendingPath = path;
        }
    }

    private AMapNaviPath getCurrentPath() {
        synchronized (this) {
            return currentPath;
        }
    }

    void setCurrentPath(AMapNaviPath path) {
        synchronized (this) {
            currentPath = path;
        }
    }

    private AMapNaviPath getPendingPath() {
        synchronized (this) {
            return pendingPath;
        }
    }

    /**
     * Builds a PathPlan from routeInfo. The via list is null when no spots were chosen. Totals
     * come from the overlays when there are any, otherwise from naviPaths, and otherwise stay 0.
     * The per-leg lengths are listed too: overlays of 120000 m and 80000 m give a distance of
     * 200000 and a list of [120000, 80000].
     */
    public static PathPlan buildPathPlan(RouteInfo routeInfo, List<RouteOverLay> routeOverlays, List<AMapNaviPath> naviPaths) {
        List<Spot> selectedSpots = new ArrayList<>();

        for (CheckableSpot checkableSpot : routeInfo.getSelectedPlugList()) {
            selectedSpots.add(checkableSpot.getSpot());
        }

        List<Spot> viaSpotList = null;
        if (selectedSpots.size() != 0) {
            viaSpotList = selectedSpots;
        }

        PathPlanPOI startPoiMode = new PathPlanPOI();
        startPoiMode.setName(routeInfo.getStartCity());
        startPoiMode.setAddress(routeInfo.getStartAddress());
        startPoiMode.setCityCode(routeInfo.getStartCityCode());
        startPoiMode.setLatitude(routeInfo.getStartPoint().latitude);
        startPoiMode.setLongitude(routeInfo.getStartPoint().longitude);

        // Despite its variable name, this POI is filled from the end fields and becomes the
        // destination.
        PathPlanPOI originPoiMode = new PathPlanPOI();
        originPoiMode.setName(routeInfo.getEndCity());
        originPoiMode.setAddress(routeInfo.getEndAddress());
        originPoiMode.setCityCode(routeInfo.getEndCityCode());
        originPoiMode.setLatitude(routeInfo.getEndPoint().latitude);
        originPoiMode.setLongitude(routeInfo.getEndPoint().longitude);

        long duration = 0;
        long distance = 0;
        List<Integer> integers = new ArrayList<>();
        if (routeOverlays != null && routeOverlays.size() > 0) {
            for (RouteOverLay naviPath : routeOverlays) {
                distance += naviPath.getAMapNaviPath().getAllLength();
                duration += naviPath.getAMapNaviPath().getAllTime();
                integers.add(naviPath.getAMapNaviPath().getAllLength());
            }
        } else if (naviPaths != null && naviPaths.size() > 0) {
            for (AMapNaviPath naviPath : naviPaths) {
                distance += naviPath.getAllLength();
                duration += naviPath.getAllTime();
                integers.add(naviPath.getAllLength());
            }
        }
        PathPlan pathPlan = new PathPlan();
        pathPlan.setOrigin(startPoiMode);
        pathPlan.setDestination(originPoiMode);
        pathPlan.setViaSpots(viaSpotList);
        pathPlan.setDistance(distance);
        pathPlan.setDuration(duration);
        pathPlan.setCreateTime(routeInfo.getDate());
        pathPlan.setStrategy(String.valueOf(routeInfo.getStrategy()));

        pathPlan.setDistansList(integers);
        return pathPlan;
    }
}
