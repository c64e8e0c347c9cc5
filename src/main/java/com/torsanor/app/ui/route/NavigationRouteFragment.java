/*
 * Collects a start point, a destination and vehicle settings, asks the route API for a plan and
 * opens a result screen. Each endpoint is held in four paired fields (city, address, LatLng, city
 * code). They are filled by the address picker through onActivityResult, by the first successful
 * location fix, by the swap button or by restoreFromHistory. The vehicle comes from the
 * user-vehicle request or from the vehicle picker. The full range is kept as whole kilometres in
 * mDistance, and the range left at departure as seek bar progress plus 60. On submit, onClick
 * validates all of these, saves a history row and calls requestRoutePlan, which opens
 * RouteResultFragment or offers ManualRouteFrame.
 */
package com.torsanor.app.ui.route;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.PoiItem;
import com.torsanor.app.App;
import com.torsanor.app.R;
import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.bean.Location;
import com.torsanor.app.bean.PathPlan;
import com.torsanor.app.bean.PathPlanPOI;
import com.torsanor.app.bean.RouteSearchHistory;
import com.torsanor.app.bean.UserVehicleRecord;
import com.torsanor.app.bean.VehicleBrand;
import com.torsanor.app.bean.VehicleModel;
import com.torsanor.app.dao.DaoHelper;
import com.torsanor.app.location.LocationManager;
import com.torsanor.app.ui.my.setting.AddCarAttestationFragment;
import com.torsanor.app.ui.my.setting.CarAttestationFragment;
import com.torsanor.app.utils.DeepLinkNavigator;
import com.torsanor.app.utils.VehicleMapLoader;
import com.google.gson.Gson;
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
import com.obvezo.appbase.handler.HandlerScheduler;
import com.obvezo.appbase.http.HttpUtils;
import com.obvezo.appbase.view.switchbutton.SwitchButton;
import com.obvezo.utils.LogUtils;
import com.obvezo.view.recyclerView.decoration.ListDividerDecoration;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 行程规划
 */
public class NavigationRouteFragment extends BaseFragment implements AMapLocationListener, ActivityBound {

    @Bind(R.id.tool_bar)
    Toolbar mToolbar;

    @Bind(R.id.navi_start_edit)
    TextView mStartPointText;

    @Bind(R.id.navi_end_edit)
    TextView mEndPointText;

    @Bind(R.id.brand)
    TextView mBrand;

    @Bind(R.id.distance)
    TextView mDistance;

    @Bind(R.id.distance_tv)
    TextView mDistanceText;

    @Bind(R.id.seekBar)
    SeekBar mSeekBar;

    @Bind(R.id.switch_button)
    SwitchButton mSwitchButtonCharger;

    @Bind(R.id.tesla_charging_adapter_layout)
    View mTeslaAdatperLayout;

    @Bind(R.id.switch_button_adapter)
    SwitchButton mSwitchButtonAdapter;

    @Bind(R.id.list)
    RecyclerView mList;

    /**
     * Set once a start or end point has been picked or restored from history; from then on back
     * asks for confirmation instead of closing at once. Filling the start from the location fix
     * does not set it.
     */
    private boolean hasSelectedPoi = false;

    private String startAddress;

    private String endAddress;

    private LatLng startLatLng;

    private LatLng endLatLng;

    private String startCity;

    private String endCity;

    /**
     * Holds the POI or location adcode for each endpoint; submit refuses to plan while either one
     * is empty.
     */
    private String startCityCode;
    private String endCityCode;
    /**
     * Range left at departure, in kilometres. Submit recomputes it as seek bar progress + 60 and
     * sends it to the API multiplied by 1000.
     */
    private int currentBatteryRange = 300;

    /**
     * Whole-kilometre full range, parsed from mDistance on submit and passed on under the
     * "car_info" key.
     */
    private int maxDrivingRange = 300;
    /**
     * Starts from the cached App location and is replaced by the first successful fix, which can
     * also become the start point.
     */
    private LatLng currentLocation;
    /**
     * 当前点选中的车型数据
     */
    private UserVehicleRecord selectedVehicle = null;

    @Override
    protected String getPageName() {
        return "行程规划";
    }

    @Override
    protected View onCreateRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_navi_route, container, false);
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_navi_route, container, false);
    }

    private void initToolbar(Bundle savedInstanceState) {
        UiHelper.addTitleView(getActivity(), getToolbar(), "行程规划");
        getToolbar().setNavigationIcon(R.drawable.ic_toolbar_back_black);
        // Toolbar back goes through onBackPressed, so the arrow shows the same confirmation dialog
        // as the system back key.
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The header is inflated with the toolbar as parent but not attached, so it gets
        // Toolbar.LayoutParams. The cast below relies on that, and gravity END puts the view at
        // the trailing edge.
        View view = getLayoutInflater(savedInstanceState).inflate(R.layout.header_navigation_route, getToolbar(), false);
        Toolbar.LayoutParams params = (Toolbar.LayoutParams) view.getLayoutParams();
        params.gravity = Gravity.END;
        getToolbar().addView(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsHelper.onEvent(getActivity(), "在路线页面分享路线--行程规划");
                ActivityLauncher.startFragment(NavigationRouteFragment.this, MyRouteFragment.class);
            }
        });
    }

    /**
     * Turns off the host activity's swipe gesture on this screen; the cast assumes the host is a
     * BaseActivity.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((BaseActivity) getActivity()).setSwipeEnabled(false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // ADJUST_PAN pans the window when the keyboard opens instead of resizing the layout.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        UiHelper.setStatusBarLight(this, true);
        getToolbarShadow().setVisibility(View.GONE);
        getHeaderView().setBackgroundColor(Color.TRANSPARENT);
        setToolbarOverlay(true);

        initToolbar(savedInstanceState);

        // The defaults match the field defaults of 300 km. The seek bar covers 60 to 300 km: max
        // 240, and each label adds 60 back, so progress 100 reads 160 km.
        mDistance.setText("300");

        mSeekBar.setMax(300 - 60);
        // The listener is registered before setProgress(240), so moving from 0 to 240 fires
        // onProgressChanged and the label is filled on first show.
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                SpannableStringBuilder builder = new SpannableStringBuilder("出发时剩余里程  ");
                // With INCLUSIVE_EXCLUSIVE the span ends before text appended at its end, so only
                // the label is gray and the kilometre figure keeps the default color.
                builder.setSpan(new ForegroundColorSpan(0xFF999999), 0, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                builder.append((seekBar.getProgress() + 60) + "公里");
                mDistanceText.setText(builder);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        mSeekBar.setProgress(300 - 60);

        // Uses the cached location if there is one; listening continues until a fix arrives either
        // way.
        Location location = App.getLocation();
        if (location != null) {
            currentLocation = new LatLng(location.getLatitude(), location.getLongitude());
        }
        startLocationListening();

        mList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter starts empty; loadSearchHistory, run from onResume, fills it.
        RouteHistorAdapter adapter = new RouteHistorAdapter(this, new ArrayList<RouteSearchHistory>());
        mList.addItemDecoration(new ListDividerDecoration(adapter));
        mList.setAdapter(adapter);

        loadUserVehicle();
    }

    private void startLocationListening() {
        LocationManager.getInstance(getContext()).addListener(this);
    }

    private void stopLocationListening() {
        LocationManager.getInstance(getContext()).removeListener(this);
    }

    @Override
    public Toolbar getToolbar() {
        return mToolbar;
    }

    //加载用户当前的车辆数据
    private void loadUserVehicle() {
        // A blocking dialog is shown while the vehicle loads; both the success and the error
        // callback dismiss it.
        final BaseDialog dialog = BaseDialog.create(getContext());
        dialog.show();
        //执行网络请求
        addCallback(ApiFactory.getRouteApi().getUserVehicle()
                .subscribeOn(Schedulers.io())
                .observeOn(HandlerScheduler.create(getHandler()))
                .subscribe(new Action1<RouteApi.UserVehicle>() {
                    @Override
                    public void call(RouteApi.UserVehicle userCar) {
                        dialog.dismiss();
                        // If the response fails or has no data, the defaults stay (300 km, no
                        // vehicle), and submit then asks the user to pick a vehicle.
                        if (userCar.isSuccess()) {//成功
                            UserVehicleRecord userVehicle = userCar.getData();
                            if (userVehicle != null) {
                                selectedVehicle = userVehicle;
                                VehicleBrand brand = VehicleMapLoader.getBrand(userVehicle.getBrandId());
                                VehicleModel model = VehicleMapLoader.getModel(userVehicle.getVehicleId());

                                mBrand.setText(brand.getName() + " " + model.getName());
                                mBrand.setTextColor(getResources().getColor(R.color.textColorPrimary));
                                // The range arrives in metres and integer division gives
                                // kilometres: 415500 becomes 415, so the seek bar gets max 355 and
                                // progress 355, meaning the full range is left.
                                int distance = userVehicle.getElectricRange() / 1000;
                                mDistance.setText(distance + "");

                                mSeekBar.setMax(distance - 60);
                                mSeekBar.setProgress(distance - 60);
                                mSwitchButtonCharger.setChecked(userVehicle.isSupportSocket());

                                // The adapter row is shown only for one exact brand name string
                                // and hidden for every other brand.
                                if ("特斯拉".equals(brand.getName())) {
                                    mTeslaAdatperLayout.setVisibility(View.VISIBLE);
                                } else {
                                    mTeslaAdatperLayout.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dialog.dismiss();
                        LogUtils.logError(throwable);
                    }
                }));
    }

    /**
     * Precondition: the submit checks have passed, so both LatLngs and selectedVehicle are
     * non-null. It runs after saveSearchHistory.
     */
    private void requestRoutePlan() {
        final MessageDialog dialog = RouteDialogs.showLoadingDialog(this);
        dialog.show();

        PathPlanPOI startPOI = new PathPlanPOI();
        startPOI.setLongitude(startLatLng.longitude);
        startPOI.setLatitude(startLatLng.latitude);
        startPOI.setCityCode(startCityCode);
        startPOI.setAddress(startAddress);
        // The POI name field is given the city, not the address.
        startPOI.setName(startCity);

        PathPlanPOI endPOI = new PathPlanPOI();
        endPOI.setLongitude(endLatLng.longitude);
        endPOI.setLatitude(endLatLng.latitude);
        endPOI.setCityCode(endCityCode);
        endPOI.setAddress(endAddress);
        endPOI.setName(endCity);

        PathPlanCondition condition = new PathPlanCondition();
        condition.setVehicle(selectedVehicle);
        // Kilometres to metres: 200 km is sent as 200000.
        condition.setCurrentElectricRange(currentBatteryRange * 1000);

        Gson gson = App.getGson();
        // Start, end and condition are each sent as a separate JSON string built with the shared
        // Gson.
        addCallback(ApiFactory.getRouteApi().planRoute(
                gson.toJson(startPOI), gson.toJson(endPOI), gson.toJson(condition)
                )
                .subscribeOn(Schedulers.io())
                .observeOn(HandlerScheduler.create(getHandler()))
                .subscribe(new Action1<RouteApi.PlanRecord>() {
                    @Override
                    public void call(RouteApi.PlanRecord planRecord) {
                        dialog.getDialog().dismiss();
                        if (planRecord.isSuccess()) {
                            openRouteResult(planRecord.getData());
                        } else {
                            // A failure with code 0 shows the server message as a toast. Any other
                            // failure code opens a dialog that can hand the same endpoints to
                            // manual planning.
                            if (planRecord.getCode() == 0) {
                                ToastUtils.showMessage(planRecord.getMessage());
                            } else {
                                MessageDialog.create(getContext(), "很遗憾", "因满足出行条件的充电站不足，线路规划失败，您可以", "取消", new OnButtonClickListener() {
                                    @Override
                                    public void onButtonClick(DialogPlus dialog, View view) {
                                        dialog.dismiss();
                                    }
                                }, "手动规划", new OnButtonClickListener() {
                                    @Override
                                    public void onButtonClick(DialogPlus dialog, View view) {
                                        AnalyticsHelper.onEvent(getActivity(), "规划失败进入手动规划页面--行程规划");
                                        dialog.dismiss();
                                        // Carries the same extras as openRouteResult except the
                                        // plan list.
                                        Bundle arg = new Bundle();
                                        arg.putString("start_point_city", startCity);
                                        arg.putString("end_point_city", endCity);
                                        arg.putString("start_point_address", startAddress);
                                        arg.putString("end_point_address", endAddress);
                                        arg.putParcelable("start_point", startLatLng);
                                        arg.putParcelable("end_point", endLatLng);
                                        arg.putInt("car_info", maxDrivingRange);
                                        arg.putInt("current_battery_life", currentBatteryRange);

                                        ActivityLauncher.startFragment(NavigationRouteFragment.this, ManualRouteFrame.class, arg);
                                    }
                                }).show();
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A network or parsing error also closes the loading dialog and shows the
                        // generic network toast.
                        dialog.getDialog().dismiss();
                        ToastUtils.showNetworkError();
                        LogUtils.logError(throwable);
                    }
                }));
    }

    /**
     * Passes the plan list as a Serializable under "data", along with both endpoints and the two
     * ranges set on submit.
     */
    private void openRouteResult(final ArrayList<PathPlan> plans) {
        Bundle arg = new Bundle();
        arg.putSerializable("data", plans);
        arg.putString("start_point_city", startCity);
        arg.putString("end_point_city", endCity);
        arg.putString("start_point_address", startAddress);
        arg.putString("end_point_address", endAddress);
        arg.putParcelable("start_point", startLatLng);
        arg.putParcelable("end_point", endLatLng);
        arg.putInt("car_info", maxDrivingRange);
        arg.putInt("current_battery_life", currentBatteryRange);

        ActivityLauncher.startFragment(this, RouteResultFragment.class, arg);
    }

    @OnClick({R.id.car_brand_layout, R.id.distance_layout, R.id.navi_end_edit, R.id.navi_start_edit, R.id.switch_btn, R.id.submit})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.car_brand_layout: {

                //点击后跳转到一个Activity去更改我的车辆数据，完毕后通过onActivityResult获取到新的数据
                Bundle arg = new Bundle();
                arg.putInt("type", 1);
                // Users with at least one car get the car list, and anyone else (including no
                // account user) gets the add-car screen. Both use request code 400, so
                // onActivityResult handles either the same way.
                if (App.getAccountUser() != null && App.getAccountUser().getAccountInfo().getMyCarsNum() > 0) {
                    ActivityLauncher.startFragmentForResult(this, CarAttestationFragment.class, arg, 400);
                } else {
                    //如果没有车辆也允许进入，代表允许添加
                    ActivityLauncher.startFragmentForResult(this, AddCarAttestationFragment.class, arg, 400);
                }
            }
            break;
            case R.id.distance_layout:
                // The dialog callback receives the EditText as v. Empty input is ignored, and a
                // value under 60 shows a notice and keeps the old range. Otherwise, for example,
                // 250 sets the text to "250" and the seek bar to max 190 and progress 190, meaning
                // the full range is left.
                RouteDialogs.showDistanceInput(this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnalyticsHelper.onEvent(getActivity(), "在自动规划条件页面设置最大里程统计--行程规划");
                        String distanceStr = ((EditText) v).getText().toString().trim();
                        if (TextUtils.isEmpty(distanceStr)) {
                            return;
                        }
                        if (Integer.parseInt(distanceStr) < 60) {
                            MessageDialog.create(getContext(), "提示", "驾驶车辆最大里程公里数太少了，建议选择别的方式出行", null,
                                    null, "我知道了",
                                    new OnButtonClickListener() {
                                        @Override
                                        public void onButtonClick(DialogPlus dialog, View view) {
                                            dialog.dismiss();
                                        }
                                    }
                            ).show();
                            return;
                        }
                        int distance = Integer.parseInt(distanceStr);
                        mDistance.setText(distanceStr);
                        mSeekBar.setMax(distance - 60);
                        mSeekBar.setProgress(distance - 60);
                    }
                });
                break;

            case R.id.navi_start_edit: {
                // Search extras are added only when a cached location exists; otherwise the picker
                // opens with an empty bundle. Type 1 with request 200 marks the start, and type 2
                // with request 300 marks the end.
                Bundle arg = new Bundle();
                Location location = App.getLocation();
                if (location != null) {
                    arg.putInt("type", 1);
                    arg.putBoolean("searchWithStart", false);
                    arg.putBoolean("showFlag", true);
                    arg.putString("word", mStartPointText.getText().toString().trim());
                }

                AnalyticsHelper.onEvent(getActivity(), "进入确定出发地页面--行程规划");
                ActivityLauncher.startFragmentForResult(this, SelectAddressFragment.class, arg, 200);
            }
            break;

            case R.id.navi_end_edit: {
                Bundle arg = new Bundle();
                Location location = App.getLocation();
                if (location != null) {
                    arg.putInt("type", 2);
                    arg.putBoolean("searchWithStart", false);
                    arg.putBoolean("showFlag", true);
                    arg.putString("word", mEndPointText.getText().toString().trim());

                }
                AnalyticsHelper.onEvent(getActivity(), "进入确定目的地页面--行程规划");
                ActivityLauncher.startFragmentForResult(this, SelectAddressFragment.class, arg, 300);
            }

            break;
            case R.id.switch_btn: //交换数据
                // All four pairs are swapped together so each city code and LatLng stays with its
                // address. If one side is empty, its nulls move to the other side.
                String tempCity = startCity;
                startCity = endCity;
                endCity = tempCity;

                String tempAddress = startAddress;
                startAddress = endAddress;
                endAddress = tempAddress;

                LatLng tempLatlng = startLatLng;
                startLatLng = endLatLng;
                endLatLng = tempLatlng;

                String tempCode = startCityCode;
                startCityCode = endCityCode;
                endCityCode = tempCode;

                mStartPointText.setText(startAddress);
                mEndPointText.setText(endAddress);

                break;

            case R.id.submit:
                // All six endpoint values must be present, whether they came from the picker, the
                // location fix or history.
                if (startLatLng == null || endLatLng == null || TextUtils.isEmpty(startCity) || TextUtils.isEmpty(endCity)||TextUtils.isEmpty(startCityCode)||TextUtils.isEmpty(endCityCode)) {
                    ToastUtils.showMessage("请选择目的地和出发地");
                    return;
                }

                if (selectedVehicle == null) {
                    ToastUtils.showMessage("请选择车型品牌");
                    return;
                }

                String distanceStr = mDistance.getText().toString().trim();
                if (TextUtils.isEmpty(distanceStr)) {
                    ToastUtils.showMessage("请输入续航里程");
                    return;
                }

                // mDistance is filled only from integers or from input already checked with
                // parseInt, and its value is compared against RouteHelper's safe distance.
                maxDrivingRange = Integer.parseInt(distanceStr);
                if (maxDrivingRange < RouteHelper.getSafeDistanceKm()) {
                    ToastUtils.showMessage("驾驶车辆最大里程公里数太少了，建议选择别的方式出行");
                    return;
                }

                // Progress 0 maps to 60 km, the lowest remaining range the seek bar allows.
                currentBatteryRange = mSeekBar.getProgress() + 60;

                if (currentBatteryRange < RouteHelper.getSafeDistanceKm()) {
                    ToastUtils.showMessage(String.format(Locale.CHINA, "续航里程必须大于%d公里", RouteHelper.getSafeDistanceKm()));
                    return;
                }
                //以上条件都满足的前提下,更新selectedVehicle
                String carRange = mDistance.getText().toString().trim();
                selectedVehicle.setElectricRange(Integer.parseInt(carRange) * 1000);
                selectedVehicle.setSupportSocket(mSwitchButtonCharger.isChecked() ? 1 : 0);
                if (mTeslaAdatperLayout.getVisibility() == View.VISIBLE) {
                    selectedVehicle.setSupportChargingType(mSwitchButtonAdapter.isChecked() ? 3 : 2);
                }

                if (mSwitchButtonCharger.isChecked()) {
                    AnalyticsHelper.onEvent(getActivity(), "在自动规划条件页面设置是否携带了充电枪头--行程规划");
                }
                if (mSwitchButtonAdapter.isChecked()) {
                    AnalyticsHelper.onEvent(getActivity(), "在自动规划条件页面设置是否携带了国标转接头--行程规划");
                }
                // The history row is written before the request, so a failed plan still leaves an
                // entry.
                saveSearchHistory();
                requestRoutePlan();
                break;
        }
    }

    /**
     * Copies the current endpoints into a new record, with the time in epoch seconds.
     */
    private void saveSearchHistory() {
        RouteSearchHistory history = new RouteSearchHistory();
        history.setStart_address(startAddress);
        history.setStart_city(startCity);
        history.setStart_latitude(startLatLng.latitude);
        history.setStart_longitude(startLatLng.longitude);
        history.setStart_city_code(startCityCode);
        history.setEnd_address(endAddress);
        history.setEnd_city(endCity);
        history.setEnd_latitude(endLatLng.latitude);
        history.setEnd_longitude(endLatLng.longitude);
        history.setEnd_city_code(endCityCode);
        history.setTime(new Date().getTime() / 1000);
        // The id is the record's hashCode. insertOrReplace overwrites any stored row with the same
        // id, and delete5 is then called on the same DAO.
        history.setId(Long.valueOf(history.hashCode()));

        DaoHelper.Instance(getActivity()).getDaoSession().getRouteSearchHistoryDao().insertOrReplace(history);
        DaoHelper.Instance(getContext()).getDaoSession().getRouteSearchHistoryDao().delete5();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks and any other result code leave all state unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // 200 and 300 carry a picked PoiItem for the start and the end; 400 carries a
            // UserVehicleRecord from either vehicle screen.
            case 200:
                PoiItem startPoi = data.getParcelableExtra("poi");
                onPoiSelected(startPoi, 200);
                break;
            case 300:
                PoiItem endPoi = data.getParcelableExtra("poi");
                onPoiSelected(endPoi, 300);
                break;
            case 400:
                UserVehicleRecord record = (UserVehicleRecord) data.getSerializableExtra("data");
                if (record != null) {
                    selectedVehicle = record;

                    VehicleBrand brand = VehicleMapLoader.getBrand(record.getBrandId());
                    VehicleModel model = VehicleMapLoader.getModel(record.getVehicleId());

                    mBrand.setText(brand.getName() + " " + model.getName());
                    mBrand.setTextColor(getResources().getColor(R.color.textColorPrimary));
                    int distance = record.getElectricRange() / 1000;
                    mDistance.setText(distance + "");

                    mSeekBar.setMax(distance - 60);
                    mSeekBar.setProgress(distance - 60);
                    mSwitchButtonCharger.setChecked(record.isSupportSocket());
                    // Unlike loadUserVehicle, picking a vehicle also resets the adapter switch to
                    // off.
                    mSwitchButtonAdapter.setChecked(false);
                    if ("特斯拉".equals(brand.getName())) {
                        mTeslaAdatperLayout.setVisibility(View.VISIBLE);
                    } else {
                        mTeslaAdatperLayout.setVisibility(View.GONE);
                    }
                }
                break;
        }
    }

    /**
     * @param poi  返回来的 poi item
     * @param type 起点和终点标识
     */
    private void onPoiSelected(PoiItem poi, int type) {
        // A null POI is ignored and nothing changes, including hasSelectedPoi.
        if (poi != null) {
            hasSelectedPoi = true;
            LatLng location = new LatLng(poi.getLatLonPoint().getLatitude(), poi.getLatLonPoint().getLongitude());
            // 200 fills the start and any other value fills the end. Each side's city, title,
            // LatLng and adcode are set together so they stay paired.
            if (type == 200) {
                startCity = poi.getCityName();
                startAddress = poi.getTitle();
                startLatLng = location;
                startCityCode = poi.getAdCode();
                mStartPointText.setText(poi.getTitle());
            } else {
                endCity = poi.getCityName();
                endAddress = poi.getTitle();
                endLatLng = location;
                mEndPointText.setText(poi.getTitle());
                endCityCode = poi.getAdCode();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.init(getActivity());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing the listener stops location callbacks from writing to mStartPointText after the
        // view is gone.
        stopLocationListening();
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            // AMap reports success as error code 0; after a failed fix the fragment keeps
            // listening.
            if (amapLocation.getErrorCode() == 0) {
                currentLocation = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
                // Listening stops after the first successful fix, so the start point is seeded at
                // most once.
                stopLocationListening();
                //设置成当前地址
                if (startLatLng == null) {
                    // Only an empty start is filled, so a picked, swapped or restored start is
                    // never overwritten. hasSelectedPoi stays false.
                    startLatLng = currentLocation;
                    mStartPointText.setText(amapLocation.getPoiName());
                    startCity = amapLocation.getCity();
                    startAddress = amapLocation.getPoiName();
                    startCityCode = amapLocation.getAdCode();
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so a row saved before leaving this screen shows up on return.
        loadSearchHistory();
    }

    @Override
    @com.squareup.otto.Subscribe
    public void onNotify(TaggedEvent event) {
        // Code 102 hands off to the logout deep-link target.
        if (event.getCode() == 102) {
            DeepLinkNavigator.openMainActivity(4, "target_action_logout");
        }
    }

    public void loadSearchHistory() {
        addCallback(Observable.create(new Observable.OnSubscribe<List<RouteSearchHistory>>() {
            @Override
            public void call(Subscriber<? super List<RouteSearchHistory>> subscriber) {
                try {
                    // The database read runs inside OnSubscribe on the io scheduler, and any
                    // exception goes to onError, which emptyErrorAction receives.
                    List<RouteSearchHistory> list = DaoHelper.Instance(getActivity()).
                            getDaoSession().
                            getRouteSearchHistoryDao().
                            loadAllSortByTime();
                    subscriber.onNext(list);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(HandlerScheduler.create(getHandler())).subscribe(new Action1<List<RouteSearchHistory>>() {
            @Override
            public void call(List<RouteSearchHistory> routeSearchHistories) {
                // An empty history hides the list entirely.
                if (routeSearchHistories.size() == 0) {
                    mList.setVisibility(View.GONE);
                } else {
                    mList.setVisibility(View.VISIBLE);
                }
                // With more than five rows, say 8, the first 5 are shown, the other 3 go to
                // setHistoryList and the more control is shown. The copy is needed because
                // first5Items is a view over the original list.
                if (routeSearchHistories.size() > 5) {
                    List<RouteSearchHistory> first5Items = routeSearchHistories.subList(0, 5);
                    List<RouteSearchHistory> allItems = new ArrayList<>(routeSearchHistories);
                    ((RouteHistorAdapter) mList.getAdapter()).replaceItems(first5Items);
                    allItems.removeAll(first5Items);
                    ((RouteHistorAdapter) mList.getAdapter()).setHistoryList(allItems);
                    ((RouteHistorAdapter) mList.getAdapter()).setMoreVisible(true);
                } else {
                    ((RouteHistorAdapter) mList.getAdapter()).setMoreVisible(false);
                    ((RouteHistorAdapter) mList.getAdapter()).replaceItems(routeSearchHistories);
                }
            }
        }, HttpUtils.emptyErrorAction()));
    }

    /**
     * 用户已选定过起点或终点时,弹窗确认是否取消本次行程规划
     */
    @Override
    public boolean onBackPressed() {

        // Once a point has been chosen, back shows a confirmation and returns true to consume the
        // event; the activity finishes only if the user confirms.
        if (hasSelectedPoi) {
            //自定义对话框
            MessageDialog.create(
                    getContext(),
                    null,
                    "是否确认取消本次行程规划?",
                    "取消",
                    new OnButtonClickListener() {
                        @Override
                        public void onButtonClick(DialogPlus dialog, View view) {
                            dialog.dismiss();
                        }
                    },
                    "确定",
                    new OnButtonClickListener() {
                        @Override
                        public void onButtonClick(DialogPlus dialog, View view) {
                            dialog.dismiss();
                            getActivity().finish();
                        }
                    }).show();
            return true;
        } else {
            // With no point chosen, the activity finishes at once.
            getActivity().finish();
            return super.onBackPressed();
        }
    }

    /**
     * Overwrites both endpoints from a saved record and updates both text views. The vehicle and
     * range settings stay as they are.
     */
    public void restoreFromHistory(RouteSearchHistory history, boolean isStartPoint) {
        startCity = history.getStart_city();
        startAddress = history.getStart_address();
        startCityCode = history.getStart_city_code();

        startLatLng = new LatLng(history.getStart_latitude(), history.getStart_longitude());
        endAddress = history.getEnd_address();
        endCity = history.getEnd_city();
        endCityCode = history.getEnd_city_code();
        endLatLng = new LatLng(history.getEnd_latitude(), history.getEnd_longitude());

        mStartPointText.setText(startAddress);
        mEndPointText.setText(endAddress);
        // Marks the screen as having chosen points, so back now asks for confirmation.
        hasSelectedPoi = true;
    }


}
