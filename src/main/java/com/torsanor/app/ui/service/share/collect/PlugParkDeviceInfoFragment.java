/*
 * A form that edits the charging-point section of the StationInfo passed in under the
 * "stationInfo" argument. The user enters parking-area rows and either detailed DeviceLayout rows
 * (collect mode, read from the account in onCreate) or free-text simple-device rows. onViewCreated
 * adds a toolbar button, and populateViews fills the rows from the StationInfo and wires the add
 * and delete buttons. Area choices return through onActivityResult with request code 101, and
 * device-type choices with code 100. Each result goes to the DeviceLayout tagged "request_device".
 * On submit the input is validated, the rows are read back into the same StationInfo, and it is
 * returned to the calling activity.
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
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.torsanor.app.App;
import com.torsanor.app.R;
import com.torsanor.app.bean.DeviceFactory;
import com.torsanor.app.bean.StationInfo;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.app.ActivityLauncher;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.utils.KeyboardUtils;

import java.util.ArrayList;
import java.util.List;

public class PlugParkDeviceInfoFragment extends BaseFragment implements View.OnClickListener {

    @Bind(R.id.num1)
    TextView mNum1;
    @Bind(R.id.district)
    EditText mDistrict;
    @Bind(R.id.deleteDistrict)
    TextView mDeleteDistrict;
    @Bind(R.id.district_layout)
    LinearLayout mDistrictLayout;
    @Bind(R.id.addDistrict)
    LinearLayout mAddDistrict;
    @Bind(R.id.num2)
    TextView mNum2;
    @Bind(R.id.device_info)
    DeviceLayout mDeviceInfo;
    @Bind(R.id.device_layout)
    LinearLayout mDeviceLayout;

    @Bind(R.id.simpleDeviceEdit)
    EditText mSimpleDeviceEdit;
    @Bind(R.id.selectSimpleDeviceLayout)
    RelativeLayout mSelectSimpleDeviceLayout;

    @Bind(R.id.simpleDeviceRemarkEdit)
    EditText mSimpleDeviceRemarkEdit;

    @Bind(R.id.simpleDeviceRemarkLayout)
    RelativeLayout mSimpleDeviceRemarkLayout;

    @Bind(R.id.deleteSimpleDevice)
    RelativeLayout mDeleteSimpleDevice;
    @Bind(R.id.simpleDevice_layout)
    LinearLayout mSimpleDeviceLayout;
    @Bind(R.id.addDevice)
    LinearLayout mAddDevice;

    private TextView nextButton;

    /**
     * Fixed in onCreate. It picks which device section is visible, which add handler is installed,
     * which checks validateInput makes, and whether device infos are written back.
     */
    boolean collectMode = false;

    // 电站信息
    private StationInfo stationInfo;

    @Override
    protected String getPageName() {
        // Also used as the toolbar title in onViewCreated.
        return "充电桩信息";
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.content_service_plug_park_device_info, container, false);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.init(getActivity());

        collectMode = App.getAccountUser().getAccountInfo().isCollect();
        // Callers must put a serializable StationInfo under this key; populateViews reads it
        // without a null check.
        stationInfo = (StationInfo) getArguments().getSerializable("stationInfo");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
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
        // Inflating with the toolbar as parent but without attaching gives the view
        // Toolbar.LayoutParams, which the cast on the next line relies on. Gravity END then places
        // the button at the toolbar's end edge.
        nextButton = (TextView) getLayoutInflater(savedInstanceState).inflate(R.layout.header_service_next, getToolbar(), false);
        ((Toolbar.LayoutParams) nextButton.getLayoutParams()).gravity = Gravity.END;
        getToolbar().addView(nextButton);
        nextButton.setOnClickListener(this);

        // Runs here rather than in onCreate because it needs the bound views.
        populateViews();
    }

    /**
     * 获取所有DeviceLayout子视图
     */
    private List<DeviceLayout> getDeviceLayouts() {
        // Every child of mDeviceLayout is cast to DeviceLayout, so only DeviceLayout views may be
        // added to it, as addDeviceLayout does.
        List<DeviceLayout> views = new ArrayList<>();
        for (int i = 0; i < mDeviceLayout.getChildCount(); i++) {
            DeviceLayout view = (DeviceLayout) mDeviceLayout.getChildAt(i);
            views.add(view);
        }
        return views;
    }

    /**
     * 获取DeviceInfos集合
     */
    private List<StationInfo.Park.DeviceInfos> collectDeviceInfos() {
        // Results follow child order, which the area-delete handler relies on to pair each info
        // with its row.
        List<DeviceLayout> deviceLayouts = getDeviceLayouts();
        List<StationInfo.Park.DeviceInfos> deviceInfos = new ArrayList<>(deviceLayouts.size());
        for (DeviceLayout layout : deviceLayouts) {
            EditText deviceRemarkEdit = (EditText) layout.findViewById(R.id.edit_query);
            String deviceRemark = deviceRemarkEdit.getText().toString();
            // Copies the text of the row's edit_query field into the row before getDeviceInfo is
            // read, so each returned info carries the remark as currently typed.
            layout.setDeviceRemark(deviceRemark);
            deviceInfos.add(layout.getDeviceInfo());
        }
        return deviceInfos;
    }

    /**
     * Builds one DevicePark per entered area for the chosen device row, then opens the area picker
     * for result with request code 101. For areas A and B, where the row already holds park B with
     * its space numbers, the list is A unchecked and B checked with B's numbers and park number.
     */
    public void openDistrictPicker(List<StationInfo.Park> districts, DeviceLayout command) {
        // With no non-blank area entered, only a toast is shown and no picker opens.
        if (districts == null || districts.size() == 0) {
            ToastUtils.showMessage("请先填写区域信息");
            return;
        }
        List<StationInfo.Park.DevicePark> tempParks = new ArrayList<>(districts.size());
        List<StationInfo.Park.DevicePark> parks = command.getDeviceInfo().getParks();
        for (StationInfo.Park park : districts) {
            StationInfo.Park.DevicePark tempPark = new StationInfo.Park.DevicePark();
            tempPark.setParkName(park.getParkName());
            tempParks.add(tempPark);
            // A row with no parks yet gets every area unchecked.
            if (parks == null) continue;
            for (int i = 0; i < parks.size(); i++) {
                StationInfo.Park.DevicePark devicePark = parks.get(i);
                // Areas and parks are matched by name only. The first matching park supplies the
                // numbers, and the break skips the rest.
                if (park.getParkName().equals(devicePark.getParkName())) {
                    tempPark.setParkingSpaceNumbers(devicePark.getParkingSpaceNumbers());
                    tempPark.setParkNum(devicePark.getParkNum());
                    tempPark.isCheck = true;
                    break;
                }
            }
        }
        Bundle params = new Bundle();
        // The single list is wrapped in an outer list and passed through the raw ArrayList cast
        // under "deviceParks". onActivityResult unwraps the reply the same way, taking element 0
        // of "tempParks".
        List<List<StationInfo.Park.DevicePark>> parkLists = new ArrayList<>();
        parkLists.add(tempParks);
        params.putCharSequenceArrayList("deviceParks", (ArrayList) parkLists);
        ActivityLauncher.startFragmentForResult(this, PlugCollectDistrictFragment.class, params, 101);
    }

    /**
     * 获取所有区域views
     */
    private List<View> getDistrictViews() {
        List<View> views = new ArrayList<>();
        for (int i = 0; i < mDistrictLayout.getChildCount(); i++) {
            // Each area row must have a RelativeLayout root, or this cast throws.
            RelativeLayout view = (RelativeLayout) mDistrictLayout.getChildAt(i);
            views.add(view);
        }
        return views;
    }

    /**
     * 获取所有车位区域
     */
    private List<StationInfo.Park> collectParks() {
        // Reads the district field of each area row in order and skips blank names, so rows "A",
        // "" and "B" give two parks, A and B. Duplicate names are kept.
        List<StationInfo.Park> parks;
        List<View> views = getDistrictViews();
        parks = new ArrayList<>(views.size());
        for (View view : views) {
            EditText et_district = (EditText) view.findViewById(R.id.district);
            String parkName = et_district.getText().toString();
            if (!TextUtils.isEmpty(parkName)) {
                StationInfo.Park park = new StationInfo.Park();
                park.setParkName(parkName);
                parks.add(park);
            }
        }
        return parks;
    }

    /**
     * 获取所有SimpleDevice views
     */
    private List<View> getSimpleDeviceViews() {
        List<View> views = new ArrayList<>();
        for (int i = 0; i < mSimpleDeviceLayout.getChildCount(); i++) {
            // Each simple-device row must have a LinearLayout root, or this cast throws.
            LinearLayout view = (LinearLayout) mSimpleDeviceLayout.getChildAt(i);
            views.add(view);
        }

        return views;
    }

    /**
     * 获取所有SimpleDevice
     */
    private List<StationInfo.SimpleDevice> collectSimpleDevices() {
        // Unlike collectParks, it keeps empty rows, so a blank row yields a SimpleDevice with two
        // empty strings.
        List<StationInfo.SimpleDevice> simpleDevices;
        List<View> views = getSimpleDeviceViews();
        simpleDevices = new ArrayList<>(views.size());
        for (View view : views) {
            StationInfo.SimpleDevice simpleDevice;
            EditText et_SimpleDevice = (EditText) view.findViewById(R.id.simpleDeviceEdit);
            EditText et_SimpleDeviceRemark = (EditText) view.findViewById(R.id.simpleDeviceRemarkEdit);
            String deviceDescription = et_SimpleDevice.getText().toString();
            String deviceRemark = et_SimpleDeviceRemark.getText().toString();
            simpleDevice = new StationInfo.SimpleDevice();
            simpleDevice.setDeviceDescription(deviceDescription);
            simpleDevice.setDeviceRemark(deviceRemark);
            simpleDevices.add(simpleDevice);
        }
        return simpleDevices;
    }

    /**
     * 进入下一步之前，对所有输入的数据进行有效性判断
     */
    private boolean validateInput() {
        // Both modes need at least one non-blank area. Focus goes to the fixed area field.
        if (collectParks().size() == 0) {
            mDistrict.requestFocus();
            ToastUtils.showMessage("请输入车位所在区域");
            return false;
        }
        // Collect mode checks only the bound mDeviceInfo row; the other mode checks only the fixed
        // description field. Rows added later are not checked here.
        if (collectMode) {
            if (!mDeviceInfo.getDeviceInfo().checkDeviceType()) {
                ToastUtils.showMessage("请选择设备类型");
                return false;
            }
            if (!mDeviceInfo.getDeviceInfo().checkPark()) {
                ToastUtils.showMessage("请选择安装区域");
                return false;
            }
        } else {
            if (TextUtils.isEmpty(mSimpleDeviceEdit.getText().toString())) {
                ToastUtils.showMessage("请输入设备厂商，类型信息");
                mSimpleDeviceEdit.requestFocus();
                return false;
            }
        }
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // PAN shifts the window so the focused field stays visible above the keyboard, instead of
        // resizing the layout.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The tag chooses which row receives the result. It is cleared before the result code is
        // checked, so a cancelled picker also releases it.
        DeviceLayout deviceLayout = (DeviceLayout) mDeviceLayout.findViewWithTag("request_device");
        if (deviceLayout != null) {
            deviceLayout.setTag(null);
        }
        // A cancelled result changes nothing beyond clearing the tag.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // 100: 设备类型, 101: 安装区域
        switch (requestCode) {
            case 100:
                // The device-type reply carries a DeviceFactory under "deviceFactory".
                DeviceFactory deviceFactory = (DeviceFactory) data.getExtras().getSerializable("deviceFactory");

                deviceLayout.setDeviceType(deviceFactory);
                break;
            case 101:
                // Unwraps the single inner list packed the same way in openDistrictPicker.
                List<StationInfo.Park.DevicePark> tempParks = (List) data.getExtras().getCharSequenceArrayList("tempParks").get(0);
                deviceLayout.setDistrict(tempParks);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goto_setting_button:
                if (!validateInput()) {
                    return;
                }
                // Districts and simple devices are overwritten in both modes; device infos only in
                // collect mode. The caller also gets "plugInfoWritten" = true.
                stationInfo.setPark(collectParks());
                stationInfo.setSimpleDevice(collectSimpleDevices());
                if (collectMode) stationInfo.setDeviceInfos(collectDeviceInfos());
                Intent intent = new Intent();
                Bundle extras = new Bundle();
                // stationInfo is the argument object, updated in place above.
                extras.putSerializable("stationInfo", stationInfo);
                intent.putExtra("plugInfoWritten", true);
                intent.putExtras(extras);
                // The result is set before finish so that it reaches the activity that started
                // this one.
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
                break;
            default:
                break;
        }
    }

    /**
     * Order matters: the add-area listener first, then areas and devices filled from stationInfo,
     * then section visibility, then an add-device handler that depends on the mode.
     */
    public void populateViews() {

        // 点击添加区域
        mAddDistrict.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Counts the rows inside mDistrictLayout. At 10 a toast is shown and no row is
                // added.
                int districtCount = getDistrictViews().size();
                if (districtCount == 10) {
                    ToastUtils.showMessage("最多只能添加10项");
                } else {
                    addDistrictView(null);
                }
            }
        });

        // 车位区域
        if (collectMode) {
            // The first park fills the fixed mDistrict field and each later one gets an added row.
            // For parks A, B and C, mDistrict shows A and two rows show B and C.
            List<StationInfo.Park> parks = stationInfo.getPark();
            if (parks != null && parks.size() > 0) {
                mDistrict.setText(parks.get(0).getParkName());
                for (int i = 1; i < parks.size(); i++) {
                    StationInfo.Park park = parks.get(i);
                    addDistrictView(park);
                }
            }

            mDeviceInfo.setParentFragment(this);
            mDeviceInfo.setSelectDistrictListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDistrictPicker(collectParks(), mDeviceInfo);
                }
            });

            // The first info fills the bound mDeviceInfo and each later one becomes an added
            // DeviceLayout row.
            List<StationInfo.Park.DeviceInfos> deviceInfos = stationInfo.getDeviceInfos();
            if (deviceInfos.size() > 0) {
                StationInfo.Park.DeviceInfos deviceInfo = deviceInfos.get(0);
                mDeviceInfo.setInitInfo(deviceInfo);
                for (int i = 1; i < deviceInfos.size(); i++) {
                    deviceInfo = deviceInfos.get(i);
                    addDeviceLayout(deviceInfo);
                }
            }

        } else {
            // Hides the delete button of the fixed simple-device row, so that row cannot be
            // removed.
            mDeleteSimpleDevice.setVisibility(View.GONE);

            // 车位区域
            List<StationInfo.Park> parks = stationInfo.getPark();
            if (parks != null && parks.size() != 0) {
                mDistrict.setText(parks.get(0).getParkName());
                for (int i = 1; i < parks.size(); i++) {
                    StationInfo.Park park = parks.get(i);
                    addDistrictView(park);
                }
            }
            List<StationInfo.Park.DeviceInfos> deviceInfos = stationInfo.getDeviceInfos();
            List<StationInfo.SimpleDevice> simplyDevices = stationInfo.getSimpleDevice();
            // With no saved simple devices, device names from deviceInfos are used instead. The
            // first name goes into the fixed field, and each later name becomes an added row with
            // no remark.
            if (simplyDevices == null || simplyDevices.size() == 0) {
                if (deviceInfos != null && deviceInfos.size() > 0) {
                    if (deviceInfos.size() > 1) {
                        mSimpleDeviceEdit.setText(deviceInfos.get(0).getDeviceInfo().getDeviceName());
                        for (int i = 1; i < deviceInfos.size(); i++) {
                            StationInfo.SimpleDevice device;
                            StationInfo.Park.DeviceInfos deviceInfo = deviceInfos.get(i);
                            device = new StationInfo.SimpleDevice();
                            device.setDeviceDescription(deviceInfo.getDeviceInfo().getDeviceName());
                            // 添加view

                            LinearLayout simpleDeviceLayout;
                            LayoutInflater inflater = LayoutInflater.from(getActivity());
                            simpleDeviceLayout = (LinearLayout) inflater.inflate(R.layout.item_simpledevice_layout, null);
                            LinearLayout.LayoutParams lp =
                                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            mSimpleDeviceLayout.addView(simpleDeviceLayout, lp);
                            // Assumes mSimpleDeviceLayout already holds i children before this
                            // add, so the new row lands at index i. For example, with the fixed
                            // row at 0, the first added row is child 1.
                            fillSimpleDeviceView(device, (LinearLayout) mSimpleDeviceLayout.getChildAt(i));
                        }
                    } else if (deviceInfos.size() == 1) {
                        mSimpleDeviceEdit.setText(deviceInfos.get(0).getDeviceInfo().getDeviceName());
                    }
                }
            } else if (simplyDevices.size() > 1) {
                mSimpleDeviceEdit.setText(stationInfo.getSimpleDevice().get(0).getDeviceDescription());
                mSimpleDeviceRemarkEdit.setText(stationInfo.getSimpleDevice().get(0).getDeviceRemark());
                for (int i = 1; i < simplyDevices.size(); i++) {
                    StationInfo.SimpleDevice device = simplyDevices.get(i);
                    // 添加view
                    LinearLayout simpleDeviceLayout;
                    LayoutInflater inflater = LayoutInflater.from(getActivity());
                    simpleDeviceLayout = (LinearLayout) inflater.inflate(R.layout.item_simpledevice_layout, null);
                    LinearLayout.LayoutParams lp =
                            new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    mSimpleDeviceLayout.addView(simpleDeviceLayout, lp);
                    fillSimpleDeviceView(device, (LinearLayout) mSimpleDeviceLayout.getChildAt(i));
                }
            } else if (simplyDevices.size() == 1) {
                mSimpleDeviceEdit.setText(stationInfo.getSimpleDevice().get(0).getDeviceDescription());
                mSimpleDeviceRemarkEdit.setText(stationInfo.getSimpleDevice().get(0).getDeviceRemark());
            }
        }
        // Runs in both modes; in collect mode it replaces the identical listener set earlier.
        mDeviceInfo.setParentFragment(this);
        mDeviceInfo.setSelectDistrictListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDistrictPicker(collectParks(), mDeviceInfo);
            }
        });
        // Only one device section is visible, matching what validateInput checks and what onClick
        // writes back.
        mDeviceLayout.setVisibility(collectMode ? View.VISIBLE : View.GONE);
        mSimpleDeviceLayout.setVisibility(collectMode ? View.GONE : View.VISIBLE);
        if (collectMode) {
            mAddDevice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Counts DeviceLayout children of mDeviceLayout. At 5 a toast is shown and
                    // nothing is added.
                    int deviceCount = getDeviceLayouts().size();
                    if (deviceCount == 5) {
                        ToastUtils.showMessage("最多只能添加5项");
                    } else {
                        addDeviceLayout(null);
                    }
                }
            });
        } else {
            mAddDevice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // At 5 simple-device rows a toast is shown and nothing is added. The new row
                    // starts blank.
                    int sdCount = getSimpleDeviceViews().size();
                    if (sdCount == 5) {
                        ToastUtils.showMessage("最多只能添加5项");
                    } else {
                        LinearLayout simpleDeviceLayout;
                        LayoutInflater inflater = LayoutInflater.from(getActivity());
                        simpleDeviceLayout = (LinearLayout) inflater.inflate(R.layout.item_simpledevice_layout, null);
                        LinearLayout.LayoutParams lp =
                                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        mSimpleDeviceLayout.addView(simpleDeviceLayout, lp);
                        // After each add, rewires the delete button of every row from index 1 on,
                        // skipping the fixed row at 0. Each button removes its own row, and
                        // earlier rows simply get a fresh listener that replaces the old one.
                        for (int i = 1; i < mSimpleDeviceLayout.getChildCount(); i++) {
                            LinearLayout view = (LinearLayout) mSimpleDeviceLayout.getChildAt(i);
                            View rl_DeleteSimpleDevice = view.findViewById(R.id.deleteSimpleDevice);
                            LinearLayout ll_SimpleDevice = (LinearLayout) view.findViewById(R.id.simpleDevice_layout);

                            if (rl_DeleteSimpleDevice != null) {
                                rl_DeleteSimpleDevice.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        mSimpleDeviceLayout.removeView(view);
                                    }
                                });
                            }

                        }
                    }
                }
            });
        }
    }

    /**
     * A null deviceInfo gives a blank row. The row is attached before setInitInfo, shows its
     * delete button, and opens the area picker with itself as the target row.
     */
    private void addDeviceLayout(StationInfo.Park.DeviceInfos deviceInfo) {
        DeviceLayout deviceLayout = new DeviceLayout(getActivity());
        LinearLayout.LayoutParams lp =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mDeviceLayout.addView(deviceLayout, lp);
        deviceLayout.setInitInfo(deviceInfo);
        deviceLayout.setParentFragment(this);
        deviceLayout.setDeleteDeviceLayoutVisible(true);
        deviceLayout.setSelectDistrictListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDistrictPicker(collectParks(), deviceLayout);
            }
        });
    }

    /**
     * A null park gives a blank row. Each row is 44dp tall, and focus moves to its field, so after
     * populateViews the last added area row holds focus.
     */
    private void addDistrictView(StationInfo.Park park) {
        View districtLayout;
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        districtLayout = inflater.inflate(R.layout.item_district_layout, null);
        LinearLayout.LayoutParams lp =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        KeyboardUtils.dpToPx(getActivity(), 44.0F));
        mDistrictLayout.addView(districtLayout, lp);
        TextView tv_deleteDistrict = (TextView) districtLayout.findViewById(R.id.deleteDistrict);
        final EditText et_district = (EditText) districtLayout.findViewById(R.id.district);
        String districtName = null;
        if (park != null) {
            districtName = park.getParkName();
        }
        et_district.setText(districtName);

        // 删除区域
        tv_deleteDistrict.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the row. In collect mode it also drops the deleted area's name from each
                // device row's parks and pushes the shortened list back to that row. The EditText
                // is still held, so its text can be read after removal.
                mDistrictLayout.removeView(districtLayout);
                if (collectMode) {
                    List<DeviceLayout> deviceLayouts = getDeviceLayouts();
                    // Also copies the current remarks into each row, because collectDeviceInfos
                    // syncs them. Its index i pairs with deviceLayouts because both follow child
                    // order.
                    List<StationInfo.Park.DeviceInfos> deviceInfos = collectDeviceInfos();
                    String delDistrict = et_district.getText().toString();
                    if (deviceLayouts != null && deviceLayouts.size() > 0) {
                        for (int i = 0; i < deviceLayouts.size(); i++) {
                            DeviceLayout layout = deviceLayouts.get(i);
                            if (deviceInfos != null && deviceInfos.size() > i) {
                                StationInfo.Park.DeviceInfos deviceInfo = deviceInfos.get(i);
                                if (deviceInfo != null) {
                                    List<StationInfo.Park.DevicePark> parks = deviceInfo.getParks();
                                    if (parks != null && parks.size() > 0) {
                                        for (int j = 0; j < parks.size(); j++) {
                                            StationInfo.Park.DevicePark park = parks.get(j);
                                            if (park.getParkName().equals(delDistrict)) {
                                                parks.remove(j);
                                                layout.setDistrict(parks);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });
        et_district.requestFocus();
    }

    /**
     * Fills one simple-device row from simpleDevice and wires its delete button, if present, to
     * remove that row from mSimpleDeviceLayout.
     */
    private void fillSimpleDeviceView(StationInfo.SimpleDevice simpleDevice, LinearLayout simpleDeviceLayout) {
        View rl_DeleteSimpleDevice = simpleDeviceLayout.findViewById(R.id.deleteSimpleDevice);
        LinearLayout ll_SimpleDevice = (LinearLayout) simpleDeviceLayout.findViewById(R.id.simpleDevice_layout);

        EditText et_SimpleDeviceEdit = (EditText) simpleDeviceLayout.findViewById(R.id.simpleDeviceEdit);
        EditText et_SimpleDeviceRemarkEdit = (EditText) simpleDeviceLayout.findViewById(R.id.simpleDeviceRemarkEdit);
        et_SimpleDeviceEdit.setText(simpleDevice.getDeviceDescription());
        et_SimpleDeviceRemarkEdit.setText(simpleDevice.getDeviceRemark());
        if (rl_DeleteSimpleDevice != null) {
            rl_DeleteSimpleDevice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSimpleDeviceLayout.removeView(simpleDeviceLayout);
                }
            });
        }


    }
}
