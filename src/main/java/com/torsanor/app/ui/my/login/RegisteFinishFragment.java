/*
 * Shows a screen after registration that asks a new user to pick a car brand and model and adds it
 * to their vehicles. It runs in two steps driven by the sure button: the first tap reveals the
 * car-type row and hides skip, and later taps submit. showCarBrandDialog stores the picked brand
 * and model in selectedBrand and selectedModel. submitCarBrand checks them before calling
 * addMyVehicle on the io thread and handles the answer on the fragment's handler. Skip and a
 * successful submit both leave through the back action.
 */
package com.torsanor.app.ui.my.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torsanor.app.AppInfo;
import com.torsanor.app.R;
import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.bean.VehicleBrand;
import com.torsanor.app.bean.VehicleModel;
import com.torsanor.app.ui.my.setting.AddCarBrandNewAdapter;
import com.torsanor.app.ui.my.setting.CarBrandSelectDialog;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.app.BaseActivity;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.appbase.dialog.BaseDialog;
import com.obvezo.appbase.handler.HandlerScheduler;
import com.obvezo.appbase.http.BaseModel;
import com.obvezo.utils.LogUtils;

import com.orhanobut.dialogplus.DialogPlus;

import rx.functions.Action1;

import rx.schedulers.Schedulers;

/**
 * 功    能：注册完成
 */
public class RegisteFinishFragment extends BaseFragment {

  @Bind(R.id.tip)
  TextView mTip;
  @Bind(R.id.title)
  TextView mTitle;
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
  @Bind(R.id.sure)
  TextView mSure;
  @Bind(R.id.content_layout)
  RelativeLayout mContentLayout;
  @Bind(R.id.skip)
  TextView mSkip;

  @Override
  protected String getPageName() {
    return "注册完成";
  }

  @Override
  protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.content_register_finish, container, false);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ActivityHelper.init(getActivity());
    ((BaseActivity) getActivity()).setSwipeEnabled(false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    UiHelper.setStatusBarLight(this, true);
    UiHelper.addTitleView(getActivity(), getToolbar(), getPageName());
    getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        getActivity().onBackPressed();
      }
    });
    // The screen starts in step one with the car row hidden; OnClick reads this visibility to know
    // which step it is in.
    mCarTypeLayout.setVisibility(View.GONE);
    mSure.setText("我的爱车是...");
  }

  /**
   * Both stay null until a model is picked in the dialog and are then set together, so a null here
   * means nothing has been chosen yet.
   */
  private VehicleBrand selectedBrand;
  private VehicleModel selectedModel;

  @OnClick({R.id.sure, R.id.car_type_layout, R.id.skip})
  public void OnClick(View view) {
    switch (view.getId()) {
      case R.id.car_type_layout:
        showCarBrandDialog();
        break;
      case R.id.sure:
        // GONE means the first tap: the label changes to "开启我的" plus the app name, the row appears
        // and skip disappears. Once the row is visible, every tap submits.
        if (View.GONE == mCarTypeLayout.getVisibility()) {
          mSure.setText("开启我的" + AppInfo.getAppName(getActivity()));
          mCarTypeLayout.setVisibility(View.VISIBLE);
          mSkip.setVisibility(View.GONE);
        } else {
          submitCarBrand();
        }
        break;
      case R.id.skip:
        getActivity().onBackPressed();
        break;
    }
  }

  private void showCarBrandDialog() {
    CarBrandSelectDialog.show(this, new AddCarBrandNewAdapter.OnModelSelectListener() {
      @Override
      public void onModelSelected(DialogPlus dialogPlus, VehicleBrand brand, VehicleModel model) {
        // A later pick overwrites both labels and both fields; mCarType is made visible only once
        // a model exists.
        mBrandName.setText(brand.getName());
        mCarType.setVisibility(View.VISIBLE);
        mCarType.setText(model.getName());
        selectedBrand = brand;
        selectedModel = model;
        dialogPlus.dismiss();
      }
    });
  }

  private void submitCarBrand() {
    if (selectedBrand == null || selectedModel == null) {
      ToastUtils.showMessage("请选择品牌车型");
    } else {
      // A BaseDialog is shown while the request runs, and its DialogPlus is dismissed in both the
      // success and error callbacks.
      final BaseDialog baseDialog = BaseDialog.create(getActivity());
      baseDialog.show();
      final DialogPlus dialogPlus = baseDialog.getDialog();
      // Only the model id is sent; selectedBrand is used for the check and the label.
      ApiFactory.createMyApi().addMyVehicle(selectedModel.getId())
          .subscribeOn(Schedulers.io())
          .observeOn(HandlerScheduler.create(getHandler()))
          .subscribe(new Action1<BaseModel>() {
            @Override
            public void call(BaseModel baseModel) {
              dialogPlus.dismiss();
              if (baseModel.isSuccess()) {
                // On success the screen closes through onBackPressed, the same exit as skip; a
                // failed answer leaves it open with the server's message.
                getActivity().onBackPressed();
              } else {
                ToastUtils.showMessage(baseModel.getMessage());
              }
            }
          }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
              // Errors show a network toast and are logged; the selection is kept, so tapping sure
              // again retries.
              dialogPlus.dismiss();
              ToastUtils.showNetworkError();
              LogUtils.logError(throwable);
            }
          });
    }
  }
}
