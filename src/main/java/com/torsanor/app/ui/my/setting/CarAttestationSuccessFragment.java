/*
 * Shows the details of one saved vehicle passed in the "data" argument and lets the user edit or
 * delete it. onCreate reads the record, onActivityCreated fills the views through bindRecord, and
 * tapping the picture row toggles whether the document photo is shown. The toolbar "管理" button
 * opens a manage dialog. Its edit choice reopens the record in AddCarAttestationFragment and
 * closes this screen. Its delete choice shows a confirm dialog and then calls deleteRecord, which
 * removes the vehicle on the server and returns RESULT_OK to the caller.
 */
package com.torsanor.app.ui.my.setting;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.Transformation;

import butterknife.Bind;
import butterknife.OnClick;

import com.torsanor.app.R;
import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.bean.UserVehicleRecord;
import com.torsanor.app.bean.VehicleBrand;
import com.torsanor.app.bean.VehicleModel;
import com.torsanor.app.utils.VehicleMapLoader;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.app.ActivityLauncher;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.appbase.dialog.BaseDialog;
import com.obvezo.appbase.http.BaseModel;
import com.obvezo.appbase.http.HttpUtils;
import com.obvezo.appbase.handler.HandlerScheduler;
import com.obvezo.utils.LogUtils;
import com.orhanobut.dialogplus.DialogPlus;

import rx.functions.Action1;

import rx.schedulers.Schedulers;

public class CarAttestationSuccessFragment extends BaseFragment implements View.OnClickListener
{
    @Bind(R.id.brand_name)
    TextView mBrandName;
    @Bind(R.id.car_type)
    TextView mCarType;
    @Bind(R.id.car_no)
    TextView mCarNo;
    @Bind(R.id.select_provice)
    TextView mSelectProvice;
    @Bind(R.id.vin_no)
    TextView mVinNo;
    @Bind(R.id.engine_no)
    TextView mEngineNo;
    @Bind(R.id.status_layout)
    LinearLayout mStatusLayout;
    @Bind(R.id.picture_name)
    TextView mPictureName;
    @Bind(R.id.click_picture_layout)
    LinearLayout mClickPicture;
    @Bind(R.id.image)
    ImageView mImage;
    @Bind(R.id.iamge_layout)
    LinearLayout mIamgeLayout;
    @Bind(R.id.click_icon)
    ImageView mClickIcon;
    /**
     * 34 one-character province prefixes. showCarNumber accepts the first character of the plate
     * only if it is one of these.
     */
    private String[] mProvinces = {"京", "津", "冀", "晋", "蒙",
            "辽", "吉", "黑", "沪", "苏",
            "浙", "皖", "闽", "赣", "鲁",
            "豫", "鄂", "湘", "粤", "桂",
            "琼", "渝", "川", "贵", "云",
            "藏", "陕", "甘", "青", "宁",
            "新", "港", "澳", "台"};
    /**
     * Set once from the arguments in onCreate and read by every later step, including the edit
     * hand-off and the delete request.
     */
    private UserVehicleRecord mRecord;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.content_add_car_attestation_success, container, false);
    }

    private void showCarNumber() {
        // A null or empty plate leaves both plate views untouched.
        if (!TextUtils.isEmpty(mRecord.getCarNo())) {
            String prefixNumber = mRecord
                    .getCarNo()
                    .substring(0, 1);
            boolean isProvice = false;
            for (String number : mProvinces) {
                if (number.equals(prefixNumber)) {
                    isProvice = true;
                    break;
                }
            }
            // For example, "沪A12345" shows 沪 and "A12345". "A12345" starts with no listed prefix,
            // so 京 is shown, and the remainder "12345" still drops the first character.
            mSelectProvice.setText(isProvice?prefixNumber : "京");
            mCarNo.setText(mRecord.getCarNo().substring(1, mRecord.getCarNo().length()));
        }
    }

    private void deleteRecord() {
        // The blocking dialog is shown before the request and dismissed in both the success and
        // the error callback.
        final BaseDialog coverDialog = BaseDialog.create(getActivity());
        coverDialog.show();
        final DialogPlus dialog = coverDialog.getDialog();
        addCallback(ApiFactory.getMyApi().dropVehicle(mRecord.getId()).subscribeOn(Schedulers.io()).retry(HttpUtils.retryOnTimeout()).observeOn(HandlerScheduler.create(getHandler())).subscribe(new Action1<BaseModel>() {
            @Override
            public void call(BaseModel cerModel) {
                // Any emitted response counts as done: the toast is shown, RESULT_OK is set so the
                // list screen reloads, and the activity goes back.
                dialog.dismiss();
                ToastUtils.showMessage("提交成功");
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().onBackPressed();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable cerModel) {
                // On error only the log and the dismissal happen; no result is set and the screen
                // stays open.
                LogUtils.logError(cerModel);
                dialog.dismiss();
            }
        }));
    }

    private void bindRecord() {
        // The toggle icon always starts unselected, so the first click on the picture row shows
        // the image section.
        mClickIcon.setSelected(false);
        if (mRecord != null) {
            // Brand and model names come from the local VehicleMapLoader lookup by id. An unknown
            // id leaves the view's text as it is.
            VehicleBrand brand = VehicleMapLoader.getBrand(mRecord.getBrandId());
            VehicleModel vehicleModel = VehicleMapLoader.getModel(mRecord.getVehicleId());

            if (brand != null) {
                mBrandName.setText(brand.getName());
            }
            if (vehicleModel != null) {
                mCarType.setText(vehicleModel.getName());
            }


        }
        // Vehicles with the fetch flag set show the engine number, VIN, plate and driving licence
        // photo. Others hide that section and show the purchase invoice photo instead.
        if (mRecord.isHasFetchCar()) {
            mStatusLayout.setVisibility(View.VISIBLE);
            mEngineNo.setText(mRecord.getEngine());
            mVinNo.setText(mRecord.getVin());
            showCarNumber();
            mPictureName.setText("行驶证照片");
            final String driveImage = mRecord.getDriveImage();
            com.bumptech.glide.DrawableTypeRequest request = com.bumptech.glide.Glide.with(this)
                    .load(driveImage);
            request.placeholder(R.drawable.ic_mine_vehicle_driving_license_no_camera);
            // Each photo is center-cropped and then given rounded corners of radius 12 with no
            // margin. The placeholder is shown until the image loads.
            request.bitmapTransform(new Transformation[]{new com.bumptech.glide.load.resource.bitmap.CenterCrop(getActivity()),
                    new jp.wasabeef.glide.transformations.RoundedCornersTransformation(getActivity(), 12, 0)});
            request.into(mImage);

        } else {
            mStatusLayout.setVisibility(View.GONE);
            mPictureName.setText("购车发票照片");
            final String snImage = mRecord.getSnImage();
            com.bumptech.glide.DrawableTypeRequest request = com.bumptech.glide.Glide.with(this)
                    .load(snImage);
            request.placeholder(R.drawable.ic_mine_vehicle_driving_purchase_inovince_no_camera);
            request.bitmapTransform(new Transformation[]{new com.bumptech.glide.load.resource.bitmap.CenterCrop(getActivity()),
                    new jp.wasabeef.glide.transformations.RoundedCornersTransformation(getActivity(), 12, 0)});
            request.into(mImage);
        }
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Binding waits until onActivityCreated, by which point both the bound views and mRecord
        // from onCreate are available.
        bindRecord();
    }

    @Override
    @OnClick({R.id.click_picture_layout})
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.click_picture_layout:
                // Each click flips the icon's selected state, showing the image section when
                // selected and hiding it otherwise.
                mClickIcon.setSelected(!mClickIcon.isSelected());
                mIamgeLayout.setVisibility(mClickIcon.isSelected() ? View.VISIBLE : View.GONE);
                break;
            default:
                break;

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        ActivityHelper.init(getActivity());
        // The record must be in the arguments under "data", the same key this screen uses when it
        // hands the record to the edit screen.
        mRecord = (UserVehicleRecord) getArguments().getSerializable("data");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        UiHelper.setStatusBarLight(this, true);
        UiHelper.addTitleView(getActivity(), getToolbar(), "爱车详情");
        getToolbar().setNavigationIcon(R.drawable.ic_toolbar_back_black);
        getToolbar().setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                getActivity().onBackPressed();
            }
        });
        LayoutInflater layoutInflater =
                getLayoutInflater(savedInstanceState);
        TextView releaseBt = (TextView) layoutInflater.
                inflate(R.layout.header_my_setting, getToolbar(), false);
        releaseBt.setText("管理");
        Toolbar.
                LayoutParams layoutParams =
                (Toolbar.
                        LayoutParams) releaseBt.
                        getLayoutParams();
        layoutParams.gravity = Gravity.END;
        // The button is inflated against the toolbar, so its layout params are
        // Toolbar.LayoutParams and gravity END places it at the trailing edge.
        getToolbar().addView(releaseBt);
        releaseBt.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                DialogHelper.showCarManagerDialog(CarAttestationSuccessFragment.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle=new Bundle();
                        bundle.putSerializable("data",mRecord);
                        // The record is passed under "data" to AddCarAttestationFragment, and this
                        // activity finishes, so the detail screen isn't returned to after editing.
                        ActivityLauncher.startFragment(CarAttestationSuccessFragment.this,AddCarAttestationFragment.class,bundle);
                        getActivity().finish();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogHelper.showDeleteCarDialog(getActivity(), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Deletion runs only from the confirm dialog's click handler.
                                deleteRecord();
                            }
                        });
                    }
                });

            }
        });
    }
    @Override
    protected String getPageName()
    {
        return "爱车认证成功详情";
    }

}
