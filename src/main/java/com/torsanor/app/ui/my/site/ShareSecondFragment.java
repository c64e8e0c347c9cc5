/*
 * Drives the second form step for sharing a charging station: it fills the form from the fragment
 * arguments and an optional ShareStationInfo, keeps the toggles, counter, brand grid and four
 * photo slots in step, checks the input and posts it as a multipart form. onCreate reads the
 * arguments first. onViewCreated then wires the listeners and calls bindStationInfo, which picks a
 * view or edit mode from the station's status and may rebind the photo slots with server images.
 * All shown photos live in localImages; submit moves the server references into remoteImages and
 * sends them as parkImgs fields, and sends the rest as picture file parts. changeShareStatus is a
 * second request path that cancels or re-shares an existing station, and both requests finish the
 * activity on success.
 */
package com.torsanor.app.ui.my.site;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torsanor.app.App;
import com.torsanor.app.R;
import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.api.SortedParamsBody;
import com.torsanor.app.bean.CarBrand;
import com.torsanor.app.bean.PropertyType;
import com.torsanor.app.bean.ShareStationInfo;
import com.torsanor.app.bean.VehicleBrand;
import com.torsanor.app.utils.VehicleMapLoader;
import com.torsanor.app.ui.my.DialogHelper;
import com.torsanor.app.utils.DeepLinkNavigator;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.appbase.dialog.BaseDialog;
import com.obvezo.appbase.handler.HandlerScheduler;
import com.obvezo.appbase.http.BaseModel;
import com.obvezo.appbase.http.HttpUtils;
import com.obvezo.appbase.mediapicker.Resource;
import com.obvezo.utils.ImageCompressOptions;
import com.obvezo.utils.KeyboardUtils;
import com.obvezo.view.NoScrollerGridView;
import com.obvezo.view.SquareRelativeLayout;

import okhttp3.MediaType;
import okhttp3.MultipartBody;

import rx.functions.Action1;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import rx.schedulers.Schedulers;

/**
 * 共享充电站第二步
 */
public class ShareSecondFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Location fields start from the fragment arguments, are replaced in bindStationInfo when the
     * station carries its own location, and are sent unchanged by submit, except address, which
     * submit takes from the editable field instead.
     */
    private double latitude;
    private double longitude;
    private String province;
    private String city;
    private String district;
    private String address;

    /**
     * Null when a new station is being shared; otherwise the existing station whose status picks
     * the screen mode in bindStationInfo and whose id, uid and status are sent back by submit.
     */
    private ShareStationInfo stationInfo;

    @Bind(R.id.content_layout)
    ScrollView mContentLayout;
    /**
     * Visible in the read-only modes set by bindStationInfo and hidden when the user taps edit;
     * shouldConfirmExit reads this visibility to decide whether leaving needs a confirmation.
     */
    @Bind(R.id.background_layout)
    FrameLayout mBackgroundLayout;
    @Bind(R.id.latitude)
    TextView mLatitude;
    @Bind(R.id.longitude)
    TextView mLongitude;
    @Bind(R.id.address)
    TextView mAddress;
    @Bind(R.id.detailAddress)
    EditText mDetailAddress;
    @Bind(R.id.otherAddress)
    EditText mOtherAddress;
    @Bind(R.id.required)
    RadioButton mRequired;
    @Bind(R.id.notRequired)
    RadioButton mNotRequired;
    @Bind(R.id.telephoneNum)
    EditText mTelephoneNum;
    @Bind(R.id.openType_yes)
    RadioButton mOpenTypeYes;
    @Bind(R.id.openType_no)
    RadioButton mOpenTypeNo;
    @Bind(R.id.select_fee)
    com.obvezo.appbase.view.switchbutton.SwitchButton mSelectFee;

    @Bind(R.id.fee_layout)
    LinearLayout mFeeLayout;
    @Bind(R.id.feeInfo_layout)
    LinearLayout mFeeInfoLayout;
    @Bind(R.id.fee_unit_type)
    RadioGroup mFeeUnitType;
    @Bind(R.id.byTime)
    RadioButton mByTime;
    @Bind(R.id.byCount)
    RadioButton mByCount;
    @Bind(R.id.byPower)
    RadioButton mByPower;
    @Bind(R.id.byCustom)
    RadioButton mByCustom;
    @Bind(R.id.inputFee)
    EditText mInputFee;
    @Bind(R.id.fee_unit)
    TextView mFeeUnit;

    @Bind(R.id.serviceFee_checkbox)
    CheckBox mServiceFeeCheckbox;
    @Bind(R.id.serviceFee_layout)
    RelativeLayout mServiceFeeLayout;
    @Bind(R.id.inputServiceFee)
    EditText mInputServiceFee;
    @Bind(R.id.parkingFee_checkbox)
    CheckBox mParkingFeeCheckbox;
    @Bind(R.id.parkingFee_layout)
    RelativeLayout mParkingFeeLayout;
    @Bind(R.id.inputParkingFee)
    EditText mInputParkingFee;
    @Bind(R.id.payType_checkbox)
    CheckBox mPayTypeCheckbox;
    @Bind(R.id.payType_layout)
    RelativeLayout mPayTypeLayout;
    @Bind(R.id.inputPayType)
    EditText mInputPayType;

    @Bind(R.id.properties)
    NoScrollerGridView mProperties;
    @Bind(R.id.select_all_car)
    com.obvezo.appbase.view.switchbutton.SwitchButton mSelectAllCar;
    @Bind(R.id.list_car)
    NoScrollerGridView mListCar;
    @Bind(R.id.moreBrand)
    TextView mMoreBrand;

    @Bind(R.id.deviceType1)
    ImageView mDeviceType1;
    @Bind(R.id.deviceTypeName1)
    TextView mDeviceTypeName1;
    @Bind(R.id.deviceTypeLayout1)
    FrameLayout mDeviceTypeLayout1;
    @Bind(R.id.deviceType2)
    ImageView mDeviceType2;
    @Bind(R.id.deviceTypeName2)
    TextView mDeviceTypeName2;
    @Bind(R.id.deviceTypeLayout2)
    FrameLayout mDeviceTypeLayout2;
    @Bind(R.id.deviceType3)
    ImageView mDeviceType3;
    @Bind(R.id.deviceTypeLayout3)
    FrameLayout mDeviceTypeLayout3;
    @Bind(R.id.deviceTypeName3)
    TextView mDeviceTypeName3;
    @Bind(R.id.plug_type_layout_1)
    LinearLayout mPlugTypeLayout1;
    @Bind(R.id.plug_type_image_1)
    ImageView mPlugTypeImage1;
    @Bind(R.id.plug_type_name_1)
    TextView mPlugTypeName1;
    @Bind(R.id.plug_type_desc_1)
    TextView mPlugTypeDesc1;
    @Bind(R.id.plug_type_layout_2)
    LinearLayout mPlugTypeLayout2;
    @Bind(R.id.plug_type_image_2)
    ImageView mPlugTypeImage2;
    @Bind(R.id.plug_type_name_2)
    TextView mPlugTypeName2;
    @Bind(R.id.plug_type_desc_2)
    TextView mPlugTypeDesc2;
    @Bind(R.id.plug_type_layout_3)
    LinearLayout mPlugTypeLayout3;
    @Bind(R.id.plug_type_image_3)
    ImageView mPlugTypeImage3;
    @Bind(R.id.plug_type_name_3)
    TextView mPlugTypeName3;
    @Bind(R.id.plug_type_desc_3)
    TextView mPlugTypeDesc3;
    @Bind(R.id.reduce)
    ImageView mReduce;
    /**
     * The text of this view is the parking count itself: the plus and minus listener and submit
     * both parse it as an int.
     */
    @Bind(R.id.parkNumCount)
    TextView mParkNumCount;
    @Bind(R.id.plus)
    ImageView mPlus;
    @Bind(R.id.image_layout1)
    SquareRelativeLayout mImageLayout1;
    @Bind(R.id.num1)
    TextView mNum1;
    @Bind(R.id.icon1)
    ImageView mIcon1;
    @Bind(R.id.delete1)
    ImageView mDelete1;
    @Bind(R.id.image_layout10)
    SquareRelativeLayout mImageLayout10;
    @Bind(R.id.num2)
    TextView mNum2;
    @Bind(R.id.icon2)
    ImageView mIcon2;
    @Bind(R.id.delete2)
    ImageView mDelete2;
    @Bind(R.id.image_layout9)
    SquareRelativeLayout mImageLayout9;
    @Bind(R.id.num3)
    TextView mNum3;
    @Bind(R.id.icon3)
    ImageView mIcon3;
    @Bind(R.id.delete3)
    ImageView mDelete3;
    @Bind(R.id.image_layout8)
    SquareRelativeLayout mImageLayout8;
    @Bind(R.id.num4)
    TextView mNum4;
    @Bind(R.id.icon4)
    ImageView mIcon4;
    @Bind(R.id.delete4)
    ImageView mDelete4;
    @Bind(R.id.imagesLinearLayout2)
    LinearLayout mImagesLinearLayout2;
    @Bind(R.id.image_layout2)
    SquareRelativeLayout mImageLayout2;
    @Bind(R.id.num5)
    TextView mNum5;
    @Bind(R.id.icon5)
    ImageView mIcon5;
    @Bind(R.id.delete5)
    ImageView mDelete5;
    @Bind(R.id.image_layout3)
    SquareRelativeLayout mImageLayout3;
    @Bind(R.id.num6)
    TextView mNum6;
    @Bind(R.id.icon6)
    ImageView mIcon6;
    @Bind(R.id.delete6)
    ImageView mDelete6;
    @Bind(R.id.image_layout7)
    SquareRelativeLayout mImageLayout7;
    @Bind(R.id.num7)
    TextView mNum7;
    @Bind(R.id.icon7)
    ImageView mIcon7;
    @Bind(R.id.delete7)
    ImageView mDelete7;
    @Bind(R.id.imagesLinearLayout3)
    LinearLayout mImagesLinearLayout3;
    @Bind(R.id.image_layout4)
    SquareRelativeLayout mImageLayout4;
    @Bind(R.id.num8)
    TextView mNum8;
    @Bind(R.id.icon8)
    ImageView mIcon8;
    @Bind(R.id.delete8)
    ImageView mDelete8;
    @Bind(R.id.image_layout5)
    SquareRelativeLayout mImageLayout5;
    @Bind(R.id.icon9)
    ImageView mIcon9;
    @Bind(R.id.delete9)
    ImageView mDelete9;
    @Bind(R.id.image_layout12)
    SquareRelativeLayout mImageLayout12;
    @Bind(R.id.icon10)
    ImageView mIcon10;
    @Bind(R.id.delete10)
    ImageView mDelete10;
    @Bind(R.id.image_layout11)
    SquareRelativeLayout mImageLayout11;
    @Bind(R.id.icon11)
    ImageView mIcon11;
    @Bind(R.id.delete11)
    ImageView mDelete11;
    @Bind(R.id.image_layout6)
    SquareRelativeLayout mImageLayout6;
    @Bind(R.id.icon12)
    ImageView mIcon12;
    @Bind(R.id.delete12)
    ImageView mDelete12;
    /**
     * Container searched by bindImageSlots for the four icon and delete views of the photo slots.
     */
    @Bind(R.id.image_layouts)
    LinearLayout mImagesLayouts;
    @Bind(R.id.moreDeviceInfo)
    EditText mMoreDeviceInfo;

    @Bind(R.id.cancel_share)
    TextView mCancelShare;
    /**
     * The label doubles as mode state: onClick submits when it reads "提交" and otherwise switches
     * the form into edit mode.
     */
    @Bind(R.id.submit)
    TextView mSubmit;
    @Bind(R.id.bottom)
    LinearLayout mBottom;

    @Bind(R.id.images_layout)
    LinearLayout mImagesLayout;
    @Bind(R.id.current_dc_layout)
    LinearLayout mCurrentDcLayout;
    @Bind(R.id.plug_detail)
    TextView mPlugDetail;
    @Bind(R.id.current_ac_layout)
    LinearLayout mCurrentAcLayout;

    @Bind(R.id.refuseView)
    LinearLayout mRefuseView;
    @Bind(R.id.reject_tip)
    TextView mRejectTip;
    @Bind(R.id.close)
    TextView mRejectSure;

    @Bind(R.id.chargingPointType)
    LinearLayout mChargingPointType;

    @Bind(R.id.chargingFee_checkbox)
    CheckBox mChargingFeeCheckbox;
    @Bind(R.id.chargingFee_layout)
    LinearLayout mChargingFeeLayout;

    /**
     * Filled only by extractRemoteImages during submit, with the photos that are already on the
     * server and are sent as parkImgs fields rather than as files.
     */
    private ArrayList<Resource> remoteImages = new ArrayList<Resource>();
    /**
     * Every photo shown in the four slots, in slot order: files returned by the picker and, when
     * editing, the station's server images. Slot i shows element i, and deletes remove by that
     * index.
     */
    private ArrayList<Resource> localImages = new ArrayList<Resource>();

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_share_second, container, false);
    }

    @Override
    protected String getPageName() {
        return "共享充电站";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.init(getActivity());
        // Keeps the keyboard hidden on entry and pans the window instead of resizing it when the
        // keyboard opens; showSoftKeyboard opens it on purpose later for the edit modes.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Arguments are optional; without them the location fields keep their defaults and
        // stationInfo stays null, so the screen opens as a new share.
        Bundle args = getArguments();
        if (args != null) {
            latitude = args.getDouble("lat");
            longitude = args.getDouble("lng");
            province = args.getString("province");
            city = args.getString("city");
            district = args.getString("district");
            address = args.getString("address");
            // The station arrives as a Serializable under "stationInfo"; a missing key leaves
            // stationInfo null, which the rest of the class treats as a new share.
            stationInfo = (ShareStationInfo) getArguments().getSerializable("stationInfo");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Listener setup comes before bindStationInfo, so the values bindStationInfo sets on
        // checkboxes, switches and radio buttons trigger the visibility and unit listeners already
        // attached.
        Toolbar toolbar = getToolbar();
        UiHelper.setStatusBarLight(this, true);
        UiHelper.addTitleView(getActivity(), toolbar, getPageName());
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mDetailAddress.requestFocus();
        initEmptyState();
        setupListeners();
        bindStationInfo();
    }

    /**
     * Always consumes the back press. In an editable state it asks for confirmation through the
     * quit-edit dialog and finishes only on confirm; in the read-only state it finishes at once.
     */
    @Override
    public boolean onBackPressed() {
        if (shouldConfirmExit()) {
            DialogHelper.showQuitEditDialog(getActivity(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        } else {
            getActivity().finish();
        }
        return true;
    }

    private void initEmptyState() {

    }

    /**
     * Attaches the visibility toggles for the fee sections, the fee-unit label switch, the
     * property and car brand grids, the device and plug selectors and the parking counter, then
     * binds empty photo slots.
     */
    private void setupListeners() {

        mSelectFee.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mFeeInfoLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });
        // The listener only fires on a change, so the fee details are synced once here to the
        // switch's current state.
        mFeeInfoLayout.setVisibility(mSelectFee.isChecked() ? View.VISIBLE : View.GONE);
        // Picks the unit label for the fee input from the chosen charging mode: per hour for time,
        // per charge for count, per kWh for power. The custom mode hides the label, since its
        // price text is free-form and submit skips its numeric check.
        mFeeUnitType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.byTime:
                        mFeeUnit.setText("元/小时");
                        mFeeUnit.setVisibility(View.VISIBLE);
                        break;
                    case R.id.byCount:
                        mFeeUnit.setText("元/次");
                        mFeeUnit.setVisibility(View.VISIBLE);
                        break;
                    case R.id.byPower:
                        mFeeUnit.setText("元/度");
                        mFeeUnit.setVisibility(View.VISIBLE);
                        break;
                    case R.id.byCustom:
                        mFeeUnit.setText("");
                        mFeeUnit.setVisibility(View.GONE);
                        break;
                }
            }
        });
        mChargingFeeCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mChargingFeeLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });
        mServiceFeeCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mServiceFeeLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });
        mParkingFeeCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mParkingFeeLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });
        mPayTypeCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mPayTypeLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });

        // The property grid's adapter also holds the selection state that submit reads back
        // through getPropertyTypes.
        mProperties.setAdapter(new PropertyTypeAdapter(getActivity()));

        mListCar.setAdapter(new CarBrandAdapter(getActivity()));
        // The brands to choose from are the app's vehicle brands, by their code bit.
        for (VehicleBrand brand : VehicleMapLoader.getBrands()) {
            // Each app vehicle brand is copied into a CarBrand for the adapter; the codeBit kept
            // here is what submit joins into brandsNew.
            CarBrand carBrand = new CarBrand();
            carBrand.setCodeBit(brand.getCodeBit());
            carBrand.setName(brand.getName());
            carBrand.setLogo(brand.getIcon());
            ((CarBrandAdapter) mListCar.getAdapter()).getBrands().add(carBrand);
        }
        ((CarBrandAdapter) mListCar.getAdapter()).notifyDataSetChanged();
        // Turning the switch on or off sets every brand's checked state through the adapter;
        // onItemClick updates the switch in the other direction when single brands change.
        mSelectAllCar.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ((CarBrandAdapter) mListCar.getAdapter()).setAllChecked(isChecked);
            }
        });
        mListCar.setOnItemClickListener(this);
        // Starts with no brands selected; the switch is set after its listener is attached.
        mSelectAllCar.setChecked(false);
        // Tapping more brands makes the adapter show the full list and then hides the link, so it
        // can be used once.
        mMoreBrand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CarBrandAdapter) mListCar.getAdapter()).setShowAll(true);
                mMoreBrand.setVisibility(View.GONE);
            }
        });

        // Device types are independent toggles: each tap flips the tapped layout's selected state.
        // submit and bindStationInfo map the three layouts to the bit values 1, 2 and 16.
        View.OnClickListener deviceTypeListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = !v.isSelected();
                v.setSelected(checked);
            }
        };
        mDeviceTypeLayout1.setOnClickListener(deviceTypeListener);
        mDeviceTypeLayout2.setOnClickListener(deviceTypeListener);
        mDeviceTypeLayout3.setOnClickListener(deviceTypeListener);

        // Plug types are single choice: a tap selects the tapped layout and deselects the other
        // two, so at most one is selected when submit reads them.
        View.OnClickListener plugTypeClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPlugTypeLayout1.setSelected(v.getId() == R.id.plug_type_layout_1);
                mPlugTypeLayout2.setSelected(v.getId() == R.id.plug_type_layout_2);
                mPlugTypeLayout3.setSelected(v.getId() == R.id.plug_type_layout_3);
            }
        };
        mPlugTypeLayout1.setOnClickListener(plugTypeClick);
        mPlugTypeLayout2.setOnClickListener(plugTypeClick);
        mPlugTypeLayout3.setOnClickListener(plugTypeClick);

        // Keeps the parking count within 1 to 10. For example, at 1 a minus tap leaves 1, at 10 a
        // plus tap leaves 10, and at 4 a plus tap gives 5.
        View.OnClickListener countListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int count = Integer.parseInt(mParkNumCount.getText().toString());
                if (v.getId() == R.id.reduce && count > 1) {
                    count--;
                } else if (v.getId() == R.id.plus && count < 10) {
                    count++;
                }
                mParkNumCount.setText(count + "");
            }
        };
        mReduce.setOnClickListener(countListener);
        mPlus.setOnClickListener(countListener);

        // First bind with no photos gives slot 0 the add-photo button and hides slots 1 to 3;
        // bindStationInfo may rebind later with server images.
        bindImageSlots(true);
    }

    /**
     * Binds the four photo slots as a chain: each call gets whether the previous slot held an
     * image and returns its own result. The first call passes true, so slot 0 always tries index
     * 0. For example, with two photos, slots 0 and 1 show them, slot 2 becomes the add button and
     * slot 3 is hidden.
     */
    private void bindImageSlots(boolean fromLocal) {
        //@formatter:off
        bindImageSlot(fromLocal, bindImageSlot(fromLocal, bindImageSlot(fromLocal, bindImageSlot(fromLocal, true,
                (ImageView) mImagesLayouts.findViewById(R.id.icon1),
                (ImageView) mImagesLayouts.findViewById(R.id.delete1), 0),
                (ImageView) mImagesLayouts.findViewById(R.id.icon2),
                (ImageView) mImagesLayouts.findViewById(R.id.delete2), 1),
                (ImageView) mImagesLayouts.findViewById(R.id.icon3),
                (ImageView) mImagesLayouts.findViewById(R.id.delete3), 2),
                (ImageView) mImagesLayouts.findViewById(R.id.icon4),
                (ImageView) mImagesLayouts.findViewById(R.id.delete4), 3);

    }

    /**
     * @param fromLocal 本地数据
     * @param lastHasImage     前一图片是否为图片
     * @param ivImage   图片view
     * @param ivDelete  删除按钮
     * @param index     当前图片索引
     * @return 当前位置是否已有图片
     */
    private boolean bindImageSlot(final boolean fromLocal, boolean lastHasImage, ImageView ivImage, final ImageView ivDelete, final int index) {
        // When the previous slot held an image, this slot reads localImages at its index; an index
        // past the end throws, and the catch turns the slot into the add-photo button. When the
        // previous slot had no image, this slot and all after it are hidden.
        boolean hasImage;
        try {
            if (lastHasImage) {
                final Resource image = localImages.get(index);
                hasImage = true;
                ivImage.setVisibility(View.VISIBLE);
                // Clears any add-photo click listener left from an earlier bind, so a filled slot
                // no longer opens the picker.
                ivImage.setOnClickListener(null);
                // Picked files carry a local file path; server images built in bindStationInfo
                // carry only a filename, which is then used as the path here.
                String path = image.getFilePath() != null ? image.getFilePath() : image.getFilename();
                //是否有新拍摄照片
                if (fromLocal && image.getFilePath() != null && !path.startsWith("http://")) {//来自本地新照片
                    // A new local photo is loaded from its file; every other case loads the
                    // filename through Glide, which covers the server images.
                    com.bumptech.glide.DrawableTypeRequest bitmapRequest = com.bumptech.glide.Glide.with(this).load(new File(image.getFilePath()));
                    bitmapRequest.placeholder(R.drawable.ic_default_image);
                    bitmapRequest.dontAnimate();
                    bitmapRequest.centerCrop();
                    bitmapRequest.into(ivImage);
                } else {
                    com.bumptech.glide.DrawableTypeRequest bitmapRequest = com.bumptech.glide.Glide.with(this).load(image.getFilename());
                    bitmapRequest.placeholder(R.drawable.ic_default_image);
                    bitmapRequest.dontAnimate();
                    bitmapRequest.centerCrop();
                    bitmapRequest.into(ivImage);
                }
                //删除按钮
                ivDelete.setVisibility(View.VISIBLE);
                // Deleting removes the photo at this index and rebinds all four slots, so the
                // photos after it each move one slot forward and the add button reappears.
                ivDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        localImages.remove(index);
                        bindImageSlots(fromLocal);
                    }
                });
            } else {
                // Reached only when an earlier slot was already empty or the add button, so at
                // most one add button is shown.
                ivImage.setVisibility(View.INVISIBLE);
                ivDelete.setVisibility(View.INVISIBLE);
                hasImage = lastHasImage;
            }
        } catch (IndexOutOfBoundsException ex) {
            // This slot becomes the add button; returning false hides every later slot.
            hasImage = false;
            ivImage.setVisibility(View.VISIBLE);
            ivDelete.setVisibility(View.INVISIBLE);
            ivImage.setBackgroundResource(R.drawable.ic_share_plug_addphoto);
            ivImage.setImageDrawable(null);
            ivImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // The picker's limit is the free space in the four slots: with one photo
                    // already present it may return at most three more.
                    startImagePicker(bundle, 4 - localImages.size());
                    // Focus moves to the submit button, so the address field does not hold focus
                    // while the picker is shown.
                    mSubmit.setFocusable(true);
                    mSubmit.setFocusableInTouchMode(true);
                    mSubmit.requestFocus();
                }
            });
        }
        return hasImage;
    }

    /**
     * Handles the submit, cancel, plug detail and background buttons. For an existing station, the
     * first submit tap switches from view mode into edit mode and only a second tap submits; a new
     * station submits at once.
     */
    @OnClick({R.id.submit, R.id.cancel_share, R.id.plug_detail, R.id.bg_view})
    public void onClick(View view) {
        final int type;
        switch (view.getId()) {
            case R.id.submit:
                if (stationInfo != null) {
                    String content = mSubmit.getText().toString();
                    if ("提交".equals(content)) {
                        submit();
                    } else {
                        // Entering edit mode hides the read-only background and relabels the
                        // button, so the next tap takes the submit branch.
                        mBackgroundLayout.setVisibility(View.GONE);
                        mSubmit.setSelected(true);
                        mSubmit.setText("提交");
                        showSoftKeyboard();
                        // For status 9999 the share-again button is removed once editing starts,
                        // leaving submit as the only action.
                        if (9999 == stationInfo.getStatus()) {
                            mCancelShare.setVisibility(View.GONE);
                        }
                    }
                } else {
                    submit();
                }
                break;
            case R.id.cancel_share:
                //(1:取消分享 2:重新分享)
                type = 9999 == stationInfo.getStatus() ? 2 : 1;
                // bindStationInfo shows this button only for statuses 300 and 9999, so stationInfo
                // is set when it is tapped. Type 2 (share again) goes with status 9999 and type 1
                // (cancel share) otherwise.
                DialogHelper.showShareConfirmDialog(getActivity(), type, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changeShareStatus(stationInfo.getId(), stationInfo.getUid(), type);
                    }
                });
                break;
            case R.id.plug_detail:
                // The plug detail link is visible only for status 300, which always has a
                // stationInfo.
                DeepLinkNavigator.openSpotMap(this, stationInfo.getPlugId());
                break;
            case R.id.bg_view:
                KeyboardUtils.hideKeyboard(getContext(), mDetailAddress);
                break;
        }
    }

    /**
     * Leaving needs confirmation only while the form can be edited: never when the read-only
     * background is visible, and otherwise always except for status 250. For a new share,
     * stationInfo is null, so a confirmation is asked.
     */
    private boolean shouldConfirmExit() {
        boolean toConfirmExit;
        if (mBackgroundLayout.getVisibility() == View.VISIBLE) {
            toConfirmExit = false;
        } else {
            toConfirmExit = stationInfo == null || stationInfo.getStatus() != 250;
        }
        return toConfirmExit;
    }

    /**
     * Sets the screen mode from the station's status, then fills every form field from the
     * station. Statuses 20, 300 and 9999 open read-only behind the background with an edit button.
     * Status 250 opens straight into editing with the rejection reason shown, and a null station
     * opens as a new, editable share. Other statuses leave the default views.
     */
    private void bindStationInfo() {
        if (stationInfo != null) {
            switch (stationInfo.getStatus()) {
                case 20:
                    mBackgroundLayout.setVisibility(View.VISIBLE);
                    mPlugDetail.setVisibility(View.GONE);
                    mCancelShare.setVisibility(View.GONE);
                    mSubmit.setSelected(true);
                    mSubmit.setText("编辑");
                    break;
                case 300:
                    mBackgroundLayout.setVisibility(View.VISIBLE);
                    mPlugDetail.setVisibility(View.VISIBLE);
                    mCancelShare.setVisibility(View.VISIBLE);
                    mSubmit.setSelected(false);
                    mSubmit.setText("编辑");
                    break;
                case 250:
                    // Status 250 opens in edit mode at once, with the rejection notice on top
                    // until the close button hides it.
                    mSubmit.setSelected(true);
                    mSubmit.setText("提交");
                    showSoftKeyboard();
                    mPlugDetail.setVisibility(View.GONE);
                    mCancelShare.setVisibility(View.GONE);
                    //去掉cancel
                    mBottom.setVisibility(View.VISIBLE);
                    mRefuseView.setVisibility(View.VISIBLE);
                    mRejectTip.setText("拒绝原因：" + "\n" + stationInfo.getCheckDesc());
                    mRejectSure.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mRefuseView.setVisibility(View.GONE);
                        }
                    });
                    break;
                case 9999:
                    //用于再次分享
                    mBackgroundLayout.setVisibility(View.VISIBLE);
                    mPlugDetail.setVisibility(View.GONE);
                    // Status 9999 reuses the cancel button as a share-again action; onClick sends
                    // type 2 for it.
                    mCancelShare.setText("再次分享");
                    mCancelShare.setVisibility(View.VISIBLE);
                    mSubmit.setSelected(false);
                    mSubmit.setText("编辑");
                    break;
            }
        } else {
            mPlugDetail.setVisibility(View.GONE);
            mCancelShare.setVisibility(View.GONE);
            mSubmit.setSelected(true);
            mSubmit.setText("提交");
            showSoftKeyboard();
        }

        // Location values in the station take precedence over the ones passed as arguments, and
        // the extra address goes into its own field.
        if (stationInfo != null && stationInfo.getLocation() != null) {
            latitude = stationInfo.getLocation().getLatitude();
            longitude = stationInfo.getLocation().getLongitude();
            province = stationInfo.getLocation().getProvince();
            city = stationInfo.getLocation().getCity();
            district = stationInfo.getLocation().getDistrict();
            address = stationInfo.getLocation().getAddress();
            mOtherAddress.setText(stationInfo.getLocation().getAddressExt());
        }

        // Coordinates are shown with exactly six decimals, so 31.2304 becomes "31.230400" and
        // 121.47 becomes "121.470000".
        DecimalFormat df = new DecimalFormat("0.000000");
        mLatitude.setText("纬度：" + df.format(latitude));
        mLongitude.setText("经度：" + df.format(longitude));
        // The region line is built from province, city and district joined by single spaces; the
        // street address goes into the editable field that submit reads back.
        String addressPrefix = province + " " + city + " " + district;
        mAddress.setText(addressPrefix);
        mDetailAddress.setText(address);

        if (stationInfo != null) {
            // Only "0" means no booking is needed; any other value, null included, selects booking
            // required. submit sends the same 0 and 1.
            if ("0".equals(stationInfo.getIsNeedOrder())) {
                mNotRequired.setChecked(true);
                mRequired.setChecked(false);
            } else {
                mNotRequired.setChecked(false);
                mRequired.setChecked(true);
            }

            if (stationInfo.getServiceTel() != null && stationInfo.getServiceTel().size() > 0) {
                mTelephoneNum.setText(stationInfo.getServiceTel().get(0).getMain());
            }

            // Only "1" marks the station as open to the public; any other value selects not
            // public.
            if ("1".equals(stationInfo.getIsPublic())) {
                mOpenTypeYes.setChecked(true);
                mOpenTypeNo.setChecked(false);
            } else {
                mOpenTypeYes.setChecked(false);
                mOpenTypeNo.setChecked(true);
            }


            String isFree = stationInfo.getIsFree();
            // "0" means the station charges a fee, matching submit, which sends isFree 0 when the
            // fee switch is on.
            if (!TextUtils.isEmpty(isFree) && isFree.equals("0")) {
                mSelectFee.setChecked(true);
            } else {
                mSelectFee.setChecked(false);
            }

            // A non-empty payment type turns on the charging fee section and checks the matching
            // radio button, which also sets the unit label through the group listener.
            if (!TextUtils.isEmpty((stationInfo.getPaymentType()))) {
                mChargingFeeCheckbox.setChecked(true);
                mChargingFeeLayout.setVisibility(View.VISIBLE);
                String paymentType = stationInfo.getPaymentType();
                //2：按时间 3：按次数 4：按度数 5：自定义
                switch (paymentType) {
                    // Codes 2 to 5 map to time, count, power and custom, the same values submit
                    // sends as chargeType. Any other code turns the fee switch off and hides the
                    // fee details.
                    case "2":
                        mByTime.setChecked(true);
                        mInputFee.setText(stationInfo.getChargePrice());
                        break;
                    case "3":
                        mByCount.setChecked(true);
                        mInputFee.setText(stationInfo.getChargePrice());
                        break;
                    case "4":
                        mByPower.setChecked(true);
                        mInputFee.setText(stationInfo.getChargePrice());
                        break;
                    case "5":
                        mByCustom.setChecked(true);
                        mInputFee.setText(stationInfo.getChargePrice());
                        break;
                    default:
                        mSelectFee.setChecked(false);
                        break;
                }
            }

            String priceService = stationInfo.getPriceService();
            String priceParking = stationInfo.getPriceParking();
            String payType = stationInfo.getPaymentDescription();
            // Each optional fee field that has a value turns on its checkbox and shows its layout,
            // so submit reads it back.
            if (!TextUtils.isEmpty(priceService)) {
                mServiceFeeCheckbox.setChecked(true);
                mInputServiceFee.setText(priceService);
                mServiceFeeLayout.setVisibility(View.VISIBLE);
            }

            if (!TextUtils.isEmpty(priceParking)) {
                mParkingFeeCheckbox.setChecked(true);
                mInputParkingFee.setText(priceParking);
                mParkingFeeLayout.setVisibility(View.VISIBLE);
            }

            if (!TextUtils.isEmpty(payType)) {
                mPayTypeCheckbox.setChecked(true);
                mInputPayType.setText(payType);
                mPayTypeLayout.setVisibility(View.VISIBLE);
            }

            // The device types are stored as bits: 1 for the first layout, 2 for the second and 16
            // for the third. A value of 17 selects the first and third. A zero leaves all three
            // unselected.
            int deviceState = stationInfo.getStateType();
            if (deviceState != 0) {
                mDeviceTypeLayout1.setSelected((deviceState & 1) != 0);
                mDeviceTypeLayout2.setSelected((deviceState & 2) != 0);
                mDeviceTypeLayout3.setSelected((deviceState & 16) != 0);
            }

            // Plug type 1, 2 or 4 selects one of the three layouts; any other value leaves them as
            // they are.
            int plugType = stationInfo.getPlugType();
            if (plugType != 0) {
                switch (plugType) {
                    case 1:
                        mPlugTypeLayout1.setSelected(true);
                        break;
                    case 2:
                        mPlugTypeLayout2.setSelected(true);
                        break;
                    case 4:
                        mPlugTypeLayout3.setSelected(true);
                        break;
                }
            }

            // A zero or negative count keeps the counter's current text.
            if (stationInfo.getParkNums() > 0) {
                mParkNumCount.setText(stationInfo.getParkNums() + "");
            }

            if (!TextUtils.isEmpty(stationInfo.getEquipmentInfo())) {
                mMoreDeviceInfo.setText(stationInfo.getEquipmentInfo());
            }

            // Server images are copied into localImages with only a filename and size and no file
            // path. This is how bindImageSlot and extractRemoteImages tell them apart from newly
            // picked files.
            List<ShareStationInfo.Image> parkImgs = stationInfo.getParkImgs();
            if ((parkImgs == null || parkImgs.size() == 0)) {
                bindImageSlots(true);
            } else {
                for (ShareStationInfo.Image image : parkImgs) {
                    Resource image1 = new Resource();
                    image1.setFilename(image.getFilename());
                    image1.setWidth(image.getWidth());
                    image1.setHeight(image.getHeight());
                    localImages.add(image1);
                }
                // Binding with fromLocal false makes every slot load by filename.
                bindImageSlots(false);
            }
        }
    }

    /**
     * Focuses the detail address and opens the keyboard after a 200 ms delay posted on the
     * fragment's handler, so the call runs after the focus request has been handled.
     */
    private void showSoftKeyboard() {
        //弹出键盘
        mDetailAddress.requestFocus();
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.showKeyboard(mDetailAddress.getContext(), mDetailAddress);
            }
        }, 200);
    }

    /**
     * Sends the cancel or share-again request for an existing station. The status argument is the
     * dialog's type, 1 or 2, and it picks the success message. The result is delivered on the
     * fragment's handler, and on success the activity finishes, with RESULT_OK when a station was
     * being edited.
     */
    private void changeShareStatus(String id, String uid, final int status) {
        final BaseDialog dialog = BaseDialog.create(getActivity());
        dialog.show();
        final com.orhanobut.dialogplus.DialogPlus mDialog = dialog.getDialog();
        mDialog.show();
        ApiFactory.createMyApi().cancelHomePlug(id, uid, status)
                .subscribeOn(Schedulers.io())
                .observeOn(HandlerScheduler.create(getHandler()))
                .subscribe(new Action1<BaseModel>() {
                    @Override
                    public void call(BaseModel baseModel) {
                        mDialog.dismiss();
                        // A failed response keeps the screen open and shows the server's message;
                        // a thrown error shows the generic network error.
                        if (baseModel.isSuccess()) {
                            if (status == 1) {
                                ToastUtils.showMessage("取消分享");
                            } else {
                                ToastUtils.showMessage("再次分享成功");
                            }
                            if (stationInfo != null) {
                                getActivity().setResult(Activity.RESULT_OK);
                            }
                            getActivity().finish();
                        } else {
                            ToastUtils.showMessage(baseModel.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mDialog.dismiss();
                        ToastUtils.showNetworkError();
                    }
                });
    }

    /**
     * Checks the form in screen order and stops at the first problem with a toast, so no request
     * is sent until every required field passes. It then builds a multipart body and a parallel
     * key-value map of the same text fields and posts them through publishPlug.
     */
    private void submit() {
        String detailAddress = mDetailAddress.getText().toString();
        String otherAddress = mOtherAddress.getText().toString();
        if (TextUtils.isEmpty(detailAddress)) {
            ToastUtils.showMessage("请填写地址");
            return;
        }

        // Starts at -1 so that a state with neither radio button checked is caught as missing.
        int isNeedOrder = -1;
        if (mNotRequired.isChecked()) {
            isNeedOrder = 0;
        }
        if (mRequired.isChecked()) {
            isNeedOrder = 1;
        }
        if (isNeedOrder == -1) {
            ToastUtils.showMessage("请选择是否需要提前预约");
            return;
        }

        String telephoneNum = mTelephoneNum.getText().toString();
        if (TextUtils.isEmpty(telephoneNum.trim())) {
            ToastUtils.showMessage("请输入正确的联系电话");
            return;
        }

        // Same pattern as the booking choice: -1 remains only when neither open-type button is
        // checked.
        int isPublic = -1;
        if (mOpenTypeYes.isChecked()) {
            isPublic = 1;
        }
        if (mOpenTypeNo.isChecked()) {
            isPublic = 0;
        }
        if (isPublic == -1) {
            ToastUtils.showMessage("请选择是否对外开放");
            return;
        }

        int isFree;
        Integer chargeType = null;
        String chargePrice = null;

        String serviceFee = null;
        String parkingFee = null;
        String payType = null;
        // Fee details are read only when the fee switch is on; otherwise isFree is 1 and every fee
        // value stays null, which is sent below as an empty string.
        if (mSelectFee.isChecked()) {//收费
            isFree = 0;

            if (mChargingFeeCheckbox.isChecked()) {//收费信息

                // The mode number is the chargeType sent to the server: 2 time, 3 count, 4 power,
                // 5 custom, the same codes bindStationInfo reads.
                int mode = -1;
                if (mByCount.isChecked()) {

                    mode = 3;
                } else if (mByPower.isChecked()) {

                    mode = 4;
                } else if (mByTime.isChecked()) {

                    mode = 2;
                } else if (mByCustom.isChecked()) {
                    mode = 5;
                }
                if (mode == -1) {
                    ToastUtils.showMessage("请选择收费方式");
                    return;
                } else {
                    chargeType = mode;
                }

                chargePrice = mInputFee.getText().toString();
                if (TextUtils.isEmpty(chargePrice)) {
                    ToastUtils.showMessage("请输入收费方式");
                    return;
                } else {
                    // Only non-custom modes must parse as a number: "1.5" passes, "abc" stops the
                    // submit. A custom mode accepts any non-empty text.
                    if (chargeType != 5) {
                        try {
                            Double.valueOf(chargePrice);
                        } catch (Throwable ex) {
                            ToastUtils.showMessage("请输入正确的充电费");
                            return;
                        }
                    }
                }
            }
            //服务费
            if (mServiceFeeCheckbox.isChecked()) {
                // Each optional fee must have text once its checkbox is on; an unchecked one stays
                // null.
                serviceFee = mInputServiceFee.getText().toString();
                if (TextUtils.isEmpty(serviceFee)) {
                    ToastUtils.showMessage("请输入服务费");
                    return;
                }
            }
            if (mParkingFeeCheckbox.isChecked()) {
                parkingFee = mInputParkingFee.getText().toString();
                if (TextUtils.isEmpty(parkingFee)) {
                    ToastUtils.showMessage("请输入停车费");
                    return;
                }
            }
            if (mPayTypeCheckbox.isChecked()) {
                payType = mInputPayType.getText().toString();
                if (TextUtils.isEmpty(payType)) {
                    ToastUtils.showMessage("请输入支付方式");
                    return;
                }
            }
        } else {
            isFree = 1;
        }

        // Selected property type ids are joined with single spaces, for example "1 3"; at least
        // one must be selected.
        List<PropertyType> propertyTypeList = ((PropertyTypeAdapter) mProperties.getAdapter()).getPropertyTypes();
        StringBuilder propertyTypeBuilder = new StringBuilder();
        for (int i = 0; i < propertyTypeList.size(); i++) {
            PropertyType propertyType = propertyTypeList.get(i);
            if (propertyType.isSelected()) {
                if (propertyTypeBuilder.length() > 0)
                    propertyTypeBuilder.append(" ");
                propertyTypeBuilder.append(propertyType.getPropertyTypeId());
            }
        }
        if (TextUtils.isEmpty(propertyTypeBuilder)) {
            ToastUtils.showMessage("请选择物业类型");
            return;
        }
        // Checked brand code bits are joined with commas, for example "3,7", and sent as
        // brandsNew; at least one brand must be checked.
        CarBrandAdapter carBrandAdapter = (CarBrandAdapter) mListCar.getAdapter();
        List<CarBrand> all = carBrandAdapter.getBrands();
        StringBuilder carBuilder = new StringBuilder();
        for (int i = 0; i < all.size(); i++) {
            CarBrand carBrand = all.get(i);
            if (carBrand.isChecked()) {
                if (carBuilder.length() > 0)
                    carBuilder.append(",");
                carBuilder.append(carBrand.getCodeBit());
            }
        }
        if (TextUtils.isEmpty(carBuilder)) {
            ToastUtils.showMessage("请选择汽车品牌");
            return;
        }

        // Device types are combined into one bit field: first layout 1, second 2, third 16. With
        // the first and third selected the value is 17, the same encoding bindStationInfo decodes.
        int deviceType = (mDeviceTypeLayout1.isSelected() ? 1 << 0 : 0)
                | (mDeviceTypeLayout2.isSelected() ? 1 << 1 : 0)
                | (mDeviceTypeLayout3.isSelected() ? 1 << 4 : 0);
        if (deviceType == 0) {
            ToastUtils.showMessage("请选择充电设备类型");
            return;
        }

        // Plug types map to 1, 2 and 4 and are sent as chargeSpeed; the first selected layout
        // wins, and plugTypeClick keeps at most one selected.
        int plugType = -1;
        if (mPlugTypeLayout1.isSelected()) {
            plugType = 1;
        } else if (mPlugTypeLayout2.isSelected()) {
            plugType = 2;
        } else if (mPlugTypeLayout3.isSelected()) {
            plugType = 4;
        }
        if (plugType == -1) {
            ToastUtils.showMessage("请选择充电站类型");
            return;
        }

        // The counter text is always a number kept in 1 to 10 by the plus and minus listener.
        int parkNums = Integer.parseInt(mParkNumCount.getText().toString());

        String equipmentInfo = mMoreDeviceInfo.getText().toString();

        // At least one photo is required. Since remoteImages is rebuilt just below, localImages
        // holds every shown photo at this point.
        if (remoteImages.size() == 0 && localImages.size() == 0) {
            ToastUtils.showMessage("请至少提供一张照片");
            return;
        }
        // remoteImages is cleared before the split, so a repeated submit after a failure does not
        // send the same server images twice.
        remoteImages.clear();
        // The split works on a copy, so localImages and the slots on screen keep every photo,
        // including the server ones.
        ArrayList<Resource> uploadImages = new ArrayList<Resource>(localImages);
        extractRemoteImages(uploadImages);

        String id;
        String uid;
        int status;

        // An existing station resends its own id, uid and status; a new share has no id, takes the
        // logged-in user's id and sends status -1.
        if (stationInfo != null) {
            id = stationInfo.getId();
            uid = stationInfo.getUid();
            status = stationInfo.getStatus();
        } else {
            id = null;
            uid = App.getAccountUser().getId();
            status = -1;
        }

        List<ShareStationInfo.Image> shareStationImages  = new ArrayList<>();
        for (Resource appImage : remoteImages) {
            ShareStationInfo.Image image = new ShareStationInfo.Image();
            image.setFilename(appImage.getFilename());
            image.setWidth(appImage.getWidth());
            image.setHeight(appImage.getHeight());
            shareStationImages.add(image);
        }

        // keyValues mirrors every text part added to the body, under the same name and value, and
        // is given to SortedParamsBody below; the picture file parts are the only parts not in it.
        Map<String,String> keyValues=new HashMap<String,String>();
        MultipartBody.Builder bodyBuilder = new MultipartBody.Builder();
        bodyBuilder.setType(MediaType.parse("multipart/form-data"));
        int i = 0;
        for (ShareStationInfo.Image image : shareStationImages) {

            String filename = image.getFilename();
            String height = String.valueOf(image.getHeight());
            String width = String.valueOf(image.getWidth());

            // Server images are indexed in order, giving names such as parkImgs[0][filename],
            // parkImgs[0][height] and parkImgs[0][width] for the first one.
            String paramName = String.format("parkImgs[%s]", i);
            bodyBuilder.addFormDataPart(paramName+"[filename]", filename);
            bodyBuilder.addFormDataPart(paramName+"[height]", height);
            bodyBuilder.addFormDataPart(paramName+"[width]", width);

            keyValues.put(paramName+"[filename]", filename);
            keyValues.put(paramName+"[height]", height);
            keyValues.put(paramName+"[width]", width);

            i++;
        }
        // The id is sent only when non-empty, so a new share sends no id field.
        if (!TextUtils.isEmpty(id))
        {
            bodyBuilder.addFormDataPart("id", id);
            keyValues.put("id",id);
        }
        bodyBuilder.addFormDataPart("uid", uid);
        bodyBuilder.addFormDataPart("status", String.valueOf(status));
        bodyBuilder.addFormDataPart("lat", String.valueOf(latitude));
        bodyBuilder.addFormDataPart("lng", String.valueOf(longitude));
        bodyBuilder.addFormDataPart("province", province);
        bodyBuilder.addFormDataPart("city", city);
        bodyBuilder.addFormDataPart("district", district);
        bodyBuilder.addFormDataPart("address", detailAddress);
        bodyBuilder.addFormDataPart("addressExt", otherAddress);
        bodyBuilder.addFormDataPart("isNeedOrder", String.valueOf(isNeedOrder));
        bodyBuilder.addFormDataPart("phone", telephoneNum);
        bodyBuilder.addFormDataPart("isPublic", String.valueOf(isPublic));
        bodyBuilder.addFormDataPart("isFree", String.valueOf(isFree));
        // Optional values left null because their section was off are sent as empty strings, so
        // every key is always present.
        bodyBuilder.addFormDataPart("chargeType", chargeType == null ? "" : chargeType.toString());
        bodyBuilder.addFormDataPart("chargePrice", chargePrice == null ? "" : chargePrice);
        bodyBuilder.addFormDataPart("priceService", serviceFee == null ? "" : serviceFee);
        bodyBuilder.addFormDataPart("priceParking", parkingFee == null ? "" : parkingFee);
        bodyBuilder.addFormDataPart("payType", payType == null ? "" : payType);
        bodyBuilder.addFormDataPart("propertyType", propertyTypeBuilder.toString());
        bodyBuilder.addFormDataPart("brandsNew", carBuilder + "");
        bodyBuilder.addFormDataPart("stateType", String.valueOf(deviceType));
        bodyBuilder.addFormDataPart("chargeSpeed", String.valueOf(plugType));
        bodyBuilder.addFormDataPart("quantity", String.valueOf(parkNums));
        bodyBuilder.addFormDataPart("equipmentInfo", equipmentInfo);

        keyValues.put("uid", uid);
        keyValues.put("status", String.valueOf(status));
        keyValues.put("lat", String.valueOf(latitude));
        keyValues.put("lng", String.valueOf(longitude));
        keyValues.put("province", province);
        keyValues.put("city", city);
        keyValues.put("district", district);
        keyValues.put("address", detailAddress);
        keyValues.put("addressExt", otherAddress);
        keyValues.put("isNeedOrder", String.valueOf(isNeedOrder));
        keyValues.put("phone", telephoneNum);
        keyValues.put("isPublic", String.valueOf(isPublic));
        keyValues.put("isFree", String.valueOf(isFree));
        keyValues.put("chargeType", chargeType == null ? "" : chargeType.toString());
        keyValues.put("chargePrice", chargePrice == null ? "" : chargePrice);
        keyValues.put("priceService", serviceFee == null ? "" : serviceFee);
        keyValues.put("priceParking", parkingFee == null ? "" : parkingFee);
        keyValues.put("payType", payType == null ? "" : payType);
        keyValues.put("propertyType", propertyTypeBuilder.toString());
        keyValues.put("brandsNew", carBuilder + "");
        keyValues.put("stateType", String.valueOf(deviceType));
        keyValues.put("chargeSpeed", String.valueOf(plugType));
        keyValues.put("quantity", String.valueOf(parkNums));
        keyValues.put("equipmentInfo", equipmentInfo);

        // At most four photo parts are sent, as picture[0] to picture[3], following the order of
        // uploadImages after the extraction. Each check builds one part and the append builds a
        // second one for the same index.
        if (createImagePart(uploadImages,0) != null) {
            // An index with no local file, or past the end of the list, yields null and is
            // skipped; later indices keep their own numbers.
            bodyBuilder.addPart(createImagePart(uploadImages,0));
        }
        if (createImagePart(uploadImages,1) != null) {
            bodyBuilder.addPart(createImagePart(uploadImages,1));
        }
        if (createImagePart(uploadImages,2) != null) {
            bodyBuilder.addPart(createImagePart(uploadImages,2));
        }
        if (createImagePart(uploadImages,3) != null) {
            bodyBuilder.addPart(createImagePart(uploadImages,3));
        }


        // The built body and the key-value map are wrapped together, and the map is attached with
        // setParams before the request is made.
        MultipartBody body = bodyBuilder.build();
        SortedParamsBody sortedParamsBody = new SortedParamsBody(body);
        sortedParamsBody.setParams(keyValues);
        // A progress dialog is shown before the request and dismissed in both the success and the
        // error handler.
        final BaseDialog dialog = BaseDialog.create(getActivity());
        dialog.show();
        final com.orhanobut.dialogplus.DialogPlus mDialog = dialog.getDialog();

        ApiFactory.createMyApi().publishPlug(sortedParamsBody)
                .subscribeOn(Schedulers.io())
                .observeOn(HandlerScheduler.create(getHandler()))
                .subscribe(new Action1<BaseModel>() {
                    @Override
                    public void call(BaseModel baseModel) {
                        mDialog.dismiss();
                        // Success returns RESULT_OK to the caller and closes the screen; a server
                        // failure keeps the form for another try with its message shown.
                        if (baseModel.isSuccess()) {
                            ToastUtils.showMessage("提交成功");
                            getActivity().setResult(Activity.RESULT_OK);
                            getActivity().finish();
                        } else {
                            ToastUtils.showMessage(baseModel.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mDialog.dismiss();
                        ToastUtils.showNetworkError();
                    }
                });
    }

    private ArrayList<Resource> extractRemoteImages(List<Resource> images) {
        // Move existing remote images to remoteImages
        Iterator<Resource> itr = images.iterator();
        while (itr.hasNext()) {
            Resource resource = itr.next();
            String path = resource.getFilePath() != null ? resource.getFilePath() : resource.getFilename();
            if (path != null && (resource.getFilePath() == null || path.startsWith("http://"))) {
                itr.remove();
                remoteImages.add(resource);
            }
        }
        return remoteImages;
    }

    /**
     * Only successful results of the image picker are handled. The picked resources are appended
     * to localImages and the slots are rebound from local files, so the new photos take the next
     * free slots.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_SELECT_IMAGE:
                Bundle extras = data.getExtras();
                ArrayList<Resource> result = (ArrayList<Resource>) extras.getSerializable(SELECT_RESULT);
                if (result != null && result.size() > 0) {
                    localImages.addAll(result);
                    bindImageSlots(true);
                }
                break;
        }

    }

    /**
     * Toggles a brand when its cell is tapped, updating the tick and name views directly besides
     * the item's own state. When every brand is now checked the select-all switch is turned on;
     * unchecking any brand turns it off.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.list_car:
                CarBrandAdapter adapter = (CarBrandAdapter) parent.getAdapter();
                CarBrand item = adapter.getItem(position);
                ImageView tick = (ImageView) view.findViewById(R.id.tick);
                TextView carName = (TextView) view.findViewById(R.id.car_name);
                boolean checked = !item.isChecked();
                tick.setSelected(checked);
                carName.setSelected(checked);
                item.setChecked(checked);
                if (checked) {
                    boolean flag = true;
                    List<CarBrand> all = adapter.getBrands();
                    // Scans all brands and stops at the first unchecked one, so the switch turns
                    // on only when every brand is checked.
                    for (int i = 0, length = all.size(); i < length; i++) {
                        if (!all.get(i).isChecked()) {
                            flag = false;
                            break;
                        }
                    }
                    if (flag) {
                        mSelectAllCar.setChecked(true, false);
                    }
                } else {
                    if (mSelectAllCar.isChecked()) {
                        mSelectAllCar.setChecked(false, false);
                    }
                }
                break;
        }
    }

    /**
     * Asks for multi-image selection with the given limit through the base fragment's camera and
     * storage request, tagged with REQUEST_CODE_SELECT_IMAGE so the result reaches
     * onActivityResult.
     */
    public void startImagePicker(Bundle extras, int maxCount) {
        extras.putInt("select_count_mode", SELECT_MODE_MULTI_IMAGE);
        extras.putInt("max_select_count", maxCount);
        requestCameraAndStorage(extras, REQUEST_CODE_SELECT_IMAGE);
    }

    /**
     * The request code is matched in onActivityResult, and the result key is where the picker's
     * list of resources is read from.
     */
    private static final int REQUEST_CODE_SELECT_IMAGE = 2;
    private static final String SELECT_RESULT = "select_result";
    private static final int SELECT_MODE_MULTI_IMAGE = 1;

    /**
     * Builds the file part named picture[position] for the resource at that position. A null list,
     * an index past the end or a failure while building returns null instead of throwing, so
     * callers can probe positions 0 to 3 freely.
     */
    public static MultipartBody.Part createImagePart(List<Resource> images, int position) {
        if (images == null) {
            return null;
        }
        MultipartBody.Part body;
        try {
            Resource resource = images.get(position);
            body = createFilePart(String.format("picture[%s]", position), resource);
        } catch (Throwable ignored) {
            body = null;
        }
        return body;
    }

    /**
     * Returns null for a missing resource or one without a local file path, which is the case for
     * server images; otherwise it builds an image part from the file with compression options of
     * 2048 by 2048.
     */
    public static MultipartBody.Part createFilePart(String name, Resource image) {
        MultipartBody.Part body;
        if (image == null || image.getFilePath() == null) {
            body = null;
        } else {
            body = HttpUtils.imagePart(name, new File(image.getFilePath()), new ImageCompressOptions(2048, 2048));
        }
        return body;
    }
}
