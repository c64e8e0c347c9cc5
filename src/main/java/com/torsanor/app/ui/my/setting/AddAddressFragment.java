/*
 * Shows a form for adding a delivery address, or for editing one passed in the fragment arguments
 * under "data", and saves it through MyApi.updateAddress. onCreate reads any existing address, and
 * onViewCreated fills the form from it, resolving its six-digit area code to names off the main
 * thread. The submit button stays disabled until a text edit, a switch toggle or an area pick
 * enables it. submit takes area codes from the existing address unless a picker selection in
 * selectedAreas overrides them. On success the saved address is returned to the host activity with
 * RESULT_OK and the activity finishes.
 */
package com.torsanor.app.ui.my.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torsanor.app.R;
import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.bean.ConfigCityInfo;
import com.torsanor.app.ui.my.MyApi;
import com.torsanor.app.ui.my.UserAddress;
import com.torsanor.app.utils.CityUtils;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.appbase.dialog.BaseDialog;
import com.obvezo.appbase.dialog.OnItemClickListener;
import com.obvezo.appbase.handler.HandlerScheduler;
import com.obvezo.appbase.view.switchbutton.SwitchButton;
import com.obvezo.utils.KeyboardUtils;
import com.obvezo.utils.LogUtils;
import com.orhanobut.dialogplus.DialogPlus;

import rx.functions.Action1;

import java.util.List;
import java.util.Map;

import rx.schedulers.Schedulers;

public class AddAddressFragment extends BaseFragment {

    @Bind(R.id.user_name_edit)
    EditText mUserNameEdit;
    @Bind(R.id.user_phone_edit)
    EditText mUserPhoneEdit;
    @Bind(R.id.user_area_text)
    TextView mUserAreaText;
    @Bind(R.id.user_address_edit)
    EditText mUserAddressEdit;
    @Bind(R.id.switch_button)
    SwitchButton mSwitchButton;
    @Bind(R.id.submit)
    TextView mSubmit;

    /**
     * Null means a new address is being added; it is set only in onCreate, from the arguments.
     */
    private UserAddress address;
    /**
     * Province, city and district entries from the area picker, in that order. Null until the user
     * picks an area, and once set it wins over the existing address's code in submit.
     */
    private List<ConfigCityInfo> selectedAreas;

    @Override
    protected String getPageName() {
        // The title depends on address, so it is only correct once onCreate has read the
        // arguments.
        return address == null ? "新增地址" : "地址管理";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.init(getActivity());
        // getArguments() is dereferenced without a check, so this fragment expects arguments to be
        // set even when adding a new address.
        if (getArguments().containsKey("data"))
            address = (UserAddress) getArguments().getSerializable("data");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        UiHelper.setStatusBarLight(this, true);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        Toolbar toolbar = getToolbar();
        UiHelper.addTitleView(getActivity(), toolbar, getPageName());
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        if (address != null) {
            mUserNameEdit.setText(address.getName());
            mUserPhoneEdit.setText(address.getPhone());
            // Only six-character codes are resolved to names; any other code leaves the area text
            // empty until the user picks one.
            if (address.getCityCode() != null && address.getCityCode().length() == 6) {
                CityUtils.observeCityMap().subscribeOn(Schedulers.io()).observeOn(HandlerScheduler.create(getHandler()))
                        .subscribe(new Action1<Map<String, ConfigCityInfo>>() {
                    @Override
                    public void call(Map<String, ConfigCityInfo> cityInfoMap) {
                        // The map arrives asynchronously, possibly after the view is gone, so
                        // views are touched only while the view still exists.
                        if (!isViewCreated()) return;
                        String cityCode = address.getCityCode();
                        // Example: code "110105" gives provinceCode "110000" and citySuccinctCode
                        // "110100"; neither equals the code, so the last branch shows three names.
                        String provinceCode = cityCode.substring(0, 2) + "0000";
                        String citySuccinctCode = cityCode.substring(0, 4) + "00";
                        // A code such as "110000" equals both derived codes, so only the one name
                        // for it is shown.
                        if (provinceCode.equals(citySuccinctCode) && provinceCode.equals(cityCode)) {    //省级编码
                            mUserAreaText.setText(cityInfoMap.get(provinceCode).getName());
                        } else if (citySuccinctCode.equals(cityCode)) {  //地市级编码
                            String cityName = cityInfoMap.get(provinceCode).getName();
                            String districtName = cityInfoMap.get(citySuccinctCode).getName();
                            mUserAreaText.setText(cityName + "." + districtName);
                        } else {  //区县级编码
                            String provinceName = cityInfoMap.get(provinceCode).getName();
                            String cityName = cityInfoMap.get(citySuccinctCode).getName();
                            String districtName = cityInfoMap.get(cityCode).getName();
                            mUserAreaText.setText(provinceName + "." + cityName + "." + districtName);
                        }
                    }
                });
            }
            mUserAddressEdit.setText(address.getAddress());
            mSwitchButton.setChecked(address.isDefault());
        }
        // The watchers are added after the fields are pre-filled, so filling in an existing
        // address does not enable submit.
        mUserNameEdit.addTextChangedListener(addressTextWatcher);
        mUserPhoneEdit.addTextChangedListener(addressTextWatcher);
        mUserAddressEdit.addTextChangedListener(addressTextWatcher);

        // Added after setChecked above for the same reason: only a user toggle enables submit.
        mSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mSubmit.setEnabled(true);
            }
        });

        // The 200 ms delay gives the layout time before the name field takes focus and the
        // keyboard opens.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mUserNameEdit.requestFocus();
                KeyboardUtils.showKeyboard(getActivity(), mUserNameEdit);
            }
        }, 200);

        // Runs last so the form always starts with submit disabled, whether adding or editing.
        mSubmit.setEnabled(false);
    }

    /**
     * Reads and trims the three text fields and works out the area codes, then checks them in
     * order: name, phone, detail address, area. The first empty value shows a toast and stops the
     * submit.
     */
    private void submit() {
        String name = mUserNameEdit.getText().toString().trim();
        String address = mUserAddressEdit.getText().toString().trim();
        String phone = mUserPhoneEdit.getText().toString().trim();
        String provinceCode = null;
        String cityCode = null;
        String districtCode = null;
        // Splits the existing six-digit code into province (first two digits plus "0000"), city
        // (first four plus "00") and district (the full code).
        if (this.address != null && this.address.getCityCode() != null && this.address.getCityCode().length() == 6) {
            String code = this.address.getCityCode();
            provinceCode = code.substring(0, 2) + "0000";
            cityCode = code.substring(0, 4) + "00";
            districtCode = code;
        }
        // A picker selection replaces the codes derived above; the list is read at indexes 0 to 2.
        if (selectedAreas != null) {
            provinceCode = selectedAreas.get(0).getCode();
            cityCode = selectedAreas.get(1).getCode();
            districtCode = selectedAreas.get(2).getCode();
        }
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showMessage("请输入收货人");
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showMessage("请输入联系方式");
            return;
        }
        if (TextUtils.isEmpty(address)) {
            ToastUtils.showMessage("请输入详细地址");
            return;
        }
        // provinceCode is still null only when there is neither a valid six-digit existing code
        // nor a picker selection.
        if (provinceCode == null) {
            ToastUtils.showMessage("请选择所在地区");
            return;
        }
        // A progress dialog stays up during the request; both the success and error callbacks
        // dismiss it.
        BaseDialog baseDialog = BaseDialog.create(getActivity());
        baseDialog.show();
        final DialogPlus dialog = baseDialog.getDialog();
        MyApi api = ApiFactory.createMyApi();
        Action1<MyApi.AddressData> callback =
                new Action1<MyApi.AddressData>() {
                    @Override
                    public void call(MyApi.AddressData addressData) {
                        dialog.dismiss();
                        // A server-side failure keeps the form open and shows the server's
                        // message.
                        if (addressData.isSuccess()) {
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            // The saved address goes back under the same "data" key this fragment
                            // reads its input from.
                            bundle.putSerializable("data", addressData.getData());
                            intent.putExtras(bundle);
                            getActivity().setResult(Activity.RESULT_OK, intent);
                            getActivity().finish();
                        } else {
                            ToastUtils.showMessage(addressData.getMessage());
                        }
                    }
                };
        // Transport or parsing errors are logged and reported with a generic network toast; the
        // form stays open for a retry.
        Action1<Throwable> errorCallback = new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                LogUtils.logError(throwable);
                dialog.dismiss();
                ToastUtils.showNetworkError();
            }
        };
        // the district code is sent for both the city and the district parameter
        addCallback(api.updateAddress(
                this.address != null ? this.address.getAddressId() : null,
                name,
                provinceCode,
                districtCode,
                districtCode,
                address,
                phone,
                null,
                mSwitchButton.isChecked() ? 1 : 0
        ).subscribeOn(Schedulers.io()).observeOn(HandlerScheduler.create(getHandler())).subscribe(callback, errorCallback));
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_add_address, container, false);
    }

    @OnClick({R.id.submit, R.id.user_area_layout})
    public void onClick(View view) {
        // Both the submit view and the area row reach here through the view binder, so the view id
        // picks the action.
        switch (view.getId()) {
            case R.id.submit:
                submit();
                break;
            case R.id.user_area_layout:
                // A pick stores the three-level list, shows the joined names and enables submit,
                // even if the area is unchanged.
                CityPicker picker = new CityPicker();
                picker.showPicker(this, new OnItemClickListener() {
                    @Override
                    public void onItemClick(DialogPlus dialog, View v, Object data) {
                        selectedAreas = (List<ConfigCityInfo>) data;
                        mUserAreaText.setText(CityPicker.joinNames(selectedAreas, true));
                        mSubmit.setEnabled(true);
                    }
                });
        }
    }

    /**
     * One watcher is shared by the name, phone and detail address fields; only onTextChanged acts,
     * enabling submit on any edit.
     */
    private TextWatcher addressTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            mSubmit.setEnabled(true);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

}
