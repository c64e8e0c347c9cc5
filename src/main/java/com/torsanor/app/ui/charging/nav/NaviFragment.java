/*
 * Turn-by-turn driving navigation that plans a route to the coordinates it is given and speaks the
 * guidance aloud. onCreate reads the endpoints, creates the voice player and registers with the
 * shared navigation instance; onViewCreated prepares the map view and calls calculateRoute, whose
 * success callback hides the progress layout and starts guidance. The routeCalculated flag links
 * that callback to onNotify, which retries the calculation on event code 3 only while no route
 * exists. Guidance text and status changes go to the voice player, and several other callbacks are
 * left empty.
 */
package com.torsanor.app.ui.charging.nav;

import android.media.AudioManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.squareup.otto.Subscribe;

import butterknife.Bind;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.AMapNaviViewOptions;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviStaticInfo;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.autonavi.tbt.NaviStaticInfo;
import com.autonavi.tbt.TrafficFacilityInfo;
import com.torsanor.app.R;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.bus.TaggedEvent;
import com.obvezo.appbase.dialog.MessageDialog;
import com.obvezo.appbase.dialog.OnButtonClickListener;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.ArrayList;
import java.util.List;

public class NaviFragment extends BaseFragment implements AMapNaviViewListener, AMapNaviListener {

    private double startLat;
    private double startLng;
    private double endLat;
    private double endLng;

    /**
     * These flags are read only by configureNaviView and never reassigned, so the view always runs
     * in day mode, with rerouting, traffic and camera updates on and the screen kept bright.
     */
    private boolean naviNight = false;          // 是否是夜晚模式
    private boolean reCalculateForYaw = true;
    private boolean reCalculateForTrafficJam = true;
    private boolean trafficInfoUpdateEnabled = true;
    private boolean cameraInfoUpdateEnabled = true;
    private boolean screenAlwaysBright = true;

    private AMapNavi aMapNavi;
    private NaviVoicePlayer voicePlayer;

    /**
     * False from the start of each calculation until success, and checked by the event-driven
     * retry in onNotify.
     */
    private boolean routeCalculated;

    @Bind(R.id.navi_view)
    AMapNaviView mNaviView;
    @Bind(R.id.progressBar)
    ProgressBar mProgressBar;
    @Bind(R.id.wait_gps)
    LinearLayout mWaitGps;
    @Bind(R.id.progressBar1)
    ProgressBar mProgressBar1;
    @Bind(R.id.route_layout)
    LinearLayout mRouteLayout;
    @Bind(R.id.map_container)
    FrameLayout mMapContainer;

    private void configureNaviView() {
        AMapNaviViewOptions naviViewOptions = new AMapNaviViewOptions();
        naviViewOptions.setNaviNight(naviNight);
        naviViewOptions.setReCalculateRouteForYaw(reCalculateForYaw);
        naviViewOptions.setReCalculateRouteForTrafficJam(reCalculateForTrafficJam);
        naviViewOptions.setTrafficInfoUpdateEnabled(trafficInfoUpdateEnabled);
        naviViewOptions.setCameraInfoUpdateEnabled(cameraInfoUpdateEnabled);
        naviViewOptions.setScreenAlwaysBright(screenAlwaysBright);
        mNaviView.setViewOptions(naviViewOptions);
    }

    private void calculateRoute() {
        routeCalculated = false;
        // The route layout stays visible until onCalculateRouteSuccess hides it, so it also
        // remains after a failure.
        mRouteLayout.setVisibility(View.VISIBLE);
        NaviLatLng startLatLng = new NaviLatLng(startLat, startLng);
        NaviLatLng endLatLng = new NaviLatLng(endLat, endLng);
        // The start list stays empty when either start coordinate is 0, which is also what
        // getDouble returns for a missing key.
        List<NaviLatLng> startList = new ArrayList<>();
        // 没有起点时由导航使用当前位置
        if (startLat != 0 && startLng != 0) {
            startList.add(startLatLng);
        }
        List<NaviLatLng> endList = new ArrayList<>();
        endList.add(endLatLng);
        List<NaviLatLng> wayList = new ArrayList<>();

        aMapNavi.calculateDriveRoute(startList, endList, wayList, 4);
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_navi, container, false);
    }

    @Override
    public void onArriveDestination() {
        // All three arrival overloads speak the same phrase, so arrival is announced whichever one
        // the navigation SDK calls.
        voicePlayer.speak("到达目的地");
    }

    @Override
    public void onArriveDestination(NaviStaticInfo naviStaticInfo) {
        voicePlayer.speak("到达目的地");
    }

    @Override
    public void onArriveDestination(AMapNaviStaticInfo aMapNaviStaticInfo) {
        voicePlayer.speak("到达目的地");
    }

    @Override
    public void onCalculateRouteFailure(int i) {
        // Failure leaves routeCalculated false and the route layout showing, so a later event with
        // code 3 runs the calculation again.
        voicePlayer.speak("路径计算失败，请检查网络或输入参数");
    }

    @Override
    public void onCalculateRouteSuccess() {
        // Setting the flag first stops onNotify from starting a second calculation once a route
        // exists.
        routeCalculated = true;
        mRouteLayout.setVisibility(View.GONE);
        // 参数：进入导航时是实时导航还是模拟导航
        aMapNavi.startNavi(1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ActivityHelper.init(getActivity());
        // The flag is set on the activity window, so the whole screen stays on, not just the map
        // view.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // The keys are read as spelled, "endlnt", "endlng", "startlnt" and "startlng"; a
            // missing key reads as 0.0.
            endLat = bundle.getDouble("endlnt");
            endLng = bundle.getDouble("endlng");
            startLat = bundle.getDouble("startlnt");
            startLng = bundle.getDouble("startlng");
        }
        super.onCreate(savedInstanceState);

        // Hardware volume keys adjust the music stream while this activity is in front.
        getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
        voicePlayer = NaviVoicePlayer.create(getActivity());
        voicePlayer.init();
        // Registering this fragment as listener routes route, guidance and arrival callbacks of
        // the shared instance here.
        aMapNavi = AMapNavi.getInstance(getActivity());
        aMapNavi.addAMapNaviListener(this);
    }

    @Override
    public void onDestroy() {
        // This runs after onDestroyView, which still needs aMapNavi for stopNavi, so the fields
        // are nulled only here.
        voicePlayer.stop();
        voicePlayer.release();
        voicePlayer = null;
        aMapNavi.destroy();
        aMapNavi = null;
        super.onDestroy();
    }

    /**
     * Empty callbacks are events this screen ignores; the listener interfaces declare them, so
     * they must exist.
     */
    @Override
    public void hideCross() {

    }

    @Override
    public void hideLaneInfo() {

    }

    @Override
    public void notifyParallelRoad(int i) {

    }

    @Override
    public void onArrivedWayPoint(int i) {

    }

    @Override
    public void onCalculateMultipleRoutesSuccess(int[] ints) {

    }

    @Override
    public void onDestroyView() {
        ViewGroup parent = (ViewGroup) mNaviView.getParent();
        if (parent != null) {
            parent.removeView(mNaviView);
        }
        mNaviView.onDestroy();
        // Guidance stops when the view goes away, while the navigation instance itself lives on
        // until onDestroy.
        aMapNavi.stopNavi();
        super.onDestroyView();
    }

    @Override
    public void onEndEmulatorNavi() {
        voicePlayer.speak("导航结束");
    }

    @Override
    public void onGetNavigationText(int i, String text) {
        // Guidance text goes straight to the voice player, which drops it if an earlier phrase is
        // still playing.
        voicePlayer.speak(text);
    }

    @Override
    public void onGpsOpenStatus(boolean b) {

    }

    @Override
    public void onInitNaviFailure() {
        voicePlayer.speak("导航初始化失败");
    }

    @Override
    public void onInitNaviSuccess() {

    }

    @Override
    public boolean onNaviBackClick() {
        // Only the confirm button finishes the activity, and returning true tells the view the
        // back click was handled.
        MessageDialog.create(getActivity(), "提示", "确定退出导航?",
                "取消", new OnButtonClickListener() {
                    @Override
                    public void onButtonClick(DialogPlus dialog, View view) {
                        dialog.dismiss();
                    }
                }, "确定", new OnButtonClickListener() {
                    @Override
                    public void onButtonClick(DialogPlus dialog, View view) {
                        dialog.dismiss();
                        NaviFragment.this.getActivity().finish();
                    }
                }).show();
        return true;
    }

    @Override
    public void onLocationChange(AMapNaviLocation aMapNaviLocation) {

    }

    @Override
    public void onLockMap(boolean b) {

    }

    @Override
    public void onNaviCancel() {
        // Cancelling from the navigation view closes the host activity at once, without the
        // confirmation the back button asks for.
        getActivity().finish();
    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo) {

    }

    @Override
    public void onNaviInfoUpdated(AMapNaviInfo aMapNaviInfo) {

    }

    @Override
    public void onNaviMapMode(int i) {

    }

    @Override
    public void onNaviSetting() {

    }

    @Override
    public void onNaviTurnClick() {

    }

    @Override
    @Subscribe
    public void onNotify(TaggedEvent notification) {
        super.onNotify(notification);
        // Only event code 3 is acted on, and only while no route has been calculated, so repeated
        // events cannot restart navigation.
        switch (notification.getCode()) {
            case 3:
                if (!routeCalculated) {
                    calculateRoute();
                }
                break;
        }
    }

    @Override
    public void onNaviViewLoaded() {

    }

    @Override
    public void onNextRoadClick() {

    }

    @Override
    public void onPause() {
        // The map view needs its host's pause, resume and save-state calls, forwarded here in the
        // matching lifecycle methods.
        mNaviView.onPause();
        super.onPause();
    }

    @Override
    public void onReCalculateRouteForTrafficJam() {
        voicePlayer.speak("前方路线拥堵，路线重新规划");
    }

    @Override
    public void onReCalculateRouteForYaw() {
        voicePlayer.speak("您已偏航");
    }

    @Override
    public void onResume() {
        super.onResume();
        mNaviView.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mNaviView.onSaveInstanceState(outState);
    }

    @Override
    public void onScanViewButtonClick() {

    }

    @Override
    public void onStartNavi(int i) {

    }

    @Override
    public void onTrafficStatusUpdate() {

    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo) {

    }

    @Override
    public void OnUpdateTrafficFacility(TrafficFacilityInfo trafficFacilityInfo) {

    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfos) {

    }

    @Override
    public void showCross(AMapNaviCross aMapNaviCross) {

    }

    @Override
    public void showLaneInfo(AMapLaneInfo[] aMapLaneInfos, byte[] bytes, byte[] bytes1) {

    }

    @Override
    public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimLessModeCongestionInfo) {

    }

    @Override
    public void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat) {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getRootView().setBackgroundColor(0xff303441);
        // Hides the base loading view and pads the content by the status bar height so the map
        // starts below the status bar.
        getLoadingView().setVisibility(View.GONE);
        getContentView().setPadding(0, getStatusBarHeight(), 0, 0);
        // The map view gets its saved state before its options are applied, and the first route
        // calculation follows.
        mNaviView.onCreate(savedInstanceState);
        mNaviView.setAMapNaviViewListener(this);
        configureNaviView();
        calculateRoute();
    }

    @Override
    protected String getPageName() {
        return "语音导航";
    }
}
