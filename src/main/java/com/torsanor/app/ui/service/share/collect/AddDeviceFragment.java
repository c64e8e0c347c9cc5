/*
 * Edits one charger device record in three modes: DC (mode 1), AC (mode 2) and industrial (mode
 * 3). It keeps a form, a list of extra interface rows and a grid of photo slots in step with each
 * other. fillDeviceInfo pushes a DeviceInfo into the views and collectDeviceInfo reads the views
 * back into a new DeviceInfo. The device-type tiles switch modes by collecting the current form
 * into acInfo, dcInfo or industryInfo and then filling from the target one, so each mode's entries
 * survive a switch. Photo slots live in the shared uploadImagePositions list, whose order is fixed
 * per mode and is read by index when collecting and validating. onCreate must read the
 * "deviceInfo" argument before onViewCreated wires the listeners and then either fills the form or
 * sets up a blank AC form.
 */
package com.torsanor.app.ui.service.share.collect;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.NumberKeyListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torsanor.app.R;
import com.torsanor.app.bean.DeviceInfo;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.app.ActivityLauncher;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.appbase.dialog.MessageDialog;
import com.obvezo.appbase.dialog.OnButtonClickListener;
import com.obvezo.appbase.mediapicker.Resource;
import com.obvezo.appbase.view.switchbutton.SwitchButton;
import com.obvezo.utils.PhotoUtils;
import com.orhanobut.dialogplus.DialogPlus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 修改设桩
 */
public class AddDeviceFragment extends AddDeviceBaseFragment {
    //deviceMode: 1直流2交流3工业
    private int deviceMode = 2;
    // 电流类型：自定义
    private boolean selfDefinedCurrent = false;
    // 当前点击的上传图片位置
    private int selectedIndex;
    // 默认的上传图片位置尚未添加
    private boolean needsDefaultImages = true;
    // 切换设桩类型时暂存的交流、直流、工业信息
    private DeviceInfo acInfo = new DeviceInfo();
    /**
     * Together with acInfo, these hold the last collected form for each mode while another mode is
     * on screen. onClick sets the target one's device type and passes it to fillDeviceInfo, so an
     * untouched stash starts as an empty DeviceInfo whose type alone picks the branch.
     */
    private DeviceInfo dcInfo = new DeviceInfo();
    private DeviceInfo industryInfo = new DeviceInfo();
    /**
     * When checked, the AC or DC content section is shown according to deviceMode, and when
     * unchecked both are hidden. validateInput checks the AC or DC power fields only while this
     * switch is on.
     */
    @Bind(R.id.power_switch)
    SwitchButton mSwitchButtonACDC;
    /**
     * Power block shown for AC and DC; fillDeviceInfo hides it in industrial mode, where
     * contentInjusty takes its place.
     */
    @Bind(R.id.ac_dc_power)
    View ACDCPower;
    /**
     * The first tile stands for AC (mode 2), the second for DC (mode 1) and the third for
     * industrial (mode 3), as the branches of fillDeviceInfo and onClick show. Exactly one tile is
     * marked selected to show the active mode.
     */
    @Bind(R.id.deviceTypeLayout1)
    FrameLayout mDeviceTypeLayout1;
    @Bind(R.id.deviceTypeLayout2)
    FrameLayout mDeviceTypeLayout2;
    @Bind(R.id.deviceTypeLayout3)
    FrameLayout mDeviceTypeLayout3;
    /**
     * Section with production date and charger code; fillDeviceInfo makes it visible at the end of
     * every fill, whatever the mode.
     */
    @Bind(R.id.factoryInfo_content)
    View factoryInfoContentView;

    /**
     * Interface type of the main AC/DC interface. The qts button maps to stored type 1 and czs to
     * type 2 in both fillDeviceInfo and collectDeviceInfo. Extra rows reuse the same resource ids,
     * so row lookups must be scoped to the row view.
     */
    @Bind(R.id.radioGroup_interfaceType)
    RadioGroup mRadioGroupInterfaceType;
    @Bind(R.id.radioButton_czs)
    RadioButton mRadioCZS;
    @Bind(R.id.radioButton_qts)
    RadioButton mRadioQTS;
    /**
     * Interface standard of the main AC/DC interface: china maps to standard 1 and europe to
     * standard 2 when reading and writing DeviceInfo.
     */
    @Bind(R.id.radioGroup_interfaceStandard)
    RadioGroup mRadioGroupInterfaceStandard;
    @Bind(R.id.radioButton_china)
    RadioButton mRadioChina;
    @Bind(R.id.radioButton_europe)
    RadioButton mRadioEurope;

    /**
     * AC power block: voltage checkboxes, the limited-current group, the custom current entry and
     * the supported-power field.
     */
    @Bind(R.id.content_ac)
    View contentAC;
    /**
     * Holds the four preset AC currents. The custom current option sits outside this group and is
     * tracked by selfDefinedCurrent, so a custom choice shows up here as no checked button.
     */
    @Bind(R.id.radioGroup_limitedCurrent)
    RadioGroup mRadioGroupLimitedCurrent;
    //10A / 16A / 32A / 63A / ___A等
    @Bind(R.id.radioButton_10a)
    RadioButton m10a;
    @Bind(R.id.radioButton_16a)
    RadioButton m16a;
    @Bind(R.id.radioButton_32a)
    RadioButton m32a;
    @Bind(R.id.radioButton_63a)
    RadioButton m63a;
    /**
     * Custom AC current. onViewCreated limits it to two characters and digits only, so values
     * range from 0 to 99 as text.
     */
    @Bind(R.id.radioButton_selfdefEdit)
    EditText mEditSelfdef;
    /**
     * Image that acts as the custom-current radio button. Its icon and selfDefinedCurrent change
     * together, in the tap handler and in the group listener.
     */
    @Bind(R.id.radioButton_selfdefToggle)
    ImageView mSelfdefA;
    //220v / 380v
    @Bind(R.id.checkbox_220v)
    CheckBox m220v;
    /**
     * The 220V and 380V boxes are independent checkboxes. Both checked is stored as min 220 and
     * max 380, and one checked stores that value as both min and max.
     */
    @Bind(R.id.checkbox_380v)
    CheckBox m380v;
    //限制功率编辑框
    @Bind(R.id.edit_supportedPower)
    EditText mSupportedPower;

    /**
     * DC block of free-text min/max voltage, current and power fields, each limited to ten
     * characters in onViewCreated.
     */
    @Bind(R.id.content_dc)
    View contentDC;
    @Bind(R.id.edit_minVoltage)
    EditText mMinVoltage;
    @Bind(R.id.edit_maxVoltage)
    EditText mMaxVoltage;
    @Bind(R.id.edit_minCurrent)
    EditText mMinCurrent;
    @Bind(R.id.edit_maxCurrent)
    EditText mMaxCurrent;
    @Bind(R.id.edit_minPower)
    EditText mMinPower;
    @Bind(R.id.edit_maxPower)
    EditText mMaxPower;

    /**
     * Industrial block with its own voltage group, current group, power field and standard group,
     * plus a container for extra socket rows.
     */
    @Bind(R.id.content_injusty)
    View contentInjusty;
    /**
     * Wrapper of the AC/DC power area, hidden in industrial mode and shown in the other two.
     */
    @Bind(R.id.ac_dc_power_layout)
    View contentPowerACDC;
    /**
     * Supported power of the main industrial socket. The voltage and current listeners overwrite
     * it with a computed value, and it is limited to ten characters.
     */
    @Bind(R.id.injusty_edit_supportedPower)
    EditText injustySupportedPowerEdit;
    /**
     * Standard of the main industrial socket, stored as 1 for china and 2 for europe.
     */
    @Bind(R.id.injusty_radioGroup_interfaceStandard)
    RadioGroup injustyRadioGroupInterfaceStandard;
    /**
     * Current choices of the main industrial socket; the 8A and 10A buttons are hidden while 380V
     * is chosen.
     */
    @Bind(R.id.injusty_radioGroup_limitedCurrent)
    RadioGroup injustyRadioGroupLimitedCurrent;
    @Bind(R.id.injusty_radioButton_16a)
    RadioButton injusty16a;
    @Bind(R.id.injusty_radioButton_32a)
    RadioButton injusty32a;
    @Bind(R.id.injusty_radioButton_8a)
    RadioButton injusty8a;
    @Bind(R.id.injusty_radioButton_10a)
    RadioButton injusty10a;
    @Bind(R.id.injusty_radioButton_china)
    RadioButton injustyRadioButtonChina;
    @Bind(R.id.injusty_radioButton_europe)
    RadioButton injustyRadioButtonEurope;
    /**
     * Voltage choice of the main industrial socket. Its listener clears the current group on every
     * change, so a new current must be picked after switching voltage.
     */
    @Bind(R.id.injusty_radioGroup_limitedVoltage)
    RadioGroup injustyRadioGroupLimitedVoltage;
    @Bind(R.id.injusty_radioButton_380v)
    RadioButton injusty380v;
    //220V
    @Bind(R.id.injusty_radioButton_220v)
    RadioButton injusty220v;
    /**
     * Holds the extra industrial socket rows. Each row is inflated with its own voltage, current,
     * power and standard controls and its own listeners, and renumberInterfaces labels them from
     * 2.
     */
    @Bind(R.id.injusty_layout_interfaceContainer)
    LinearLayout injustyInterfaceContainer;
    @Bind(R.id.txt_factory)
    EditText mTxtFactory;
    /**
     * Delete control of the main industrial socket, hidden in onViewCreated so the first socket
     * cannot be removed.
     */
    @Bind(R.id.injusty_layout_delInterface)
    View injustyDelLayout;
    @Bind(R.id.injusty_example_for_china)
    ImageView injustyChinaImg;
    @Bind(R.id.injusty_example_for_europe)
    ImageView injustyEurope;

    /**
     * Placeholder shown instead of the photo grid while no photo exists. Tapping it opens
     * CustomCarmeraFragment with request code 4, and that result reveals the grid.
     */
    @Bind(R.id.add_photo_layout)
    View addPhotoLayout;

    /**
     * 选择图片
     */
    private void pickPhotos(int selectCount) {
        // A count of zero or below requests nothing and returns without starting a picker.
        if (selectCount < 1)
            return; // nothing to do

        // The bundle keys are read by the picker: mode 0 with a maximum of 1 for a single photo,
        // and mode 1 with the given maximum for several.
        Bundle bundle = new Bundle();
        if (selectCount == 1) {
            bundle.putInt("select_count_mode", 0);
            bundle.putInt("max_select_count", 1);
        } else {
            bundle.putInt("select_count_mode", 1);
            bundle.putInt("max_select_count", selectCount);
        }
        // Request code 2 is answered by case 2 of onActivityResult, which puts the first picked
        // resource into the slot at selectedIndex.
        requestCameraAndStorage(bundle, 2);
    }

    /**
     * Consumes the back press by returning true. The activity finishes only when the confirm
     * button of the dialog is pressed; the cancel button has no listener of its own.
     */
    @Override
    public boolean onBackPressed() {
        MessageDialog.create(getActivity(), null,
                "退出此次编辑?",
                "取消", null, "确定",
                new OnButtonClickListener() {
                    @Override
                    public void onButtonClick(DialogPlus dialog, View view) {
                        dialog.dismiss();
                        getActivity().finish();

                    }
                }).show();
        // Returning true before the user answers keeps the host from handling back itself.
        return true;
    }

    @Override
    protected String getPageName() {
        // The title comes from a string resource, read through the activity, and onViewCreated
        // passes it to UiHelper.addTitleView for the toolbar.
        return getActivity().getResources().getString(R.string.choose_device);
    }

    @Override
    protected int getLayoutId() {
        // One layout serves all three modes. The AC, DC and industrial sections are all bound from
        // it and switched by visibility, not by inflating another layout.
        return R.layout.content_add_device_ac;
    }

    /**
     * Routes picker and camera results into photo slots. Camera code 100 and picker codes 2 and 1
     * write one resource into the slot at selectedIndex. Code 4 writes a batch starting at slot 0.
     * In industrial mode every path may append an empty placeholder slot so the user can keep
     * adding photos, up to nine slots.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results return here, so the cases below handle only completed picks
        // and captures.
        if (resultCode != FragmentActivity.RESULT_OK)
            return;

        switch (requestCode) {
            // 拍照
            case 100:
                // The camera writes to photoFile, which onTakePhoto stored before launching. The
                // slot receives a Resource built from that file path, and selectedIndex was set by
                // the grid item click.
                uploadImagePositions.get(selectedIndex).setResource(new Resource(photoFile.getAbsolutePath()));
                // Industrial growth rule: when a slot past the first two is filled, fewer than
                // nine slots exist and the last slot now holds a resource, one empty placeholder
                // is appended. Example: slots [main, charger, empty] and a photo taken for slot 2
                // give size 3 < 9 with a filled last slot, so a fourth, empty slot is added.
                // Retaking slot 0 adds nothing because the index is not above 1.
                if (deviceMode == 3 && selectedIndex > 1 && uploadImagePositions.size() < 9 && uploadImagePositions.get(uploadImagePositions.size() - 1).getResource() != null) {
                    UploadImagePosition position = new UploadImagePosition(getString(R.string.item_hint_upload_industry_null));
                    position.setResource(null);
                    uploadImagePositions.add(position);
                }
                // The adapter reads uploadImagePositions directly, so it must be told the list
                // changed after slots are set or added.
                uploadAdapter.notifyDataSetChanged();
                break;
            // Select image from local storage
            case 2:
                // Album result for request code 2, which pickPhotos uses. Both branches take only
                // the first item of "select_result", since the grid asks for one photo per slot;
                // the industrial branch also applies the placeholder rule.
                ArrayList<Resource> mSelectResourceList;
                if (deviceMode == 3) {
                    Bundle mBundle2 = data.getExtras();
                    // A null or empty list leaves the slot unchanged and skips the refresh.
                    mSelectResourceList = (ArrayList<Resource>) mBundle2.getSerializable("select_result");

                    if (mSelectResourceList != null && mSelectResourceList.size() > 0) {
                        uploadImagePositions.get(selectedIndex).setResource(mSelectResourceList.get(0));
                        // Same growth rule as the camera case, so a filled trailing industrial
                        // slot gets a new empty one after it.
                        if (deviceMode == 3 && selectedIndex > 1 && uploadImagePositions.size() < 9 && uploadImagePositions.get(uploadImagePositions.size() - 1).getResource() != null) {
                            UploadImagePosition position = new UploadImagePosition(getString(R.string.item_hint_upload_industry_null));
                            position.setResource(null);
                            uploadImagePositions.add(position);
                        }
                        uploadAdapter.notifyDataSetChanged();
                    }
                } else {
                    // AC and DC have a fixed set of eight slots, so no placeholder is appended
                    // here.
                    Bundle mBundle2 = data.getExtras();
                    mSelectResourceList = (ArrayList<Resource>) mBundle2.getSerializable("select_result");

                    if (mSelectResourceList != null && mSelectResourceList.size() > 0) {
                        uploadImagePositions.get(selectedIndex).setResource(mSelectResourceList.get(0));
                        uploadAdapter.notifyDataSetChanged();
                    }
                }

                break;

            // Request code 1 is handled exactly like code 2: the first selected resource fills the
            // slot at selectedIndex, with the placeholder rule in industrial mode.
            case 1:
                if (deviceMode == 3) {
                    ArrayList<Resource> selectPictureList = (ArrayList<Resource>) data.getExtras().getSerializable("select_result");
                    if (selectPictureList != null && selectPictureList.size() > 0) {
                        uploadImagePositions.get(selectedIndex).setResource(selectPictureList.get(0));
                        if (deviceMode == 3 && selectedIndex > 1 && uploadImagePositions.size() < 9 && uploadImagePositions.get(uploadImagePositions.size() - 1).getResource() != null) {
                            UploadImagePosition position = new UploadImagePosition(getString(R.string.item_hint_upload_industry_null));
                            position.setResource(null);
                            uploadImagePositions.add(position);
                        }
                        uploadAdapter.notifyDataSetChanged();
                    }
                } else {
                    ArrayList<Resource> selectPictureList = (ArrayList<Resource>) data.getExtras().getSerializable("select_result");
                    if (selectPictureList != null && selectPictureList.size() > 0) {
                        uploadImagePositions.get(selectedIndex).setResource(selectPictureList.get(0));
                        uploadAdapter.notifyDataSetChanged();
                    }
                }

                break;
            // Batch result from CustomCarmeraFragment. Resources fill slots from index 0 in order,
            // and any beyond the current size are appended as new slots. Example: industrial slots
            // [main, charger, empty] with five results set slots 0 to 2 and append two, giving
            // five filled slots; the check below then adds a sixth, empty one.
            case 4:
                ArrayList<Resource> resources = (ArrayList<Resource>) data.getExtras().getSerializable("select_result");
                if (resources != null && resources.size() > 0) {
                    // The grid replaces the placeholder layout only when at least one resource
                    // came back; an empty batch leaves the visibility as it was.
                    mGridView.setVisibility(View.VISIBLE);
                    addPhotoLayout.setVisibility(View.GONE);
                    for (int i = 0; i < resources.size(); i++) {
                        if (i < uploadImagePositions.size()) {
                            uploadImagePositions.get(i).setResource(resources.get(i));
                        } else {
                            UploadImagePosition position = new UploadImagePosition(resources.get(i));
                            uploadImagePositions.add(position);
                        }
                    }

                }
                // Unlike the single-photo cases, no selectedIndex check applies here, so any
                // industrial list under nine slots that ends in a filled slot gets one empty
                // placeholder.
                if (deviceMode == 3 && uploadImagePositions.size() < 9 && uploadImagePositions.get(uploadImagePositions.size() - 1).getResource() != null) {
                    UploadImagePosition position = new UploadImagePosition(getString(R.string.item_hint_upload_industry_null));
                    position.setResource(null);
                    uploadImagePositions.add(position);
                }
                // One refresh covers every slot set or appended in this batch.
                uploadAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Pushes a DeviceInfo into the whole form. The device type picks the branch, which sets
     * deviceMode, marks the matching tile, shows that mode's sections, and rebuilds the interface
     * rows and the photo slots from scratch. Callers are onViewCreated in edit mode and the tile
     * handlers in onClick, which pass a stash whose type they set first. Factory, model, remark,
     * production date and charger code are written in every mode.
     */
    private void fillDeviceInfo(DeviceInfo deviceInfo) {
        String maxVoltage = deviceInfo.getDeviceMaxVoltage();
        String minVoltage = deviceInfo.getDeviceMinVoltage();
        String minCurrent = deviceInfo.getDeviceMinElectricCurrent();
        String maxCurrent = deviceInfo.getDeviceMaxElectricCurrent();
        String minPower = deviceInfo.getDeviceMinPower();
        String maxPower = deviceInfo.getDeviceMaxPower();
        // AC keeps its limited current in the max-current field, so this duplicate of maxCurrent
        // feeds the AC current switch below.
        String selectCurrent = deviceInfo.getDeviceMaxElectricCurrent();

        // 厂家
        mFactory.setText(deviceInfo.getDeviceProductor());

        // 设桩型号
        mDeviceType.setText(deviceInfo.getDeviceName());

        mRemark.setText(deviceInfo.getDeviceDescription());

        // Types other than 1, 2 and 3 match no case, so only the shared text fields and the
        // factory section are updated.
        switch (deviceInfo.getDeviceType()) {
            /***************************界面回显时选择直流填入数据**************************************************************************************************************************************************************/
            case 1:
                // deviceMode is set first because the delete listeners of the rows built below,
                // and renumberInterfaces, read it when they run later.
                deviceMode = 1;
                mDeviceTypeLayout1.setSelected(false);
                mDeviceTypeLayout2.setSelected(true);
                mDeviceTypeLayout3.setSelected(false);

                contentPowerACDC.setVisibility(View.VISIBLE);
                contentAC.setVisibility(View.GONE);
                contentDC.setVisibility(View.VISIBLE);
                // The AC/DC content visibility is also set explicitly on the lines around this
                // call, so the DC block shows even if the switch listener does not fire.
                mSwitchButtonACDC.setChecked(true);

                contentDC.setVisibility(View.VISIBLE);
                // Each DC field is written only when its value is non-empty. An empty value leaves
                // the field's current text in place, for example text left from an earlier visit
                // to DC mode.
                if (!TextUtils.isEmpty(maxVoltage) || !TextUtils.isEmpty(minVoltage) || !TextUtils.isEmpty(minCurrent)
                        || !TextUtils.isEmpty(maxCurrent) || !TextUtils.isEmpty(minPower) || !TextUtils.isEmpty(maxPower)) {
                    if (!TextUtils.isEmpty(minVoltage)) {
                        mMinVoltage.setText(minVoltage);
                    }
                    if (!TextUtils.isEmpty(maxVoltage)) {
                        mMaxVoltage.setText(maxVoltage);
                    }
                    if (!TextUtils.isEmpty(minCurrent)) {
                        mMinCurrent.setText(minCurrent);
                    }
                    if (!TextUtils.isEmpty(maxCurrent)) {
                        mMaxCurrent.setText(maxCurrent);
                    }
                    if (!TextUtils.isEmpty(minPower)) {
                        mMinPower.setText(minPower);
                    }
                    if (!TextUtils.isEmpty(maxPower)) {
                        mMaxPower.setText(maxPower);
                    }
                }

                contentInjusty.setVisibility(View.GONE);
                ACDCPower.setVisibility(View.VISIBLE);

                // The first interface describes the main form's interface and drives the bound
                // radio buttons. Each further interface becomes a row in mInterfaceContainer.
                List<DeviceInfo.DeviceInterface> deviceInterfaces1 = deviceInfo.getDeviceInterfaces();
                // Rows are cleared before rebuilding so that switching modes or refilling does not
                // stack old rows under new ones.
                mInterfaceContainer.removeAllViews();
                if (deviceInterfaces1 != null && deviceInterfaces1.size() > 0) {
                    int interfaceType = deviceInterfaces1.get(0).getDeviceInterfaceType();
                    int deviceStatnard = deviceInterfaces1.get(0).getDeviceStatnard();

                    // Type 1 checks qts and type 2 checks czs. Any other value unchecks both,
                    // leaving nothing selected so validateInput will ask for a type.
                    if (interfaceType == 1) {
                        mRadioQTS.setChecked(true);
                    } else if (interfaceType == 2) {
                        mRadioCZS.setChecked(true);
                    } else {
                        mRadioQTS.setChecked(false);
                        mRadioCZS.setChecked(false);
                    }

                    if (deviceStatnard == 1) {
                        mRadioChina.setChecked(true);
                    } else if (deviceStatnard == 2) {
                        mRadioEurope.setChecked(true);
                    } else {
                        mRadioChina.setChecked(false);
                        mRadioEurope.setChecked(false);
                    }
                    // The loop starts at 1 because index 0 is the main form. The label is i + 1,
                    // so the interface at index 1 is shown as "2", which matches the i + 2
                    // numbering renumberInterfaces uses for container child i - 1.
                    for (int i = 1; i < deviceInterfaces1.size(); i++) {
                        DeviceInfo.DeviceInterface deviceInterface = deviceInterfaces1.get(i);
                        int interfaceType1 = deviceInterface.getDeviceInterfaceType();
                        int deviceStatnard1 = deviceInterface.getDeviceStatnard();
                        // Inflating with a null parent drops the root's XML layout params, so
                        // explicit MATCH_PARENT width and WRAP_CONTENT height params are passed to
                        // addView.
                        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_add_device_interface_dc, null);
                        mInterfaceContainer.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                        //接口集合
                        interfaceViews.add(view);
                        // Deleting a row removes it from both interfaceViews and the container,
                        // then relabels the rows still in place so the numbers stay consecutive
                        // from 2.
                        view.findViewById(R.id.layout_delInterface).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                interfaceViews.remove(view);
                                mInterfaceContainer.removeView(view);
                                renumberInterfaces(deviceMode);
                            }
                        });
                        // Row views reuse the main form's ids, so every lookup goes through this
                        // row's findViewById and never through the bound fields.
                        TextView textView = (TextView) view.findViewById(R.id.acdc_interface_number);
                        textView.setText(String.valueOf(i + 1));
                        //接口类型
                        if (interfaceType1 == 1) {
                            ((RadioButton) view.findViewById(R.id.radioButton_qts)).setChecked(true);
                        } else if (interfaceType1 == 2) {
                            ((RadioButton) view.findViewById(R.id.radioButton_czs)).setChecked(true);
                        }

                        if (deviceStatnard1 == 1) {
                            ((RadioButton) view.findViewById(R.id.radioButton_china)).setChecked(true);
                        } else if (deviceStatnard1 == 2) {
                            ((RadioButton) view.findViewById(R.id.radioButton_europe)).setChecked(true);
                        }
                        //示例
                        view.findViewById(R.id.example_for_china).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showChinaStandard();
                            }
                        });
                        view.findViewById(R.id.example_for_europe).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showEuropeStandard();
                            }
                        });
                    }
                } else {
                    mRadioChina.setChecked(false);
                    mRadioEurope.setChecked(false);
                    mRadioQTS.setChecked(false);
                    mRadioCZS.setChecked(false);
                }
                // DC and AC share one fixed order of eight slots: front, side, 45 degrees, device
                // logo, charger interface, charger logo, emergency stop and charging.
                // collectDeviceInfo and validateImages read them by these indices.
                uploadImagePositions.clear();
                uploadImagePositions.add(new UploadImagePosition(getString(R.string.item_hint_upload_main)));
                uploadImagePositions.add(new UploadImagePosition(getString(R.string.item_hint_upload_side)));
                uploadImagePositions.add(new UploadImagePosition(getString(R.string.item_hint_upload_45)));
                uploadImagePositions.add(new UploadImagePosition(getString(R.string.item_hint_upload_device_logo)));
                uploadImagePositions.add(new UploadImagePosition(getString(R.string.item_hint_upload_charger_interface)));
                uploadImagePositions.add(new UploadImagePosition(getString(R.string.item_hint_upload_charger_logo)));
                uploadImagePositions.add(new UploadImagePosition(getString(R.string.item_hint_upload_emergency)));
                uploadImagePositions.add(new UploadImagePosition("充电中电桩图"));

                // A new adapter is attached because the list was rebuilt; AC and DC pass 0 and no
                // delete listener, unlike the industrial adapter.
                mGridView.setAdapter(uploadAdapter = new UploadImageAdapter(getActivity(), uploadImagePositions,
                        0, null, this));
                uploadAdapter.notifyDataSetChanged();
                Resource dcFrontViewImage = deviceInfo.getFrontViewImage();
                Resource dcSideViewImage = deviceInfo.getSideViewImage();
                Resource dcDegreesViewImage = deviceInfo.getDegreesViewImage();
                Resource dcNameplateViewImage = deviceInfo.getNameplateViewImage();
                Resource dcChargerViewImage = deviceInfo.getChargerViewImage();
                Resource dcChargerLogoImage = deviceInfo.getChargerLogoImage();
                Resource dcEmergencyStopImage = deviceInfo.getEmergencyStopImage();
                Resource dcChargingImage = deviceInfo.getChargingImage();
                // With no stored photo the grid is hidden and the add-photo placeholder shown, so
                // validateImages will stop with its "add photos" message until a photo is added.
                if (dcFrontViewImage == null && dcSideViewImage == null && dcDegreesViewImage == null && dcNameplateViewImage == null
                        && dcChargerViewImage == null && dcChargerLogoImage == null && dcEmergencyStopImage == null && dcChargingImage == null) {
                    addPhotoLayout.setVisibility(View.VISIBLE);
                    mGridView.setVisibility(View.GONE);
                } else {
                    addPhotoLayout.setVisibility(View.GONE);
                    mGridView.setVisibility(View.VISIBLE);
                }
                // Each stored image goes into its fixed slot; a null image leaves that slot empty
                // with its hint text.
                if (dcFrontViewImage != null) {
                    uploadImagePositions.get(0).setResource(dcFrontViewImage);
                }
                if (dcSideViewImage != null) {
                    uploadImagePositions.get(1).setResource(dcSideViewImage);
                }
                if (dcDegreesViewImage != null) {
                    uploadImagePositions.get(2).setResource(dcDegreesViewImage);
                }
                if (dcNameplateViewImage != null) {
                    uploadImagePositions.get(3).setResource(dcNameplateViewImage);
                }
                if (dcChargerViewImage != null) {
                    uploadImagePositions.get(4).setResource(dcChargerViewImage);
                }
                if (dcChargerLogoImage != null) {
                    uploadImagePositions.get(5).setResource(dcChargerLogoImage);
                }
                if (dcEmergencyStopImage != null) {
                    uploadImagePositions.get(6).setResource(dcEmergencyStopImage);
                }
                if (dcChargingImage != null) {
                    uploadImagePositions.get(7).setResource(dcChargingImage);
                }
                uploadAdapter.notifyDataSetChanged();
                break;

            case 2:
                /***************************界面回显时选择交流填入数据**************************************************************************************************************************************************************/
                deviceMode = 2;
                // AC mode marks the first tile, since that tile stands for mode 2 in onClick.
                mDeviceTypeLayout1.setSelected(true);
                mDeviceTypeLayout2.setSelected(false);
                mDeviceTypeLayout3.setSelected(false);

                contentAC.setVisibility(View.VISIBLE);
                contentPowerACDC.setVisibility(View.VISIBLE);
                contentDC.setVisibility(View.GONE);
                mSwitchButtonACDC.setChecked(true);
                contentAC.setVisibility(View.VISIBLE);
                // The AC electrical values are restored only when at least one of the six
                // device-level values is non-empty, so a blank record leaves the checkboxes and
                // power field as they were.
                if (!TextUtils.isEmpty(maxVoltage) || !TextUtils.isEmpty(minVoltage)
                        || !TextUtils.isEmpty(minCurrent) || !TextUtils.isEmpty(maxCurrent)
                        || !TextUtils.isEmpty(minPower) || !TextUtils.isEmpty(maxPower)) {

                    // 电压 220/380
                    if ((maxVoltage != null && minVoltage != null)) {
                        // Equal min and max mean a single voltage, so only that box is checked.
                        // Different values check 380 when the max is "380" and 220 when the min is
                        // "220". Example: min "220" and max "380" check both boxes, matching what
                        // collectDeviceInfo writes when both are ticked.
                        if (maxVoltage.equals(minVoltage)) {
                            if (maxVoltage.equals("380")) {
                                m380v.setChecked(true);
                            } else if (maxVoltage.equals("220")) {
                                m220v.setChecked(true);
                            }
                        } else {
                            if (maxVoltage.equals("380")) {
                                m380v.setChecked(true);
                            }
                            if (minVoltage.equals("220")) {
                                m220v.setChecked(true);
                            }
                        }
                    }

                    // 电流
                    if (selectCurrent != null) {
                        // Preset strings check their radio button. Any other value, for example
                        // "25", is treated as a custom current: the group is cleared, the custom
                        // icon is checked and the text goes into mEditSelfdef.
                        switch (selectCurrent) {
                            case "10":
                                m10a.setChecked(true);
                                break;
                            case "16":
                                m16a.setChecked(true);
                                break;
                            case "32":
                                m32a.setChecked(true);
                                break;
                            case "63":
                                m63a.setChecked(true);
                                break;
                            default:
                                // clearCheck comes before the flag is set because the group
                                // listener sets selfDefinedCurrent to false whenever the checked
                                // button changes.
                                mRadioGroupLimitedCurrent.clearCheck();
                                mSelfdefA.setImageResource(R.drawable.ic_radio_checked);
                                selfDefinedCurrent = true;
                                mEditSelfdef.setText(selectCurrent);
                                break;
                        }
                    }
                    // The stored max power goes into the supported-power field as text, including
                    // any "kW" suffix that the listeners added when it was collected.
                    mSupportedPower.setText(deviceInfo.getDeviceMaxPower());
                }

                // Same row rebuild as the DC branch, but with the AC row layout; the main
                // interface radio buttons get the first interface's type and standard.
                List<DeviceInfo.DeviceInterface> deviceInterfaces = deviceInfo.getDeviceInterfaces();
                mInterfaceContainer.removeAllViews();
                if (deviceInterfaces != null && deviceInterfaces.size() > 0) {
                    int interfaceType = deviceInterfaces.get(0).getDeviceInterfaceType();
                    int deviceStatnard = deviceInterfaces.get(0).getDeviceStatnard();

                    if (interfaceType == 1) {
                        mRadioQTS.setChecked(true);
                    } else if (interfaceType == 2) {
                        mRadioCZS.setChecked(true);
                    } else {
                        mRadioQTS.setChecked(false);
                        mRadioCZS.setChecked(false);
                    }
                    if (deviceStatnard == 1) {
                        mRadioChina.setChecked(true);
                    } else if (deviceStatnard == 2) {
                        mRadioEurope.setChecked(true);
                    } else {
                        mRadioChina.setChecked(false);
                        mRadioEurope.setChecked(false);
                    }
                    for (int i = 1; i < deviceInterfaces.size(); i++) {
                        DeviceInfo.DeviceInterface deviceInterface = deviceInterfaces.get(i);
                        int interfaceType1 = deviceInterface.getDeviceInterfaceType();
                        int deviceStatnard1 = deviceInterface.getDeviceStatnard();
                        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_add_device_interface_ac, null);
                        mInterfaceContainer.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                        interfaceViews.add(view);

                        view.findViewById(R.id.layout_delInterface).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                interfaceViews.remove(view);
                                mInterfaceContainer.removeView(view);
                                renumberInterfaces(deviceMode);
                            }
                        });
                        TextView textView = (TextView) view.findViewById(R.id.acdc_interface_number);
                        textView.setText(String.valueOf(i + 1));
                        //接口类型
                        if (interfaceType1 == 1) {
                            ((RadioButton) view.findViewById(R.id.radioButton_qts)).setChecked(true);
                        } else if (interfaceType1 == 2) {
                            ((RadioButton) view.findViewById(R.id.radioButton_czs)).setChecked(true);
                        }

                        if (deviceStatnard1 == 1) {
                            ((RadioButton) view.findViewById(R.id.radioButton_china)).setChecked(true);
                        } else if (deviceStatnard1 == 2) {
                            ((RadioButton) view.findViewById(R.id.radioButton_europe)).setChecked(true);
                        }
                        //示例
                        view.findViewById(R.id.example_for_china).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showChinaStandard();
                            }
                        });
                        view.findViewById(R.id.example_for_europe).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showEuropeStandard();
                            }
                        });
                    }
                } else {
                    mRadioChina.setChecked(false);
                    mRadioEurope.setChecked(false);
                    mRadioQTS.setChecked(false);
                    mRadioCZS.setChecked(false);
                }

                // Switching away from industrial mode hides its block and brings back the AC/DC
                // power area.
                contentInjusty.setVisibility(View.GONE);
                ACDCPower.setVisibility(View.VISIBLE);
                // The slots are rebuilt in the same eight-slot order as DC, so images collected in
                // either mode land at the same indices.
                uploadImagePositions.clear();
                uploadImagePositions.add(new UploadImagePosition(getString(R.string.item_hint_upload_main)));
                uploadImagePositions.add(new UploadImagePosition(getString(R.string.item_hint_upload_side)));
                uploadImagePositions.add(new UploadImagePosition(getString(R.string.item_hint_upload_45)));
                uploadImagePositions.add(new UploadImagePosition(getString(R.string.item_hint_upload_device_logo)));
                uploadImagePositions.add(new UploadImagePosition(getString(R.string.item_hint_upload_charger_interface)));
                uploadImagePositions.add(new UploadImagePosition(getString(R.string.item_hint_upload_charger_logo)));
                uploadImagePositions.add(new UploadImagePosition(getString(R.string.item_hint_upload_emergency)));
                uploadImagePositions.add(new UploadImagePosition("充电中电桩图"));

                mGridView.setAdapter(uploadAdapter = new UploadImageAdapter(getActivity(), uploadImagePositions,
                        0, null, this));
                // Unlike the DC branch, no refresh runs between attaching the adapter and filling
                // the slots; the single refresh after the slots are filled covers both.
                Resource frontViewImage1 = deviceInfo.getFrontViewImage();
                Resource sideViewImage1 = deviceInfo.getSideViewImage();
                Resource degreesViewImage1 = deviceInfo.getDegreesViewImage();
                Resource nameplateViewImage1 = deviceInfo.getNameplateViewImage();
                Resource chargerViewImage1 = deviceInfo.getChargerViewImage();
                Resource chargerLogoImage1 = deviceInfo.getChargerLogoImage();
                Resource emergencyStopImage1 = deviceInfo.getEmergencyStopImage();
                Resource chargingImage = deviceInfo.getChargingImage();
                if (frontViewImage1 == null && sideViewImage1 == null && degreesViewImage1 == null && nameplateViewImage1 == null && chargerLogoImage1 == null
                        && chargerViewImage1 == null && emergencyStopImage1 == null && chargingImage == null) {
                    addPhotoLayout.setVisibility(View.VISIBLE);
                    mGridView.setVisibility(View.GONE);
                } else {
                    addPhotoLayout.setVisibility(View.GONE);
                    mGridView.setVisibility(View.VISIBLE);
                }
                if (frontViewImage1 != null) {
                    uploadImagePositions.get(0).setResource(frontViewImage1);
                }
                if (sideViewImage1 != null) {
                    uploadImagePositions.get(1).setResource(sideViewImage1);
                }
                if (degreesViewImage1 != null) {
                    uploadImagePositions.get(2).setResource(degreesViewImage1);
                }
                if (nameplateViewImage1 != null) {
                    uploadImagePositions.get(3).setResource(nameplateViewImage1);
                }
                if (chargerViewImage1 != null) {
                    uploadImagePositions.get(4).setResource(chargerViewImage1);
                }
                if (chargerLogoImage1 != null) {
                    uploadImagePositions.get(5).setResource(chargerLogoImage1);
                }
                if (emergencyStopImage1 != null) {
                    uploadImagePositions.get(6).setResource(emergencyStopImage1);
                }
                if (chargingImage != null) {
                    uploadImagePositions.get(7).setResource(chargingImage);
                }
                uploadAdapter.notifyDataSetChanged();
                break;

            case 3:
                /***************************界面回显时选择工业填入数据**************************************************************************************************************************************************************/
                deviceMode = 3;
                // Industrial mode marks the third tile, turns the AC/DC switch off and hides both
                // AC/DC power areas.
                mDeviceTypeLayout1.setSelected(false);
                mDeviceTypeLayout2.setSelected(false);
                mDeviceTypeLayout3.setSelected(true);
                mSwitchButtonACDC.setChecked(false);
                contentInjusty.setVisibility(View.VISIBLE);
                ACDCPower.setVisibility(View.GONE);
                contentPowerACDC.setVisibility(View.GONE);
                // Extra industrial rows live in their own container, which is cleared here; the
                // AC/DC container is left as it was.
                List<DeviceInfo.DeviceInterface> deviceInterfaces2 = deviceInfo.getDeviceInterfaces();
                injustyInterfaceContainer.removeAllViews();
                if (deviceInterfaces2 != null && deviceInterfaces2.size() > 0) {
                    // Current and power of the main socket come from the first interface, while
                    // its voltage buttons use the device-level min and max read at the top of the
                    // method.
                    DeviceInfo.DeviceInterface deviceInterface1 = deviceInterfaces2.get(0);
                    String maxCurrent2 = deviceInterface1.getDeviceMaxElectricCurrent();
                    String maxPower2 = deviceInterface1.getDeviceMaxPower();
                    int deviceStatnard1 = deviceInterface1.getDeviceStatnard();

                    // Calling equals on the literal keeps a null voltage from throwing; a missing
                    // value just leaves the button unchecked.
                    if (("380").equals(maxVoltage)) {
                        injusty380v.setChecked(true);
                    }
                    if (("220").equals(minVoltage)) {
                        injusty220v.setChecked(true);
                    }
                    // Only "8", "10", "16" and "32" check a button; any other value leaves the
                    // main socket with no current chosen.
                    if (maxCurrent2 != null) {
                        switch (maxCurrent2) {
                            case "8":
                                injusty8a.setChecked(true);
                                break;
                            case "10":
                                injusty10a.setChecked(true);
                                break;
                            case "16":
                                injusty16a.setChecked(true);
                                break;
                            case "32":
                                injusty32a.setChecked(true);
                                break;
                        }
                    }
                    if (maxPower2 != null) {
                        injustySupportedPowerEdit.setText(maxPower2);
                    }
                    // Standard 1 checks china and 2 checks europe; any other value unchecks both
                    // so validateInput will ask for it.
                    if (deviceStatnard1 == 1) {
                        injustyRadioButtonChina.setChecked(true);
                    } else if (deviceStatnard1 == 2) {
                        injustyRadioButtonEurope.setChecked(true);
                    } else {
                        injustyRadioButtonChina.setChecked(false);
                        injustyRadioButtonEurope.setChecked(false);
                    }
                    // Each remaining interface becomes an industrial row carrying its own voltage,
                    // current, power and standard, unlike AC/DC rows, which only carry type and
                    // standard.
                    for (int i = 1; i < deviceInterfaces2.size(); i++) {
                        DeviceInfo.DeviceInterface deviceInterface = deviceInterfaces2.get(i);
                        String minVoltage2 = deviceInterface.getDeviceMinVoltage();
                        String maxVoltage2 = deviceInterface.getDeviceMaxVoltage();
                        String maxCurrent1 = deviceInterface.getDeviceMaxElectricCurrent();
                        String maxPower1 = deviceInterface.getDeviceMaxPower();
                        int deviceStatnard2 = deviceInterface.getDeviceStatnard();
                        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_add_device_interface_industry, null);
                        injustyInterfaceContainer.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                        // Rows are also added to interfaceViews, the list the delete handler
                        // removes them from.
                        interfaceViews.add(view);
                        TextView textView = (TextView) view.findViewById(R.id.injusty_interface_number);
                        // The label is i + 1, so the first extra socket reads "2", in line with
                        // renumberInterfaces.
                        textView.setText(String.valueOf(i + 1));
                        view.findViewById(R.id.injusty_layout_delInterface).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                interfaceViews.remove(view);
                                injustyInterfaceContainer.removeView(view);
                                renumberInterfaces(deviceMode);
                            }
                        });

                        //电压
                        RadioGroup radioGroupVoltage = (RadioGroup) view.findViewById(R.id.injusty_radioGroup_limitedVoltage);
                        final RadioButton radioButton220v = (RadioButton) view.findViewById(R.id.injusty_radioButton_220v);
                        final RadioButton radioButton380v = (RadioButton) view.findViewById(R.id.injusty_radioButton_380v);

                        //电流
                        final RadioGroup radioGroupCurrent = (RadioGroup) view.findViewById(R.id.injusty_radioGroup_limitedCurrent);
                        final RadioButton radioButton8A = (RadioButton) view.findViewById(R.id.injusty_radioButton_8a);
                        final RadioButton radioButton10A = (RadioButton) view.findViewById(R.id.injusty_radioButton_10a);
                        final RadioButton radioButton16A = (RadioButton) view.findViewById(R.id.injusty_radioButton_16a);
                        final RadioButton radioButton32A = (RadioButton) view.findViewById(R.id.injusty_radioButton_32a);

                        //功率
                        final EditText editText = (EditText) view.findViewById(R.id.injusty_edit_supportedPower);
                        // A max of "380" wins over a min of "220", so each row shows one voltage.
                        // Only the 220V case reveals the 8A and 10A buttons, which the voltage
                        // listener hides at 380V.
                        if (("380").equals(maxVoltage2)) {
                            radioButton380v.setChecked(true);
                        } else if (("220").equals(minVoltage2)) {
                            radioButton220v.setChecked(true);
                            radioButton8A.setVisibility(View.VISIBLE);
                            radioButton10A.setVisibility(View.VISIBLE);
                        }
                        // An empty or unknown current leaves the row with no current button
                        // checked.
                        if (!TextUtils.isEmpty(maxCurrent1))
                            switch (maxCurrent1) {
                                case "8":
                                    radioButton8A.setChecked(true);
                                    break;
                                case "10":
                                    radioButton10A.setChecked(true);
                                    break;
                                case "16":
                                    radioButton16A.setChecked(true);
                                    break;
                                case "32":
                                    radioButton32A.setChecked(true);
                                    break;
                            }
                        editText.setText(maxPower1);
                        if (deviceStatnard2 == 1) {
                            ((RadioButton) view.findViewById(R.id.injusty_radioButton_china)).setChecked(true);
                        } else if (deviceStatnard2 == 2) {
                            ((RadioButton) view.findViewById(R.id.injusty_radioButton_europe)).setChecked(true);
                        }
                        view.findViewById(R.id.injusty_example_for_china).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showChinaStandard();
                            }
                        });
                        view.findViewById(R.id.injusty_example_for_europe).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showEuropeStandard();
                            }
                        });
                        // Same voltage behaviour as the main industrial group, bound to this row's
                        // own controls through the final locals captured here.
                        radioGroupVoltage.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(RadioGroup group, int checkedId) {
                                // Every voltage change clears this row's current, so the user
                                // picks the current again after changing voltage.
                                radioGroupCurrent.clearCheck();
                                if (radioButton380v.getId() == checkedId) {
                                    // At 380V only 16A and 32A stay visible; at 220V all four
                                    // currents are shown.
                                    radioButton32A.setVisibility(View.VISIBLE);
                                    radioButton16A.setVisibility(View.VISIBLE);
                                    radioButton10A.setVisibility(View.GONE);
                                    radioButton8A.setVisibility(View.GONE);
                                    if (radioButton10A.getId() == radioGroupCurrent.getCheckedRadioButtonId()) {
                                        radioButton10A.setChecked(false);
                                        radioGroupCurrent.clearCheck();
                                    }
                                    if (radioButton8A.getId() == radioGroupCurrent.getCheckedRadioButtonId()) {
                                        radioButton8A.setChecked(false);
                                        radioGroupCurrent.clearCheck();
                                    }
                                    if (radioButton32A.isChecked()) {
                                        editText.setText(String.format("%.1fkW", getRatedPower(380, 32)));
                                    } else if (radioButton16A.isChecked()) {
                                        editText.setText(String.format("%.1fkW", getRatedPower(380, 16)));
                                    } else if (radioButton10A.isChecked()) {
                                        editText.setText(String.format("%.1fkW", getRatedPower(380, 10)));
                                    } else if (radioButton8A.isChecked()) {
                                        editText.setText(String.format("%.1fkW", getRatedPower(380, 8)));
                                    }
                                } else if (radioButton220v.getId() == checkedId) {
                                    radioButton32A.setVisibility(View.VISIBLE);
                                    radioButton16A.setVisibility(View.VISIBLE);
                                    radioButton10A.setVisibility(View.VISIBLE);
                                    radioButton8A.setVisibility(View.VISIBLE);
                                    if (radioButton32A.isChecked()) {
                                        editText.setText(String.format("%.1fkW", getRatedPower(220, 32)));
                                    } else if (radioButton16A.isChecked()) {
                                        editText.setText(String.format("%.1fkW", getRatedPower(220, 16)));
                                    } else if (radioButton10A.isChecked()) {
                                        editText.setText(String.format("%.1fkW", getRatedPower(220, 10)));
                                    } else if (radioButton8A.isChecked()) {
                                        editText.setText(String.format("%.1fkW", getRatedPower(220, 8)));
                                    }
                                }
                            }
                        });
                        // Picking a current refills this row's power field from getRatedPower with
                        // the chosen voltage and current, formatted with one decimal and a "kW"
                        // suffix; for example a result of 7.04 would be shown as "7.0kW". With no
                        // voltage chosen the field is left unchanged.
                        radioGroupCurrent.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(RadioGroup group, int checkedId) {
                                if (radioButton32A.getId() == checkedId) {
                                    if (radioButton380v.isChecked()) {
                                        editText.setText(String.format("%.1fkW", getRatedPower(380, 32)));
                                    } else if (radioButton220v.isChecked()) {
                                        editText.setText(String.format("%.1fkW", getRatedPower(220, 32)));
                                    }
                                } else if (radioButton16A.getId() == checkedId) {
                                    if (radioButton380v.isChecked()) {
                                        editText.setText(String.format("%.1fkW", getRatedPower(380, 16)));
                                    } else if (radioButton220v.isChecked()) {
                                        editText.setText(String.format("%.1fkW", getRatedPower(220, 16)));
                                    }
                                } else if (radioButton10A.getId() == checkedId) {
                                    if (radioButton380v.isChecked()) {
                                        editText.setText(String.format("%.1fkW", getRatedPower(380, 10)));
                                    } else if (radioButton220v.isChecked()) {
                                        editText.setText(String.format("%.1fkW", getRatedPower(220, 10)));
                                    }
                                } else if (radioButton8A.getId() == checkedId) {
                                    if (radioButton380v.isChecked()) {
                                        editText.setText(String.format("%.1fkW", getRatedPower(380, 8)));
                                    } else if (radioButton220v.isChecked()) {
                                        editText.setText(String.format("%.1fkW", getRatedPower(220, 8)));
                                    }
                                }
                                radioGroupCurrent.setTag(false);
                            }
                        });
                    }
                }
                // Industrial mode starts with three slots: main view, charger interface and one
                // empty placeholder. More slots are added as photos arrive, up to nine.
                uploadImagePositions.clear();
                uploadImagePositions.add(new UploadImagePosition(getString(R.string.item_hint_upload_industry_main)));
                uploadImagePositions.add(new UploadImagePosition(getString(R.string.item_hint_upload_industry_charger_interface)));
                uploadImagePositions.add(new UploadImagePosition(getString(R.string.item_hint_upload_industry_null)));
                // This adapter gets 2 and a delete listener, so slots can be removed in industrial
                // mode only.
                mGridView.setAdapter(uploadAdapter = new UploadImageAdapter(getActivity(), uploadImagePositions,
                        2, new UploadImageAdapter.OnDeleteListener() {
                    @Override
                    public void onDelete(int position) {
                        // The first two slots are fixed and cannot be deleted; only later slots
                        // are removed from the list.
                        if (position > 1) {
                            uploadImagePositions.remove(position);
                            // Removing a slot from a full list of nine filled slots leaves eight
                            // filled ones and no empty slot, so a placeholder is appended to bring
                            // it back to nine. Example: nine photos, one deleted, eight filled,
                            // and a new empty slot is added at the end.
                            if (uploadImagePositions.size() == 8 && uploadImagePositions.get(uploadImagePositions.size() - 1).getResource() != null) {
                                UploadImagePosition position1 = new UploadImagePosition(getString(R.string.item_hint_upload_industry_null));
                                position1.setResource(null);
                                uploadImagePositions.add(position1);
                            }
                        }
                    }
                }, this));

                // Stored images are flattened in order, front view, then charger view, then the
                // other images, and assigned to slots from index 0, appending slots past the
                // initial three.
                List<Resource> resourceList = new ArrayList<>();
                Resource frontViewImage = deviceInfo.getFrontViewImage();
                Resource chargerViewImage2 = deviceInfo.getChargerViewImage();
                List<Resource> otherImages = deviceInfo.getOthersImage();
                // With no image of any kind the grid is hidden and the add-photo placeholder is
                // shown.
                if (frontViewImage == null && chargerViewImage2 == null && (otherImages == null || otherImages.size() <= 0)) {
                    mGridView.setVisibility(View.GONE);
                    addPhotoLayout.setVisibility(View.VISIBLE);
                } else {
                    mGridView.setVisibility(View.VISIBLE);
                    addPhotoLayout.setVisibility(View.GONE);
                }
                if (frontViewImage != null) {
                    resourceList.add(frontViewImage);
                }
                if (chargerViewImage2 != null) {
                    resourceList.add(chargerViewImage2);
                }
                if (otherImages != null && otherImages.size() > 0) {
                    resourceList.addAll(otherImages);
                }
                if (resourceList.size() > 0) {
                    mGridView.setVisibility(View.VISIBLE);
                    addPhotoLayout.setVisibility(View.GONE);
                    for (int i = 0; i < resourceList.size(); i++) {
                        if (i < uploadImagePositions.size()) {
                            uploadImagePositions.get(i).setResource(resourceList.get(i));
                        } else {
                            UploadImagePosition position = new UploadImagePosition(resourceList.get(i));
                            uploadImagePositions.add(position);
                        }
                    }
                }
                // After filling, a list under nine slots that ends in a filled slot gets one empty
                // placeholder, as in onActivityResult.
                if (uploadImagePositions.size() < 9 && uploadImagePositions.get(uploadImagePositions.size() - 1).getResource() != null) {
                    UploadImagePosition position = new UploadImagePosition(getString(R.string.item_hint_upload_industry_null));
                    position.setResource(null);
                    uploadImagePositions.add(position);
                }
                uploadAdapter.notifyDataSetChanged();
                break;
        }

        // Production date and charger code are copied into their fields for every record, with the
        // factory section made visible first.
        factoryInfoContentView.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(deviceInfo.getDeviceProductDate()) && TextUtils.isEmpty(deviceInfo.getDeviceChargerId())) {
            mProductDate.setText(deviceInfo.getDeviceProductDate());
            mChargerCode.setText(deviceInfo.getDeviceChargerId());
        } else {
            mProductDate.setText(deviceInfo.getDeviceProductDate());
            mChargerCode.setText(deviceInfo.getDeviceChargerId());
        }
    }


    /**
     * Relabels the remaining rows after a delete. Numbering starts at 2 because the main form is
     * interface 1, so container child i is labelled i + 2. Example: rows "2", "3", "4" with "3"
     * deleted become "2" and "3". Modes other than 1, 2 and 3 change nothing.
     */
    public void renumberInterfaces(int mode) {
        switch (mode) {
            // DC and AC share mInterfaceContainer and its label id, so both modes take the same
            // loop.
            case 2:
            case 1:
                for (int i = 0; i < mInterfaceContainer.getChildCount(); i++) {
                    TextView number = (TextView) mInterfaceContainer.getChildAt(i).findViewById(R.id.acdc_interface_number);
                    number.setText(String.valueOf(i + 2));
                }
                break;
            // Industrial rows use their own container and label id.
            case 3:
                for (int i = 0; i < injustyInterfaceContainer.getChildCount(); i++) {
                    TextView number = (TextView) injustyInterfaceContainer.getChildAt(i).findViewById(R.id.injusty_interface_number);
                    number.setText(String.valueOf(i + 2));
                }
                break;
        }
    }

    /**
     * Adds one AC/DC interface row. A row is added only when the interface before it, the main
     * form for the first row or the last row otherwise, has both a type and a standard chosen. The
     * new row gets a delete handler and example handlers.
     */
    @Override
    protected void addInterface() {
        int interfaceCount = mInterfaceContainer.getChildCount();
        // At most four extra rows are allowed; the message is given 5 because the main interface
        // counts as well.
        if (4 <= interfaceCount) {
            ToastUtils.showMessage(getString(R.string.add_interface_limited_count, 5));
            return;
        }
        // With no rows yet, the main form's bound radio groups are checked.
        if (interfaceCount == 0) {
            //接入类型
            if (mRadioCZS.getId() != mRadioGroupInterfaceType.getCheckedRadioButtonId() && mRadioQTS.getId() != mRadioGroupInterfaceType
                    .getCheckedRadioButtonId()) {
                ToastUtils.showMessage(R.string.add_interface_limited_ac_type);
                return;
            }

            //接入标准
            if (mRadioChina.getId() != mRadioGroupInterfaceStandard.getCheckedRadioButtonId() && mRadioEurope.getId()
                    != mRadioGroupInterfaceStandard.getCheckedRadioButtonId()) {
                ToastUtils.showMessage(R.string.add_interface_limited_ac_standard);
                return;
            }
        } else {
            // With rows present, only the last row is checked, through its own groups found by id
            // inside that row.
            final View lastItem = mInterfaceContainer.getChildAt(interfaceCount - 1);
            //接口类型
            RadioGroup groupInterfaceType = (RadioGroup) lastItem.findViewById(R.id.radioGroup_interfaceType);
            if (R.id.radioButton_czs != groupInterfaceType.getCheckedRadioButtonId() && R.id.radioButton_qts
                    != groupInterfaceType.getCheckedRadioButtonId()) {
                ToastUtils.showMessage(R.string.add_interface_limited_ac_type);
                return;
            }
            //接入标准
            RadioGroup groupInterfaceStandard = (RadioGroup) lastItem.findViewById(R.id.radioGroup_interfaceStandard);
            if (R.id.radioButton_china != groupInterfaceStandard.getCheckedRadioButtonId() && R.id.radioButton_europe
                    != groupInterfaceStandard.getCheckedRadioButtonId()) {
                ToastUtils.showMessage(R.string.add_interface_limited_ac_standard);
                return;
            }

        }
        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_add_device_interface_ac, null);
        mInterfaceContainer.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Rows are tracked in interfaceViews as well as in the container, and the delete handler
        // removes them from both.
        interfaceViews.add(view);
        TextView textView = (TextView) view.findViewById(R.id.acdc_interface_number);
        // The label is interfaceCount + 2: with no rows the new row is "2", and with three rows it
        // is "5".
        textView.setText(String.valueOf(1 + interfaceCount + 1));
        // Deleting removes the row from both places and renumbers using deviceMode as it is at
        // click time.
        view.findViewById(R.id.layout_delInterface).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                interfaceViews.remove(view);
                mInterfaceContainer.removeView(view);
                renumberInterfaces(deviceMode);
            }
        });
        view.findViewById(R.id.example_for_china).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChinaStandard();
            }
        });
        view.findViewById(R.id.example_for_europe).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEuropeStandard();
            }
        });
    }

    /**
     * Reads the form for the current deviceMode into a new DeviceInfo without validating;
     * validateInput is separate. The first interface always comes from the main form and the rest
     * come from the rows in container order. Photos are read from uploadImagePositions by index,
     * so the slot list must be in the layout the mode's fill produced. A mode outside 1 to 3
     * returns an empty DeviceInfo.
     */
    @Override
    protected DeviceInfo collectDeviceInfo() {
        DeviceInfo deviceInfo = new DeviceInfo();
        switch (deviceMode) {
            /***************************收集直流设桩界面的信息**************************************************************************************************************************************************************/
            case 1:
                // DC stores its six range fields as typed, so values are free text up to ten
                // characters each.
                deviceInfo.setDeviceType(1);
                deviceInfo.setDeviceName(mDeviceType.getText().toString());
                deviceInfo.setDeviceProductor(mFactory.getText().toString());
                deviceInfo.setDeviceDescription(mRemark.getText().toString());

                // Interface type and standard are set on the device here and again together with
                // the first interface below; the result is the same mapping of czs to 2, qts to 1,
                // china to 1 and europe to 2.
                if (mRadioCZS.getId() == mRadioGroupInterfaceType.getCheckedRadioButtonId()) {
                    deviceInfo.setDeviceInterfaceType(2);
                } else if (mRadioQTS.getId() == mRadioGroupInterfaceType.getCheckedRadioButtonId()) {
                    deviceInfo.setDeviceInterfaceType(1);
                }
                deviceInfo.setDeviceChargerId(mChargerCode.getText().toString());

                if (mRadioChina.getId() == mRadioGroupInterfaceStandard.getCheckedRadioButtonId()) {
                    deviceInfo.setDeviceStatnard(1);
                } else if (mRadioEurope.getId() == mRadioGroupInterfaceStandard.getCheckedRadioButtonId()) {
                    deviceInfo.setDeviceStatnard(2);
                }
                deviceInfo.setDeviceProductDate(mProductDate.getText().toString());
                deviceInfo.setDeviceMinVoltage(mMinVoltage.getText().toString());
                deviceInfo.setDeviceMaxVoltage(mMaxVoltage.getText().toString());
                deviceInfo.setDeviceMinElectricCurrent(mMinCurrent.getText().toString());
                deviceInfo.setDeviceMaxElectricCurrent(mMaxCurrent.getText().toString());
                deviceInfo.setDeviceMinPower(mMinPower.getText().toString());
                deviceInfo.setDeviceMaxPower(mMaxPower.getText().toString());
                List<DeviceInfo.DeviceInterface> dcInterfaces = new ArrayList<>();
                // The first DC interface copies all six device-level range values, so it mirrors
                // the main form.
                DeviceInfo.DeviceInterface firstInterface = new DeviceInfo.DeviceInterface();
                firstInterface.setDeviceMaxVoltage(deviceInfo.getDeviceMaxVoltage());
                firstInterface.setDeviceMinVoltage(deviceInfo.getDeviceMinVoltage());
                firstInterface.setDeviceMaxElectricCurrent(deviceInfo.getDeviceMaxElectricCurrent());
                firstInterface.setDeviceMinElectricCurrent(deviceInfo.getDeviceMinElectricCurrent());
                firstInterface.setDeviceMaxPower(deviceInfo.getDeviceMaxPower());
                firstInterface.setDeviceMinPower(deviceInfo.getDeviceMinPower());
                if (mRadioCZS.getId() == mRadioGroupInterfaceType.getCheckedRadioButtonId()) {
                    deviceInfo.setDeviceInterfaceType(2);
                    firstInterface.setDeviceInterfaceType(2);
                } else if (mRadioQTS.getId() == mRadioGroupInterfaceType.getCheckedRadioButtonId()) {
                    deviceInfo.setDeviceInterfaceType(1);
                    firstInterface.setDeviceInterfaceType(1);
                }

                if (mRadioChina.getId() == mRadioGroupInterfaceStandard.getCheckedRadioButtonId()) {
                    deviceInfo.setDeviceStatnard(1);
                    firstInterface.setDeviceStatnard(1);
                } else if (mRadioEurope.getId() == mRadioGroupInterfaceStandard.getCheckedRadioButtonId()) {
                    deviceInfo.setDeviceStatnard(2);
                    firstInterface.setDeviceStatnard(2);
                }
                dcInterfaces.add(firstInterface);
                int count = mInterfaceContainer.getChildCount();
                // Each extra DC row also copies the device-level ranges; only its type and
                // standard are read from the row itself.
                for (int i = 0; i < count; i++) {
                    View interfaceItem = mInterfaceContainer.getChildAt(i);

                    DeviceInfo.DeviceInterface deviceInterface = new DeviceInfo.DeviceInterface();
                    deviceInterface.setDeviceMaxVoltage(deviceInfo.getDeviceMaxVoltage());
                    deviceInterface.setDeviceMinVoltage(deviceInfo.getDeviceMinVoltage());
                    deviceInterface.setDeviceMaxElectricCurrent(deviceInfo.getDeviceMaxElectricCurrent());
                    deviceInterface.setDeviceMinElectricCurrent(deviceInfo.getDeviceMinElectricCurrent());
                    deviceInterface.setDeviceMaxPower(deviceInfo.getDeviceMaxPower());
                    deviceInterface.setDeviceMinPower(deviceInfo.getDeviceMinPower());
                    // Ids are compared with the R.id constants because each row reuses the main
                    // form's ids and has no bound field.
                    RadioGroup rgGroup = (RadioGroup) interfaceItem.findViewById(R.id.radioGroup_interfaceType);
                    if (R.id.radioButton_czs == rgGroup.getCheckedRadioButtonId()) {
                        deviceInterface.setDeviceInterfaceType(2);
                    } else if (R.id.radioButton_qts == rgGroup.getCheckedRadioButtonId()) {
                        deviceInterface.setDeviceInterfaceType(1);
                    }

                    RadioGroup rgGroupStandard = (RadioGroup) interfaceItem.findViewById(R.id.radioGroup_interfaceStandard);
                    if (R.id.radioButton_china == rgGroupStandard.getCheckedRadioButtonId()) {
                        deviceInterface.setDeviceStatnard(1);
                    } else if (R.id.radioButton_europe == rgGroupStandard.getCheckedRadioButtonId()) {
                        deviceInterface.setDeviceStatnard(2);
                    }
                    dcInterfaces.add(deviceInterface);
                }
                deviceInfo.setDeviceInterfaces(dcInterfaces);
                // Slot indices 0 to 7 map to the eight DC images, so the list needs at least eight
                // entries. Both the defaults and the fill provide them.
                deviceInfo.setFrontViewImage(uploadImagePositions.get(0).getResource());
                deviceInfo.setSideViewImage(uploadImagePositions.get(1).getResource());
                deviceInfo.setDegreesViewImage(uploadImagePositions.get(2).getResource());
                deviceInfo.setNameplateViewImage(uploadImagePositions.get(3).getResource());
                deviceInfo.setChargerViewImage(uploadImagePositions.get(4).getResource());
                deviceInfo.setChargerLogoImage(uploadImagePositions.get(5).getResource());
                deviceInfo.setEmergencyStopImage(uploadImagePositions.get(6).getResource());
                deviceInfo.setChargingImage(uploadImagePositions.get(7).getResource());
                break;

            /***************************收集交流设桩界面的信息**************************************************************************************************************************************************************/
            case 2:
                deviceInfo.setDeviceType(2);
                //电压 220/380
                if (m220v.isChecked() && m380v.isChecked()) {
                    deviceInfo.setDeviceMinVoltage("220");
                    deviceInfo.setDeviceMaxVoltage("380");
                } else if (m380v.isChecked()) {
                    deviceInfo.setDeviceMinVoltage("380");
                    deviceInfo.setDeviceMaxVoltage("380");
                } else if (m220v.isChecked()) {
                    deviceInfo.setDeviceMinVoltage("220");
                    deviceInfo.setDeviceMaxVoltage("220");
                }

                //限制电流
                deviceInfo.setDeviceMinElectricCurrent("");
                // A custom current takes the typed text, which can be empty if no digits were
                // entered; otherwise the checked preset is stored as its number in text.
                if (selfDefinedCurrent) {
                    deviceInfo.setDeviceMaxElectricCurrent(mEditSelfdef.getText().toString());
                } else {
                    if (m63a.isChecked()) {
                        deviceInfo.setDeviceMaxElectricCurrent("63");
                    } else if (m32a.isChecked()) {
                        deviceInfo.setDeviceMaxElectricCurrent("32");
                    } else if (m16a.isChecked()) {
                        deviceInfo.setDeviceMaxElectricCurrent("16");
                    } else if (m10a.isChecked()) {
                        deviceInfo.setDeviceMaxElectricCurrent("10");
                    }
                }

                //限制功率
                deviceInfo.setDeviceMinPower("");
                // Power is stored as the field's text, which the listeners fill as a value with a
                // "kW" suffix, such as "7.0kW".
                deviceInfo.setDeviceMaxPower(mSupportedPower.getText().toString());

                deviceInfo.setDeviceName(mDeviceType.getText().toString());
                deviceInfo.setDeviceProductor(mFactory.getText().toString());
                deviceInfo.setDeviceDescription(mRemark.getText().toString());
                deviceInfo.setDeviceChargerId(mChargerCode.getText().toString());

                //生产日期
                deviceInfo.setDeviceProductDate(mProductDate.getText().toString());
                // AC interfaces copy only max voltage, current and power, not the min values that
                // DC copies.
                List<DeviceInfo.DeviceInterface> ACInterfaces = new ArrayList<>();
                DeviceInfo.DeviceInterface ACfirstInterface = new DeviceInfo.DeviceInterface();
                ACfirstInterface.setDeviceMaxVoltage(deviceInfo.getDeviceMaxVoltage());
                ACfirstInterface.setDeviceMaxElectricCurrent(deviceInfo.getDeviceMaxElectricCurrent());
                ACfirstInterface.setDeviceMaxPower(deviceInfo.getDeviceMaxPower());
                if (mRadioCZS.getId() == mRadioGroupInterfaceType.getCheckedRadioButtonId()) {
                    deviceInfo.setDeviceInterfaceType(2);
                    ACfirstInterface.setDeviceInterfaceType(2);
                } else if (mRadioQTS.getId() == mRadioGroupInterfaceType.getCheckedRadioButtonId()) {
                    deviceInfo.setDeviceInterfaceType(1);
                    ACfirstInterface.setDeviceInterfaceType(1);
                }

                if (mRadioChina.getId() == mRadioGroupInterfaceStandard.getCheckedRadioButtonId()) {
                    deviceInfo.setDeviceStatnard(1);
                    ACfirstInterface.setDeviceStatnard(1);
                } else if (mRadioEurope.getId() == mRadioGroupInterfaceStandard.getCheckedRadioButtonId()) {
                    deviceInfo.setDeviceStatnard(2);
                    ACfirstInterface.setDeviceStatnard(2);
                }
                ACInterfaces.add(ACfirstInterface);
                int acInterfaceCount = mInterfaceContainer.getChildCount();
                for (int i = 0; i < acInterfaceCount; i++) {
                    View interfaceItem = mInterfaceContainer.getChildAt(i);
                    DeviceInfo.DeviceInterface deviceInterface = new DeviceInfo.DeviceInterface();
                    deviceInterface.setDeviceMaxVoltage(deviceInfo.getDeviceMaxVoltage());
                    deviceInterface.setDeviceMaxElectricCurrent(deviceInfo.getDeviceMaxElectricCurrent());
                    deviceInterface.setDeviceMaxPower(deviceInfo.getDeviceMaxPower());
                    RadioGroup rgGroup = (RadioGroup) interfaceItem.findViewById(R.id.radioGroup_interfaceType);
                    if (R.id.radioButton_czs == rgGroup.getCheckedRadioButtonId()) {
                        deviceInterface.setDeviceInterfaceType(2);
                    } else if (R.id.radioButton_qts == rgGroup.getCheckedRadioButtonId()) {
                        deviceInterface.setDeviceInterfaceType(1);
                    }
                    RadioGroup rgGroupStandard = (RadioGroup) interfaceItem.findViewById(R.id.radioGroup_interfaceStandard);
                    if (R.id.radioButton_china == rgGroupStandard.getCheckedRadioButtonId()) {
                        deviceInterface.setDeviceStatnard(1);
                    } else if (R.id.radioButton_europe == rgGroupStandard.getCheckedRadioButtonId()) {
                        deviceInterface.setDeviceStatnard(2);
                    }
                    ACInterfaces.add(deviceInterface);
                }
                deviceInfo.setDeviceInterfaces(ACInterfaces);
                deviceInfo.setFrontViewImage(uploadImagePositions.get(0).getResource());
                deviceInfo.setSideViewImage(uploadImagePositions.get(1).getResource());
                deviceInfo.setDegreesViewImage(uploadImagePositions.get(2).getResource());
                deviceInfo.setNameplateViewImage(uploadImagePositions.get(3).getResource());
                deviceInfo.setChargerViewImage(uploadImagePositions.get(4).getResource());
                deviceInfo.setChargerLogoImage(uploadImagePositions.get(5).getResource());
                deviceInfo.setEmergencyStopImage(uploadImagePositions.get(6).getResource());
                deviceInfo.setChargingImage(uploadImagePositions.get(7).getResource());
                break;

            /***************************收集工业设桩界面的信息**************************************************************************************************************************************************************/
            case 3:
                // Industrial records use interface type 0 on the device and on every interface,
                // since this mode has no type choice.
                deviceInfo.setDeviceType(3);
                deviceInfo.setDeviceInterfaceType(0);
                deviceInfo.setDeviceName(mDeviceType.getText().toString());
                deviceInfo.setDeviceProductor(mFactory.getText().toString());
                deviceInfo.setDeviceDescription(mRemark.getText().toString());
                deviceInfo.setDeviceChargerId(mChargerCode.getText().toString());
                if (injustyRadioButtonChina.getId() == injustyRadioGroupInterfaceStandard.getCheckedRadioButtonId()) {
                    deviceInfo.setDeviceStatnard(1);
                } else if (injustyRadioButtonEurope.getId() == injustyRadioGroupInterfaceStandard.getCheckedRadioButtonId()) {
                    deviceInfo.setDeviceStatnard(2);
                }
                deviceInfo.setDeviceProductDate(mProductDate.getText().toString());
                // Min voltage starts empty and stays empty when no voltage is chosen; a chosen
                // voltage overwrites it below.
                deviceInfo.setDeviceMinVoltage("");
                if (injusty380v.isChecked() && injusty220v.isChecked()) {
                    deviceInfo.setDeviceMinVoltage("220");
                    deviceInfo.setDeviceMaxVoltage("380");
                } else if (injusty380v.isChecked()) {
                    deviceInfo.setDeviceMinVoltage("380");
                    deviceInfo.setDeviceMaxVoltage("380");
                } else if (injusty220v.isChecked()) {
                    deviceInfo.setDeviceMinVoltage("220");
                    deviceInfo.setDeviceMaxVoltage("220");
                }
                deviceInfo.setDeviceMinElectricCurrent("");
                // The current goes to max current as "32", "16", "10" or "8"; with none chosen it
                // stays unset.
                if (injusty32a.isChecked()) {
                    deviceInfo.setDeviceMaxElectricCurrent("32");
                } else if (injusty16a.isChecked()) {
                    deviceInfo.setDeviceMaxElectricCurrent("16");
                } else if (injusty10a.isChecked()) {
                    deviceInfo.setDeviceMaxElectricCurrent("10");
                } else if (injusty8a.isChecked()) {
                    deviceInfo.setDeviceMaxElectricCurrent("8");
                }
                deviceInfo.setDeviceMinPower("");
                deviceInfo.setDeviceMaxPower(injustySupportedPowerEdit.getText().toString());
                List<DeviceInfo.DeviceInterface> deviceInterfaces2 = new ArrayList<>();
                // industryFirstInterface is the main form's interface and always comes first in the
                // list.
                DeviceInfo.DeviceInterface industryFirstInterface = new DeviceInfo.DeviceInterface();
                // The main socket's values come from the device-level fields set above, so it
                // matches the industrial block on screen.
                industryFirstInterface.setDeviceInterfaceType(0);
                industryFirstInterface.setDeviceMaxVoltage(deviceInfo.getDeviceMaxVoltage());
                industryFirstInterface.setDeviceMaxElectricCurrent(deviceInfo.getDeviceMaxElectricCurrent());
                industryFirstInterface.setDeviceMaxPower(deviceInfo.getDeviceMaxPower());
                if (injustyRadioButtonChina.getId() == injustyRadioGroupInterfaceStandard.getCheckedRadioButtonId()) {
                    deviceInfo.setDeviceStatnard(1);
                    industryFirstInterface.setDeviceStatnard(1);
                } else if (injustyRadioButtonEurope.getId() == injustyRadioGroupInterfaceStandard.getCheckedRadioButtonId()) {
                    deviceInfo.setDeviceStatnard(2);
                    industryFirstInterface.setDeviceStatnard(2);
                }
                deviceInterfaces2.add(industryFirstInterface);
                int industrycount = injustyInterfaceContainer.getChildCount();
                // Unlike AC and DC, each industrial row reads its own voltage, current, power and
                // standard, looked up inside the row because the rows reuse the main block's ids.
                for (int i = 0; i < industrycount; i++) {
                    View interfaceItem = injustyInterfaceContainer.getChildAt(i);
                    DeviceInfo.DeviceInterface deviceInterface = new DeviceInfo.DeviceInterface();
                    deviceInterface.setDeviceInterfaceType(0);
                    RadioButton injustyRadio220v = (RadioButton) interfaceItem.findViewById(R.id.injusty_radioButton_220v);
                    RadioButton injustyRadio380v = (RadioButton) interfaceItem.findViewById(R.id.injusty_radioButton_380v);
                    RadioButton injustyRadioButton8A = (RadioButton) interfaceItem.findViewById(R.id.injusty_radioButton_8a);
                    RadioButton injustyRadioButton10A = (RadioButton) interfaceItem.findViewById(R.id.injusty_radioButton_10a);
                    RadioButton injustyRadioButton16A = (RadioButton) interfaceItem.findViewById(R.id.injusty_radioButton_16a);
                    RadioButton injustyRadioButton32A = (RadioButton) interfaceItem.findViewById(R.id.injusty_radioButton_32a);
                    // The check for both voltages mirrors the device-level mapping; a row with no
                    // voltage leaves its voltage fields unset.
                    if (injustyRadio380v.isChecked() && injustyRadio220v.isChecked()) {
                        deviceInterface.setDeviceMinVoltage("220");
                        deviceInterface.setDeviceMaxVoltage("380");
                    } else if (injustyRadio380v.isChecked()) {
                        deviceInterface.setDeviceMinVoltage("380");
                        deviceInterface.setDeviceMaxVoltage("380");
                    } else if (injustyRadio220v.isChecked()) {
                        deviceInterface.setDeviceMinVoltage("220");
                        deviceInterface.setDeviceMaxVoltage("220");
                    }

                    if (injustyRadioButton32A.isChecked()) {
                        deviceInterface.setDeviceMaxElectricCurrent("32");
                    } else if (injustyRadioButton16A.isChecked()) {
                        deviceInterface.setDeviceMaxElectricCurrent("16");
                    } else if (injustyRadioButton10A.isChecked()) {
                        deviceInterface.setDeviceMaxElectricCurrent("10");
                    } else if (injustyRadioButton8A.isChecked()) {
                        deviceInterface.setDeviceMaxElectricCurrent("8");
                    }

                    EditText editText = (EditText) interfaceItem.findViewById(R.id.injusty_edit_supportedPower);
                    deviceInterface.setDeviceMaxPower(editText.getText().toString());
                    RadioGroup rgGroupStandard = (RadioGroup) interfaceItem.findViewById(R.id.injusty_radioGroup_interfaceStandard);
                    if (R.id.injusty_radioButton_china == rgGroupStandard.getCheckedRadioButtonId()) {
                        deviceInterface.setDeviceStatnard(1);
                    } else if (R.id.injusty_radioButton_europe == rgGroupStandard.getCheckedRadioButtonId()) {
                        deviceInterface.setDeviceStatnard(2);
                    }
                    deviceInterfaces2.add(deviceInterface);
                }
                deviceInfo.setDeviceInterfaces(deviceInterfaces2);
                // Slot 0 is the main view and slot 1 the charger interface. Every later slot with
                // a resource goes into the other images in grid order, and empty placeholders are
                // skipped.
                deviceInfo.setFrontViewImage(uploadImagePositions.get(0).getResource());
                deviceInfo.setChargerViewImage(uploadImagePositions.get(1).getResource());
                List<Resource> otherImages = new ArrayList<>();
                for (int i = 2; i < uploadImagePositions.size(); i++) {
                    Resource resource = uploadImagePositions.get(i).getResource();
                    if (resource != null) {
                        otherImages.add(resource);
                    }
                }
                deviceInfo.setOthersImage(otherImages);
                break;

        }
        return deviceInfo;
    }

    /**
     * Handles the add-photo placeholder, the three device-type tiles, adding an industrial socket
     * and the industrial example links. super.onClick runs first, then the soft keyboard is hidden
     * so it does not cover the form after any of these taps.
     */
    @Override
    @OnClick({R.id.add_photo_layout, R.id.deviceTypeLayout1, R.id.deviceTypeLayout2, R.id.deviceTypeLayout3, R.id.injusty_txt_addInterface,
            R.id.injusty_example_for_china, R.id.injusty_example_for_europe})
    public void onClick(View v) {
        super.onClick(v);
        InputMethodManager mInputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        mInputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        switch (v.getId()) {
            // The capture screen is told which plug type to guide, "ac", "dc" or "industry", and
            // answers with request code 4, handled as a batch in onActivityResult.
            case R.id.add_photo_layout:
                Bundle bundle = new Bundle();
                if (deviceMode == 2) {
                    bundle.putString("plug_type", "ac");
                } else if (deviceMode == 1) {
                    bundle.putString("plug_type", "dc");
                } else if (deviceMode == 3) {
                    bundle.putString("plug_type", "industry");
                }
                ActivityLauncher.startFragmentForResult(this, CustomCarmeraFragment.class, bundle, 4);
                break;

            // Tile 1 switches to AC. From DC or industrial the current entries are collected into
            // that mode's stash, the main interface radio groups are cleared so AC does not
            // inherit them, and acInfo is given type 2 so fillDeviceInfo takes the AC branch.
            case R.id.deviceTypeLayout1:
                switch (deviceMode) {
                    /***************************点击切换界面时收集直流设桩界面的信息**************************************************************************************************************************************************************/
                    case 1:
                        dcInfo = collectDeviceInfo();
                        mRadioGroupInterfaceType.clearCheck();
                        mRadioGroupInterfaceStandard.clearCheck();
                        acInfo.setDeviceType(2);
                        fillDeviceInfo(acInfo);
                        break;
                    // Already in AC mode: only the tile selection is reapplied and the form is not
                    // refilled.
                    case 2:
                        mDeviceTypeLayout1.setSelected(true);
                        mDeviceTypeLayout2.setSelected(false);
                        mDeviceTypeLayout3.setSelected(false);
                        break;
                    /***************************点击切换界面时收集工业设桩界面的信息**************************************************************************************************************************************************************/
                    case 3:
                        industryInfo = collectDeviceInfo();
                        mRadioGroupInterfaceType.clearCheck();
                        mRadioGroupInterfaceStandard.clearCheck();
                        acInfo.setDeviceType(2);
                        fillDeviceInfo(acInfo);
                        break;
                }
                break;

            // Tile 2 switches to DC with the same collect, clear and fill order, using dcInfo with
            // type 1.
            case R.id.deviceTypeLayout2:
                switch (deviceMode) {
                    case 1:
                        mDeviceTypeLayout1.setSelected(false);
                        mDeviceTypeLayout2.setSelected(true);
                        mDeviceTypeLayout3.setSelected(false);
                        break;
                    case 2:
                        acInfo = collectDeviceInfo();
                        mRadioGroupInterfaceType.clearCheck();
                        mRadioGroupInterfaceStandard.clearCheck();
                        dcInfo.setDeviceType(1);
                        fillDeviceInfo(dcInfo);
                        break;
                    case 3:
                        industryInfo = collectDeviceInfo();
                        mRadioGroupInterfaceType.clearCheck();
                        mRadioGroupInterfaceStandard.clearCheck();
                        dcInfo.setDeviceType(1);
                        fillDeviceInfo(dcInfo);
                        break;
                }
                break;

            // Tile 3 switches to industrial using industryInfo with type 3. When industrial mode
            // is already active, the AC/DC radio groups are still cleared and the tile is
            // reselected.
            case R.id.deviceTypeLayout3:
                switch (deviceMode) {
                    case 1:
                        dcInfo = collectDeviceInfo();
                        mRadioGroupInterfaceType.clearCheck();
                        mRadioGroupInterfaceStandard.clearCheck();
                        industryInfo.setDeviceType(3);
                        fillDeviceInfo(industryInfo);
                        break;
                    case 2:
                        acInfo = collectDeviceInfo();
                        mRadioGroupInterfaceType.clearCheck();
                        mRadioGroupInterfaceStandard.clearCheck();
                        industryInfo.setDeviceType(3);
                        fillDeviceInfo(industryInfo);
                        break;
                    case 3:
                        mRadioGroupInterfaceType.clearCheck();
                        mRadioGroupInterfaceStandard.clearCheck();
                        mDeviceTypeLayout1.setSelected(false);
                        mDeviceTypeLayout2.setSelected(false);
                        mDeviceTypeLayout3.setSelected(true);
                        break;
                }
                break;
            // Adds one industrial socket row. The socket before it, the main block for the first
            // row or the last row otherwise, must have a voltage, a current, a non-empty power and
            // a standard. At most four extra rows are allowed, and the message is given 5 to
            // include the main socket.
            case R.id.injusty_txt_addInterface:
                int interfaceCount = injustyInterfaceContainer.getChildCount();
                if (4 <= interfaceCount) {
                    ToastUtils.showMessage(getString(R.string.add_interface_limited_count_socket, 5));
                    return;
                }
                // With no rows yet, the bound main industrial controls are checked in the order
                // voltage, current, power and standard, stopping at the first gap with its
                // message.
                if (interfaceCount == 0) {
                    //电压限制
                    if (!injusty220v.isChecked() && !injusty380v.isChecked()) {
                        ToastUtils.showMessage(R.string.error_input_hint_limited_voltage);
                        return;
                    }

                    //电流限制
                    if (injusty16a.getId() != injustyRadioGroupLimitedCurrent.getCheckedRadioButtonId() &&
                            injusty32a.getId() != injustyRadioGroupLimitedCurrent.getCheckedRadioButtonId()
                            && injusty8a.getId() != injustyRadioGroupLimitedCurrent.getCheckedRadioButtonId()
                            && injusty10a.getId() != injustyRadioGroupLimitedCurrent.getCheckedRadioButtonId()) {
                        ToastUtils.showMessage(R.string.error_input_hint_limited_current);
                        return;
                    }

                    //限制功率
                    if (TextUtils.isEmpty(injustySupportedPowerEdit.getText().toString())) {
                        ToastUtils.showMessage(R.string.error_input_hint_supported_power);
                        return;
                    }

                    //接入标准
                    if (injustyRadioButtonChina.getId() != injustyRadioGroupInterfaceStandard.getCheckedRadioButtonId()
                            && injustyRadioButtonEurope.getId() != injustyRadioGroupInterfaceStandard.getCheckedRadioButtonId()) {
                        ToastUtils.showMessage(R.string.add_interface_limited_ac_standard);
                        return;
                    }

                } else {
                    // With rows present, the same four checks run on the last row's own controls,
                    // found by id inside that row.
                    final View lastItem = injustyInterfaceContainer.getChildAt(interfaceCount - 1);

                    //接入标准
                    RadioGroup groupInterfaceStandard = (RadioGroup) lastItem.findViewById(R.id.injusty_radioGroup_interfaceStandard);
                    RadioButton radioButton220v = (RadioButton) lastItem.findViewById(R.id.injusty_radioButton_220v);
                    RadioButton radioButton380v = (RadioButton) lastItem.findViewById(R.id.injusty_radioButton_380v);
                    RadioButton radioButton16A = (RadioButton) lastItem.findViewById(R.id.injusty_radioButton_16a);
                    RadioButton radioButton32A = (RadioButton) lastItem.findViewById(R.id.injusty_radioButton_32a);
                    //检查电压、电流、功率
                    RadioGroup currentGroup = (RadioGroup) lastItem.findViewById(R.id.injusty_radioGroup_limitedCurrent);
                    EditText editText = (EditText) lastItem.findViewById(R.id.injusty_edit_supportedPower);
                    if (!radioButton220v.isChecked() && !radioButton380v.isChecked()) {
                        ToastUtils.showMessage(R.string.error_input_hint_limited_voltage);
                        return;
                    }

                    if (radioButton16A.getId() != currentGroup.getCheckedRadioButtonId() &&
                            radioButton32A.getId() != currentGroup.getCheckedRadioButtonId()
                            && R.id.injusty_radioButton_8a != currentGroup.getCheckedRadioButtonId()
                            && R.id.injusty_radioButton_10a != currentGroup.getCheckedRadioButtonId()) {
                        ToastUtils.showMessage(R.string.error_input_hint_limited_current);
                        return;
                    }

                    if (TextUtils.isEmpty(editText.getText().toString())) {
                        ToastUtils.showMessage(R.string.error_input_hint_supported_power);
                        return;
                    }
                    if (R.id.injusty_radioButton_china != groupInterfaceStandard.getCheckedRadioButtonId() && R.id.injusty_radioButton_europe
                            != groupInterfaceStandard.getCheckedRadioButtonId()) {
                        ToastUtils.showMessage(R.string.add_interface_limited_ac_standard);
                        return;
                    }

                }
                // Despite its name, this lastItem is the new row being added, not the row that was
                // just checked.
                final View lastItem = LayoutInflater.from(getActivity()).inflate(R.layout.item_add_device_interface_industry, null);

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                injustyInterfaceContainer.addView(lastItem, layoutParams);
                interfaceViews.add(lastItem);
                ((TextView) lastItem.findViewById(R.id.injusty_interface_number)).setText(String.valueOf(interfaceCount + 2));
                // Deleting removes the row from both interfaceViews and the container and relabels
                // the rest.
                lastItem.findViewById(R.id.injusty_layout_delInterface).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        interfaceViews.remove(lastItem);
                        injustyInterfaceContainer.removeView(lastItem);
                        renumberInterfaces(deviceMode);
                    }
                });
                lastItem.findViewById(R.id.injusty_example_for_china).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showChinaStandard();
                    }
                });
                lastItem.findViewById(R.id.injusty_example_for_europe).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showEuropeStandard();
                    }
                });
                //电压
                RadioGroup radioGroupVoltage = (RadioGroup) lastItem.findViewById(R.id.injusty_radioGroup_limitedVoltage);
                final RadioButton radioButton220v = (RadioButton) lastItem.findViewById(R.id.injusty_radioButton_220v);
                final RadioButton radioButton380v = (RadioButton) lastItem.findViewById(R.id.injusty_radioButton_380v);
                //电流
                final RadioGroup currentGroup = (RadioGroup) lastItem.findViewById(R.id.injusty_radioGroup_limitedCurrent);
                final RadioButton radioButton8A = (RadioButton) lastItem.findViewById(R.id.injusty_radioButton_8a);
                final RadioButton radioButton10A = (RadioButton) lastItem.findViewById(R.id.injusty_radioButton_10a);
                final RadioButton radioButton16A = (RadioButton) lastItem.findViewById(R.id.injusty_radioButton_16a);
                final RadioButton radioButton32A = (RadioButton) lastItem.findViewById(R.id.injusty_radioButton_32a);
                //功率
                final EditText editText = (EditText) lastItem.findViewById(R.id.injusty_edit_supportedPower);
                // Voltage changes clear this row's current and show only 16A and 32A at 380V, or
                // all four currents at 220V.
                radioGroupVoltage.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        currentGroup.clearCheck();
                        if (radioButton380v.getId() == checkedId) {
                            radioButton32A.setVisibility(View.VISIBLE);
                            radioButton16A.setVisibility(View.VISIBLE);
                            radioButton10A.setVisibility(View.GONE);
                            radioButton8A.setVisibility(View.GONE);
                            if (radioButton10A.getId() == currentGroup.getCheckedRadioButtonId()) {
                                radioButton10A.setChecked(false);
                                currentGroup.clearCheck();
                            }
                            if (radioButton8A.getId() == currentGroup.getCheckedRadioButtonId()) {
                                radioButton8A.setChecked(false);
                                currentGroup.clearCheck();
                            }
                            if (radioButton32A.isChecked()) {
                                editText.setText(String.format("%.1fkW", getRatedPower(380, 32)));
                            } else if (radioButton16A.isChecked()) {
                                editText.setText(String.format("%.1fkW", getRatedPower(380, 16)));
                            } else if (radioButton10A.isChecked()) {
                                editText.setText(String.format("%.1fkW", getRatedPower(380, 10)));
                            } else if (radioButton8A.isChecked()) {
                                editText.setText(String.format("%.1fkW", getRatedPower(380, 8)));
                            }
                        } else if (radioButton220v.getId() == checkedId) {
                            radioButton32A.setVisibility(View.VISIBLE);
                            radioButton16A.setVisibility(View.VISIBLE);
                            radioButton10A.setVisibility(View.VISIBLE);
                            radioButton8A.setVisibility(View.VISIBLE);
                            if (radioButton32A.isChecked()) {
                                editText.setText(String.format("%.1fkW", getRatedPower(220, 32)));
                            } else if (radioButton16A.isChecked()) {
                                editText.setText(String.format("%.1fkW", getRatedPower(220, 16)));
                            } else if (radioButton10A.isChecked()) {
                                editText.setText(String.format("%.1fkW", getRatedPower(220, 10)));
                            } else if (radioButton8A.isChecked()) {
                                editText.setText(String.format("%.1fkW", getRatedPower(220, 8)));
                            }
                        }
                    }
                });
                // Choosing a current refills this row's power field from getRatedPower for the
                // chosen voltage and current, formatted to one decimal with "kW"; with no voltage
                // chosen the field keeps its text.
                currentGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        if (radioButton32A.getId() == checkedId) {
                            if (radioButton380v.isChecked()) {
                                editText.setText(String.format("%.1fkW", getRatedPower(380, 32)));
                            } else if (radioButton220v.isChecked()) {
                                editText.setText(String.format("%.1fkW", getRatedPower(220, 32)));
                            }
                        } else if (radioButton16A.getId() == checkedId) {
                            if (radioButton380v.isChecked()) {
                                editText.setText(String.format("%.1fkW", getRatedPower(380, 16)));
                            } else if (radioButton220v.isChecked()) {
                                editText.setText(String.format("%.1fkW", getRatedPower(220, 16)));
                            }
                        } else if (radioButton10A.getId() == checkedId) {
                            if (radioButton380v.isChecked()) {
                                editText.setText(String.format("%.1fkW", getRatedPower(380, 10)));
                            } else if (radioButton220v.isChecked()) {
                                editText.setText(String.format("%.1fkW", getRatedPower(220, 10)));
                            }
                        } else if (radioButton8A.getId() == checkedId) {
                            if (radioButton380v.isChecked()) {
                                editText.setText(String.format("%.1fkW", getRatedPower(380, 8)));
                            } else if (radioButton220v.isChecked()) {
                                editText.setText(String.format("%.1fkW", getRatedPower(220, 8)));
                            }
                        }
                    }
                });
                break;
            // The main industrial example links are bound through @OnClick; row links get their
            // own listeners when the rows are built.
            case R.id.injusty_example_for_china:
                showChinaStandard();
                break;
            case R.id.injusty_example_for_europe:
                showEuropeStandard();
                break;
        }
    }

    /**
     * Runs before onViewCreated, so the "deviceInfo" argument is in place when the view decides
     * between edit and new mode.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityHelper.init(getActivity());
        if (getArguments() != null) {
            deviceInfo = (DeviceInfo) getArguments().getSerializable("deviceInfo");
        }
    }

    /**
     * The record being edited, read from the arguments; null means a new record, and onViewCreated
     * then sets up a blank AC form.
     */
    protected DeviceInfo deviceInfo;
    /**
     * Target file of the current camera capture, set in onTakePhoto and read by the code 100
     * branch of onActivityResult.
     */
    private File photoFile;

    /**
     * Wires every listener before filling, so values written by fillDeviceInfo go through the same
     * listeners a user's taps would. It also builds the default photo slots and grid, and finally
     * fills from deviceInfo or sets up a new AC form.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The main industrial socket has no delete control.
        injustyDelLayout.setVisibility(View.GONE);
        Toolbar toolbar = getToolbar();

        UiHelper.setStatusBarLight(this, true);
        UiHelper.addTitleView(getActivity(), toolbar, getPageName());
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back_black);
        // The toolbar back arrow asks the same exit question as onBackPressed and finishes the
        // activity only on confirm.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MessageDialog.create(getActivity(), null,
                        "退出此次编辑?",
                        "取消", null, "确定",
                        new OnButtonClickListener() {
                            @Override
                            public void onButtonClick(DialogPlus dialog, View view) {
                                dialog.dismiss();
                                getActivity().finish();

                            }
                        }).show();
            }
        });


        //限制电流输入两位数字
        mEditSelfdef.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
        // The key listener accepts only the ten digits and reports a number input type, so the
        // two-character custom current holds only digits.
        mEditSelfdef.setKeyListener(new NumberKeyListener() {
            @Override
            protected char[] getAcceptedChars() {
                char[] data = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};
                return data;
            }

            @Override
            public int getInputType() {
                return InputType.TYPE_CLASS_NUMBER;
            }
        });
        // 开关控制交流/直流电池信息的显示
        mSwitchButtonACDC.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The switch shows only the block matching deviceMode; in industrial mode a
                // checked switch changes nothing.
                if (isChecked) {
                    if (deviceMode == 2) {
                        contentAC.setVisibility(View.VISIBLE);
                        contentDC.setVisibility(View.GONE);
                    } else if (deviceMode == 1) {
                        contentAC.setVisibility(View.GONE);
                        contentDC.setVisibility(View.VISIBLE);
                    }

                } else {
                    contentAC.setVisibility(View.GONE);
                    contentDC.setVisibility(View.GONE);
                }
            }
        });
        // 限制输入长度
        mMinCurrent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        // All DC range fields, as well as both supported-power fields, take at most ten
        // characters.
        mMaxCurrent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        mMinVoltage.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        mMaxVoltage.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        mMinPower.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        mMaxPower.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        injustySupportedPowerEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        // Main industrial voltage listener: every change clears the current choice, then 380V
        // hides 8A and 10A while 220V shows all four currents.
        injustyRadioGroupLimitedVoltage.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Clearing the current first means a voltage switch never keeps a current that the
                // new voltage hides.
                injustyRadioGroupLimitedCurrent.clearCheck();
                if (injusty380v.getId() == checkedId) {
                    injusty32a.setVisibility(View.VISIBLE);
                    injusty16a.setVisibility(View.VISIBLE);
                    injusty10a.setVisibility(View.GONE);
                    injusty8a.setVisibility(View.GONE);
                    if (injusty10a.getId() == injustyRadioGroupLimitedCurrent.getCheckedRadioButtonId()) {
                        injusty10a.setChecked(false);
                        injustyRadioGroupLimitedCurrent.clearCheck();
                    }
                    if (injusty8a.getId() == injustyRadioGroupLimitedCurrent.getCheckedRadioButtonId()) {
                        injusty8a.setChecked(false);
                        injustyRadioGroupLimitedCurrent.clearCheck();
                    }
                    if (injusty32a.isChecked()) {
                        injustySupportedPowerEdit.setText(String.format("%.1fkW", getRatedPower(380, 32)));
                    } else if (injusty16a.isChecked()) {
                        injustySupportedPowerEdit.setText(String.format("%.1fkW", getRatedPower(380, 16)));
                    } else if (injusty10a.isChecked()) {
                        injustySupportedPowerEdit.setText(String.format("%.1fkW", getRatedPower(380, 10)));
                    } else if (injusty8a.isChecked()) {
                        injustySupportedPowerEdit.setText(String.format("%.1fkW", getRatedPower(380, 8)));
                    }
                } else if (injusty220v.getId() == checkedId) {
                    injusty32a.setVisibility(View.VISIBLE);
                    injusty16a.setVisibility(View.VISIBLE);
                    injusty10a.setVisibility(View.VISIBLE);
                    injusty8a.setVisibility(View.VISIBLE);
                    if (injusty32a.isChecked()) {
                        injustySupportedPowerEdit.setText(String.format("%.1fkW", getRatedPower(220, 32)));
                    } else if (injusty16a.isChecked()) {
                        injustySupportedPowerEdit.setText(String.format("%.1fkW", getRatedPower(220, 16)));
                    } else if (injusty10a.isChecked()) {
                        injustySupportedPowerEdit.setText(String.format("%.1fkW", getRatedPower(220, 10)));
                    } else if (injusty8a.isChecked()) {
                        injustySupportedPowerEdit.setText(String.format("%.1fkW", getRatedPower(220, 8)));
                    }
                }
            }
        });
        // Main industrial current listener: the power field is recomputed with getRatedPower for
        // the chosen current and the checked voltage, shown with one decimal and "kW". With no
        // voltage checked the field is left as it is.
        injustyRadioGroupLimitedCurrent.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (injusty32a.getId() == checkedId) {
                    if (injusty380v.isChecked()) {
                        injustySupportedPowerEdit.setText(String.format("%.1fkW", getRatedPower(380, 32)));
                    } else if (injusty220v.isChecked()) {
                        injustySupportedPowerEdit.setText(String.format("%.1fkW", getRatedPower(220, 32)));
                    }
                } else if (injusty16a.getId() == checkedId) {
                    if (injusty380v.isChecked()) {
                        injustySupportedPowerEdit.setText(String.format("%.1fkW", getRatedPower(380, 16)));
                    } else if (injusty220v.isChecked()) {
                        injustySupportedPowerEdit.setText(String.format("%.1fkW", getRatedPower(220, 16)));
                    }
                } else if (injusty10a.getId() == checkedId) {
                    if (injusty380v.isChecked()) {
                        injustySupportedPowerEdit.setText(String.format("%.1fkW", getRatedPower(380, 10)));
                    } else if (injusty220v.isChecked()) {
                        injustySupportedPowerEdit.setText(String.format("%.1fkW", getRatedPower(220, 10)));
                    }
                } else if (injusty8a.getId() == checkedId) {
                    if (injusty380v.isChecked()) {
                        injustySupportedPowerEdit.setText(String.format("%.1fkW", getRatedPower(380, 8)));
                    } else if (injusty220v.isChecked()) {
                        injustySupportedPowerEdit.setText(String.format("%.1fkW", getRatedPower(220, 8)));
                    }
                }
            }
        });
        // When 220V is toggled, 380V takes priority if it is checked, so the power stays at the
        // 380V value. Otherwise power is recomputed at 220V only when 220V was just checked;
        // unchecking it leaves the last power text in place.
        m220v.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (m380v.isChecked()) {
                    // Only preset currents produce a power value; with the custom current chosen,
                    // no group button is checked and the field is not touched.
                    if (m63a.getId() == mRadioGroupLimitedCurrent.getCheckedRadioButtonId()) {
                        mSupportedPower.setText(String.format("%.1fkW", getRatedPower(380, 63)));
                    } else if (m32a.getId() == mRadioGroupLimitedCurrent.getCheckedRadioButtonId()) {
                        mSupportedPower.setText(String.format("%.1fkW", getRatedPower(380, 32)));
                    } else if (m16a.getId() == mRadioGroupLimitedCurrent.getCheckedRadioButtonId()) {
                        mSupportedPower.setText(String.format("%.1fkW", getRatedPower(380, 16)));
                    } else if (m10a.getId() == mRadioGroupLimitedCurrent.getCheckedRadioButtonId()) {
                        mSupportedPower.setText(String.format("%.1fkW", getRatedPower(380, 10)));
                    }
                } else {
                    if (isChecked) {
                        if (m63a.getId() == mRadioGroupLimitedCurrent.getCheckedRadioButtonId()) {
                            mSupportedPower.setText(String.format("%.1fkW", getRatedPower(220, 63)));
                        } else if (m32a.getId() == mRadioGroupLimitedCurrent.getCheckedRadioButtonId()) {
                            mSupportedPower.setText(String.format("%.1fkW", getRatedPower(220, 32)));
                        } else if (m16a.getId() == mRadioGroupLimitedCurrent.getCheckedRadioButtonId()) {
                            mSupportedPower.setText(String.format("%.1fkW", getRatedPower(220, 16)));
                        } else if (m10a.getId() == mRadioGroupLimitedCurrent.getCheckedRadioButtonId()) {
                            mSupportedPower.setText(String.format("%.1fkW", getRatedPower(220, 10)));
                        }
                    }
                }
            }
        });
        // Checking 380V recomputes power at 380V; unchecking it falls back to 220V when that box
        // is still ticked, and otherwise leaves the field unchanged.
        m380v.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (m63a.getId() == mRadioGroupLimitedCurrent.getCheckedRadioButtonId()) {
                        mSupportedPower.setText(String.format("%.1fkW", getRatedPower(380, 63)));
                    } else if (m32a.getId() == mRadioGroupLimitedCurrent.getCheckedRadioButtonId()) {
                        mSupportedPower.setText(String.format("%.1fkW", getRatedPower(380, 32)));
                    } else if (m16a.getId() == mRadioGroupLimitedCurrent.getCheckedRadioButtonId()) {
                        mSupportedPower.setText(String.format("%.1fkW", getRatedPower(380, 16)));
                    } else if (m10a.getId() == mRadioGroupLimitedCurrent.getCheckedRadioButtonId()) {
                        mSupportedPower.setText(String.format("%.1fkW", getRatedPower(380, 10)));
                    }
                } else {
                    if (m220v.isChecked()) {
                        if (m63a.getId() == mRadioGroupLimitedCurrent.getCheckedRadioButtonId()) {
                            mSupportedPower.setText(String.format("%.1fkW", getRatedPower(220, 63)));
                        } else if (m32a.getId() == mRadioGroupLimitedCurrent.getCheckedRadioButtonId()) {
                            mSupportedPower.setText(String.format("%.1fkW", getRatedPower(220, 32)));
                        } else if (m16a.getId() == mRadioGroupLimitedCurrent.getCheckedRadioButtonId()) {
                            mSupportedPower.setText(String.format("%.1fkW", getRatedPower(220, 16)));
                        } else if (m10a.getId() == mRadioGroupLimitedCurrent.getCheckedRadioButtonId()) {
                            mSupportedPower.setText(String.format("%.1fkW", getRatedPower(220, 10)));
                        }
                    }
                }
            }
        });
        // A preset current recomputes power using 380V if ticked, else 220V if ticked. Any change
        // of the group, including a clear, resets the custom option's icon and flag.
        mRadioGroupLimitedCurrent.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (m63a.getId() == checkedId) {
                    if (m380v.isChecked()) {
                        mSupportedPower.setText(String.format("%.1fkW", getRatedPower(380, 63)));
                    } else if (m220v.isChecked()) {
                        mSupportedPower.setText(String.format("%.1fkW", getRatedPower(220, 63)));
                    }
                } else if (m32a.getId() == checkedId) {
                    if (m380v.isChecked()) {
                        mSupportedPower.setText(String.format("%.1fkW", getRatedPower(380, 32)));
                    } else if (m220v.isChecked()) {
                        mSupportedPower.setText(String.format("%.1fkW", getRatedPower(220, 32)));
                    }
                } else if (m16a.getId() == checkedId) {
                    if (m380v.isChecked()) {
                        mSupportedPower.setText(String.format("%.1fkW", getRatedPower(380, 16)));
                    } else if (m220v.isChecked()) {
                        mSupportedPower.setText(String.format("%.1fkW", getRatedPower(220, 16)));
                    }
                } else if (m10a.getId() == checkedId) {
                    if (m380v.isChecked()) {
                        mSupportedPower.setText(String.format("%.1fkW", getRatedPower(380, 10)));
                    } else if (m220v.isChecked()) {
                        mSupportedPower.setText(String.format("%.1fkW", getRatedPower(220, 10)));
                    }
                }
                // This reset runs on every change, so code that selects the custom option must
                // clear the group before setting the flag.
                mSelfdefA.setImageResource(R.drawable.ic_radio_unchecked);
                selfDefinedCurrent = false;
            }
        });
        // Tapping the custom option clears the presets first, which can fire the group listener
        // and reset the flag, then marks the custom icon and flag.
        mSelfdefA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRadioGroupLimitedCurrent.clearCheck();
                mSelfdefA.setImageResource(R.drawable.ic_radio_checked);
                selfDefinedCurrent = true;
            }
        });
        // The AC supported-power field takes at most ten characters, like the other power fields.
        mSupportedPower.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        //默认的八个上传图片位置
        if (needsDefaultImages) {
            // Default AC/DC slots in the eight-slot order used for collecting and validating.
            uploadImagePositions.add(new UploadImagePosition(getString(R.string.item_hint_upload_main)));
            uploadImagePositions.add(new UploadImagePosition(getString(R.string.item_hint_upload_side)));
            uploadImagePositions.add(new UploadImagePosition(getString(R.string.item_hint_upload_45)));
            uploadImagePositions.add(new UploadImagePosition(getString(R.string.item_hint_upload_device_logo)));
            uploadImagePositions.add(new UploadImagePosition(getString(R.string.item_hint_upload_charger_interface)));
            uploadImagePositions.add(new UploadImagePosition(getString(R.string.item_hint_upload_charger_logo)));
            uploadImagePositions.add(new UploadImagePosition(getString(R.string.item_hint_upload_emergency)));
            uploadImagePositions.add(new UploadImagePosition("充电中电桩图"));
            // The flag keeps the eight default slots from being added again if onViewCreated runs
            // once more on the same fragment instance.
            needsDefaultImages = false;
        }
        // The adapter works on uploadImagePositions directly; the grid has four stretched columns,
        // transparent selector and background, and 10-pixel spacing.
        mGridView.setAdapter(uploadAdapter = new UploadImageAdapter(getActivity(), uploadImagePositions, 0, null, this));
        mGridView.setNumColumns(4);
        mGridView.setBackgroundColor(0);
        mGridView.setHorizontalSpacing(10);
        mGridView.setVerticalSpacing(10);
        mGridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        mGridView.setCacheColorHint(0);
        mGridView.setPadding(5, 5, 5, 5);
        mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mGridView.setGravity(Gravity.CENTER);

        // Tapping a slot records its index before the source dialog opens, so whichever result
        // comes back later writes into the tapped slot.
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                selectedIndex = position;
                PhotoSourceDialog.showPhotoSourceDialog(AddDeviceFragment.this, new PhotoSourceDialog.PhotoSourceListener() {
                    @Override
                    public void onSelectFromAlbum() {
                        // The album pick asks for one photo, answered through request code 2.
                        pickPhotos(1);
                    }

                    @Override
                    public void onTakePhoto() {
                        // photoFile must be stored before the camera starts, because the result
                        // only carries RESULT_OK and the path is read from this field.
                        try {// 启动系统照相机
                            photoFile = PhotoUtils.createPhotoFile();
                            Intent cameraIntent = PhotoUtils.buildCameraIntent(photoFile);
                            ActivityLauncher.startFragmentWithIntent(AddDeviceFragment.this, cameraIntent,
                                    100);
                        } catch (ActivityNotFoundException ex) {
                            // No activity able to handle the camera intent shows the no-camera
                            // message.
                            ToastUtils.showMessage(R.string.msg_no_camera);
                        } catch (Exception ex) {
                            // Any other failure, such as the photo file not being created, shows
                            // the storage message and starts no camera.
                            ToastUtils.showMessage(R.string.msg_no_sdcard);
                        }
                    }

                    // Cancelling the dialog leaves the slot and selectedIndex's slot untouched.
                    @Override
                    public void onCancel() {
                    }
                });
            }
        });

        //判断是否是修改设桩界面，是修改此界面，否则是新界面
        if (deviceInfo != null) {
            // Edit mode: the whole form, the rows and the photo slots are rebuilt from the passed
            // record.
            fillDeviceInfo(deviceInfo);
        } else {
            // New record: deviceMode keeps its initial 2, so the AC tile, the switch and the AC
            // block are set to match.
            mDeviceTypeLayout1.setSelected(true);
            mSwitchButtonACDC.setChecked(true);
            contentAC.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 校验输入的设桩信息，如果不合法会弹出Toast提示
     *
     * @return 合法返回true，否则返回false
     */
    @Override
    protected boolean validateInput() {
        // 厂家
        if (TextUtils.isEmpty(mFactory.getText().toString())) {
            // Checks run in order: factory and model, then the active mode's power fields, main
            // interface fields and rows, and finally the photos. The first failure shows its own
            // message and returns false.
            ToastUtils.showMessage(R.string.error_input_hint_factory);
            return false;
        }

        // 设桩型号
        if (TextUtils.isEmpty(mDeviceType.getText().toString())) {
            // The model field is required in every mode.
            ToastUtils.showMessage(R.string.error_input_hint_device_type);
            return false;
        }

        // 产品类型为交流时电池信息输入
        if (mSwitchButtonACDC.isChecked() && deviceMode == 2) {
            // 电池信息：电压
            if (!m220v.isChecked() && !m380v.isChecked()) {
                // AC needs at least one voltage box ticked.
                ToastUtils.showMessage(R.string.error_input_hint_limited_voltage);
                return false;
            }

            // 电池信息：限制电流
            if (m16a.getId() != mRadioGroupLimitedCurrent.getCheckedRadioButtonId() && m10a.getId() != mRadioGroupLimitedCurrent.getCheckedRadioButtonId()
                    && m32a.getId() != mRadioGroupLimitedCurrent.getCheckedRadioButtonId() && m63a.getId()
                    != mRadioGroupLimitedCurrent.getCheckedRadioButtonId()) {
                // No preset current is accepted when the custom option is selected and its text is
                // non-empty; a value such as "0" still passes.
                if (!selfDefinedCurrent) {
                    ToastUtils.showMessage(R.string.error_input_hint_limited_current);
                    return false;
                } else {
                    if (TextUtils.isEmpty(mEditSelfdef.getText().toString())) {
                        ToastUtils.showMessage(R.string.error_input_hint_limited_current);
                        return false;
                    }
                }
            }
            //电池信息：限制功率
            if (TextUtils.isEmpty(mSupportedPower.getText().toString())) {
                // The AC supported power must be non-empty but is not checked as a number.
                ToastUtils.showMessage(R.string.error_input_hint_supported_power);
                return false;
            }
        } else if (mSwitchButtonACDC.isChecked() && deviceMode == 1) {
            // DC requires only the max voltage, max current and max power; the min fields may stay
            // empty.
            if (TextUtils.isEmpty(mMaxVoltage.getText().toString())) {
                ToastUtils.showMessage(R.string.error_input_hint_limited_voltage);
                return false;
            }
            if (TextUtils.isEmpty(mMaxCurrent.getText().toString())) {
                ToastUtils.showMessage(R.string.error_input_hint_limited_current);
                return false;
            }
            if (TextUtils.isEmpty(mMaxPower.getText().toString())) {
                ToastUtils.showMessage(R.string.error_input_hint_supported_power);
                return false;
            }
        }
        //接口信息：接口类型
        if (R.id.radioButton_czs != mRadioGroupInterfaceType.getCheckedRadioButtonId() && R.id.radioButton_qts != mRadioGroupInterfaceType
                .getCheckedRadioButtonId() && (deviceMode == 2 || deviceMode == 1)) {
            // The main interface type and standard are required only in AC and DC modes.
            ToastUtils.showMessage(R.string.error_input_hint_interface_type);
            return false;
        }

        //接口信息：接口标准
        if (R.id.radioButton_china != mRadioGroupInterfaceStandard.getCheckedRadioButtonId() && R.id.radioButton_europe
                != mRadioGroupInterfaceStandard.getCheckedRadioButtonId() && (deviceMode == 2
                || deviceMode == 1)) {
            ToastUtils.showMessage(R.string.error_input_hint_interface_standard);
            return false;
        }

        //插口信息：电压接口信息
        if (injusty220v.getId() != injustyRadioGroupLimitedVoltage.getCheckedRadioButtonId()
                && injusty380v.getId() != injustyRadioGroupLimitedVoltage
                .getCheckedRadioButtonId() && (deviceMode == 3)) {
            // The industrial main socket checks voltage, current, power and standard only in mode
            // 3, even though the bound controls exist in every mode.
            ToastUtils.showMessage(R.string.error_input_hint_limited_voltage);
            return false;
        }

        //插口信息：电流接口信息
        if (injusty16a.getId() != injustyRadioGroupLimitedCurrent.getCheckedRadioButtonId() &&
                injusty32a.getId() != injustyRadioGroupLimitedCurrent.getCheckedRadioButtonId()
                && R.id.injusty_radioButton_8a != injustyRadioGroupLimitedCurrent.getCheckedRadioButtonId()
                && R.id.injusty_radioButton_10a != injustyRadioGroupLimitedCurrent.getCheckedRadioButtonId()
                && (deviceMode == 3)) {
            ToastUtils.showMessage(R.string.error_input_hint_limited_current);
            return false;
        }

        //插口信息：限制功率
        if (TextUtils.isEmpty(injustySupportedPowerEdit.getText().toString()) && (deviceMode == 3)) {
            ToastUtils.showMessage(R.string.error_input_hint_supported_power);
            return false;
        }

        //插口信息：接入标准
        if (R.id.injusty_radioButton_china != injustyRadioGroupInterfaceStandard.getCheckedRadioButtonId()
                && R.id.injusty_radioButton_europe
                != injustyRadioGroupInterfaceStandard.getCheckedRadioButtonId() && (deviceMode == 3)) {
            ToastUtils.showMessage(R.string.error_input_hint_interface_standard);
            return false;
        }

        //交流/直流接口信息
        int interfaceCount = mInterfaceContainer.getChildCount();
        // Every AC/DC row needs a type and a standard; the mode condition keeps leftover rows from
        // blocking industrial saves. Each row's root is cast to LinearLayout.
        for (int i = 0; i < interfaceCount; i++) {
            LinearLayout interfaceItem = (LinearLayout) mInterfaceContainer.getChildAt(i);
            //接口类型
            RadioGroup groupInterfaceType = (RadioGroup) interfaceItem.findViewById(R.id.radioGroup_interfaceType);
            RadioButton radioButtonCZS = (RadioButton) interfaceItem.findViewById(R.id.radioButton_czs);
            RadioButton radioButtonQTS = (RadioButton) interfaceItem.findViewById(R.id.radioButton_qts);

            //接入标准
            RadioGroup groupInterfaceStandard = (RadioGroup) interfaceItem.findViewById(R.id.radioGroup_interfaceStandard);
            RadioButton radioButtonChina = (RadioButton) interfaceItem.findViewById(R.id.radioButton_china);
            RadioButton radioButtonEurope = (RadioButton) interfaceItem.findViewById(R.id.radioButton_europe);

            if (radioButtonCZS.getId() != groupInterfaceType.getCheckedRadioButtonId() && radioButtonQTS.getId()
                    != groupInterfaceType.getCheckedRadioButtonId() && (deviceMode == 2 || deviceMode == 1)) {
                ToastUtils.showMessage(R.string.error_input_hint_interface_type);
                return false;
            }
            if (radioButtonChina.getId() != groupInterfaceStandard.getCheckedRadioButtonId() && radioButtonEurope
                    .getId() != groupInterfaceStandard.getCheckedRadioButtonId() && (deviceMode == 2 || deviceMode == 1)) {
                ToastUtils.showMessage(R.string.error_input_hint_interface_standard);
                return false;
            }
        }

        int industrycount = injustyInterfaceContainer.getChildCount();
        // Every industrial row needs a voltage, a current, a non-empty power and a standard,
        // checked only in mode 3.
        for (int i = 0; i < industrycount; i++) {
            LinearLayout interfaceItem = (LinearLayout) injustyInterfaceContainer.getChildAt(i);
            //接入标准
            RadioGroup rgGroupStandard = (RadioGroup) interfaceItem.findViewById(R.id.injusty_radioGroup_interfaceStandard);
            RadioButton rbChina = (RadioButton) interfaceItem.findViewById(R.id.injusty_radioButton_china);
            RadioButton rbEurope = (RadioButton) interfaceItem.findViewById(R.id.injusty_radioButton_europe);

            //检查电压、电流、功率
            RadioButton radioButton220v = (RadioButton) interfaceItem.findViewById(R.id.injusty_radioButton_220v);
            RadioButton radioButton380v = (RadioButton) interfaceItem.findViewById(R.id.injusty_radioButton_380v);
            RadioGroup currentGroup = (RadioGroup) interfaceItem.findViewById(R.id.injusty_radioGroup_limitedCurrent);
            RadioButton radioButton16A = (RadioButton) interfaceItem.findViewById(R.id.injusty_radioButton_16a);
            RadioButton radioButton32A = (RadioButton) interfaceItem.findViewById(R.id.injusty_radioButton_32a);
            EditText editText = (EditText) interfaceItem.findViewById(R.id.injusty_edit_supportedPower);
            if (!radioButton220v.isChecked() && !radioButton380v.isChecked() && (deviceMode == 3)) {
                ToastUtils.showMessage(R.string.error_input_hint_limited_voltage);
                return false;
            }
            if (radioButton16A.getId() != currentGroup.getCheckedRadioButtonId() && radioButton32A.getId()
                    != currentGroup.getCheckedRadioButtonId() && R.id.injusty_radioButton_8a != currentGroup.getCheckedRadioButtonId()
                    && R.id.injusty_radioButton_10a != currentGroup.getCheckedRadioButtonId() && (deviceMode == 3)) {
                ToastUtils.showMessage(R.string.error_input_hint_limited_current);
                return false;
            }
            if (TextUtils.isEmpty(editText.getText().toString()) && (deviceMode == 3)) {
                ToastUtils.showMessage(R.string.error_input_hint_supported_power);
                return false;
            }
            if (rbChina.getId() != rgGroupStandard.getCheckedRadioButtonId() && rbEurope.getId()
                    != rgGroupStandard.getCheckedRadioButtonId() && (deviceMode == 3)) {
                ToastUtils.showMessage(R.string.error_input_hint_interface_standard);
                return false;
            }
        }

        // Photos are checked last, so field messages come before photo messages.
        return validateImages();
    }

    /**
     * Requires the grid to be shown and the mandatory slots to be filled. With the grid hidden, a
     * message asking for photos is shown and false is returned. Otherwise slots are checked in
     * order and the first empty mandatory slot shows its message and fails.
     */
    protected boolean validateImages() {
        // 图片：必须元素检测
        int size = uploadImagePositions.size();
        if (mGridView.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < size; i++) {
                // The check stops at slot 7 in AC/DC, so the charging-image slot is optional, and
                // at slot 2 in industrial mode, so only the main and charger slots are required.
                // Example: an industrial list of five with slots 0 and 1 filled passes.
                if ((deviceMode == 3 && i >= 2) || i == 7) {
                    break;
                }
                if (uploadImagePositions.get(i).getResource() == null) {
                    switch (i) {
                        case 0:
                            ToastUtils.showMessage(R.string.error_input_hint_frontviewimage);
                            break;
                        case 1:
                            // Slot 1 holds the charger interface in industrial mode and the side
                            // view in AC/DC, so the message follows the mode.
                            if (deviceMode != 2 && deviceMode != 1) {
                                ToastUtils.showMessage(R.string.error_input_hint_chargerviewimage);
                            } else {
                                ToastUtils.showMessage(R.string.error_input_hint_sideviewimage);
                            }
                            break;
                        case 2:
                            if (deviceMode == 2 || deviceMode == 1) {
                                ToastUtils.showMessage(R.string.error_input_hint_degreesviewimage);
                            }
                            break;
                        case 3:
                            if (deviceMode == 2 || deviceMode == 1) {
                                ToastUtils.showMessage(R.string.error_input_hint_nameplateviewimage);
                            }
                            break;
                        case 4:
                            if (deviceMode == 2 || deviceMode == 1) {
                                ToastUtils.showMessage(R.string.error_input_hint_chargerviewimage);
                            }
                            break;
                        case 5:
                            if (deviceMode == 2 || deviceMode == 1) {
                                ToastUtils.showMessage(R.string.error_input_hint_chargerlogoimage);
                            }
                            break;
                        case 6:
                            if (deviceMode == 2 || deviceMode == 1) {
                                ToastUtils.showMessage(R.string.error_input_hint_emergencystopimage);
                            }
                            break;
                    }
                    // Any empty mandatory slot fails validation after its message is shown.
                    return false;
                }
            }
        } else {
            ToastUtils.showMessage("请给添加照片信息");
            return false;
        }
        // Reached when the grid is visible and every mandatory slot holds a resource.
        return true;
    }

    /**
     * Delegates to the base class unchanged; the content comes from getLayoutId there.
     */
    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateContentView(inflater, container, savedInstanceState);
    }

}
