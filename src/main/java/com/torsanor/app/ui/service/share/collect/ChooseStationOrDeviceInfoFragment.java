/*
 * Shows a summary screen for a charging-station draft with two sections, the station basics and
 * the park and device details. Each section opens its own editor fragment for a result and shows
 * an edit or done icon. The StationInfo from the arguments is the shared state: onClick sends it
 * to an editor under request code 1 or 2, and onActivityResult replaces it with the edited copy
 * and refreshes only the matching section. The toolbar submit text turns to the main colour once
 * both isAllStationInfoOk and isPlugInfoOk hold. Submitting sends the draft to the server, deletes
 * the stored draft on success, and shows a dialog that returns the station to the calling activity
 * and finishes it.
 */
package com.torsanor.app.ui.service.share.collect;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torsanor.app.App;
import com.torsanor.app.R;
import com.torsanor.app.bean.StationInfo;
import com.torsanor.app.ui.CacheKeys;
import com.obvezo.PaperStore;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.app.ActivityLauncher;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.appbase.dialog.BaseDialog;
import com.obvezo.appbase.dialog.DialogStack;
import com.obvezo.appbase.dialog.MessageDialog;
import com.obvezo.appbase.dialog.OnButtonClickListener;
import com.obvezo.appbase.handler.HandlerScheduler;
import com.obvezo.appbase.http.BaseModel;
import com.obvezo.utils.LogUtils;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.List;

import rx.schedulers.Schedulers;

public class ChooseStationOrDeviceInfoFragment extends BaseFragment {

    @Bind(R.id.plug_name_text)
    TextView plugNameTextView;
    @Bind(R.id.plug_address_text)
    TextView plugAddressTextView;
    @Bind(R.id.plug_open_type)
    TextView plugTypeTextView;
    @Bind(R.id.hint_park_textview)
    TextView hintParkTextView;
    @Bind(R.id.base_info_flag)
    ImageView baseFlag;
    @Bind(R.id.park_text)
    TextView parkText;
    @Bind(R.id.park_info_text)
    TextView parkInfoText;
    @Bind(R.id.park_flag_img)
    ImageView parkFlag;
    @Bind(R.id.plug_info_layout)
    View plugInfoView;
    private boolean baseInfoWritten; // plug的基本信息是否填写完毕
    private boolean plugInfoWritten; // plug的停车和设备信息填写完毕
    /**
     * Set from the "isFromMy" argument.
     */
    private boolean fromMy;


    /**
     * The draft being edited. onActivityResult swaps in the editor's returned copy, so every
     * update method reads from this field each time it runs rather than keeping pieces of it.
     */
    private StationInfo stationInfo;
    /**
     * Created in onViewCreated. updateSubmitColor dereferences it, so that method may only run
     * after the toolbar header has been inflated.
     */
    private TextView submitView;


    /**
     * Created by the first showLoading call and reused afterwards; until then, dismissLoading does
     * nothing.
     */
    private DialogPlus loadingDialog;

    /**
     * Uses the same two checks as the submit click handler, so the highlighted colour means a tap
     * will actually submit.
     */
    private void updateSubmitColor() {
        if (stationInfo.isAllStationInfoOk() && stationInfo.isPlugInfoOk()) {
            submitView.setTextColor(getActivity().getResources().getColor(R.color.main_color));
        } else {
            submitView.setTextColor(getActivity().getResources().getColor(R.color.textColor));
        }
    }

    /**
     * Builds a sentence that lists the park names joined by 、 with 和 before the last one. For
     * example, parks A, B and C give 充电桩分布在A、B和C, and a single park gives just its name. With a
     * null or empty park list nothing here changes, so the views keep whatever they showed before.
     */
    private void updateParkInfo() {
        if (stationInfo.getPark() != null && stationInfo.getPark().size() > 0) {
            hintParkTextView.setVisibility(View.GONE);
            plugInfoView.setVisibility(View.VISIBLE);
            StringBuilder builder = new StringBuilder();
            builder.append("充电桩分布在");
            for (int i = 0; i < stationInfo.getPark().size(); i++) {
                builder.append(stationInfo.getPark().get(i).getParkName());
                if (i != stationInfo.getPark().size() - 1) {
                    if (i == stationInfo.getPark().size() - 2) {
                        builder.append("和");
                    } else {
                        builder.append("、");
                    }
                }
            }
            List<StationInfo.Park.DeviceInfos> covertDeviceInfos = stationInfo.getCovertDeviceInfos();

            // Collect accounts see a total charger count summed from every parkNum string. For
            // example, one device info holding parks with 2 and 3 and another holding a park with
            // 1 shows 一共6个充电桩. Integer.parseInt throws on a non-numeric count, and that exception
            // leaves this method.
            if (App.getAccountUser().getAccountInfo().isCollect()) {
                int sum = 0;
                if (covertDeviceInfos != null && covertDeviceInfos.size() > 0) {
                    for (int i = 0; i < covertDeviceInfos.size(); i++) {
                        List<StationInfo.Park.DevicePark> parks = covertDeviceInfos.get(i).getParks();
                        if (parks != null && parks.size() > 0) {
                            for (int j = 0; j < parks.size(); j++) {
                                int s = Integer.parseInt(parks.get(j).getParkNum());
                                sum += s;
                            }
                        }
                    }
                    parkInfoText.setText("一共" + sum + "个充电桩");
                } else {
                    parkInfoText.setText("一共0个充电桩");
                }
            } else {
                // Other accounts only see whether any device info exists, not the count.
                int sum = 0;
                for (int i = 0; i < covertDeviceInfos.size(); i++) {
                    List<StationInfo.Park.DevicePark> parks = covertDeviceInfos.get(i).getParks();
                    if (parks != null && parks.size() > 0) {
                        for (int j = 0; j < parks.size(); j++) {
                            int s = Integer.parseInt(parks.get(j).getParkNum());
                            sum += s;
                        }
                    }
                }
                // Device info counts as present when the summed total is positive or when the
                // first simple device has a non-empty description.
                if (sum > 0 || (stationInfo.getSimpleDevice() != null && stationInfo.getSimpleDevice().size() > 0 && !TextUtils.isEmpty(stationInfo.getSimpleDevice().get(0).getDeviceDescription()))) {
                    parkInfoText.setText("有设备信息");
                } else {
                    parkInfoText.setText("无设备信息");
                }
            }
            parkText.setText(builder.toString());
        }
    }

    /**
     * Uses the same edit/done icon pair as updateBaseFlag, driven by plugInfoWritten instead.
     */
    private void updateParkFlag() {
        if (plugInfoWritten) {
            parkFlag.setImageResource(R.drawable.ic_collect_plug_ok);
        } else {
            parkFlag.setImageResource(R.drawable.ic_collect_plug_edit);
        }
    }

    private void updatePlugInfo() {
        plugNameTextView.setText(stationInfo.getName());
        plugAddressTextView.setText(stationInfo.getLocation().getAddress());
        // Service type 1 shows as open to the public and 3 as internal. Any other value leaves the
        // previous text in place.
        switch (stationInfo.getService().getServiceType()) {
            case 1:
                plugTypeTextView.setText("对外开放");
                break;
            case 3:
                plugTypeTextView.setText("内部开放");
                break;
        }
    }

    private void updateBaseFlag() {
        if (baseInfoWritten) {
            baseFlag.setImageResource(R.drawable.ic_collect_plug_ok);
        } else {
            baseFlag.setImageResource(R.drawable.ic_collect_plug_edit);
        }
    }

    /**
     * The request and the draft deletion in doOnNext both run on the io scheduler. The second
     * observeOn moves the result back onto the fragment's handler before any dialog or toast is
     * touched.
     */
    public void submit(final StationInfo stationInfo) {
        showLoading();
        addCallback(PlugCollectRequests.submitCollect(stationInfo, 2)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .doOnNext(new rx.functions.Action1<BaseModel>() {
                    @Override
                    public void call(BaseModel model) {
                        // The stored draft is removed only when the server reports success, so a
                        // failed submit keeps it.
                        if (model.isSuccess()) {
                            // A draft with no plug id is deleted under the fixed new-spot key,
                            // otherwise under the prefix plus its plug id, so this key must match
                            // the one the draft was saved under.
                            PaperStore.delete(TextUtils.isEmpty(stationInfo.getPlugId()) ? CacheKeys.createNewSpotNewCacheKey : CacheKeys.createNewSpotCacheKey + stationInfo.getPlugId());
                        }
                    }
                })
                .observeOn(HandlerScheduler.create(getHandler()))
                .subscribe(new rx.functions.Action1<BaseModel>() {
                    @Override
                    public void call(BaseModel baseModel) {
                        dismissLoading();
                        // An expired result shows no toast here; any other failure shows the
                        // server's message.
                        if (baseModel.isSuccess()) {
                            showSuccessDialog(stationInfo);
                        } else if (!baseModel.isExpire()) {
                            ToastUtils.showMessage(baseModel.getMessage());
                        }
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Network and parsing errors end here. The loading dialog is dismissed on
                        // this path as well as on the result path.
                        LogUtils.logError(throwable);
                        dismissLoading();
                        ToastUtils.showWarning("数据提交失败，请重试");
                    }
                }));
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * The first call builds and shows a BaseDialog and keeps its DialogPlus. Later calls show that
     * same instance again through DialogStack instead of creating another.
     */
    public void showLoading() {
        if (loadingDialog == null) {
            final BaseDialog dialog = BaseDialog.create(getActivity());
            dialog.show();
            loadingDialog = dialog.getDialog();
        } else {
            DialogStack.show(loadingDialog);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled editor changes nothing.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // A null intent or a missing stationInfo extra leaves the current draft and views
        // untouched.
        if (data != null) {
            StationInfo info = (StationInfo) data.getSerializableExtra("stationInfo");
            if (info != null) {

                // The returned copy replaces the draft whichever editor returned it, so edits made
                // in one editor carry into the next editor opened.
                stationInfo = info;
                // Request code 1 is the station-info editor and 2 is the park/device editor,
                // matching onClick. Each one refreshes only its own section.
                if (requestCode == 1) {
                    baseInfoWritten = data.getBooleanExtra("stationInfoWritten", false);
                    updateBaseFlag();
                    updatePlugInfo();
                }

                if (requestCode == 2) {
                    plugInfoWritten = data.getBooleanExtra("plugInfoWritten", false);
                    updateParkFlag();
                    updateParkInfo();
                }
                // Runs after either editor, since the new draft can change either of the two
                // readiness checks.
                updateSubmitColor();
            }
        }

    }

    @OnClick({R.id.station_info_view, R.id.plug_info_view})
    public void onClick(View v) {
        Bundle data;
        switch (v.getId()) {
            case R.id.station_info_view:
                // With no plug id yet, tapping the station section finishes the activity instead
                // of opening the editor.
                if (TextUtils.isEmpty(stationInfo.getPlugId())) {
                    getActivity().finish();
                } else {
                    // The draft goes out as a Serializable extra with fromChooseView set, and the
                    // edited result comes back to onActivityResult under request code 1.
                    data = new Bundle();
                    data.putSerializable("stationInfo", stationInfo);
                    data.putBoolean("fromChooseView", true);
                    ActivityLauncher.startFragmentForResult(this, StationInfoWriteFragment.class, data, 1);
                }
                break;
            case R.id.plug_info_view:
                // Same extras as the station section, but this editor reports back under request
                // code 2.
                data = new Bundle();
                data.putSerializable("stationInfo", stationInfo);
                data.putBoolean("fromChooseView", true);
                ActivityLauncher.startFragmentForResult(this, PlugParkDeviceInfoFragment.class, data, 2);
                break;
        }

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityHelper.init(getActivity());
        Bundle data = getArguments();
        if (data != null) {
            // Without arguments, stationInfo stays null while every update method dereferences it,
            // so callers must supply the stationInfo argument.
            stationInfo = (StationInfo) data.getSerializable("stationInfo");
            // Starting value for the base-info flag. onViewCreated may raise it to true but never
            // lowers it.
            baseInfoWritten = data.getBoolean("stationInfoWritten", false);
            fromMy = data.getBoolean("isFromMy", false);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The draft's own checks can only set the flags, so a flag passed in as true stays true
        // even if its check fails.
        if (stationInfo.isAllStationInfoOk()) {
            baseInfoWritten = true;
        }
        if (stationInfo.isPlugInfoOk()) {
            plugInfoWritten = true;
        }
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

        // Inflating against the toolbar without attaching gives the header Toolbar.LayoutParams,
        // which the gravity cast below relies on. The header is then added on the end side of the
        // toolbar.
        submitView = (TextView) getActivity().getLayoutInflater().inflate(R.layout.header_collect_plug, getToolbar(), false);
        submitView.setText("提交");
        // Must come after the assignment above, because updateSubmitColor uses submitView.
        updateSubmitColor();
        ((Toolbar.LayoutParams) submitView.getLayoutParams()).gravity = Gravity.END;
        getToolbar().addView(submitView);

        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored unless both checks pass, so a greyed-out submit does nothing.
                if (stationInfo.isAllStationInfoOk() && stationInfo.isPlugInfoOk()) {
                    submit(stationInfo);
                }
            }
        });

        // Fills all four displays from the draft once the view and both flags are ready.
        updatePlugInfo();
        updateBaseFlag();
        updateParkInfo();
        updateParkFlag();
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_choose_station_or_device_info, container, false);
    }

    /**
     * When the user taps the single button, this hands the submitted draft back to the calling
     * activity with stationInfoWritten true and RESULT_OK, then finishes that activity.
     */
    public void showSuccessDialog(final StationInfo stationInfo) {
        MessageDialog.create(getActivity(), null, "充电站采集提交成功", null, null, "我知道了", new OnButtonClickListener() {
            @Override
            public void onButtonClick(DialogPlus dialog, View view) {
                dialog.dismiss();
                Activity activity = getActivity();
                Intent intent = new Intent();
                intent.putExtra("stationInfo", stationInfo);
                intent.putExtra("stationInfoWritten", true);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        }).show();

    }


    @Override
    protected String getPageName() {
        // Title text placed in the toolbar by onViewCreated.
        return "请选择";
    }
}
