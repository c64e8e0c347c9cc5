/*
 * Lets the user add or edit a car and optionally send it for verification, with either a purchase
 * invoice photo or a driving-licence photo plus plate, VIN and engine number. onCreate reads the
 * record, the failure flag and the page type from the arguments. onActivityCreated then shows
 * either the failure screen or the form through updateFormState, which fills an existing record
 * and hooks up the verification switch. onClick opens the brand, province or image pickers or
 * submits; picked images return in onActivityResult, are previewed and uploaded, and the returned
 * ImageURL is kept for submitAttestation. With the switch off, submitVehicleUpdate saves only the
 * model.
 */
package com.torsanor.app.ui.my.setting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;

import butterknife.Bind;
import butterknife.OnClick;

import com.torsanor.app.App;
import com.torsanor.app.R;
import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.bean.ImageURL;
import com.torsanor.app.bean.UserVehicleRecord;
import com.torsanor.app.bean.VehicleBrand;
import com.torsanor.app.bean.VehicleModel;
import com.torsanor.app.ui.common.CommonApi;
import com.torsanor.app.ui.my.MyApi;
import com.torsanor.app.utils.VehicleMapLoader;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.app.BaseActivity;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.appbase.dialog.BaseDialog;
import com.obvezo.appbase.handler.HandlerScheduler;
import com.obvezo.appbase.http.HttpUtils;
import com.obvezo.appbase.mediapicker.Resource;
import com.obvezo.appbase.view.TouchableScrollView;
import com.obvezo.appbase.view.switchbutton.SwitchButton;
import com.obvezo.utils.ImageCompressOptions;
import com.obvezo.utils.LogUtils;
import com.orhanobut.dialogplus.DialogPlus;

import okhttp3.MediaType;
import okhttp3.MultipartBody;

import rx.functions.Action1;

import java.io.File;
import java.util.ArrayList;

import rx.schedulers.Schedulers;

public class AddCarAttestationFragment extends BaseFragment implements View.OnClickListener {
    @Bind(R.id.add_car)
    TextView mAddCar;
    @Bind(R.id.add_car_layout)
    RelativeLayout mAddCarLayout;
    @Bind(R.id.brand_tips)
    TextView mBrandTips;
    @Bind(R.id.brand_name)
    TextView mBrandName;
    @Bind(R.id.car_type)
    TextView mCarType;
    @Bind(R.id.image1)
    ImageView mImage1;
    @Bind(R.id.car_type_layout)
    RelativeLayout mCarTypeLayout;
    @Bind(R.id.switch_button)
    SwitchButton mSwitchButton;
    @Bind(R.id.no_switch_button_layout)
    LinearLayout mNoSwitchButtonLayout;
    @Bind(R.id.driving_licences)
    TextView mDrivingLicences;
    @Bind(R.id.invoice)
    TextView mInvoice;
    @Bind(R.id.tesla_layout)
    FrameLayout mTeslaLayout;
    @Bind(R.id.rn_image)
    ImageView mRnImage;
    @Bind(R.id.driver_image)
    ImageView mDriverImage;
    @Bind(R.id.car_tips)
    TextView mCarTips;
    @Bind(R.id.select_provice)
    TextView mSelectProvice;
    @Bind(R.id.car_no)
    EditText mCarNo;
    @Bind(R.id.car_no_layout)
    RelativeLayout mCarNoLayout;
    @Bind(R.id.vin_no)
    EditText mVinNo;
    @Bind(R.id.vin_no_layout)
    LinearLayout mVinNoLayout;
    @Bind(R.id.engine_no)
    EditText mEngineNo;
    @Bind(R.id.engine_no_layout)
    LinearLayout mEngineNoLayout;
    @Bind(R.id.driver_layout)
    LinearLayout mDriverLayout;
    @Bind(R.id.yes_switch_button_layout)
    LinearLayout mYesSwitchButtonLayout;
    @Bind(R.id.invoice_layout)
    LinearLayout mInvoiceLayout;
    /**
     * Single-character plate prefixes, in the order shown by showProvinceDialog's 8-column grid;
     * fillCarNumber accepts a stored plate's first character only if it appears here, and
     * otherwise falls back to the first entry.
     */
    private String[] provinceNames = {"京", "津", "冀", "晋", "蒙", "辽", "吉", "黑", "沪", "苏", "浙", "皖",
            "闽", "赣", "鲁", "豫", "鄂", "湘", "粤", "桂", "琼", "渝", "川", "贵", "云", "藏", "陕", "甘",
            "青", "宁", "新", "港", "澳", "台"};


    @Bind(R.id.content_layout)
    View mContentLayout;
    @Bind(R.id.tips)
    TextView mTips;
    @Bind(R.id.tips_title)
    TextView mTipsTitle;
    @Bind(R.id.icon)
    ImageView mIcon;
    @Bind(R.id.resubmit)
    TextView mResubmit;
    @Bind(R.id.empty_layout)
    RelativeLayout mEmptyLayout;




    @Bind(R.id.scrollview)
    TouchableScrollView mScrollview;
    @Bind(R.id.bg_layout)
    FrameLayout mBgLayout;
    @Bind(R.id.bg_noverify)
    View mBgNoverify;
    //页面类型 0 默认页面 1添加车辆
    private int pageType = 0;
    /**
     * Makes onResume open the brand dialog only on the first resume when pageType is 1, not again
     * after returning from the image picker.
     */
    private boolean firstResume = true;
    /**
     * Results of uploadImage, null until an upload of that type succeeds; submitAttestation and
     * validateAndSubmit prefer these over the image ids stored in vehicleRecord.
     */
    private ImageURL snImage;
    private ImageURL driveImage;
    /**
     * Record passed under "data"; null when adding a new car, which sends updateFormState and the
     * submit paths down their empty-form branches.
     */
    private UserVehicleRecord vehicleRecord;
    /**
     * Set only by the brand dialog; when both are non-null, submitAttestation and
     * submitVehicleUpdate send this model's id.
     */
    private VehicleBrand selectedBrand;
    private VehicleModel selectedModel;
    /**
     * From the isCarAuthFailure argument; when true, onActivityCreated shows the failure screen
     * before the form.
     */
    private boolean carAuthFailure;

    /**
     * Splits the stored plate into prefix and rest: a recognised first character goes to
     * mSelectProvice, anything else shows the first list entry, and the characters from index 1 on
     * go to mCarNo. For a seven-character plate, mCarNo gets the last six. An empty or null plate
     * leaves both views untouched; vehicleRecord itself must be non-null.
     */
    private void fillCarNumber() {
        if (!TextUtils.isEmpty(vehicleRecord.getCarNo())) {
            boolean f = false;
            String probice = vehicleRecord.getCarNo().substring(0, 1);
            for (String name : provinceNames) {
                if (name.equals(probice)) {
                    f = true;
                    break;
                }
            }
            mSelectProvice.setText(f ? probice : "京");
            mCarNo.setText(vehicleRecord.getCarNo().substring(1, vehicleRecord.getCarNo().length()));
        }

    }

    private void showBrandDialog() {
        // In the callback the names are shown, the licence option is marked selected, and the
        // selection is stored for submission. The button label is set to match the switch, and the
        // button that bindSwitchListener disabled is enabled so a new car can be submitted.
        CarBrandSelectDialog.show(this, new AddCarBrandNewAdapter.OnModelSelectListener() {
            @Override
            public void onModelSelected(DialogPlus dialogPlus, VehicleBrand brand, VehicleModel model) {
                mBrandName.setText(brand.getName());
                mCarType.setVisibility(View.VISIBLE);
                mCarType.setText(model.getName());
                // 选择行驶证
                mDrivingLicences.setSelected(true);
                // Only for this one brand name does the invoice/licence choice in mTeslaLayout
                // appear; for that brand, the currently visible proof section is left as it was.
                // Every other brand is forced to the licence section.
                if ("特斯拉".equals(brand.getName())) {
                    mTeslaLayout.setVisibility(View.VISIBLE);
                } else {
                    mTeslaLayout.setVisibility(View.GONE);
                    mInvoiceLayout.setVisibility(View.GONE);
                    mDriverLayout.setVisibility(View.VISIBLE);
                }
                selectedBrand = brand;
                selectedModel = model;
                if (mSwitchButton.isChecked()) {
                    mAddCar.setText("提交审核");
                } else {
                    mAddCar.setText("保存");
                }
                mAddCar.setEnabled(true);
                dialogPlus.dismiss();
            }
        });
    }


    /**
     * 更新视图和逻辑
     */
    private void updateFormState() {
        // An existing record gets its data and lock state from fillRecordData; a new car starts
        // with the switch off and only the unverified section shown. bindSwitchListener runs
        // afterwards, so these setChecked calls do not reach its listener.
        if (vehicleRecord != null) {
            fillRecordData();
        } else {
            mYesSwitchButtonLayout.setVisibility(View.GONE);
            mNoSwitchButtonLayout.setVisibility(View.VISIBLE);
            mSwitchButton.setChecked(false);
        }

        bindSwitchListener();
    }

    /**
     * 监听审核开关状态
     */
    private void bindSwitchListener() {
        // Toggling swaps the verified and unverified sections and the button label but never
        // changes the enabled state. The button therefore stays disabled until a brand is picked,
        // a watched field changes, or onClick runs with a record present.
        mSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mSwitchButton.isChecked()) {
                    mYesSwitchButtonLayout.setVisibility(View.VISIBLE);
                    mNoSwitchButtonLayout.setVisibility(View.GONE);
                    mAddCar.setText("提交审核");
                } else {
                    mYesSwitchButtonLayout.setVisibility(View.GONE);
                    mNoSwitchButtonLayout.setVisibility(View.VISIBLE);
                    mAddCar.setText("保存");
                }
            }
        });
        //初始化状态
        mAddCar.setEnabled(false);
    }


    /**
     * 填充数据
     */
    private void fillRecordData() {
        // A status of -1 covers the form with a translucent foreground, hides the submit row,
        // makes the scroll view intercept touches and stops the three text fields taking focus. A
        // status of 0 clears the foreground, shows the submit row disabled, locks the switch and
        // shows mBgNoverify. Any other status leaves these views as laid out.
        if (vehicleRecord.getStatus() == -1) {
            // 禁止提交审核
            mAddCarLayout.setVisibility(View.GONE);
            // 0x70FFFFFF is an ARGB colour: white at alpha 0x70, that is 112 of 255 or about 44
            // percent, drawn over mBgLayout's children.
            mBgLayout.setForeground(new ColorDrawable(0x70FFFFFF));
            mBgLayout.setEnabled(false);
            mScrollview.setIsIntercept(true);
            mCarNo.setFocusable(false);
            mVinNo.setFocusable(false);
            mEngineNo.setFocusable(false);
        } else if (vehicleRecord.getStatus() == 0) {
            mBgLayout.setForeground(null);
            mAddCar.setEnabled(false);
            mAddCarLayout.setVisibility(View.VISIBLE);
            mSwitchButton.setEnabled(false);
            mScrollview.setIsIntercept(false);
            mBgNoverify.setVisibility(View.VISIBLE);
        }
        // Any record is shown as verified, with the switch on. The brand row is made unclickable
        // after the binder set its listener, so the model of an existing record cannot be changed
        // here.
        mSwitchButton.setChecked(true);

        mYesSwitchButtonLayout.setVisibility(View.VISIBLE);
        mNoSwitchButtonLayout.setVisibility(View.GONE);
        mCarTypeLayout.setClickable(false);

        mCarType.setVisibility(View.VISIBLE);
        if (vehicleRecord != null) {
            // Names come from VehicleMapLoader lookups by id; when a lookup returns null, that
            // text view keeps whatever text it already had.
            VehicleBrand brand = VehicleMapLoader.getBrand(vehicleRecord.getBrandId());
            VehicleModel model = VehicleMapLoader.getModel(vehicleRecord.getVehicleId());
            if (brand != null) {
                mBrandName.setText(brand.getName());
            }
            if (model != null) {
                mCarType.setText(model.getName());
            }
        }
        mEngineNo.setText(vehicleRecord.getEngine());
        mVinNo.setText(vehicleRecord.getVin());
        fillCarNumber();
        // This check reads back mBrandName, so it depends on the brand lookup above. The record's
        // hasFetchCar flag picks the proof section: true shows the licence and false the invoice,
        // matching the 1 and 0 that submitAttestation sends under that key.
        if ("特斯拉".equals(mBrandName.getText().toString())) {
            mTeslaLayout.setVisibility(View.VISIBLE);
            if (vehicleRecord.isHasFetchCar()) {
                mDrivingLicences.setSelected(true);
                mInvoice.setSelected(false);
                mDriverLayout.setVisibility(View.VISIBLE);
                mInvoiceLayout.setVisibility(View.GONE);
            } else {
                mDrivingLicences.setSelected(false);
                mInvoice.setSelected(true);
                mDriverLayout.setVisibility(View.GONE);
                mInvoiceLayout.setVisibility(View.VISIBLE);
            }
        } else {
            mTeslaLayout.setVisibility(View.GONE);
            mDriverLayout.setVisibility(View.VISIBLE);
        }
        //图片加载
        if (vehicleRecord.getStatus() != 0) {
            if (mInvoiceLayout.getVisibility() == View.VISIBLE) {
                DrawableTypeRequest request = Glide.with(this).load(vehicleRecord.getSnImage());
                request.placeholder(R.drawable.ic_mine_vehicle_driving_purchase_inovince_no_camera);
                request.bitmapTransform(new Transformation[]{new com.bumptech.glide.load.resource.bitmap.CenterCrop(getActivity()),
                        new jp.wasabeef.glide.transformations.RoundedCornersTransformation(getActivity(), 12, 0)});
                request.into(mRnImage);
            } else {
                DrawableTypeRequest request = Glide.with(this).load(vehicleRecord.getDriveImage());
                request.placeholder(R.drawable.ic_mine_vehicle_driving_license_no_camera);
                request.bitmapTransform(new Transformation[]{new com.bumptech.glide.load.resource.bitmap.CenterCrop(getActivity()),
                        new jp.wasabeef.glide.transformations.RoundedCornersTransformation(getActivity(), 12, 0)});
                request.into(mDriverImage);
            }
        }
        //监听是否改变
        com.jakewharton.rxbinding.widget.RxTextView.textChanges(mCarNo).subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {

                String carNoStr = charSequence.toString();

                // The plate is compared without its first character, matching what fillCarNumber
                // put into mCarNo; a record with an empty plate never enables the button from this
                // watcher.
                if (vehicleRecord != null && !TextUtils.isEmpty(vehicleRecord.getCarNo())
                        && !(carNoStr.equals(vehicleRecord.getCarNo().substring(1, vehicleRecord.getCarNo().length())))) {
                    mAddCar.setEnabled(true);
                }
            }
        });
        //监听是否改变
        com.jakewharton.rxbinding.widget.RxTextView.textChanges(mVinNo).subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {

                String carVinNoStr = charSequence.toString();

                if (vehicleRecord != null && !(carVinNoStr.equals(vehicleRecord.getVin()))) {
                    mAddCar.setEnabled(true);
                }
            }
        });
        //监听是否改变
        com.jakewharton.rxbinding.widget.RxTextView.textChanges(mEngineNo).subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {

                String carEngineNoStr = charSequence.toString();

                if (vehicleRecord != null && !(carEngineNoStr.equals(vehicleRecord.getEngine()))) {
                    mAddCar.setEnabled(true);
                }
            }
        });
    }

    //省份选择
    private void showProvinceDialog() {
        // Shows provinceNames in an 8-column grid. The click listener casts the tapped view to
        // TextView, so the adapter must hand back its text cell; that cell's text is copied to
        // mSelectProvice, replacing any prefix set by fillCarNumber.
        final DialogPlus dialog = DialogHelper.showListDialog(getActivity());
        RecyclerView list = (RecyclerView) dialog.findViewById(R.id.list);
        list.setLayoutManager(new GridLayoutManager(getActivity(), 8));
        list.setAdapter(new ProvinceAdapter(getActivity(), provinceNames));
        ((ProvinceAdapter) list.getAdapter()).setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mSelectProvice.setText(((TextView) v).getText());
                dialog.dismiss();
            }
        });
    }

    /**
     * Single handler for the seven views wired by the binder, dispatched on the view id. With a
     * record present, any click enables the submit button, even one that only opens a picker.
     */
    @Override
    @OnClick({R.id.add_car, R.id.car_type_layout, R.id.driving_licences, R.id.invoice, R.id.rn_image, R.id.driver_image, R.id.car_no_layout})
    public void onClick(View v) {
        //选择完品牌和车型以后，进入直接点击提交审核
        if (vehicleRecord != null) {
            mAddCar.setEnabled(true);
        }
        switch (v.getId()) {
            // With the switch on, validateAndSubmit checks the proof for the visible section
            // before sending it; with the switch off only the model is saved.
            case R.id.add_car:
                //提交接口
                if (mSwitchButton.isChecked()) {
                    validateAndSubmit();
                } else {
                    //直接提交车辆不走认证
                    submitVehicleUpdate();
                }
                break;
            case R.id.car_type_layout:
                //选择品牌
                showBrandDialog();
                break;
            case R.id.driving_licences:
                // 选择行驶证
                if (mDrivingLicences.isSelected()) {
                    return;
                }
                // The early return above means isSelected is false here, so the toggle always
                // selects the licence option; the invoice option is then cleared and its section
                // hidden, leaving exactly one section visible.
                mDrivingLicences.setSelected(!mDrivingLicences.isSelected());
                mInvoice.setSelected(false);
                mDriverLayout.setVisibility(View.VISIBLE);
                mInvoiceLayout.setVisibility(View.GONE);
                break;
            case R.id.invoice:
                // 选择发票
                if (mInvoice.isSelected()) {
                    return;
                }
                // Mirror of the licence case: after the early return this always selects the
                // invoice option and shows only the invoice section.
                mInvoice.setSelected(!mInvoice.isSelected());
                mDrivingLicences.setSelected(false);
                mInvoiceLayout.setVisibility(View.VISIBLE);
                mDriverLayout.setVisibility(View.GONE);
                break;
            case R.id.rn_image:
                //选择图片
                Bundle bundle = new Bundle();

                // Both previews use request code 101 with a single-image picker; onActivityResult
                // chooses the target by which section is visible, not by which preview was tapped.
                bundle.putInt("select_count_mode", 0);
                bundle.putInt("max_select_count", 1);//最多选择图片数量
                requestCameraAndStorage(bundle, 101);
                break;
            case R.id.driver_image:
                //行驶证
                bundle = new Bundle();

                bundle.putInt("select_count_mode", 0);
                bundle.putInt("max_select_count", 1);//最多选择图片数量
                requestCameraAndStorage(bundle, 101);
                break;

            case R.id.car_no_layout:
                showProvinceDialog();// 选择省份
                break;
        }
    }

    /**
     * The record and the failure flag are read without a null check on the arguments, so the
     * fragment must be created with arguments set. pageType stays 0 when "type" is absent.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.init(getActivity());

        vehicleRecord = (UserVehicleRecord) getArguments().getSerializable("data");
        carAuthFailure = getArguments().getBoolean("isCarAuthFailure", false);

        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("type")) {
                pageType = bundle.getInt("type");
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // This runs after the views are bound, so both branches can touch them; the failure path
        // postpones updateFormState until resubmit is tapped.
        super.onActivityCreated(savedInstanceState);

        if (carAuthFailure) {//填写失败后再次填写
            showFailureView();
        } else {
            updateFormState();
        }
    }

    /**
     * 显示认证失败页面
     */
    public void showFailureView() {
        // Replaces the form with the empty layout showing the record's reason, so vehicleRecord
        // must be non-null here. Resubmit restores the form and runs updateFormState, which only
        // at that point fills the record and attaches the switch listener.
        mContentLayout.setVisibility(View.GONE);

        mEmptyLayout.setVisibility(View.VISIBLE);
        mTips.setText(vehicleRecord.getReason());
        mResubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContentLayout.setVisibility(View.VISIBLE);

                mEmptyLayout.setVisibility(View.GONE);
                updateFormState();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed picks are ignored. Request 101 comes from the two image clicks in
        // onClick; any other code goes to the base class.
        if (resultCode != Activity.RESULT_OK) return;
        ArrayList<Resource> resources = null;
        switch (requestCode) {

            case 101:
                resources = (ArrayList<Resource>) data.getExtras().getSerializable("select_result");
                // Only the first pick is used, matching the max count of 1 requested. The invoice
                // section maps to mRnImage and upload type 0, otherwise it is mDriverImage and
                // type 1, the same split validateAndSubmit later checks. The local file is
                // previewed at once, but snImage or driveImage changes only if the upload
                // succeeds.
                if (resources != null && resources.size() > 0) {
                    if (mInvoiceLayout.getVisibility() == View.VISIBLE) {
                        DrawableTypeRequest request = Glide.with(this).load(new File(resources.get(0).getFilePath()));
                        request.placeholder(R.drawable.ic_mine_vehicle_driving_license);
                        request.bitmapTransform(new Transformation[]{new com.bumptech.glide.load.resource.bitmap.CenterCrop(getActivity()),
                                new jp.wasabeef.glide.transformations.RoundedCornersTransformation(getActivity(), 12, 0)});
                        request.into(mRnImage);
                        uploadImage(resources.get(0), 0);
                    } else {
                        DrawableTypeRequest request = Glide.with(this).load(new File(resources.get(0).getFilePath()));
                        request.placeholder(R.drawable.ic_mine_vehicle_driving_license);
                        request.bitmapTransform(new Transformation[]{new com.bumptech.glide.load.resource.bitmap.CenterCrop(getActivity()),
                                new jp.wasabeef.glide.transformations.RoundedCornersTransformation(getActivity(), 12, 0)});
                        request.into(mDriverImage);
                        uploadImage(resources.get(0), 1);
                    }
                }
                break;

            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Pans rather than resizes when the keyboard opens, with the keyboard hidden at start. The
        // content is padded by the status bar height because the root fits system windows. The
        // host must be a BaseActivity, since swipe is switched off through that cast.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        getRootView().setFitsSystemWindows(true);

        getContentView().setPadding(0, getStatusBarHeight(), 0, 0);
        //黑色状态
        UiHelper.setStatusBarLight(this, true);
        //添加标题栏
        UiHelper.addTitleView(getActivity(), getToolbar(), "爱车详情");
        getToolbar().setNavigationIcon(R.drawable.ic_toolbar_back_black);
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The toolbar's back arrow behaves like the system back key, so the activity gets
                // no result from this path.
                getActivity().onBackPressed();
            }
        });

        ((BaseActivity) getActivity()).setSwipeEnabled(false);
    }


    /**
     * 新增爱车
     *
     * @param type 0 发票，1代表行驶证
     */
    private void submitAttestation(int type) {

        // An existing record adds its id and vehicleId, and a brand-dialog pick adds a second
        // vehicleId with the chosen model. FormBody keeps both, so a record with model A re-picked
        // as B sends vehicleId=A and vehicleId=B. hasFetchCar carries the type, 0 or 1.
        okhttp3.FormBody builder = null;
        {
            okhttp3.FormBody.Builder bodyBuilder = new okhttp3.FormBody.Builder();
            //如果爱车有值 需要把id带过去
            if (vehicleRecord != null) {
                bodyBuilder.add("id", vehicleRecord.getId());
                bodyBuilder.add("vehicleId", vehicleRecord.getVehicleId());
            }
            if (selectedBrand != null && selectedModel != null) {
                bodyBuilder.add("vehicleId", selectedModel.getId());
            }
            bodyBuilder.add("hasFetchCar", type + "");
            // Type 0 sends only the invoice image id, taking the new upload first and otherwise
            // the record's stored id. Type 1 sends the licence image id, the trimmed VIN and
            // engine number, the prefix alone, and carNo as prefix plus the typed rest: prefix P
            // and text 12345 give P12345.
            if (type == 0) {
                if (snImage == null) {
                    if (vehicleRecord != null && !TextUtils.isEmpty(vehicleRecord.getSnImage())) {
                        bodyBuilder.add("snImage", vehicleRecord.getSnImageId());
                    } else {
                        bodyBuilder.add("snImage", snImage.getImageId());
                    }
                } else {
                    bodyBuilder.add("snImage", snImage.getImageId());
                }

            } else {
                if (driveImage == null) {
                    if (vehicleRecord != null && !TextUtils.isEmpty(vehicleRecord.getDriveImage())) {
                        bodyBuilder.add("driveImage", vehicleRecord.getDriveImageId());
                    } else {
                        bodyBuilder.add("driveImage", driveImage.getImageId());
                    }
                } else {
                    bodyBuilder.add("driveImage", driveImage.getImageId());
                }
                bodyBuilder.add("vin", mVinNo.getText().toString().trim());
                bodyBuilder.add("engine", mEngineNo.getText().toString().trim());
                bodyBuilder.add("shortProvince", mSelectProvice.getText().toString().trim());
                bodyBuilder.add("carNo", mSelectProvice.getText().toString().trim() + mCarNo.getText().toString().trim());
            }
            builder = bodyBuilder.build();
        }

        // A blocking progress dialog covers the request and is dismissed in both callbacks. The
        // call runs on the io scheduler, and results are posted through the fragment's handler so
        // the callbacks can touch views.
        final BaseDialog baseDialog = BaseDialog.create(getActivity());
        baseDialog.show();
        final DialogPlus dialog = baseDialog.getDialog();
        ApiFactory.createMyApi().appendVehicle(builder)
                .subscribeOn(Schedulers.io())
                .observeOn(HandlerScheduler.create(getHandler()))
                .subscribe(new Action1<MyApi.VehicleData>() {
                    @Override
                    public void call(MyApi.VehicleData json) {
                        dialog.dismiss();
                        // On success the account user from the response is stored app-wide.
                        // pageType 1 returns the new vehicle to the caller under "data"; otherwise
                        // a toast is shown and only RESULT_OK is set, and both paths finish the
                        // activity. A response that is not a success keeps the screen open with
                        // the server's message.
                        if (json.isSuccess()) {
                            App.setAccountUser(json.getData().getAccountUser());
                            if (pageType == 1) {
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("data", json.getData().getVehicle());
                                Intent intent = new Intent();
                                intent.putExtras(bundle);
                                getActivity().setResult(Activity.RESULT_OK, intent);
                                getActivity().finish();
                            } else {
                                ToastUtils.showMessage("提交成功");
                                getActivity().setResult(Activity.RESULT_OK);
                                getActivity().finish();
                            }
                        } else {
                            ToastUtils.showMessage(json.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Transport errors are logged, the dialog closed and the generic network
                        // message shown; the form keeps its input so the user can retry.
                        LogUtils.logError(throwable);
                        dialog.dismiss();
                        ToastUtils.showNetworkError();
                    }
                });
    }

    /**
     * 直接提交车辆
     */
    private void submitVehicleUpdate() {
        // Uses the same dialog and result handling as submitAttestation, but only a model id is
        // sent, so photos and number fields are not submitted. For a new car the button only
        // becomes enabled once a model is picked, so selectedModel or vehicleRecord is present
        // here.
        final BaseDialog baseDialog = BaseDialog.create(getActivity());
        baseDialog.show();
        final DialogPlus dialog = baseDialog.getDialog();
        // Saves the model alone without verification. It uses selectedModel when the brand dialog
        // set one, otherwise the stored record's model.
        ApiFactory.createMyApi().addMyVehicle(selectedModel != null ? selectedModel.getId() : vehicleRecord.getVehicleId())
                .subscribeOn(Schedulers.io())
                .observeOn(HandlerScheduler.create(getHandler()))
                .subscribe(new Action1<MyApi.VehicleData>() {
                    @Override
                    public void call(MyApi.VehicleData json) {
                        dialog.dismiss();
                        if (json.isSuccess()) {
                            App.setAccountUser(json.getData().getAccountUser());
                            if (pageType == 1) {
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("data", json.getData().getVehicle());
                                Intent intent = new Intent();
                                intent.putExtras(bundle);
                                getActivity().setResult(Activity.RESULT_OK, intent);
                                getActivity().finish();
                            } else {
                                ToastUtils.showMessage("提交成功");
                                getActivity().setResult(Activity.RESULT_OK);
                                getActivity().finish();
                            }
                        } else {
                            ToastUtils.showMessage(json.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtils.logError(throwable);
                        dialog.dismiss();
                        ToastUtils.showNetworkError();
                    }
                });
    }


    //提交校验
    private void validateAndSubmit() {
        // The visible section decides what is checked. The invoice section needs only an image,
        // new or stored. The licence section also needs a non-blank plate and VIN and an engine
        // number of at least six characters after trimming, so 12345 is rejected and 123456
        // passes. The first failing check shows its message and stops.
        if (mInvoiceLayout.getVisibility() == View.VISIBLE) {
            if (snImage == null) {
                if (vehicleRecord == null || TextUtils.isEmpty(vehicleRecord.getSnImage())) {
                    ToastUtils.showMessage("请选择购车发票照片");
                    return;
                }
            }
            //购车发票
            submitAttestation(0);
        } else {
            if (driveImage == null) {
                if (vehicleRecord == null || TextUtils.isEmpty(vehicleRecord.getDriveImage())) {
                    ToastUtils.showMessage("请选择行驶证照片");
                    return;
                }
            }
            if (TextUtils.isEmpty(mCarNo.getText().toString().trim())) {
                ToastUtils.showMessage("请填写正确的车牌号");
                return;
            }
            if (TextUtils.isEmpty(mVinNo.getText().toString().trim())) {
                ToastUtils.showMessage("车辆识别代号信息不正确");
                return;
            }
            if (TextUtils.isEmpty(mEngineNo.getText().toString().trim()) || mEngineNo.getText().toString().trim().length() < 6) {
                ToastUtils.showMessage("请填写发动机后六位");
                return;
            }
            submitAttestation(1);
        }
    }

    /**
     * 上传图片
     *
     * @param type     0 发票，1代表行驶证
     */
    private void uploadImage(Resource resource, final int type) {
        // Sends the picked file as a multipart part named data, passed through
        // ImageCompressOptions(2048, 2048), while a progress dialog blocks the screen. On success
        // the returned ImageURL replaces snImage for type 0 or driveImage for type 1. A response
        // that is not a success closes the dialog without a message and leaves the earlier value
        // in place.
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MediaType.parse("multipart/form-data"));
        builder.addPart(HttpUtils.imagePart("data", new File(resource.getFilePath()), new ImageCompressOptions(2048, 2048)));
        MultipartBody body = builder.build();

        final BaseDialog baseDialog = BaseDialog.create(getActivity());
        baseDialog.show();
        final DialogPlus dialog = baseDialog.getDialog();

        ApiFactory.createCommonApi().uploadImage(body)
                .subscribeOn(Schedulers.io())
                .observeOn(HandlerScheduler.create(getHandler()))
                .subscribe(new Action1<CommonApi.PictureData>() {
                    @Override
                    public void call(CommonApi.PictureData json) {
                        dialog.dismiss();
                        if (json.isSuccess()) {
                            if (type == 1) {//行驶证
                                driveImage = json.getData();
                            } else {//发票
                                snImage = json.getData();
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtils.logError(throwable);
                        dialog.dismiss();
                        ToastUtils.showNetworkError();
                    }
                });
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout whose ids the binder looks up; with attachToRoot false, the layout's
        // own root is returned rather than container.
        return inflater.inflate(R.layout.content_add_car_attestation, container, false);
    }

    @Override
    protected String getPageName() {
        return "添加爱车认证";
    }

    @Override
    public void onResume() {
        super.onResume();
        // For pageType 1 the brand dialog opens automatically on the first resume, so the add-car
        // flow starts by choosing a model. firstResume stops it reopening when the screen resumes
        // after the image picker.
        if (pageType == 1 && firstResume) {
            firstResume = false;
            showBrandDialog();
        }
    }
}
