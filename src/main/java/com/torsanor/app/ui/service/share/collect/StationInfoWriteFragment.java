/*
 * Form screen for entering or editing a charging station's details. onCreate reads an optional
 * StationInfo and location values from the arguments, and onViewCreated fills the bound views from
 * them. User toggles show or hide optional cost and operator sections, which are inflated from
 * stubs on first use. On the toolbar action, validateInput checks the fields in a fixed order, and
 * buildStationInfo turns the current view state into a StationInfo that the presenter saves before
 * it is returned to the caller or passed to the next screen. Back navigation rebuilds the same
 * StationInfo and compares it with the original to decide whether to ask before leaving.
 */
package com.torsanor.app.ui.service.share.collect;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.NumberKeyListener;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torsanor.app.App;
import com.torsanor.app.R;
import com.torsanor.app.bean.PropertyType;
import com.torsanor.app.bean.StationInfo;
import com.torsanor.app.ui.BaseMvpFragment;
import com.torsanor.app.ui.dialog.TimePickerDialog;
import com.torsanor.app.ui.my.site.PropertyTypeAdapter;
import com.torsanor.app.utils.FormatUtils;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.app.ActivityLauncher;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.appbase.dialog.MessageDialog;
import com.obvezo.appbase.dialog.OnButtonClickListener;
import com.obvezo.appbase.mediapicker.Resource;
import com.obvezo.appbase.view.switchbutton.SwitchButton;
import com.obvezo.utils.KeyboardUtils;
import com.obvezo.view.NoScrollerGridView;
import com.obvezo.view.recyclerView.GridSpacingItemDecoration;
import com.orhanobut.dialogplus.DialogPlus;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The fragment is its own listener for clicks, switch and checkbox changes and the cost-type radio
 * group, so both onCheckedChanged methods and onClick dispatch on the view id.
 */
public class StationInfoWriteFragment extends BaseMvpFragment<PlugCollectView, PlugCollectPresenter>
        implements PlugCollectView, View.OnClickListener, CompoundButton.OnCheckedChangeListener,
        RadioGroup.OnCheckedChangeListener {

    @Bind(R.id.plug_name)
    EditText mPlugName;
    @Bind(R.id.latitude)
    EditText mLatitude;//纬度
    @Bind(R.id.longitude)
    EditText mLongitude;//经度
    @Bind(R.id.address)
    TextView mCurrAddress;
    @Bind(R.id.detailAddress)
    EditText mAddressDetail;//详细地址
    @Bind(R.id.otherAddress)
    EditText mOtherAddress;//其他信息
    @Bind(R.id.positionBtn)
    ImageView mPositionBtn;//定位按钮

    @Bind(R.id.group_open_type)
    RadioGroup mOpenTypeGroup;
    @Bind(R.id.openRemarkInfo)
    EditText mOpenTypeRemark;

    @Bind(R.id.select_all_time)
    SwitchButton mOpenAllTimeBtn;
    @Bind(R.id.openTimeWorkdayLayout)
    View mOpenTimeWorkdayView;
    @Bind(R.id.openTimeWeekendLayout)
    View mOpenTimeWeekendView;
    @Bind(R.id.openTimeWorkday)
    TextView mWorkdayOpenTime;
    @Bind(R.id.closeTimeWorkday)
    TextView mWorkdayCloseTime;
    @Bind(R.id.openTimeWeekend)
    TextView mWeekendOpenTime;
    @Bind(R.id.closeTimeWeekend)
    TextView mWeekendCloseTime;

    @Bind(R.id.telephoneNum)
    EditText mTelephoneNum;

    @Bind(R.id.select_cost)
    SwitchButton mCostBtn;
    @Bind(R.id.cost_info_layout)
    ViewStub mCostInfoStub;

    /**
     * Null until inflateCostLayout inflates the cost stub. Every cost view field below is looked
     * up at that same moment and is null before then, so code touching them must run only after
     * inflation.
     */
    private View costInfoView;
    private RadioGroup costTypeGroup;
    private View chargingPointFeeLayout;    //充电点费用
    private CheckBox chargingFeeCheckbox;
    private View feeLayout;
    private EditText feeInput;
    private TextView feeUnitView;
    private View customPriceDescView;
    private EditText customPriceInput;
    private View serviceFeeLayout;
    private CheckBox serviceFeeCheckbox;
    private EditText serviceFeeInput;
    private View parkingFeeLayout;
    private CheckBox parkingFeeCheckbox;
    private EditText parkingFeeInput;
    private View payTypeLayout;
    private CheckBox payTypeCheckbox;
    private EditText payTypeInput;

    @Bind(R.id.select_operator)
    SwitchButton mOperatorBtn;
    @Bind(R.id.operator_layout)
    ViewStub mOperatorStub;
    /**
     * Null until inflateOperatorLayout inflates the operator stub. The operator fields below are
     * assigned together with it.
     */
    private View operatorView;
    private View operatorContactLayout;
    private CheckBox operatorContactCheckbox;
    private EditText operatorNameInput;
    private EditText operatorContactInput;
    private View operatorDescLayout;
    private CheckBox operatorDescCheckbox;
    private EditText operatorDescInput;

    @Bind(R.id.properties)
    NoScrollerGridView mPropertiesGrid;

    @Bind(R.id.group_plug_status)
    RadioGroup mPlugStatusGroup;
    @Bind(R.id.targetStatus)
    EditText mInuseTime;

    @Bind(R.id.upload_pic_tips)
    TextView mCollectPhotoTips;
    @Bind(R.id.list_collect_plug_photo)
    RecyclerView mPlugPhotoGrid;

    @Bind(R.id.remarkInfo)
    EditText mRemarkInfo;

    @Bind(R.id.noEditView)
    ViewStub mNoEditStub;
    @Bind(R.id.refuseView)
    ViewStub mRefuseStub;
    /**
     * Checked by onBackPressed. When this view exists and is not GONE, back leaves at once without
     * the unsaved-changes prompt.
     */
    private View stubView;

    /**
     * Set from the logged-in account in onCreate. When false, setupPhotoGrid replaces the photo
     * tip text.
     */
    private boolean isCollect = false;//是否是采集员
    /**
     * Read from the arguments. When true, the next-step action returns the built StationInfo to
     * the caller as an activity result instead of opening the next screen.
     */
    private boolean fromChooseView = false;

    /**
     * The station passed in for editing, or null for a new one. buildStationInfo clones it so that
     * fields this form does not show carry over, and onBackPressed compares a fresh build against
     * it.
     */
    private StationInfo stationInfo;
    /**
     * Location values shown by fillLocation. They come from stationInfo's location when present,
     * otherwise from the separate lat, lng and place arguments.
     */
    private double latitude;
    private double longitude;
    private String province;
    private String city;
    private String district;
    private String address;


    /**
     * Always consumes the back press. If the rebuilt info equals the original, the activity
     * finishes directly. Otherwise a dialog asks first, and only its confirm button has a
     * listener, which saves the built draft through the presenter and then finishes.
     */
    @Override
    public boolean onBackPressed() {
        if (stubView != null && stubView.getVisibility() != View.GONE) {
            getActivity().finish();
            return true;
        }

        // Final so the dialog callback saves exactly the snapshot that was compared here, not a
        // later rebuild.
        final StationInfo info = buildStationInfo();
        if (info.equals(stationInfo)) {
            getActivity().finish();
        } else {
            MessageDialog.create(getActivity(), null, "退出此次编辑?", "取消",
                    null, "确定", new OnButtonClickListener() {
                        @Override
                        public void onButtonClick(DialogPlus dialog, View view) {
                            dialog.dismiss();
                            presenter.saveStation(info);
                            getActivity().finish();
                        }
                    }).show();

        }
        return true;
    }

    @Override
    protected BaseMvpFragment.PageStatus getInitialStatus() {
        return PageStatus.STATUS_NORMAL;
    }

    @Override
    protected String getPageName() {
        return "充电站信息";
    }

    /**
     * Left empty, because the views are filled in onViewCreated through populateViews.
     */
    @Override
    protected void initView(View rootView) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_plug_info_write;
    }

    /**
     * Ignores anything but RESULT_OK. Code 1 is the request started for
     * ChooseStationOrDeviceInfoFragment in onClick, so success there closes this activity too.
     * Code 11 carries a picked-image list in the select_result extra.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 1) {
            getActivity().finish();
        } else if (requestCode == 11) { //图片选择
            ArrayList<Resource> pathList = null;
            if (data != null) {
                pathList = (ArrayList<Resource>) data.getExtras().getSerializable("select_result");
            }

            // A missing or empty list leaves the current photos unchanged. A non-empty one
            // replaces the adapter's items rather than appending to them.
            if (pathList != null && pathList.size() > 0) {
                ((CollectPlugImageAdapter) mPlugPhotoGrid.getAdapter()).replaceItems(pathList);
            }
        }
    }

    /**
     * Shared handler for the switches and for the checkboxes inside the inflated cost and operator
     * layouts. The checkbox cases can only fire after inflateCostLayout or inflateOperatorLayout
     * has registered this listener and assigned the layouts those cases show or hide.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.select_all_time:
                // Turning all-day off shows both time rows and resets all four times to "--".
                // validateOpenTime and buildOpenTime treat "--" as unset, so earlier choices must
                // be picked again.
                if (isChecked) {
                    mOpenTimeWorkdayView.setVisibility(View.GONE);
                    mOpenTimeWeekendView.setVisibility(View.GONE);
                } else {
                    mOpenTimeWorkdayView.setVisibility(View.VISIBLE);
                    mOpenTimeWeekendView.setVisibility(View.VISIBLE);
                    mWorkdayOpenTime.setText("--");
                    mWorkdayCloseTime.setText("--");
                    mWeekendOpenTime.setText("--");
                    mWeekendCloseTime.setText("--");
                }
                break;
            case R.id.select_cost:
                if (isChecked) {
                    // The first switch-on inflates the cost stub. Later ones only show it again
                    // and re-check the charging-fee box; earlier input stays in the fields,
                    // because the views were only hidden.
                    if (costInfoView == null) {
                        inflateCostLayout();
                    } else {
                        costInfoView.setVisibility(View.VISIBLE);
                        //设置costInfoView的默认选项
                        chargingFeeCheckbox.setChecked(true);
                    }
                } else {
                    // Switching off only hides the section. validateCost and buildPayment test
                    // mCostBtn first, so the hidden inputs are then ignored.
                    if (costInfoView != null) costInfoView.setVisibility(View.GONE);
                }
                break;
            case R.id.chargingFee_checkbox:
                if (isChecked) {
                    chargingPointFeeLayout.setVisibility(View.VISIBLE);
                } else {
                    chargingPointFeeLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.serviceFee_checkbox:
                if (isChecked) {
                    serviceFeeLayout.setVisibility(View.VISIBLE);
                } else {
                    serviceFeeLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.parkingFee_checkbox:
                if (isChecked) {
                    parkingFeeLayout.setVisibility(View.VISIBLE);
                } else {
                    parkingFeeLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.payType_checkbox:
                if (isChecked) {
                    payTypeLayout.setVisibility(View.VISIBLE);
                } else {
                    payTypeLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.select_operator:
                if (isChecked) {
                    // Same pattern as the cost section: inflate once, and afterwards only show the
                    // section and re-check the contact box.
                    if (operatorView == null) {
                        inflateOperatorLayout();
                    } else {
                        operatorView.setVisibility(View.VISIBLE);
                        //设置operatorView的默认选项
                        operatorContactCheckbox.setChecked(true);
                    }
                } else {
                    if (operatorView != null) {
                        operatorView.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.operator_contact_checkbox:
                if (isChecked) {
                    operatorContactLayout.setVisibility(View.VISIBLE);
                } else {
                    operatorContactLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.operator_desc_checkbox:
                if (isChecked) {
                    operatorDescLayout.setVisibility(View.VISIBLE);
                } else {
                    operatorDescLayout.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Entry point for the bound views' clicks and for the toolbar action view, which setupToolbar
     * registers with this fragment as its listener.
     */
    @OnClick({R.id.positionBtn, R.id.openTimeWorkdayLayout, R.id.openTimeWeekendLayout, R.id.bg_view})
    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.bg_view:
                KeyboardUtils.hideKeyboard(getContext(), v);
                break;
            //定位
            case R.id.positionBtn:
                // Resets the coordinate and address fields from the stored location values,
                // dropping any manual edits to those fields.
                fillLocation();
                break;
            case R.id.openTimeWorkdayLayout:
                // Both time rows open the same picker. The boolean passed to setTimeRange selects
                // which pair of TextViews receives the chosen range.
                showTimePicker(new TimePickerDialog.OnTimeSelectedListener() {
                    @Override
                    public void onTimeSelected(int startHour, int startMinute, int endHour, int endMinute) {
                        setTimeRange(true, startHour, startMinute, endHour, endMinute);
                    }
                });
                break;
            case R.id.openTimeWeekendLayout:
                showTimePicker(new TimePickerDialog.OnTimeSelectedListener() {
                    @Override
                    public void onTimeSelected(int startHour, int startMinute, int endHour, int endMinute) {
                        setTimeRange(false, startHour, startMinute, endHour, endMinute);
                    }
                });
                break;
            case R.id.tv_collect_plug_next://下一步
                // Validation stops at the first failing check and shows that check's toast. Only a
                // fully valid form is built and saved.
                if (validateInput()) {
                    StationInfo info = buildStationInfo();
                    //保存充电站信息
                    presenter.saveStation(info);
                    // When opened from the choose screen, the built info goes back in the result
                    // intent. Otherwise ChooseStationOrDeviceInfoFragment opens with request code
                    // 1, and its OK result makes onActivityResult finish this activity.
                    if (fromChooseView) {
                        Intent intent = new Intent();
                        intent.putExtra("stationInfo", info);
                        intent.putExtra("stationInfoWritten", true);
                        getActivity().setResult(Activity.RESULT_OK, intent);
                        getActivity().finish();
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("stationInfo", info);
                        bundle.putBoolean("stationInfoWritten", true);
                        ActivityLauncher.startFragmentForResult(StationInfoWriteFragment.this, ChooseStationOrDeviceInfoFragment.class, bundle, 1);
                    }
                }
                break;
        }
    }


    /**
     * Runs before the view exists, so it only gathers state. The pan input mode shifts the window
     * so the focused field stays visible above the keyboard, and the arguments decide whether this
     * is an edit of an existing station.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.init(getActivity());
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        Bundle args = getArguments();
        if (null != args) {
            stationInfo = (StationInfo) args.getSerializable("stationInfo");
            fromChooseView = args.getBoolean("fromChooseView");
            // A station that has a location takes priority. Otherwise the separate arguments are
            // used, and a missing lat or lng reads as 0.0 from the Bundle.
            if (null != stationInfo && null != stationInfo.getLocation()) {
                StationInfo.Location location = stationInfo.getLocation();
                latitude = location.getLatitude();
                longitude = location.getLongitude();
                province = location.getProvince();
                city = location.getCity();
                district = location.getDistrict();
                address = location.getAddress();
            } else {
                latitude = args.getDouble("lat");
                longitude = args.getDouble("lng");
                province = args.getString("province");
                city = args.getString("city");
                district = args.getString("district");
                address = args.getString("address");
            }
        }
        // Looked up on every creation, whether or not arguments were given.
        isCollect = App.getAccountUser().getAccountInfo().isCollect();
    }

    /**
     * populateViews runs before the switch listeners are attached, so the fill methods' setChecked
     * calls do not reach onCheckedChanged. That is why fillOpenTime sets row visibility itself,
     * and fillPayment and fillOperator inflate their sections directly.
     */
    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        setupToolbar(bundle);
        populateViews();
        mOpenAllTimeBtn.setOnCheckedChangeListener(this);
        mCostBtn.setOnCheckedChangeListener(this);
        mOperatorBtn.setOnCheckedChangeListener(this);
        // Restricts the phone field to digits and '-', and reports a phone input type so the soft
        // keyboard can offer a phone layout.
        mTelephoneNum.setKeyListener(new NumberKeyListener() {

            //Accepted characters
            char[] accepted_chars = "0123456789-".toCharArray();

            @Override
            public int getInputType() {
                return InputType.TYPE_CLASS_PHONE;
            }

            @Override
            protected char[] getAcceptedChars() {
                return accepted_chars;
            }
        });

        // Focus moves to the name field at once, while showing the keyboard is posted 200 ms later
        // on the fragment's handler.
        mPlugName.requestFocus();
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.showKeyboard(mPlugName.getContext(), mPlugName);
            }
        }, 200);
    }

    //校验表单
    private boolean validateInput() {
        //充电站名称为空
        if (checkNotEmpty(mPlugName, "请输入充电站名称")) return false;
        //定位为空
        if (!validateLocation()) return false;
        //充电站开放类型为空
        if (!validateOpenType()) return false;
        //开放时间为空
        if (!validateOpenTime()) return false;
        //是否输入费用
        if (!validateCost()) return false;
        //是否输入运营商信息
        if (!validateOperator()) return false;
        //是否输入物业信息
        if (!validateProperties()) return false;
        //是否输入状态
        if (!validatePlugStatus()) return false;
        //是否上传图片
        if (!validatePhotos()) return false;

        return true;
    }

    /**
     * Checks run only when the cost switch is on, and then only for sub-sections whose checkbox is
     * ticked. The charging-fee part needs the custom text when custom pricing is picked, and the
     * numeric fee otherwise, including when no cost type is chosen yet.
     */
    private boolean validateCost() {
        if (mCostBtn.isChecked()) {
            if (chargingFeeCheckbox.isChecked()) {
                if (costTypeGroup.getCheckedRadioButtonId() == R.id.byCustom) {
                    if (checkNotEmpty(customPriceInput, "请输入收费方式")) return false;
                } else {
                    if (checkNotEmpty(feeInput, "请输入费用")) return false;
                }
            }
            if (serviceFeeCheckbox.isChecked()) {
                if (checkNotEmpty(serviceFeeInput, "请输入收费方式")) return false;
            }
            if (parkingFeeCheckbox.isChecked()) {
                if (checkNotEmpty(parkingFeeInput, "请输入收费方式")) return false;
            }
            if (payTypeCheckbox.isChecked()) {
                if (checkNotEmpty(payTypeInput, "请输入支持的支付方式")) return false;
            }
        }
        return true;
    }

    /**
     * With the contact box ticked, the phone is checked before the name, so an empty phone is
     * reported first. Short-circuit || means only one toast appears.
     */
    private boolean validateOperator() {
        if (mOperatorBtn.isChecked()) {
            if (operatorContactCheckbox.isChecked()) {
                if (checkNotEmpty(operatorContactInput, "请输入运营商电话")
                        || checkNotEmpty(operatorNameInput, "请输入运营商名称")) {
                    return false;
                }
            }
            if (operatorDescCheckbox.isChecked()) {
                if (checkNotEmpty(operatorDescInput, "请输入运营商描述")) return false;
            }
        }
        return true;
    }

    /**
     * Only checks that each field has non-blank text; parsing the coordinates happens later in
     * buildLocation.
     */
    private boolean validateLocation() {
        if (checkNotEmpty(mLatitude, "请填写纬度")) return false;
        if (checkNotEmpty(mLongitude, "请填写经度")) return false;
        return !checkNotEmpty(mAddressDetail, "请填写地址");
    }

    private boolean validateOpenType() {
        // -1 is RadioGroup's value for no selection.
        boolean valid = mOpenTypeGroup.getCheckedRadioButtonId() != -1;
        if (!valid) {
            showToast("请选择开放方式");
        }
        return valid;
    }

    private boolean validateOpenTime() {
        boolean isOpenAllDay = mOpenAllTimeBtn.isChecked();
        String openTimeWorkday = mWorkdayOpenTime.getText().toString();
        String closeTimeWorkday = mWorkdayCloseTime.getText().toString();
        String openTimeWeekend = mWeekendOpenTime.getText().toString();
        String closeTimeWeekend = mWeekendCloseTime.getText().toString();
        // Unless the station is open all day, all four times must have been picked, meaning none
        // may still be the "--" placeholder.
        if (!isOpenAllDay && ("--".equals(openTimeWorkday) || "--".equals(closeTimeWorkday)
                || "--".equals(openTimeWeekend) || "--".equals(closeTimeWeekend))) {
            showToast("请选择开放时间");
            return false;
        }
        return true;
    }

    /**
     * Passes only when the adapter holds at least one type and at least one of them is selected. A
     * null or empty list shows the same toast as no selection.
     */
    private boolean validateProperties() {
        List<PropertyType> selectedTypeList = ((PropertyTypeAdapter) mPropertiesGrid.getAdapter()).getPropertyTypes();
        if (selectedTypeList != null && selectedTypeList.size() > 0) {
            boolean selected = false;
            for (PropertyType type : selectedTypeList) {
                if (type.isSelected()) {
                    selected = true;
                    break;
                }
            }
            if (!selected) {
                showToast("请选择所属物业类型");
            }
            return selected;
        } else {
            showToast("请选择所属物业类型");
            return false;
        }
    }

    private boolean validatePlugStatus() {
        boolean selected = mPlugStatusGroup.getCheckedRadioButtonId() != -1;
        if (!selected) {
            showToast("请选择充电站状态");
        }
        return selected;
    }

    /**
     * Requires at least one item in the photo adapter; existing images loaded by setupPhotoGrid
     * count too.
     */
    private boolean validatePhotos() {
        List<Resource> pathList = ((CollectPlugImageAdapter) mPlugPhotoGrid.getAdapter()).getItems();
        if (pathList == null || pathList.size() == 0) {
            showToast("请提供至少一张照片");
            return false;
        }
        return true;
    }


    /**
     * Used both for saving and for the back-press comparison, so it only reads the form. Each
     * sub-object is built fresh and stored as null when its isNull() reports it empty, and
     * property types are stored as null when none is selected. Starting from a clone keeps fields
     * of the original that the form does not edit.
     */
    private StationInfo buildStationInfo() {
        //修改时,基于原数据进行
        StationInfo stationInfo = this.stationInfo != null ? this.stationInfo.clone() : new StationInfo();
        stationInfo.setName(mPlugName.getText().toString().trim());
        StationInfo.Location location = buildLocation();
        stationInfo.setLocation(location.isNull() ? null : location);
        StationInfo.Service service = buildService();
        stationInfo.setService(service.isNull() ? null : service);
        StationInfo.OpenTime openTime = buildOpenTime();
        stationInfo.setOpenTime(openTime.isNull() ? null : openTime);
        StationInfo.Contact contact = buildContact();
        stationInfo.setContact(contact.isNull() ? null : contact);
        StationInfo.Payment payment = buildPayment();
        stationInfo.setPayment(payment.isNull() ? null : payment);
        StationInfo.Operator operator = buildOperator();
        stationInfo.setOperator(operator.isNull() ? null : operator);
        List<String> propertyTypes = buildPropertyTypes();
        stationInfo.setPropertyType(propertyTypes.size() == 0 ? null : propertyTypes);
        // Writes inuse and the in-use info onto the clone, not onto this.stationInfo.
        saveInuse(stationInfo);
        StationInfo.Image.ImageList imageList = buildImageList();
        stationInfo.setImage(imageList.isNull() ? null : imageList);
        stationInfo.setRemark(mRemarkInfo.getText().toString().trim());
        return stationInfo;
    }

    /**
     * A coordinate that fails to parse is left at the Location's default instead of throwing. For
     * example, "31.230416" sets latitude 31.230416, while "" or "abc" is skipped. Province, city
     * and district come from the fields set in onCreate, not from the views.
     */
    private StationInfo.Location buildLocation() {
        StationInfo.Location location = new StationInfo.Location();
        String latTextStr = mLatitude.getText().toString().trim();
        try {
            location.setLatitude(Double.parseDouble(latTextStr));
        } catch (NumberFormatException e) {
        }
        String lonTextStr = mLongitude.getText().toString().trim();
        try {
            location.setLongitude(Double.parseDouble(lonTextStr));
        } catch (NumberFormatException e) {
        }
        location.setAddress(mAddressDetail.getText().toString().trim());
        location.setAddressExt(mOtherAddress.getText().toString().trim());
        location.setProvince(province);
        location.setCity(city);
        location.setDistrict(district);
        return location;
    }

    /**
     * Maps the open-type radio to a code: external gives 1, internal gives 3, and no selection
     * leaves the Service's default. fillService performs the reverse mapping.
     */
    private StationInfo.Service buildService() {
        StationInfo.Service service = new StationInfo.Service();
        int checkedId = mOpenTypeGroup.getCheckedRadioButtonId();
        if (checkedId == R.id.open_type_external) {
            service.setServiceType(1);
        } else if (checkedId == R.id.open_type_internal) {
            service.setServiceType(3);
        }
        service.setServiceDescription(mOpenTypeRemark.getText().toString().trim());
        return service;
    }

    /**
     * If all-day is off and all four times are still "--", returns the untouched OpenTime so
     * buildStationInfo can store null. If all-day is on, both day kinds get the fixed range 00:00
     * to 24:00. A partial choice stores the texts as they are.
     */
    private StationInfo.OpenTime buildOpenTime() {
        StationInfo.OpenTime openTime = new StationInfo.OpenTime();
        boolean isOpenAllDay = mOpenAllTimeBtn.isChecked();
        String openTimeWorkday = mWorkdayOpenTime.getText().toString();
        String closeTimeWorkday = mWorkdayCloseTime.getText().toString();
        String openTimeWeekend = mWeekendOpenTime.getText().toString();
        String closeTimeWeekend = mWeekendCloseTime.getText().toString();
        if ("--".equals(openTimeWorkday) && "--".equals(closeTimeWorkday)
                && "--".equals(openTimeWeekend) && "--".equals(closeTimeWeekend)
                && !isOpenAllDay) {
            return openTime;
        } else {
            openTime.setOpenAllDay(isOpenAllDay);
            openTime.setOpenTimeWorkday(isOpenAllDay ? "00:00" : openTimeWorkday);
            openTime.setCloseTimeWorkday(isOpenAllDay ? "24:00" : closeTimeWorkday);
            openTime.setOpenTimeWeekend(isOpenAllDay ? "00:00" : openTimeWeekend);
            openTime.setCloseTimeWeekend(isOpenAllDay ? "24:00" : closeTimeWeekend);
            return openTime;
        }
    }

    /**
     * Fields are filled only when the operator switch is on, and only for ticked sub-sections.
     * Otherwise the Operator is returned with nothing set.
     */
    private StationInfo.Operator buildOperator() {
        StationInfo.Operator operator = new StationInfo.Operator();
        if (mOperatorBtn.isChecked()) {
            if (operatorContactCheckbox.isChecked()) {
                operator.setOperatorName(operatorNameInput.getText().toString().trim());
                operator.setOperatorPhone(operatorContactInput.getText().toString().trim());
            }
            if (operatorDescCheckbox.isChecked()) {
                operator.setOperatorDescription(operatorDescInput.getText().toString().trim());
            }
        }
        return operator;
    }

    /**
     * An empty phone gives an empty list rather than null. fillContact reads back only the first
     * entry.
     */
    private StationInfo.Contact buildContact() {
        StationInfo.Contact contact = new StationInfo.Contact();
        String phone = mTelephoneNum.getText().toString().trim();
        ArrayList<String> phoneList = new ArrayList<>(1);
        if (!TextUtils.isEmpty(phone)) {
            phoneList.add(phone);
        }
        contact.setPhones(phoneList);
        return contact;
    }


    /**
     * Type 1 means the cost switch is off. With it on, the fee text is parsed once up front, and
     * blank or invalid text gives 0.0; for example, "1.5" gives 1.5. The charging-fee radio then
     * picks type 2 by time, 3 by count, 4 by power or 5 custom, where 5 stores the description
     * text instead of the price. With the box unticked or no radio checked, the type keeps its
     * default.
     */
    private StationInfo.Payment buildPayment() {
        StationInfo.Payment payment = new StationInfo.Payment();
        if (!mCostBtn.isChecked()) {
            payment.setPaymentType(1);
        } else {
            double price = 0.00;
            try {
                price = Double.parseDouble(feeInput.getText().toString().trim());
            } catch (NumberFormatException e) {
                price = 0.00;
            }
            if(chargingFeeCheckbox.isChecked()){
                int checkedId = costTypeGroup.getCheckedRadioButtonId();
                if (checkedId == R.id.byTime) { //按时间收费
                    payment.setPaymentType(2);
                    payment.setPricePerUnit(price);
                } else if (checkedId == R.id.byCount) {  //按次收费
                    payment.setPaymentType(3);
                    payment.setPricePerUnit(price);
                } else if (checkedId == R.id.byPower) {  //按度收费
                    payment.setPaymentType(4);
                    payment.setPricePerUnit(price);
                } else if (checkedId == R.id.byCustom) {  //自定义收费
                    payment.setPaymentType(5);
                    payment.setPriceDescription(customPriceInput.getText().toString());
                }
            }
            // These three extras are stored as raw, untrimmed text, independently of the
            // charging-fee choice.
            if (serviceFeeCheckbox.isChecked()) {//收取服务费用
                payment.setPriceService(serviceFeeInput.getText().toString());
            }
            if (parkingFeeCheckbox.isChecked()) {//收取停车费用
                payment.setPriceParking(parkingFeeInput.getText().toString());
            }
            if (payTypeCheckbox.isChecked()) {//支持的支付方式
                payment.setPaymentDescription(payTypeInput.getText().toString());
            }
        }

        return payment;
    }

    /**
     * Converts every adapter item to an Image. Path and name are copied only when non-null, while
     * width and height are always copied. The list may end up empty, and buildStationInfo decides
     * through isNull whether to keep it.
     */
    private StationInfo.Image.ImageList buildImageList() {
        List<StationInfo.Image> imageList = new ArrayList<>();
        StationInfo.Image.ImageList images = new StationInfo.Image.ImageList();
        List<Resource> resourceList = ((CollectPlugImageAdapter) mPlugPhotoGrid.getAdapter()).getItems();
        for (Resource res : resourceList) {
            StationInfo.Image image = new StationInfo.Image();
            if (res.getFilePath() != null) {
                image.setFilepath(res.getFilePath());
            }
            if (res.getFilename() != null) {
                image.setFilename(res.getFilename());
            }
            image.setWidth(res.getWidth());
            image.setHeight(res.getHeight());
            imageList.add(image);
        }

        images.setImages(imageList);
        return images;
    }

    /**
     * Collects the ids of selected property types in adapter order. An empty result becomes null
     * in buildStationInfo.
     */
    private List<String> buildPropertyTypes() {
        List<String> propertyTypeStrList = new ArrayList<>();
        List<PropertyType> selectedTypeList = ((PropertyTypeAdapter) mPropertiesGrid.getAdapter()).getPropertyTypes();
        for (PropertyType type : selectedTypeList) {
            if (type.isSelected()) {
                propertyTypeStrList.add(type.getPropertyTypeId());
            }
        }
        return propertyTypeStrList;
    }

    /**
     * True when editing a station that already has a plug id. setupToolbar uses it to label the
     * action view as save instead of next step.
     */
    private boolean hasPlugId() {
        return stationInfo != null && !TextUtils.isEmpty(stationInfo.getPlugId());
    }

    /**
     * The location and both grid adapters are set up for new and edited stations alike, because
     * validation and buildStationInfo cast and read those adapters unconditionally. The remaining
     * fields are filled only when editing.
     */
    private void populateViews() {
        fillLocation();
        mPropertiesGrid.setAdapter(new PropertyTypeAdapter(getActivity()));
        presenter.release();
        setupPhotoGrid();
        if (stationInfo != null) {
            mPlugName.setText(stationInfo.getName());
            mRemarkInfo.setText(stationInfo.getRemark());
            fillService();
            fillOpenTime();
            fillContact();
            fillPayment();
            fillOperator();
            fillInuse();
        }
    }

    /**
     * Formats coordinates with six decimals and US symbols, so the text always uses '.' and parses
     * back with Double.parseDouble; for example, 31.2 shows as "31.200000". The extra address line
     * comes only from the original station's location, never from the arguments.
     */
    private void fillLocation() {
        DecimalFormat formatter = new DecimalFormat("0.000000", new DecimalFormatSymbols(Locale.US));
        mLatitude.setText(formatter.format(latitude));
        mLongitude.setText(formatter.format(longitude));
        mCurrAddress.setText(province + " " + city + " " + district);
        mAddressDetail.setText(address);
        if (stationInfo != null) {
            StationInfo.Location location = this.stationInfo.getLocation();
            if (location != null) {
                mOtherAddress.setText(location.getAddressExt());
            }
        }
    }

    /**
     * Reverse of buildService. Codes 1 and 3 select their radio button, while 0, 2 and any other
     * value leave the group as it is. The remark is filled whenever a Service exists.
     */
    private void fillService() {
        StationInfo.Service service = stationInfo.getService();
        if (service != null) {
            int serviceType = service.getServiceType();
            switch (serviceType) {
                case 0:
                    break;
                case 1:
                    mOpenTypeGroup.check(R.id.open_type_external);
                    break;
                case 2:

                    break;
                case 3:
                    mOpenTypeGroup.check(R.id.open_type_internal);
                    break;
            }
            mOpenTypeRemark.setText(service.getServiceDescription());
        }
    }

    /**
     * All-day hides both time rows. Otherwise the stored times are shown as text, so a stored "--"
     * stays a placeholder for validation. Visibility is set directly here because the switch
     * listener is not attached yet.
     */
    private void fillOpenTime() {
        StationInfo.OpenTime openTime = stationInfo.getOpenTime();
        if (openTime != null) {
            if (openTime.isOpenAllDay()) {
                mOpenAllTimeBtn.setChecked(true);
                mOpenTimeWorkdayView.setVisibility(View.GONE);
                mOpenTimeWeekendView.setVisibility(View.GONE);
            } else {
                mOpenAllTimeBtn.setChecked(false);
                mOpenTimeWorkdayView.setVisibility(View.VISIBLE);
                mOpenTimeWeekendView.setVisibility(View.VISIBLE);
                mWorkdayOpenTime.setText(openTime.getOpenTimeWorkday());
                mWorkdayCloseTime.setText(openTime.getCloseTimeWorkday());
                mWeekendOpenTime.setText(openTime.getOpenTimeWeekend());
                mWeekendCloseTime.setText(openTime.getCloseTimeWeekend());
            }
        }
    }

    /**
     * Only the first phone is shown; any further entries have no field in the form.
     */
    private void fillContact() {
        StationInfo.Contact contact = stationInfo.getContact();
        if (contact != null) {
            List<String> phones = contact.getPhones();
            if (phones != null && phones.size() > 0) {
                mTelephoneNum.setText(phones.get(0));
            }
        }
    }

    /**
     * Types 2 to 5 turn the cost switch on, inflate the section, and check the matching radio
     * button. They fill the custom description for type 5 and the unit price otherwise; for
     * example, type 3 with price 2.0 shows "2.0" under per-count pricing. Any other type turns the
     * switch off.
     */
    private void fillPayment() {
        StationInfo.Payment payment = stationInfo.getPayment();
        if (payment != null) {
            int paymentType = payment.getPaymentType();
            if (paymentType == 2 || paymentType == 3 ||
                    paymentType == 4 || paymentType == 5) {
                mCostBtn.setChecked(true);
                inflateCostLayout();
                if (paymentType == 5) {
                    customPriceInput.setText(payment.getPriceDescription());
                } else {
                    double pricePerUnit = payment.getPricePerUnit();
                    // String concatenation uses Java's default double rendering, so a price of 2
                    // becomes "2.0".
                    String strPricePerUnit = "" + pricePerUnit;
                    feeInput.setText(strPricePerUnit);
                }
                switch (paymentType) {
                    case 3:
                        costTypeGroup.check(R.id.byCount);
                        break;
                    case 4:
                        costTypeGroup.check(R.id.byPower);
                        break;
                    case 2:
                        costTypeGroup.check(R.id.byTime);
                        break;
                    case 5:
                        costTypeGroup.check(R.id.byCustom);
                        break;
                    case 1:
                    default:
                        mCostBtn.setChecked(false);
                        break;
                }
            } else {
                mCostBtn.setChecked(false);
            }
            // For any type other than 1 and -1, the section is inflated even if the switch is off,
            // so the extra fees and payment description can be restored. inflateCostLayout's null
            // guard makes this call a no-op when the section was already inflated above.
            if (paymentType != 1 && paymentType != -1) {
                inflateCostLayout();
                String serviceFee = payment.getPriceService();
                if (!TextUtils.isEmpty(serviceFee)) {
                    serviceFeeCheckbox.setChecked(true);
                    serviceFeeInput.setText(serviceFee);
                }
                String parkingFee = payment.getPriceParking();
                if (!TextUtils.isEmpty(parkingFee)) {
                    parkingFeeCheckbox.setChecked(true);
                    parkingFeeInput.setText(parkingFee);
                }
                String payType = payment.getPaymentDescription();
                if (!TextUtils.isEmpty(payType)) {
                    payTypeCheckbox.setChecked(true);
                    payTypeInput.setText(payType);
                }
            }
        }
    }

    /**
     * Only a non-empty operator switches the section on. Name and phone are filled together when
     * either one is set.
     */
    private void fillOperator() {
        StationInfo.Operator operator = stationInfo.getOperator();
        if (operator != null && !operator.isNull()) {
            mOperatorBtn.setChecked(true);
            inflateOperatorLayout();
            String operatorName = operator.getOperatorName();
            String operatorPhone = operator.getOperatorPhone();
            if (!TextUtils.isEmpty(operatorName) || !TextUtils.isEmpty(operatorPhone)) {
                operatorContactCheckbox.setChecked(true);
                operatorNameInput.setText(operatorName);
                operatorContactInput.setText(operatorPhone);
            }
            String operatorDesc = operator.getOperatorDescription();
            if (!TextUtils.isEmpty(operatorDesc)) {
                operatorDescCheckbox.setChecked(true);
                operatorDescInput.setText(operatorDesc);
            }
        }
    }

    /**
     * Restores the in-use time, and checks inuse for status 1 or unuse for 0; other values leave
     * the group unchecked.
     */
    private void fillInuse() {
        StationInfo.InuseInfo inuseInfo = stationInfo.getInuseInfo();
        if (inuseInfo != null) {
            mInuseTime.setText(inuseInfo.getInuseTime());
        }
        StationInfo.Status status = stationInfo.getStatus();
        if (status != null) {
            int inuseStatus = status.getInuse();
            // Copies the status value onto the station's top-level inuse field, which is the same
            // field saveInuse writes from the radio group.
            stationInfo.setInuse(inuseStatus);
            switch (inuseStatus) {
                case 1:
                    mPlugStatusGroup.check(R.id.inuse);
                    break;
                case 0:
                    mPlugStatusGroup.check(R.id.unuse);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Inflates the cost stub once and caches its inner views; later calls do nothing. Listeners
     * are registered, and chargingPointFeeLayout is assigned, before
     * chargingFeeCheckbox.setChecked(true), so the resulting onCheckedChanged call finds a
     * non-null layout to show.
     */
    private void inflateCostLayout() {
        if (costInfoView == null) {
            mCostInfoStub.inflate();
            costInfoView = getContentView().findViewById(R.id.cost_info_layout);
            costTypeGroup = (RadioGroup) costInfoView.findViewById(R.id.group_cost_type);
            costTypeGroup.setOnCheckedChangeListener(this);
            chargingPointFeeLayout = costInfoView.findViewById(R.id.chargingPointFee_layout);
            chargingFeeCheckbox = (CheckBox) costInfoView.findViewById(R.id.chargingFee_checkbox);
            chargingFeeCheckbox.setOnCheckedChangeListener(this);
            chargingFeeCheckbox.setChecked(true);//默认选中
            feeLayout = costInfoView.findViewById(R.id.fee_layout);
            feeInput = (EditText) costInfoView.findViewById(R.id.inputFee);
            FormatUtils.limitDecimalInput(feeInput);
            feeUnitView = (TextView) costInfoView.findViewById(R.id.fee_unit);
            customPriceDescView = costInfoView.findViewById(R.id.customPriceDesc);
            customPriceInput = (EditText) costInfoView.findViewById(R.id.customFee);
            serviceFeeLayout = costInfoView.findViewById(R.id.serviceFee_layout);
            serviceFeeCheckbox = (CheckBox) costInfoView.findViewById(R.id.serviceFee_checkbox);
            serviceFeeCheckbox.setOnCheckedChangeListener(this);
            serviceFeeInput = (EditText) costInfoView.findViewById(R.id.inputServiceFee);
            parkingFeeLayout = costInfoView.findViewById(R.id.parkingFee_layout);
            parkingFeeCheckbox = (CheckBox) costInfoView.findViewById(R.id.parkingFee_checkbox);
            parkingFeeCheckbox.setOnCheckedChangeListener(this);
            parkingFeeInput = (EditText) costInfoView.findViewById(R.id.inputParkingFee);
            payTypeLayout = costInfoView.findViewById(R.id.payType_layout);
            payTypeCheckbox = (CheckBox) costInfoView.findViewById(R.id.payType_checkbox);
            payTypeCheckbox.setOnCheckedChangeListener(this);
            payTypeInput = (EditText) costInfoView.findViewById(R.id.inputPayType);
        }
    }

    /**
     * Same lazy pattern for the operator stub. operatorContactLayout is assigned before the
     * contact box is ticked, so the resulting onCheckedChanged call can show it.
     */
    private void inflateOperatorLayout() {
        if (operatorView == null) {
            mOperatorStub.inflate();
            operatorView = getContentView().findViewById(R.id.operator_layout);
            operatorContactLayout = operatorView.findViewById(R.id.operator_contact_layout);
            operatorContactCheckbox = (CheckBox) operatorView.findViewById(R.id.operator_contact_checkbox);
            operatorContactCheckbox.setOnCheckedChangeListener(this);
            operatorContactCheckbox.setChecked(true);
            operatorNameInput = (EditText) operatorView.findViewById(R.id.operator_name);
            operatorContactInput = (EditText) operatorView.findViewById(R.id.operator_contact);
            operatorDescLayout = operatorView.findViewById(R.id.operator_desc_layout);
            operatorDescCheckbox = (CheckBox) operatorView.findViewById(R.id.operator_desc_checkbox);
            operatorDescCheckbox.setOnCheckedChangeListener(this);
            operatorDescInput = (EditText) operatorView.findViewById(R.id.operator_desc);
        }
    }

    /**
     * Turns the original station's images into Resources, each built from and given the image's
     * file path. They are shown in a four-column grid with 10 dp spacing; without a station or
     * images, the adapter starts with an empty list.
     */
    private void setupPhotoGrid() {
        List<Resource> pictureUrlList = new ArrayList<>();
        if (stationInfo != null) {
            StationInfo.Image.ImageList imageList = stationInfo.getImage();
            if (imageList != null) {
                List<StationInfo.Image> images = imageList.getImages();
                if (images != null && images.size() > 0) {
                    for (int i = 0, size = images.size(); i < size; i++) {
                        StationInfo.Image image = images.get(i);
                        Resource resource = new Resource(image.getFilepath());
                        resource.setFilePath(image.getFilepath());
                        resource.setFilename(image.getFilename());
                        resource.setWidth(image.getWidth());
                        resource.setHeight(image.getHeight());
                        pictureUrlList.add(resource);
                    }
                }
            }
        }
        mPlugPhotoGrid.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        mPlugPhotoGrid.addItemDecoration(new GridSpacingItemDecoration(4,
                KeyboardUtils.dpToPx(getActivity(), 10), true));
        mPlugPhotoGrid.setAdapter(new CollectPlugImageAdapter(this, pictureUrlList, 10));
        // Non-collector accounts get a different upload tip, while collectors keep the layout's
        // own text.
        if (!isCollect) {
            mCollectPhotoTips.setText("请选择充电站环境和详细的设备图片进行上传");
        }
    }

    @Override
    public PlugCollectPresenter createPresenter() {
        return new PlugCollectPresenterImpl(getHandler());
    }

    /**
     * All validation and time-range messages go through this one ToastUtils call.
     */
    public void showToast(String msg) {
        ToastUtils.showMessage(msg);
    }

    /**
     * Rejects ranges whose start is not strictly before the end, comparing hours first and then
     * minutes. For example, 9:00 to 9:00 or 18:00 to 8:00 only shows a toast and keeps the old
     * times. Accepted values are written as hour, colon and minute from the raw ints, so 8:30 to
     * 17:45 shows "8:30" and "17:45".
     */
    private void setTimeRange(boolean workday, int startHour, int startMinute, int endHour, int endMinute) {
        if (startHour > endHour || (startHour == endHour && startMinute >= endMinute)) {
            showToast("开始时间不能小于结束时间");
        } else {
            if (workday) {
                mWorkdayOpenTime.setText(startHour + ":" + startMinute);
                mWorkdayCloseTime.setText(endHour + ":" + endMinute);
            } else {
                mWeekendOpenTime.setText(startHour + ":" + startMinute);
                mWeekendCloseTime.setText(endHour + ":" + endMinute);
            }
        }
    }

    private void showTimePicker(TimePickerDialog.OnTimeSelectedListener onTimeSelectedListener) {
        new TimePickerDialog(getActivity(), onTimeSelectedListener).show();
    }

    /**
     * The radio maps to 1 only for the inuse button; unuse and no selection both give 0. The
     * in-use info is stored as null when its isNull() is true.
     */
    private void saveInuse(StationInfo stationInfo) {
        int inuse = mPlugStatusGroup.getCheckedRadioButtonId() == R.id.inuse ? 1 : 0;
        stationInfo.setInuse(inuse);
        StationInfo.InuseInfo inuseInfo = new StationInfo.InuseInfo();
        String inuseTime = mInuseTime.getText().toString().trim();
        inuseInfo.setInuseTime(inuseTime);
        stationInfo.setInuseInfo(inuseInfo.isNull() ? null : inuseInfo);
    }

    /**
     * Returns true for a blank field after focusing it and showing the message, so every caller
     * treats true as a failed check.
     */
    private boolean checkNotEmpty(EditText editText, String promptMsg) {
        if (TextUtils.isEmpty(editText.getText().toString().trim())) {
            editText.requestFocus();
            showToast(promptMsg);
            return true;
        }
        return false;
    }

    /**
     * Only the cost-type group has this listener, registered in inflateCostLayout. The three
     * priced types show the fee row and set its unit label to per count, per hour or per kWh.
     * Custom pricing hides the fee row and shows the description field.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (group.getId() == R.id.group_cost_type) {
            if (checkedId == R.id.byCount) {
                feeLayout.setVisibility(View.VISIBLE);
                customPriceDescView.setVisibility(View.GONE);
                feeUnitView.setText("元/次");
            } else if (checkedId == R.id.byTime) {
                feeLayout.setVisibility(View.VISIBLE);
                customPriceDescView.setVisibility(View.GONE);
                feeUnitView.setText("元/小时");
            } else if (checkedId == R.id.byPower) {
                feeLayout.setVisibility(View.VISIBLE);
                customPriceDescView.setVisibility(View.GONE);
                feeUnitView.setText("元/度");
            } else if (checkedId == R.id.byCustom) {
                feeLayout.setVisibility(View.GONE);
                customPriceDescView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Sets the page title and a back icon that routes through onBackPressed, so the
     * unsaved-changes prompt applies there too. It then adds an action view inflated from
     * header_collect_plug, whose clicks go to this fragment's onClick.
     */
    private void setupToolbar(Bundle savedInstanceState) {
        Toolbar toolbar = getToolbar();
        UiHelper.setStatusBarLight(this, true);
        UiHelper.addTitleView(getActivity(), toolbar, getPageName());
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        TextView nextStep = (TextView) getLayoutInflater(savedInstanceState).inflate(R.layout.header_collect_plug, getToolbar(), false);
        if (hasPlugId()) {
            nextStep.setText("保存");
        } else {
            nextStep.setText("下一步");
        }
        // Inflating with the toolbar as parent gives the view Toolbar.LayoutParams. Setting END
        // gravity on them before addView places the action view at the end side.
        Toolbar.LayoutParams params = (Toolbar.LayoutParams) nextStep.getLayoutParams();
        params.gravity = Gravity.END;
        toolbar.addView(nextStep);
        nextStep.setOnClickListener(this);
    }

}
