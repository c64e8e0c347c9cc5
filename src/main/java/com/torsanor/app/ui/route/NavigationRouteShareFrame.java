/*
 * Shows a planned drive from a PathPlan passed in the fragment's arguments: the user's avatar and
 * nickname, the start and end addresses, a map with start, end and via-spot markers, and a list of
 * route rows. It then lets the user save and share a picture of the whole screen. Once the view
 * exists, calculateRoute turns the origin, via spots and destination into a queue of points and
 * asks AMapNavi for one leg at a time. routeListener draws each finished leg off the main thread
 * and then asks for the next leg. When the queue is down to one point, the leg lengths are summed
 * into pathPlan, SelectedPlugAdapter is refreshed to show per-leg distances, and a map snapshot
 * fills mMapImage. saveRouteImage renders mRoot into a JPEG, adds it to the gallery and opens a
 * share chooser.
 */
package com.torsanor.app.ui.route;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapNaviStep;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;
import com.torsanor.app.App;
import com.torsanor.app.R;
import com.torsanor.app.bean.Location;
import com.torsanor.app.bean.PathPlan;
import com.torsanor.app.bean.Spot;
import com.torsanor.app.ui.my.setting.SaveQrDialog;
import com.torsanor.app.utils.FormatUtils;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.appbase.handler.HandlerScheduler;
import com.obvezo.utils.KeyboardUtils;
import com.obvezo.utils.LogUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rx.schedulers.Schedulers;

public class NavigationRouteShareFrame extends BaseFragment {

    @Bind(R.id.root)
    View mRoot;
    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.start)
    TextView mStart;
    @Bind(R.id.dashed)
    DashedLineView mDashed;
    @Bind(R.id.end)
    TextView mEnd;
    @Bind(R.id.map)
    MapView mMapView;
    @Bind(R.id.recyclerview)
    RecyclerView mRecycleView;
    @Bind(R.id.map_image)
    ImageView mMapImage;
    @Bind(R.id.icon)
    ImageView mIcon;

    /**
     * Route to show, read from the "data" argument in onCreate. Its origin and destination are
     * read throughout this class. The leg totals are written back into it once every leg is
     * calculated.
     */
    private PathPlan pathPlan;
    private AMap aMap;
    /**
     * Obtained with AMapNavi.getInstance in onViewCreated. routeListener is detached from it on
     * each result and again in onDestroyView.
     */
    private AMapNavi aMapNavi;
    /**
     * Points still to route, in travel order. A restart rebuilds it as start, via spots, end. Its
     * head is dropped each time the leg from the first point to the second is requested, so one
     * point left means every leg has been requested.
     */
    private final List<LatLng> viaPoints = new ArrayList<>();
    /**
     * Calculated legs in completion order. This matches travel order because each leg is requested
     * only after the previous one is drawn. Their lengths become pathPlan's distance list.
     */
    private final List<AMapNaviPath> naviPaths = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.init(getActivity());
        // Without a "data" argument pathPlan stays null, yet onViewCreated and the adapter read
        // its origin and destination. Callers must therefore pass it.
        if (getArguments().containsKey("data")) {
            pathPlan = (PathPlan) getArguments().getSerializable("data");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // The MapView is part of this view hierarchy, so its onDestroy is forwarded when the view
        // is torn down. Removing routeListener stops the result of a leg still being calculated
        // from reaching a fragment that has no views.
        mMapView.onDestroy();
        super.onDestroyView();
        aMapNavi.removeAMapNaviListener(routeListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        // MapView needs the host's pause and resume forwarded. These calls pair with the onCreate
        // forwarded in onViewCreated and the onDestroy in onDestroyView.
        mMapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        UiHelper.setStatusBarLight(this, true);
        UiHelper.addTitleView(getActivity(), getToolbar(), "行程规划");
        getToolbar().setNavigationIcon(R.drawable.ic_toolbar_back_black);
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        // The finish button is inflated against the toolbar so that it receives
        // Toolbar.LayoutParams. The cast below depends on that parent, and gravity END places the
        // button at the trailing edge.
        View finishView = getLayoutInflater(savedInstanceState).inflate(R.layout.header_finish, getToolbar(), false);
        Toolbar.LayoutParams params = (Toolbar.LayoutParams) finishView.getLayoutParams();
        params.gravity = Gravity.END;
        getToolbar().addView(finishView);
        finishView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every item picked in the save dialog takes the same path, since item and
                // position are ignored. The map is snapshotted, the snapshot is shown in
                // mMapImage, and then the whole root is saved at 0.67 scale.
                SaveQrDialog.show(NavigationRouteShareFrame.this, new com.orhanobut.dialogplus.OnItemClickListener() {
                    @Override
                    public void onItemClick(com.orhanobut.dialogplus.DialogPlus dialog, Object item, View view, int position) {
                        // The snapshot arrives through a listener, so saveRouteImage runs only
                        // inside the callback, after mMapImage already holds the current map
                        // picture.
                        aMap.getMapPrintScreen(new AMap.onMapPrintScreenListener() {
                            @Override
                            public void onMapPrint(Drawable drawable) {
                                mMapImage.setImageDrawable(drawable);
                                saveRouteImage(0.67F, 0.67F);
                            }
                        });
                    }
                });
            }
        });
        // The MapView must receive onCreate before getMap is used. Every map setting below relies
        // on the aMap obtained here.
        mMapView.onCreate(savedInstanceState);
        aMap = mMapView.getMap();
        // UI控件
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setCompassEnabled(false);
        aMap.getUiSettings().setRotateGesturesEnabled(false);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        // 显示定位蓝点
        aMap.setMyLocationEnabled(true);
        aMap.setMyLocationType(1);
        // When map loading finishes, the camera is fitted to a box containing just the origin and
        // destination, with 40 dp of padding. bindRouteInfo makes the same fit right away, and
        // this callback repeats it after loading.
        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                LatLng start = new LatLng(pathPlan.getOrigin().getLatitude(), pathPlan.getOrigin().getLongitude());
                LatLng end = new LatLng(pathPlan.getDestination().getLatitude(), pathPlan.getDestination().getLongitude());
                LatLngBounds latLngBounds = LatLngBounds.builder().include(start).include(end).build();
                int padding = KeyboardUtils.dpToPx(getContext(), 40.0F);
                aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, padding));
            }
        });
        // If the app already has a device location, the camera animates there at zoom 15.
        // bindRouteInfo's bounds fit is issued right after this call.
        Location location = App.getLocation();
        if (location != null) {
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
        }

        aMapNavi = AMapNavi.getInstance(getContext());
        mDashed.setColor(0xFFCCCCCC);
        // The loading dialog only spans bindRouteInfo, which runs synchronously, so it is
        // dismissed within this same call. The route calculation then shows its own drawingDialog.
        RouteProgressDialog dialog = RouteProgressDialog.create(getActivity());
        dialog.setMessage("加载中");
        dialog.show();
        loadingDialog = dialog;
        bindRouteInfo();
        if (loadingDialog != null)
            loadingDialog.dismiss();
        calculateRoute(true);
    }

    private RouteProgressDialog loadingDialog;
    private RouteProgressDialog drawingDialog;

    /**
     * Fills the header from the signed-in account, with the avatar cropped to a circle, a
     * placeholder while it loads, and the nickname. It also fills pathPlan's addresses, fits the
     * camera to origin and destination, places markers and attaches the row adapter. Via-spot and
     * end rows are only filled once calculateRoute stores leg distances in pathPlan.
     */
    private void bindRouteInfo() {
        com.bumptech.glide.DrawableTypeRequest builder = com.bumptech.glide.Glide.with(getActivity()).load(App.getAccountUser().getImage());
        builder.bitmapTransform(new jp.wasabeef.glide.transformations.CropCircleTransformation(getActivity()));
        builder.placeholder(R.drawable.ic_head_default);
        builder.into(mIcon);
        mTitle.setText(App.getAccountUser().getNickname());
        mStart.setText(pathPlan.getOrigin().getAddress());
        mEnd.setText(pathPlan.getDestination().getAddress());

        LatLng start = new LatLng(pathPlan.getOrigin().getLatitude(), pathPlan.getOrigin().getLongitude());
        LatLng end = new LatLng(pathPlan.getDestination().getLatitude(), pathPlan.getDestination().getLongitude());
        LatLngBounds latLngBounds = LatLngBounds.builder().include(start).include(end).build();
        int padding = KeyboardUtils.dpToPx(getContext(), 40.0F);
        aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, padding));
        addMarkers();
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mRecycleView.setLayoutManager(manager);
        mRecycleView.setAdapter(new SelectedPlugAdapter(this, pathPlan));
    }

    /**
     * Adds one centered point marker per via spot at zIndex 11, then the start and end markers.
     * drawRoute's overlays use transparent icons, so these are the only route pins this fragment
     * shows.
     */
    private void addMarkers() {
        List<Spot> spots = pathPlan.getViaSpots();
        if (spots != null && spots.size() > 0) {
            for (Spot spot : spots) {
                MarkerOptions markerOptions = new MarkerOptions().position(spot.getLatLng()).anchor(0.5F, 0.5F).zIndex(11).icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_map_share_point)));
                aMap.addMarker(markerOptions);
            }

        }
        LatLng start = new LatLng(pathPlan.getOrigin().getLatitude(), pathPlan.getOrigin().getLongitude());
        LatLng end = new LatLng(pathPlan.getDestination().getLatitude(), pathPlan.getDestination().getLongitude());
        MarkerOptions markerOptions = new MarkerOptions().position(start).icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_share_point_start)));
        aMap.addMarker(markerOptions);
        markerOptions = new MarkerOptions().position(end).icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_share_point_end)));
        aMap.addMarker(markerOptions);

    }

    /**
     * Routes the trip one leg at a time. With restart true it shows drawingDialog and refills
     * viaPoints. Each call with two or more points left requests the leg between the first two
     * points and drops the first. routeListener then calls back here with false after drawing that
     * leg. Example: origin, one via spot and destination give three points. Call one routes origin
     * to spot, call two routes spot to destination, and call three finds one point and summarizes.
     */
    private void calculateRoute(boolean restart) {
        if (restart) {
            RouteProgressDialog dialog = RouteProgressDialog.create(getContext());
            dialog.setMessage("路径绘制中");
            dialog.show();
            drawingDialog = dialog;

            viaPoints.clear();
            LatLng start = new LatLng(pathPlan.getOrigin().getLatitude(), pathPlan.getOrigin().getLongitude());
            LatLng end = new LatLng(pathPlan.getDestination().getLatitude(), pathPlan.getDestination().getLongitude());
            viaPoints.add(start);
            final List<Spot> spotList = pathPlan.getViaSpots();
            if (spotList != null && spotList.size() > 0) {
                for (Spot spot : spotList) {
                    viaPoints.add(spot.getLatLng());
                }
            }
            viaPoints.add(end);
        }
        if (viaPoints.size() >= 2) {
            int strategy = 0;
            try {
                // If strategyConvert throws, the error is logged and strategy 0 is passed instead.
                strategy = aMapNavi.strategyConvert(false, false, false, true, false);
            } catch (Exception e) {
                LogUtils.logError(e);
            }

            // No intermediate waypoints are passed, so each request covers exactly one leg.
            // Removing the head afterwards makes this leg's end the next call's start.
            RouteHelper.calculateRoute(aMapNavi, viaPoints.get(0), viaPoints.get(1), new ArrayList<NaviLatLng>(0), strategy, routeListener);
            viaPoints.remove(0);
        } else {
            // One point left means every leg has been requested and drawn. After a 500 ms delay,
            // the leg lengths and times are summed into pathPlan and the list is rebound. A map
            // snapshot is then shown in mMapImage before drawingDialog closes.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    List<Integer> distansList = new ArrayList<>();
                    long distance = 0;
                    long duration = 0;
                    if (naviPaths != null && naviPaths.size() > 0) {
                        for (AMapNaviPath path : naviPaths) {
                            distance += path.getAllLength();
                            duration += path.getAllTime();
                            distansList.add(path.getAllLength());
                        }
                    }
                    // Example: legs of 1200 and 3400 give a distance of 4600 and a distance list
                    // of [1200, 3400]. The list has one entry per leg, and the adapter indexes it
                    // by row position minus one.
                    pathPlan.setDuration(duration);
                    pathPlan.setDistance(distance);
                    pathPlan.setDistansList(distansList);
                    mRecycleView.getAdapter().notifyDataSetChanged();//重新绑定数据
                    aMap.getMapPrintScreen(new AMap.onMapPrintScreenListener() {
                        @Override
                        public void onMapPrint(Drawable drawable) {
                            // The print-screen drawable is cast to BitmapDrawable to take its
                            // bitmap, so the map must deliver that drawable type.
                            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                            mMapImage.setImageBitmap(bitmap);
                            if (drawingDialog != null) {
                                drawingDialog.dismiss();
                            }
                        }
                    });
                }
            }, 500);

        }
    }

    /**
     * Receives each leg's result. It removes itself from aMapNavi as soon as a result arrives, so
     * one request yields one callback, and it is handed to RouteHelper again with the next
     * request. A missing path counts as a failure, which shows a toast and closes drawingDialog
     * without requesting further legs.
     */
    private AbstractNaviListener routeListener = new AbstractNaviListener() {

        @Override
        public void onNaviFailure() {
            aMapNavi.removeAMapNaviListener(this);
            ToastUtils.showMessage("绘制路径失败");
            if (drawingDialog != null)
                drawingDialog.dismiss();
        }

        @Override
        public void onCalculateRouteSuccess() {
            aMapNavi.removeAMapNaviListener(this);
            final AMapNaviPath naviPath = aMapNavi.getNaviPath();
            if (naviPath == null) {
                onNaviFailure();
                return;
            }
            naviPaths.add(naviPath);
            // drawRoute runs on the io scheduler, and its completion is observed on the fragment's
            // handler. calculateRoute(false) and the next request therefore run back on that
            // handler's thread. The subscription is registered through addCallback.
            rx.Observable observable = rx.Observable.create(new rx.Observable.OnSubscribe<Object>() {
                @Override
                public void call(rx.Subscriber<? super Object> subscriber) {
                    drawRoute(naviPath);
                    subscriber.onNext(null);
                }
            }).subscribeOn(Schedulers.io()).observeOn(HandlerScheduler.create(getHandler()));
            addCallback(observable.subscribe(new rx.functions.Action1<Object>() {
                @Override
                public void call(Object o) {
                    calculateRoute(false);
                }
            }, new rx.functions.Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    // Any exception from drawRoute ends the page. The error is logged, the dialog
                    // closed and a retry toast shown, and then the activity finishes.
                    LogUtils.logError(throwable);
                    if (drawingDialog != null) {
                        drawingDialog.dismiss();
                    }
                    ToastUtils.showMessage("绘制路径失败，请重试！");
                    getActivity().finish();
                }
            }));

        }
    };

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_navi_share, container, false);
    }

    /**
     * Converts the navigation path into a DrivePath that the overlay class can draw. Each
     * AMapNaviStep's coordinates become one DriveStep polyline of LatLonPoint values, in the same
     * order. The same path is then drawn twice: first in one color at the overlay's default width,
     * then in a second color at half that width, added after it. All start, end and step icons are
     * transparent, so only the lines show.
     */
    private void drawRoute(final AMapNaviPath naviPath) {
        List<AMapNaviStep> amapNaviSteps = naviPath.getSteps();
        List<DriveStep> driveStepList = new ArrayList<>(amapNaviSteps.size());
        for (AMapNaviStep naviStep : amapNaviSteps) {
            List<NaviLatLng> coords = naviStep.getCoords();
            List<LatLonPoint> latLonPoints = new ArrayList<>(coords.size());
            for (NaviLatLng latLng : coords) {
                latLonPoints.add(new LatLonPoint(latLng.getLatitude(), latLng.getLongitude()));
            }
            DriveStep driveStep = new DriveStep();
            driveStep.setPolyline(latLonPoints);
            driveStepList.add(driveStep);
        }
        DrivePath drivePath = new DrivePath();
        drivePath.setSteps(driveStepList);
        NarrowDrivingRouteOverlay drivingRouteOverlay = new NarrowDrivingRouteOverlay(getActivity(), aMap, drivePath, new LatLonPoint(naviPath.getStartPoint().getLatitude(), naviPath.getStartPoint().getLongitude()), new LatLonPoint
                (naviPath.getEndPoint().getLatitude(), naviPath.getEndPoint().getLongitude())) {
            @Override
            protected BitmapDescriptor getDriveBitmapDescriptor() {
                return BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(NavigationRouteShareFrame.this.getResources(), R.drawable.ic_transparent));
            }

            @Override
            protected int getDriveColor() {
                return Color.parseColor("#2385b2");
            }

            @Override
            protected BitmapDescriptor getEndBitmapDescriptor() {
                return BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(NavigationRouteShareFrame.this.getResources(), R.drawable.ic_transparent));
            }

            @Override
            public float getRouteWidth() {
                return super.getRouteWidth() ;
            }

            @Override
            protected BitmapDescriptor getStartBitmapDescriptor() {
                return BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(NavigationRouteShareFrame.this.getResources(), R.drawable.ic_transparent));
            }
        };
        PolylineOptions polylineOptions = new PolylineOptions();
        polylineOptions.setDottedLine(false);
        drivingRouteOverlay.addPolyLine(polylineOptions);
        drivingRouteOverlay.addToMap();

        // Second pass over the same DrivePath. getRouteWidth returns half the default, so if the
        // default were 20 this line would be 10 wide, narrower than the first line drawn beneath
        // the same coordinates.
        drivingRouteOverlay = new NarrowDrivingRouteOverlay(getActivity(), aMap, drivePath, new LatLonPoint(naviPath.getStartPoint().getLatitude(), naviPath.getStartPoint().getLongitude()), new LatLonPoint
                (naviPath.getEndPoint().getLatitude(), naviPath.getEndPoint().getLongitude())) {
            @Override
            protected BitmapDescriptor getDriveBitmapDescriptor() {
                return BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(NavigationRouteShareFrame.this.getResources(), R.drawable.ic_transparent));
            }

            @Override
            protected int getDriveColor() {
                return Color.parseColor("#68c47c");
            }

            @Override
            protected BitmapDescriptor getEndBitmapDescriptor() {
                return BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(NavigationRouteShareFrame.this.getResources(), R.drawable.ic_transparent));
            }

            @Override
            public float getRouteWidth() {
                return super.getRouteWidth() * 0.5F;
            }

            @Override
            protected BitmapDescriptor getStartBitmapDescriptor() {
                return BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(NavigationRouteShareFrame.this.getResources(), R.drawable.ic_transparent));
            }
        };
        polylineOptions = new PolylineOptions();
        polylineOptions.setDottedLine(false);
        drivingRouteOverlay.addPolyLine(polylineOptions);
        drivingRouteOverlay.addToMap();
    }

    /**
     * Rows for the route list. Position 0 is the origin, the last position is the destination, and
     * each position in between is one via spot, so the count is the number of via spots plus two.
     * Example: two via spots give four rows with types 1, 2, 2 and 3.
     */
    static class SelectedPlugAdapter extends RecyclerView.Adapter {

        static class VHStart extends RecyclerView.ViewHolder {

            @Bind(R.id.address)
            TextView address;

            VHStart(View view) {
                super(view);
                ButterKnife.bind(this, view);
            }
        }

        static class VHEnd extends RecyclerView.ViewHolder {

            @Bind(R.id.distance)
            TextView distance;
            @Bind(R.id.address)
            TextView address;
            @Bind(R.id.kilometer)
            TextView kilometer;

            VHEnd(View view) {
                super(view);
                ButterKnife.bind(this, view);
            }
        }

        private final BaseFragment activity;
        private final PathPlan pathPlan;

        SelectedPlugAdapter(BaseFragment fragment, PathPlan pathPlan) {
            activity = fragment;
            this.pathPlan = pathPlan;
        }

        static class VHSelectedPlug extends RecyclerView.ViewHolder {

            @Bind(R.id.line)
            View line;
            @Bind(R.id.distance)
            TextView distance;
            @Bind(R.id.icon)
            ImageView icon;
            @Bind(R.id.company)
            TextView company;
            @Bind(R.id.type)
            TextView type;
            @Bind(R.id.city)
            TextView city;

            VHSelectedPlug(View view) {
                super(view);
                ButterKnife.bind(this, view);
            }
        }

        private void bindStart(VHStart vh) {
            vh.address.setText(pathPlan.getOrigin().getAddress());
        }

        /**
         * getItemViewType yields 1, 2 or 3. Type 2 has no case of its own and falls to default,
         * which builds the same via-spot holder as case 0.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case 0:
                    return new VHSelectedPlug(activity.getActivity().getLayoutInflater().inflate(R.layout.item_navigation_route_share_selected_plug, parent, false));
                case 1:
                    return new VHStart(activity.getActivity().getLayoutInflater().inflate(R.layout.item_navigation_route_share_start, parent, false));

                case 3:
                    return new VHEnd(activity.getActivity().getLayoutInflater().inflate(R.layout.item_navigation_route_share_end, parent, false));
                default:
                    return new VHSelectedPlug(activity.getActivity().getLayoutInflater().inflate(R.layout.item_navigation_route_share_selected_plug, parent, false));
            }
        }

        /**
         * Via-spot and end rows stay as inflated until pathPlan has a distance list.
         * calculateRoute sets that list after the last leg and then calls notifyDataSetChanged.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            switch (getItemViewType(position)) {
                case 1:
                    bindStart((VHStart) holder);
                    break;
                case 2:
                    List<Integer> distansList = pathPlan.getDistansList();
                    if (distansList != null && distansList.size() > 0) {
                        // Row position p shows via spot p-1 and leg p-1, the leg that ends at that
                        // spot. With two spots and legs [1200, 3400, 800], row 1 gets spot 0 with
                        // 1200 and is marked active. Row 2 gets spot 1 with 3400.
                        bindPlug((VHSelectedPlug) holder, pathPlan.getViaSpots().get(position - 1), distansList.get(position - 1), 1 == position);
                    }
                    break;
                case 3:
                    distansList = pathPlan.getDistansList();
                    if (distansList != null && distansList.size() > 0) {
                        double totalDistance = 0;
                        for (int distance : distansList) {
                            totalDistance += distance;
                        }
                        // The end row gets the last leg and the sum of all legs. With legs [1200,
                        // 3400, 800] at position 3, that is a distance of 800 and a total of 5400.
                        bindEnd((VHEnd) holder, distansList.get(position - 1), totalDistance);
                    }
                    break;
            }
        }

        /**
         * With no via spots the count is 2, so position 1 is the end row and no type-2 row exists.
         */
        @Override
        public int getItemViewType(int position) {
            if (position == 0)
                return 1;
            else if ((getItemCount() - 1) == position)
                return 3;
            else
                return 2;
        }

        private void bindPlug(VHSelectedPlug vh, Spot spot, double distance, boolean active) {
            // Only the first via spot, passed as active, hides its line view; later rows show it.
            vh.line.setVisibility(active ? View.GONE : View.VISIBLE);
            vh.distance.setText(FormatUtils.formatDistance(distance, true).toString());
            vh.company.setText(spot.getName());
            // Spot types 2, 1 and 4 each set a speed label and icon, and a repair spot uses the
            // maintenance icon for any of them. Other types leave both views as they were.
            switch (spot.getSpotType()) {
                case 2:
                    vh.type.setText("快速");
                    vh.icon.setImageResource(spot.isRepair() ? R.drawable.ic_share_maintenance : R.drawable.ic_share_fast);
                    break;
                case 1:
                    vh.type.setText("慢速");
                    vh.icon.setImageResource(spot.isRepair() ? R.drawable.ic_share_maintenance : R.drawable.ic_share_slow);
                    break;
                case 4:
                    vh.type.setText("超速");
                    vh.icon.setImageResource(spot.isRepair() ? R.drawable.ic_share_maintenance : R.drawable.ic_share_supper);
                    break;
            }
            // The city is appended after the province unless the two names are equal. A province
            // "X" with city "Y" shows "XY", and with city "X" it shows just "X".
            vh.city.setText(String.format("%s%s", spot.getProvinceCNName(), spot.getCityCNName().equals(spot.getProvinceCNName()) ? "" : spot.getCityCNName()));
        }

        private void bindEnd(VHEnd vh, double distance, double totalDistance) {
            vh.distance.setText(FormatUtils.formatDistance(distance, true).toString());
            // The destination name is put in front of the address unless the address already
            // starts with it. For example, name "Park" with address "Park Road 1" shows "Park Road
            // 1", while address "Road 1" shows "ParkRoad 1".
            vh.address.setText(String.format("%s%s", pathPlan.getDestination().getAddress().startsWith(pathPlan.getDestination().getName()) ? "" : pathPlan.getDestination().getName(), pathPlan.getDestination().getAddress()));
            vh.kilometer.setText(String.format("终点 | 全程%s", FormatUtils.formatDistance(totalDistance, false).toString()));
        }

        @Override
        public int getItemCount() {
            if (pathPlan.getViaSpots() == null)
                return 2;
            else
                return 2 + pathPlan.getViaSpots().size();
        }
    }

    /**
     * Draws mRoot into an RGB_565 bitmap scaled by the given factors and writes it as an
     * 80-quality JPEG to a new image file. It then inserts the file into MediaStore with the
     * nickname in its title, asks the media scanner to index it, shows a toast and opens a share
     * chooser for it. Example: a 1080 by 1920 root at 0.67 yields a 723 by 1286 bitmap.
     */
    private void saveRouteImage(float scaleX, float scaleY) {
        File file = KeyboardUtils.createImageFile();

        FileOutputStream fos = null;
        try {
            // The canvas is scaled by the same factors, so the whole root fits into the smaller
            // bitmap instead of being cropped.
            Bitmap bitmap = Bitmap.createBitmap((int) (mRoot.getWidth() * scaleX), (int) (mRoot.getHeight() * scaleY), Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            canvas.scale(scaleX, scaleY);
            mRoot.draw(canvas);
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            // The bitmap is recycled right after compress has written the JPEG bytes to the
            // stream.
            bitmap.recycle();
            fos.flush();
            MediaStore.Images.Media.insertImage(getActivity().getContentResolver(),
                    file.getAbsolutePath(), App.getAccountUser().getNickname() + "行程规划", null);
            getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            ToastUtils.showMessage(getActivity().getString(R.string.picture_saved_to_storage, "相册"));
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/jpg");
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "行程规划");
            shareIntent.putExtra(Intent.EXTRA_TEXT, "行程规划");
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(Intent.createChooser(shareIntent, "分享至"));
        } catch (OutOfMemoryError e) {
            // 生成图片出现内存溢出
            LogUtils.logError(e);
            // Running out of memory retries with both factors cut by 10 percent, for example 0.67,
            // then 0.603, then about 0.543. Each attempt asks KeyboardUtils.createImageFile for
            // its own file.
            saveRouteImage(scaleX * 0.9F, scaleY * 0.9F);
        } catch (FileNotFoundException e) {
            // 保存的图片文件未找到
            LogUtils.logError(e);
            ToastUtils.showMessage("保存失败");
        } catch (IOException e) {
            // 写入图片文件失败
            LogUtils.logError(e);
            ToastUtils.showMessage("保存失败");
        } finally {
            // The stream is closed on every path, including after an error. fos is still null if
            // the failure came before the file was opened.
            de.greenrobot.common.io.IoUtils.safeClose(fos);
        }
    }

    @Override
    protected String getPageName() {
        return "行程规划";
    }

}
