/*
 * Shows the detail page for the inherited spot: a notice strip, which the close icon collapses,
 * and a list built by DetailAdapter. When the fragment is created with a spot, it starts two
 * background jobs whose results come back on the fragment's handler. planRoute computes a driving
 * route from the user's location and pushes its duration and distance into the adapter.
 * loadSpotDetail fetches the site detail, updates spot and feeList and asks the parent
 * PanelPagerFragment to refresh. The route result writes into the adapter that updateDetailViews
 * installs on mList.
 */
package com.torsanor.app.ui.charging.panel.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.torsanor.app.R;
import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.ui.charging.ChargingApi;
import com.torsanor.app.ui.charging.map.MapUtils;
import com.torsanor.app.ui.charging.panel.PanelFragment;
import com.torsanor.app.ui.charging.panel.PanelPagerFragment;
import com.torsanor.app.ui.charging.panel.parking.ParkingBaseFragment;
import com.torsanor.app.utils.FormatUtils;
import com.obvezo.appbase.animation.HeightAnimation;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.handler.HandlerScheduler;
import com.obvezo.appbase.http.HttpUtils;
import com.obvezo.utils.LogUtils;

import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;

import java.util.ArrayList;

import rx.schedulers.Schedulers;

public class DetailFragment extends ParkingBaseFragment {

    @Bind(R.id.list)
    RecyclerView mList;
    @Bind(R.id.tips)
    TextView mTips;
    @Bind(R.id.close)
    ImageView mClose;
    @Bind(R.id.tips_layout)
    LinearLayout mTipsLayout;
    /**
     * Kept so that calling planRoute again cancels a route search that is still running before it
     * starts a new one.
     */
    private Subscription routeSubscription;
    /**
     * Fee periods from the last successful detail response; null until one arrives, then handed to
     * every adapter built afterwards.
     */
    private ArrayList<com.torsanor.app.bean.ChargingParkingSpot.FeesInfo.PeriodCount> feeList;

    /**
     * Rebuilds the whole list from the current spot and feeList each time; show() and
     * onViewCreated call it, and it does nothing without a spot.
     */
    private void updateDetailViews() {

        if (spot == null) {
            return;
        }
        // TextUtils.isEmpty treats both null and "" as no notice, so a notice cleared by the close
        // button keeps the strip hidden on later redraws.
        if (TextUtils.isEmpty(spot.getDetailInfo().getSpotNotice())) {
            mTipsLayout.setVisibility(View.GONE);
        } else {
            mTipsLayout.setVisibility(View.VISIBLE);
            mTips.setText(spot.getDetailInfo().getSpotNotice());
        }

        DetailAdapter detailAdapter = new DetailAdapter(this, spot);
        if (feeList != null) {
            detailAdapter.setPeriodCounts(feeList);
        }

        mList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mList.setAdapter(detailAdapter);
    }

    /**
     * The request runs on the io scheduler and is retried under HttpUtils.retryOnTimeout. A reply
     * without data or success flag shows its message as a warning; a thrown error is logged and
     * shown as a network error.
     */
    private void loadSpotDetail() {
        if (spot == null) {
            return;
        }

        ChargingApi chargingApi = ApiFactory.createChargingApi();
        addCallback(chargingApi.getSiteDetailBySiteId(spot.getId())
                .subscribeOn(Schedulers.io())
                .retry(HttpUtils.retryOnTimeout())
                .observeOn(HandlerScheduler.create(getHandler()))
                .subscribe(response -> {
                    if (response.getData() != null && response.isSuccess()) {
                        // The spot is updated before the pager's pages redraw from it (the parking
                        // page needs its parks); updateDetailViews reads only spot and feeList.
                        spot.updateJ(response.getData(), true);
                        feeList = response.getFeeList();
                        ((PanelPagerFragment) getParentFragment()).refreshSpot();
                    } else {
                        ToastUtils.showWarning(response.getMessage());
                    }
                }, throwable -> {
                    LogUtils.logError(throwable);
                    ToastUtils.showNetworkError();
                }));
    }

    @Override
    public void show() {
        updateDetailViews();
    }

    public void planRoute() {
        // The location comes from the grandparent PanelFragment's listener; if it is unknown, no
        // route is requested.
        final LatLng location = ((PanelFragment) getParentFragment().getParentFragment()).getListener().getLocation();
        if (location == null) {
            return;
        }

        if (routeSubscription != null && !routeSubscription.isUnsubscribed()) {
            routeSubscription.unsubscribe();
        }

        // calculateDriveRoute blocks, so it is wrapped in an Observable on the io scheduler; an
        // AMapException goes to onError and ends in the network-error toast.
        routeSubscription = rx.Observable.create(new rx.Observable.OnSubscribe<DriveRouteResult>() {
            @Override
            public void call(Subscriber<? super DriveRouteResult> subscriber) {
                try {
                    DriveRouteResult result = searchDriveRoute(location, spot.getLatLng());
                    subscriber.onNext(result);
                    subscriber.onCompleted();
                } catch (AMapException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(HandlerScheduler.create(getHandler()))
                .subscribe(new Action1<DriveRouteResult>() {
                    @Override
                    public void call(DriveRouteResult driveRouteResult) {
                        // Only the first path is used; a null or empty result leaves the drive
                        // label unchanged.
                        if (driveRouteResult != null && driveRouteResult.getPaths() != null && driveRouteResult.getPaths().size() > 0) {
                            DrivePath drivePath = driveRouteResult.getPaths().get(0);
                            String duration = MapUtils.formatDuration((int) drivePath.getDuration());
                            // Duration and distance are truncated to int before formatting, so a
                            // path of 1234.7 m is formatted as 1234.
                            String distance = FormatUtils.formatDistance((int) drivePath.getDistance(), false).toString();
                            ((DetailAdapter) mList.getAdapter()).setDriveLabel(duration, distance);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToastUtils.showNetworkError();
                    }
                });
        // Registered through addCallback, the same way as the detail request.
        addCallback(routeSubscription);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 with RESULT_OK counts. The spot is changed locally, with
        // verification marked submitted and the comment count raised by one, and the parent
        // rebuilds its tabs without reloading from the server.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            spot.getDetailInfo().setDidSubmitVerification(true);
            spot.getSimpleInfo().setNumOfComments(spot.getSimpleInfo().getNumOfComments() + 1);
            ((PanelPagerFragment) getParentFragment()).setupTabs();
        }
    }

    @OnClick(R.id.close)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close:
                // Shrinks the tips layout from its current height to 0 over 300 ms, and sets it to
                // GONE only when the animation ends.
                final Animation animation = new HeightAnimation(mTipsLayout, mTipsLayout.getHeight(), 0);
                animation.setDuration(300l);
                animation.setAnimationListener(new com.orhanobut.dialogplus.SimpleAnimationListener() {

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        mTipsLayout.setVisibility(View.GONE);
                    }
                });
                mTipsLayout.startAnimation(animation);
                // Clearing the notice on the spot keeps the strip hidden when updateDetailViews
                // runs again.
                spot.getDetailInfo().setSpotNotice(null);
                break;
        }
    }

    @Override
    protected String getPageName() {
        return "充电站详情子页面";
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        return inflater.inflate(R.layout.content_detail, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both requests start only if the spot is already set when the fragment is created.
        if (spot != null) {
            planRoute();
            loadSpotDetail();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // First draw of the notice and list once the bound views exist.
        updateDetailViews();
    }

    /**
     * A synchronous AMap call; planRoute runs it off the main thread. The query passes route mode
     * 0, no pass-by points, no avoid polygons and an empty avoid-road string.
     */
    public DriveRouteResult searchDriveRoute(LatLng start, LatLng end) throws AMapException {
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(new LatLonPoint(start.latitude, start.longitude),
                new LatLonPoint(end.latitude, end.longitude));
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 0, null,
                null, "");
        RouteSearch routeSearch = new RouteSearch(getActivity());
        return routeSearch.calculateDriveRoute(query);
    }
}
