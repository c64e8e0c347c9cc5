/*
 * Shows charging spots on an AMap map inside a parent fragment that supplies the shared
 * filterItem. Camera moves, filter changes and bus events lead to loadPlugs, which queries spots
 * for the visible bounds on an io thread, turns them into clusters or single markers, and hands
 * them to mMapView on the handler's thread. The mTeslaCharging toggle rewrites filterItem to one
 * fixed brand and operator filter or restores the account's saved filter, and refreshTeslaState
 * deselects the toggle once the filter no longer matches. A banner reflects the current order
 * state or the phone binding, and initMapCamera draws a radius circle when the filter holds an
 * address.
 */
package com.torsanor.app.ui.charging.map;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.torsanor.app.App;
import com.torsanor.app.R;
import com.torsanor.app.bean.ChargingOperatorDetail;
import com.torsanor.app.bean.OrderStatusInfo;
import com.torsanor.app.bean.UserSearchFilter;
import com.torsanor.app.bean.VehicleBrand;
import com.torsanor.app.order.OrderManager;
import com.torsanor.app.order.OrderStatusText;
import com.torsanor.app.base.BaseEntity;
import com.torsanor.app.ui.CacheKeys;
import com.torsanor.app.ui.charging.Address;
import com.torsanor.app.ui.charging.ChargingFragment;
import com.torsanor.app.ui.charging.FilterItem;
import com.torsanor.app.ui.charging.FilterItemProvider;
import com.torsanor.app.bean.Spot;
import com.torsanor.app.ui.charging.GeoPoint;
import com.torsanor.app.ui.charging.panel.PanelFragment;
import com.torsanor.app.ui.my.UserAccountUtils;
import com.torsanor.app.utils.DeepLinkNavigator;
import com.torsanor.app.utils.OperatorMapLoader;
import com.torsanor.app.utils.VehicleMapLoader;
import com.obvezo.PaperStore;
import com.obvezo.appbase.bus.BusProvider;
import com.obvezo.appbase.bus.TaggedEvent;
import com.obvezo.appbase.dialog.DimmedDialog;
import com.obvezo.appbase.handler.HandlerScheduler;
import com.obvezo.utils.KeyboardUtils;
import com.obvezo.utils.LogUtils;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import rx.schedulers.Schedulers;

/**
 * 电桩地图.
 */
public class PlugsMapFragment extends BasePlugsMapFragment {

    /**
     * Quick-filter toggle; its selected state is mirrored into the parent ChargingFragment through
     * setInitialized and read back through isInitialized.
     */
    @Bind(R.id.tesla_charging)
    TextView mTeslaCharging;

    /**
     * Created on first use by initMapCamera and set to null in onDestroyView, so the next view
     * draws a new circle.
     */
    protected Circle radiusCircle;
    /**
     * The single pending spot load; each loadPlugs call and onDestroyView cancel it before
     * anything else happens.
     */
    private Subscription subscription;
    /**
     * Last location fix, or the map center when there is none; used as the camera target in
     * applyFilter and as the circle center in initMapCamera.
     */
    private LatLng myLocation;

    /**
     * 按当前地图范围和缩放级别加载电桩.
     * @param loadFarthest 加载距离最远站点
     */
    private void loadPlugs(final boolean loadFarthest) {

        // Cancelling the previous load means only the latest call reaches the subscriber. Together
        // with the 300 ms timer below, several calls inside that window end in one delivered
        // result.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }

        // 按缩放级别选择查询类型
        final int type;

        // Query type by zoom: zoom 3 gives 0, zoom 5 gives 1, zoom 8 gives 2 and zoom 12 gives 3.
        // loadFarthest forces type 0 at any zoom.
        if (zoom <= 4f || loadFarthest) {
            type = 0;
        } else if (zoom < 7) {
            type = 1;
        } else if (zoom < 10) {
            type = 2;
        } else if (zoom >= 10) {
            type = 3;
        } else {
            return;
        }

        // The viewport bounds and the loadFarthest flag are written to the clone() result used for
        // this query.
        final FilterItem item = filterItem.clone();

        // The top-left corner supplies the upper latitude and the lower longitude, and the
        // bottom-right corner the opposite, so each from/to pair spans the visible area.
        LatLng topLeft = mMapView.getTopLeftLatLng();
        item.setToLat(topLeft.latitude);
        item.setFromLng(topLeft.longitude);
        LatLng bottomRight = mMapView.getBottomRightLatLng();
        item.setFromLat(bottomRight.latitude);
        item.setToLng(bottomRight.longitude);
        item.setLoadFarthest(loadFarthest);
        // The query uses the local type and the current zoom; the type actually returned with the
        // result decides how it is handled below.
        final Observable<SpotQueryResult> query = SpotQueryResult.querySpots(type, zoom, item, true);

        // The query is subscribed only after the 300 ms timer fires. The query and the clustering
        // in map run on Schedulers.io(), and results are delivered on the fragment handler's
        // thread, where the markers and the camera are changed.
        subscription = Observable.timer(300, TimeUnit.MILLISECONDS)
                .flatMap(new Func1<Long, Observable<SpotQueryResult>>() {
                    @Override
                    public Observable<SpotQueryResult> call(Long aLong) {
                        return query;
                    }
                })
                .map(new Func1<SpotQueryResult, SpotGrid.GridResult>() {
                    @Override
                    public SpotGrid.GridResult call(SpotQueryResult result) {
                        SpotGrid.GridResult gridResult = new SpotGrid.GridResult();

                        int resultType = result.getType();
                        // selectedIndex is assigned here, on the io thread, from the returned type
                        // before the subscriber runs.
                        selectedIndex = resultType;
                        switch (resultType) {
                            case 0:
                            case 1:
                            case 2:
                                // Types 0 to 2 arrive already clustered and are passed through
                                // unchanged as level 0.
                                gridResult.setLevel(0);
                                gridResult.setResult((SpotGrid.GridResult.ClusterResult) result.getData());
                                break;
                            case 3:
                                List<Spot> list = (List<Spot>) result.getData();
                                // Below zoom 18 the raw spot list is clustered locally on a
                                // SpotGrid spanning the query bounds (level 1); the elapsed time
                                // is only logged.
                                if (zoom < 18) {
                                    gridResult.setLevel(1);
                                    long start = System.currentTimeMillis();
                                    // The grid takes the longitude and latitude ranges from item,
                                    // which are the same bounds the query was made with.
                                    SpotGrid grid = new SpotGrid(aMap,
                                            item.getFromLng().doubleValue(),
                                            item.getToLng().doubleValue(),
                                            item.getFromLat().doubleValue(),
                                            item.getToLat().doubleValue(),
                                            zoom);
                                    SpotGrid.GridResult.ClusterResult clusterResult = grid.clusterSpots(list, new ArrayList<Spot>(0));
                                    gridResult.setResult(clusterResult);
                                    long stop = System.currentTimeMillis();
                                    LogUtils.log(String.format(Locale.CHINA, "%d ms passed.", stop - start));
                                } else {
                                    // From zoom 18 up, each spot is shown on its own as a single
                                    // (level 2) and no grid is built.
                                    gridResult.setLevel(2);
                                    SpotGrid.GridResult.ClusterResult clusterResult = new SpotGrid.GridResult.ClusterResult();
                                    clusterResult.setSingles(list);
                                    gridResult.setResult(clusterResult);
                                }
                                break;
                        }
                        return gridResult;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(HandlerScheduler.create(getHandler()))
                .subscribe(new Action1<SpotGrid.GridResult>() {
                    @Override
                    public void call(SpotGrid.GridResult result) {
                        SpotGrid.GridResult.ClusterResult clusterResult;
                        List<GeoPoint> list;
                        int level = result.getLevel();
                        switch (level) {
                            case 0:
                                clusterResult = result.getResult();
                                list = clusterResult.getClusters();
                                // A farthest-spot load moves the camera to fit the returned
                                // clusters instead of drawing them, then loads again with
                                // loadFarthest false. Both onFinish and onCancel trigger that
                                // reload, so an interrupted animation still ends with markers. An
                                // empty cluster list reloads at once without moving the camera.
                                if (item.isLoadFarthest()) {
                                    if (list.size() != 0) {
                                        // The route camera is built from the cluster points and
                                        // from bindMapListeners(), which subclasses may override;
                                        // the animation lasts 200 ms.
                                        aMap.animateCamera(mMapView.getRouteCamera(list, bindMapListeners()), 200, new AMap.CancelableCallback() {
                                            @Override
                                            public void onFinish() {
                                                loadPlugs(false);
                                            }

                                            @Override
                                            public void onCancel() {
                                                loadPlugs(false);
                                            }
                                        });
                                    } else {
                                        loadPlugs(false);
                                    }
                                } else {
                                    // A normal level 0 result and levels 1 and 2 all replace the
                                    // markers through mMapView.updateMarkers.
                                    mMapView.updateMarkers(result);
                                }
                                break;
                            case 1:
                            case 2:
                                mMapView.updateMarkers(result);
                                break;
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors are only logged, so the markers already on the map stay as they
                        // were.
                        LogUtils.logError(throwable);
                    }
                });
    }

    private void hideStatusMessage() {
        // The null checks let both banner helpers run when the banner views are not bound.
        if (mStatusMessageLayout != null) {
            mStatusMessageLayout.setVisibility(View.GONE);
        }
    }

    private void showStatusMessage(CharSequence text, View.OnClickListener onClickListener) {
        if (mStatusMessage != null) {
            mStatusMessage.setText(text);
            mStatusMessage.setOnClickListener(onClickListener);
        }
        if (mStatusMessageLayout != null) {
            mStatusMessageLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Deselects the toggle once filterItem no longer matches the exact filter the toggle sets in
     * updateTeslaButton. That filter has no park-free, operate-type or tag value, plug type 4, the
     * operator key as the only operator types, and the brand code bit as the only code-bit list. A
     * hidden or unselected toggle, or a failed operator or brand lookup, leaves everything
     * unchanged.
     */
    private void refreshTeslaState() {

        if (mTeslaCharging.getVisibility() == View.GONE) {
            return;
        }
        if (!mTeslaCharging.isSelected()) {
            return;
        }

        ChargingOperatorDetail teslaOperator = OperatorMapLoader.findTeslaOperator();
        final VehicleBrand teslaBrand = VehicleMapLoader.findTeslaBrand();
        if (teslaOperator == null || teslaBrand == null) {
            return;
        }
        if (filterItem.getParkFree() != null ||
                filterItem.getOperaType() != null ||
                filterItem.getTags() != null ||
                filterItem.getPlugType() == null ||
                (filterItem.getPlugType() != null && 4 != filterItem.getPlugType()) ||
                !teslaOperator.getOperatorKey().equals(filterItem.getOperatorTypes()) || !teslaBrand.getCodeBit().equals(filterItem.getCodeBitList())) {
            // The parent's initialized flag is set to the new selected state, which here is false.
            mTeslaCharging.setSelected(false);
            ((ChargingFragment) getParentFragment()).setInitialized(mTeslaCharging.isSelected());
        }
    }

    /**
     * The bus is registered only after location access is granted; onPause unregisters it again.
     */
    @Override
    protected void onLocationGranted() {
        super.onLocationGranted();
        registerNotify();
    }

    /**
     * The toggle starts hidden each time. It is shown only for a logged-in user under a
     * ChargingFragment whose account code-bit list contains the brand's code bit.
     */
    private void updateTeslaButton() {
        mTeslaCharging.setVisibility(View.GONE);
        if (!(getParentFragment() instanceof ChargingFragment)) {
            return;
        }
        if (!App.isLoggedIn()) {
            return;
        }
        final VehicleBrand teslaBrand = VehicleMapLoader.findTeslaBrand();
        // Wrapping both sides in commas makes the match whole-item. With the list "3,12" and code
        // bit "12", ",3,12," contains ",12,"; with code bit "2", ",2," is not found.
        if (teslaBrand != null && ("," + App.getAccountUser().getAccountInfo().getCodeBitList().trim() + ",").contains("," + teslaBrand.getCodeBit() + ",")) {
            mTeslaCharging.setVisibility(View.VISIBLE);
            // Selection is restored from the parent's initialized flag, so the state kept by the
            // parent appears again when the button is rebuilt.
            mTeslaCharging.setSelected(((ChargingFragment) getParentFragment()).isInitialized());
            mTeslaCharging.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mTeslaCharging.setSelected(!mTeslaCharging.isSelected());
                    ((ChargingFragment) getParentFragment()).setInitialized(mTeslaCharging.isSelected());
                    // Selecting clears park-free, operate type and tags and sets plug type 4, the
                    // operator key and the brand code bit. These are the values refreshTeslaState
                    // later checks against.
                    if (mTeslaCharging.isSelected()) {
                        filterItem.setParkFree(null);
                        filterItem.setOperaType(null);
                        filterItem.setTags(null);
                        filterItem.setPlugType(4);
                        ChargingOperatorDetail teslaOperator = OperatorMapLoader.findTeslaOperator();
                        if (teslaOperator != null) {
                            filterItem.setOperatorTypes(teslaOperator.getOperatorKey());
                        }
                        filterItem.setCodeBitList(teslaBrand.getCodeBit());
                    } else {
                        // Deselecting restores the account's saved search filter if it differs
                        // from the toggle's own filter in any field. If the saved filter is null
                        // or matches the toggle's filter exactly, every field is cleared so the
                        // toggle's filter does not stay in force. When the operator lookup fails,
                        // filterItem is left as it was.
                        UserSearchFilter userSearchFilter = App.getAccountUser().getAccountInfo().getPlugSearchFilter();
                        // This object carries only the code bit and is used solely for the
                        // contains check on the saved brand list.
                        VehicleBrand vehicleBrand = new VehicleBrand();
                        vehicleBrand.setCodeBit(teslaBrand.getCodeBit());
                        ChargingOperatorDetail teslaOperator = OperatorMapLoader.findTeslaOperator();
                        if (teslaOperator != null) {
                            if (userSearchFilter != null && (
                                    userSearchFilter.getFree() != 0 ||
                                    userSearchFilter.getOperateType() != 0 ||
                                    !TextUtils.isEmpty(userSearchFilter.getTags()) ||
                                    userSearchFilter.getVehicleBrandList().size() != 1 ||
                                    !userSearchFilter.getVehicleBrandList().contains(vehicleBrand) ||
                                    4 != userSearchFilter.getSpotType() ||
                                    !userSearchFilter.getOperatorKeys().contains(teslaOperator.getOperatorKey()))) {
                                filterItem.setParkFree(userSearchFilter.getFree());
                                filterItem.setCodeBitList(userSearchFilter.getCodeBitList());
                                filterItem.setOperatorTypes(userSearchFilter.getOperatorKeys());
                                filterItem.setPlugType(userSearchFilter.getSpotType());
                                filterItem.setOperaType(userSearchFilter.getOperateType());
                                filterItem.setTags(userSearchFilter.getTags());
                            } else {
                                filterItem.setParkFree(null);
                                filterItem.setOperaType(null);
                                filterItem.setTags(null);
                                filterItem.setPlugType(null);
                                filterItem.setOperatorTypes(null);
                                filterItem.setCodeBitList(null);
                            }
                        }
                    }
                    // Markers are cleared only when switching on, so spots loaded without the
                    // narrower filter do not remain while the new load is pending.
                    if (mTeslaCharging.isSelected()) {
                        mMapView.clearSpotMarkers();
                    }
                    // Calling the base applyFilter directly skips this class's override, so
                    // refreshTeslaState and the camera move there do not run. The radius overlay
                    // is refreshed and a farthest-spot load starts instead.
                    PlugsMapFragment.super.applyFilter();
                    selectedIndex = -1;
                    initMapCamera();
                    loadPlugs(true);
                }
            });
        }
    }

    /**
     * Chooses the banner. Logged-out users and invalid order statuses hide it. Statuses 0 and 100,
     * 200 and 250, 300 with getCalcFeeIng zero, and 800 each show an order message that opens the
     * orders page. Any other case falls through to the phone-binding prompt, including 300 with a
     * nonzero fee flag, other valid statuses, and a null manager or order info. Once the phone is
     * bound, that prompt is hidden.
     */
    private void updateChargingStatus() {
        if (!App.isLoggedIn()) {
            hideStatusMessage();
            return;
        }
        OrderManager orderManager = OrderManager.getInstance();
        if (orderManager != null) {
            OrderStatusInfo info = orderManager.getOrderInfo();
            if (info != null) {
                if (!OrderStatusText.isValidStatus(info.getStatus())) {
                    hideStatusMessage();
                    return;
                } else {
                    int status = info.getStatus();
                    if (status == 0 || status == 100) {
                        showStatusMessage("充电开启中...", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DeepLinkNavigator.openMyOrdersDefault(PlugsMapFragment.this);
                            }
                        });
                        // While the order is starting, a BaseEntity with code 206 is posted on the
                        // bus one second later.
                        getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                BusProvider.getBus().post(new BaseEntity(206));
                            }
                        }, 1000L);
                        return;
                    } else if (status == 200 || status == 250) {
                        showStatusMessage("充电进行中...", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DeepLinkNavigator.openMyOrdersDefault(PlugsMapFragment.this);
                            }
                        });
                        return;
                    } else if (status == 300) {
                        if (info.getCalcFeeIng() == 0) {
                            showStatusMessage("车位占用中...", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    DeepLinkNavigator.openMyOrdersDefault(PlugsMapFragment.this);
                                }
                            });
                            return;
                        }
                    } else if (status == 800) {
                        // A notify status of 0 still shows a count of 1; any other value is shown
                        // as the count itself.
                        final int pendingCount = orderManager.getNotifyStatus() != 0 ? orderManager.getNotifyStatus() : 1;
                        showStatusMessage(String.format(Locale.CHINA, "%d 待支付订单", pendingCount), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DeepLinkNavigator.openMyOrdersDefault(PlugsMapFragment.this);
                            }
                        });
                        return;
                    }
                }
            }
        }
        // The phone prompt is underlined text and opens the binding screen with -1 as the extra
        // argument.
        if (!UserAccountUtils.isPhoneBound()) {
            Spanned spanned = Html.fromHtml("<u>绑定手机号码</u>即可开启充电");
            showStatusMessage(spanned, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DeepLinkNavigator.openBindPhone(PlugsMapFragment.this, -1);
                }
            });
        } else {
            hideStatusMessage();
        }
    }

    /**
     * The work is posted to the fragment handler, so it runs later on that handler's thread rather
     * than inside the caller.
     */
    @Override
    public void applyFilter() {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                // refreshTeslaState runs before the base filter is applied, so a filter changed
                // elsewhere deselects the toggle first.
                refreshTeslaState();
                PlugsMapFragment.super.applyFilter();
                selectedIndex = -1;
                Address address = PlugsMapFragment.this.getFilterItem().getAddress();
                if (address != null) {
                    // The address distance is taken as kilometres and turned into metres for
                    // ZoomLevels.zoomForRadius; for example, 5 gives 5000.
                    int radius = address.getDistance() * 1000;
                    // Each branch falls back to center when no location fix has arrived yet, so
                    // the camera always has a target.
                    if (myLocation == null) {
                        myLocation = center;
                    }
                    aMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(myLocation, ZoomLevels.zoomForRadius(radius), 0f, 0f)));
                } else if (PlugsMapFragment.this.getFilterItem().getCityCode() != null) {
                    if (myLocation == null) {
                        myLocation = center;
                    }
                    // A city-only filter zooms out to 4.3, and no address or city filter gives
                    // zoom 16; each branch ends with a farthest-spot load.
                    aMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(myLocation, 4.3f, 0f, 0f)));
                } else {
                    if (myLocation == null) {
                        myLocation = center;
                    }
                    aMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(myLocation, 16, 0f, 0f)));
                }
                loadPlugs(true);
            }
        });

    }

    @Override
    protected int getPanelWidth() {
        // 232 dp converted to pixels for the current screen density.
        return KeyboardUtils.dpToPx(getContext(), 232);
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        super.onCameraChangeFinish(cameraPosition);
        // The radius overlay is refreshed after every camera move. Spots reload only while the
        // panel is hidden, so an open panel keeps the markers it was opened with.
        initMapCamera();
        if (mMapView.isPanelHidden()) {
            loadPlugs(false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The parent must implement FilterItemProvider, or the cast throws. filterItem is assigned
        // before super.onCreate so the base onCreate already sees it.
        FilterItemProvider provider = (FilterItemProvider) getParentFragment();
        filterItem = provider.getFilterItem();
        super.onCreate(savedInstanceState);
        // panelCallback is set only when the host activity implements PanelController.
        if (getActivity() instanceof PanelFragment.PanelController) {
            panelCallback = (PanelFragment.PanelController) getActivity();
        }
    }

    @Override
    public void onDestroyView() {
        // Cancelling the pending load keeps its subscriber from touching the map after the view is
        // gone.
        radiusCircle = null;
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        super.onDestroyView();
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // The base location handling is skipped while an address filter is active.
        if(filterItem.getAddress() == null){
            super.onLocationChanged(location);
        }
        // myLocation still follows every fix and falls back to center for a null location.
        if (location != null) {
            myLocation = new LatLng(location.getLatitude(), location.getLongitude());
        }else{
            myLocation = center;
        }
    }

    @Override
    @Subscribe
    public void onNotify(TaggedEvent taggedEvent) {
        // Every handled code is posted to the handler instead of being acted on inline. Codes 401,
        // 403 and 404 reset selectedIndex and reload spots. Code 212 refreshes the banner, 101 and
        // 214 rebuild the toggle, and 102 does both.
        switch (taggedEvent.getCode()) {
            case 401:
            case 403:
            case 404:
                selectedIndex = -1;
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        loadPlugs(false);
                    }
                });
                break;
            case 212:
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        updateChargingStatus();
                    }
                });
                break;
            case 101:
            case 214:
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        updateTeslaButton();
                    }
                });
                break;
            case 102:
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        updateTeslaButton();
                        updateChargingStatus();
                    }
                });
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterNotify();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner is re-evaluated on each resume, because the bus is unregistered while paused
        // and banner events are missed.
        updateChargingStatus();
    }

    @Override
    public void onStart() {
        super.onStart();
        // A location request is made on each start, and its result arrives through
        // onLocationChanged.
        requestLocation();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The list-mode tip shows only once: the flag defaults to true, and both tip flags are
        // written false before the dialog appears. Closing the dialog switches the parent to the
        // map tab.
        if (PaperStore.readOrDefault(CacheKeys.listModeTipsKey, true)) {
            PaperStore.write(CacheKeys.listModeTipsKey, false);
            PaperStore.write(CacheKeys.mapModeTipsKey, false);
            DimmedDialog.Builder builder = new DimmedDialog.Builder(getActivity());
            builder.setContentView(R.layout.dialog_content_list_mode_tips);
            final DimmedDialog dialog = builder.build();
            dialog.show();
            dialog.getDialog().findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.getDialog().dismiss();
                    ((ChargingFragment) getParentFragment()).switchToMapTab();
                }
            });
        }
        // The toggle is built after the view is bound, because updateTeslaButton reads
        // mTeslaCharging.
        updateTeslaButton();
    }

    protected void initMapCamera() {
        Address address = filterItem.getAddress();

        // Without an address filter the circle is only hidden, not removed, so it can be reused
        // when an address returns.
        if (address == null) {

            // 隐藏覆盖物
            if (radiusCircle != null)
                radiusCircle.setVisible(false);

        } else {

            // 绘制圆形覆盖物
            if (radiusCircle == null) {
                // The circle is centred on myLocation with a radius of distance × 1000 metres; for
                // example, 3 gives 3000.
                radiusCircle = aMap.addCircle(new CircleOptions()
                        .center(myLocation)
                        .radius(filterItem.getAddress().getDistance() * 1000)
                        .strokeColor(0xff45556b)
                        .fillColor(0x1a45556b)
                        .strokeWidth(2));
            } else {
                // Later calls only move and resize the existing circle.
                radiusCircle.setCenter(myLocation);
                radiusCircle.setRadius(filterItem.getAddress().getDistance() * 1000);
            }
            radiusCircle.setVisible(true);

            // A location marker at myLocation is labelled with the raw distance value.
            mMapView.showLocationMarker(myLocation, String.valueOf(address.getDistance()), R.drawable.ic_coordinate, 0, true);
        }
    }

    @Override
    protected String getPageName() {
        return "首页-地图";
    }

    @Override
    protected boolean isFilterEnabled() {
        return true;
    }

    @Override
    protected boolean isScanEnabled() {
        return true;
    }

    /**
     * Passed to getRouteCamera; subclasses may override it.
     */
    protected boolean bindMapListeners() {
        return true;
    }
}
