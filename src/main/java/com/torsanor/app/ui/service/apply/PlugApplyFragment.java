/*
 * Shows an application form for a location passed in through the fragment arguments and submits it
 * to the server. onCreate copies the latitude, longitude, province, city, district and address
 * from the arguments, and onViewCreated writes them into the bound views through fillAddressInfo.
 * The parking count text and the parkCount field are kept in step by a text watcher, a focus
 * listener and the reduce and plus buttons, all of which hold the value between 1 and 99. On
 * submit, validateInput checks the address, name, email and phone fields, a bean is filled from
 * the form, and either submitApply or updateApplyInfo is sent while a blocking dialog stays up
 * until the reply or error arrives.
 */
package com.torsanor.app.ui.service.apply;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.NumberKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torsanor.app.App;
import com.torsanor.app.R;
import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.bean.ApplyPlugDataBean;
import com.torsanor.app.ui.service.ZzApi;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.appbase.dialog.MessageDialog;
import com.obvezo.appbase.dialog.OnButtonClickListener;
import com.obvezo.appbase.handler.HandlerScheduler;
import com.obvezo.appbase.http.BaseModel;
import com.obvezo.utils.ValidateUtils;
import com.obvezo.view.BlockDialog;
import com.orhanobut.dialogplus.DialogPlus;

import rx.Observable;
import rx.functions.Action1;

import java.text.DecimalFormat;

import rx.schedulers.Schedulers;

public class PlugApplyFragment extends BaseFragment implements View.OnClickListener {

    @Bind(R.id.latitude)
    TextView latitude;
    @Bind(R.id.longitude)
    TextView longitude;
    @Bind(R.id.address)
    TextView address;
    @Bind(R.id.detailAddress)
    EditText mAddressEdit;
    @Bind(R.id.otherAddress)
    EditText otherAddress;
    @Bind(R.id.parkNumCount)
    EditText parkNumCount;
    @Bind(R.id.carTypeEdt)
    EditText carTypeEdt;
    @Bind(R.id.otherNeedEdt)
    EditText otherNeedEdt;
    @Bind(R.id.nameEdt)
    EditText nameEdt;
    @Bind(R.id.mailEdt)
    EditText mailEdt;
    @Bind(R.id.phoneEdt)
    EditText phoneEdt;
    /**
     * Set once from the arguments in onCreate; a missing string key leaves its field null, and a
     * missing lat or lng key leaves 0.
     */
    private String province;
    private String city;
    private String district;
    private String addressDetail;
    private double lat, lng;

    private ZzApi api;
    /**
     * Creates the API through ApiFactory on first use and reuses it for every later submit from
     * this fragment instance.
     */
    private ZzApi getApi() {
        if (api == null)
            api = ApiFactory.createZzApi();
        return api;
    }

    /**
     * Built on the first submit and reused; it is shown before each request and dismissed in both
     * the success and the error callback.
     */
    private BlockDialog loadingDialog;

    @Override
    protected String getPageName() {
        return "提交新的建站&运营申请";
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_plug_apply, container, false);
    }

    /**
     * 填充地址信息
     */
    private void fillAddressInfo() {
        // String.format prints a null argument as the word null, so a missing city shows as null
        // between the province and the district.
        String areaAddress = String.format("%s %s %s", province, city, district);
        if (address != null)
            address.setText(areaAddress);
        mAddressEdit.setText(addressDetail);

        // The pattern always prints six decimals, so 31.2 shows as 31.200000. A coordinate of
        // exactly 0 is treated as absent and leaves its label unchanged.
        DecimalFormat df = new DecimalFormat("0.000000");
        if (lat != 0) {
            latitude.setText(String.format("纬度：%s", df.format(lat)));
        }
        if (lng != 0) {
            longitude.setText(String.format("经度：%s", df.format(lng)));
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //设定键盘弹出时界面整体可以上移下移
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // With the root fitting system windows, the header is padded down by the status bar height
        // so its content starts below the status bar.
        getRootView().setFitsSystemWindows(true);
        getHeaderView().setPadding(0, getStatusBarHeight(), 0, 0);

        //邮箱自定义输入模式
        mailEdt.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        // setKeyListener also applies the listener's getInputType to the field, so getInputType
        // returns the same email variation set on the line before.
        mailEdt.setKeyListener(new NumberKeyListener() {
            // Only ASCII letters, digits, the at sign, dot and underscore are kept; a hyphen or
            // plus sign typed into this field is dropped.
            char[] acceptedChars = "qwertyuioplkjhgfdsazxcvbnmQWERTYUIOPLKJHGFDSAZXCVBNM0123456789@._".toCharArray();
            @Override
            protected char[] getAcceptedChars() {
                return acceptedChars;
            }

            @Override
            public int getInputType() {
                return InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
            }
        });

        //电话号码自定义输入
        phoneEdt.setInputType(InputType.TYPE_CLASS_PHONE);
        phoneEdt.setKeyListener(new NumberKeyListener() {
            // Digits and the hyphen are the only characters kept, so spaces, plus signs and
            // brackets are filtered out before ValidateUtils.isPhone sees the text.
            char[] acceptedChars = "0123456789-".toCharArray();

            @Override
            protected char[] getAcceptedChars() {
                return acceptedChars;
            }

            @Override
            public int getInputType() {
                return InputType.TYPE_CLASS_PHONE;
            }
        });

        //车位数量
        parkNumCount.setInputType(InputType.TYPE_CLASS_NUMBER);
        // When focus leaves an empty field, both the text and parkCount go back to 1, so a blank
        // count does not survive a focus change.
        parkNumCount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    //失去焦点初始化类容
                    if (null != parkNumCount && parkNumCount.getText().toString().equals("")) {
                        parkCount = 1;
                        parkNumCount.setText("1");
                    }
                }
            }
        });
        // Clamps typed values to the range 1 to 99 by rewriting the text; the rewrite fires this
        // watcher again with the clamped text, which then takes the else branch. For example,
        // typing 120 shows the maximum toast and sets 99, and the second pass stores 99 in
        // parkCount and moves the cursor to the end. Empty text is skipped, which leaves parkCount
        // at its last value.
        parkNumCount.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String number = s.toString();
                if (!TextUtils.isEmpty(number)) {
                    int number_ = Integer.parseInt(number);
                    if (number_ < 1) {
                        ToastUtils.showMessage("车位数量最少为1");
                        parkNumCount.setText("1");
                    } else if (number_ > 99) {
                        ToastUtils.showMessage("车位数量最多为99");
                        parkNumCount.setText("99");
                    } else {
                        //EditText内容发生变化
                        //判断光标所在位置，并将其移到最后面
                        parkNumCount.setSelection(parkNumCount.getText().toString().length());
                        //使共通化变化的数字能进行加减操作
                        parkCount = number_;
                    }
                }
            }
        });
    }

    /**
     * Runs the checks in a fixed order and stops at the first failure, which gets one toast. Each
     * value is trimmed before the empty and format checks, while onClick reads the values it sends
     * separately and without trimming.
     */
    private boolean validateInput() {
        //校验地址、姓名、邮箱和电话
        String address = mAddressEdit.getText().toString();
        String nameStr = nameEdt.getText().toString();
        String mailStr = mailEdt.getText().toString();
        String phoneStr = phoneEdt.getText().toString();

        // Only the detail address field is required; the extra address, car type and other-needs
        // fields may be left empty.
        if (TextUtils.isEmpty(address.trim())) {
            ToastUtils.showMessage("地址不能为空");
            return false;
        }
        if (TextUtils.isEmpty(nameStr.trim())) {
            ToastUtils.showMessage("请输入姓名");
            return false;
        }
        if (TextUtils.isEmpty(mailStr.trim())) {
            ToastUtils.showMessage("请输入邮箱地址");
            return false;
        } else {
            if (!ValidateUtils.isEmail(mailStr.trim())) {
                ToastUtils.showMessage("邮箱地址不正确");
                return false;
            }
        }
        if (TextUtils.isEmpty(phoneStr.trim())) {
            ToastUtils.showMessage("请输入电话号码");
            return false;
        } else {
            if (!ValidateUtils.isPhone(phoneStr.trim())) {
                ToastUtils.showMessage("电话号码不正确");
                return false;
            }
        }
        return true;
    }

    @Override
    @OnClick(value = {R.id.reduce, R.id.plus, R.id.submit_plug_apply})
    public void onClick(View v) {
        switch (v.getId()) {
            // With blank text, parkCount becomes 1 and the text is set to 0, which the watcher
            // turns into 1 along with the minimum toast. Otherwise the count drops by one, and a
            // step from 1 to 0 is undone with the same toast while the text stays as it is.
            case R.id.reduce: {
                if (parkNumCount.getText().toString().equals("")) {
                    parkCount = 1;
                    parkNumCount.setText("0");
                } else {
                    parkCount--;
                    if (parkCount < 1) {
                        parkCount++;
                        ToastUtils.showMessage("车位数量最少为1");
                    } else {
                        parkNumCount.setText(String.valueOf(parkCount));
                    }
                }
                break;
            }
            // Blank text becomes 1. Otherwise the count rises by one up to 99; a press at 99
            // reaches 100, which is undone, and the maximum toast is shown. Setting the text also
            // reruns the watcher, which stores the same value again.
            case R.id.plus: {
                if (parkNumCount.getText().toString().equals("")) {
                    parkCount = 1;
                    parkNumCount.setText("1");
                } else {
                    parkCount++;
                    if (parkCount < 1) {
                        parkCount--;
                        ToastUtils.showMessage("车位数量最少为1");
                    } else if (parkCount > 99) {
                        parkCount--;
                        ToastUtils.showMessage("车位数量最多为99");
                    } else {
                        parkNumCount.setText(String.valueOf(parkCount));
                    }
                }
                break;
            }
            // The texts are read before validation, and validateInput reads the same fields again,
            // so both see the same values.
            case R.id.submit_plug_apply: {
                //提交申请
                String addressStr = mAddressEdit.getText().toString();
                String nameStr = nameEdt.getText().toString();
                String mailStr = mailEdt.getText().toString();
                String phoneStr = phoneEdt.getText().toString();

                if (!validateInput()) {
                    return;
                }

                //声明一个数据对象，将这些参数联系起来
                ApplyPlugDataBean bean = new ApplyPlugDataBean();
                // String.valueOf keeps the full double form, so 31.2 is sent as 31.2 while the
                // label shows 31.200000; when no coordinate came in the arguments, 0.0 is sent.
                bean.setLat(String.valueOf(lat));
                bean.setLng(String.valueOf(lng));
                bean.setProvince(province);
                bean.setCity(city);
                bean.setDistrict(district);
                bean.setAddress(addressStr);
                bean.setAddressExt(otherAddress.getText().toString());
                bean.setUsername(nameStr);
                bean.setPhone(phoneStr);
                bean.setEmail(mailStr);
                // A blank count is reset to 1 before it is read, so the quantity is sent as 1
                // rather than as an empty string; this setText also runs the watcher.
                if (TextUtils.isEmpty(parkNumCount.getText().toString())) {
                    parkCount = 1;
                    parkNumCount.setText("1");
                }
                bean.setQuantity(parkNumCount.getText().toString());
                bean.setCarType(carTypeEdt.getText().toString());
                bean.setAreaOtherRequirement(otherNeedEdt.getText().toString());
                // The uid comes from the current account user, so this line needs
                // App.getAccountUser() to return a user.
                bean.setUid(App.getAccountUser().getId());
                //上传到服务器
                if(loadingDialog == null) loadingDialog = BlockDialog.create(getActivity());
                loadingDialog.show();
                // The bean is built fresh above and no id is set on it, so the choice rests on
                // what getId returns for a new bean: an empty value selects submitApply with an
                // empty id, and any other value selects the shorter updateApplyInfo.
                Observable<BaseModel> observable = TextUtils.isEmpty(bean.getId()) ?
                        getApi().submitApply("", bean.getLat(),
                                bean.getLng(),
                                bean.getProvince(),
                                bean.getCity(),
                                bean.getDistrict(),
                                bean.getAddress(),
                                bean.getAddressExt(),
                                bean.getQuantity(),
                                bean.getCarType(),
                                bean.getUid(),
                                bean.getUsername(),
                                bean.getAreaOtherRequirement(),
                                bean.getEmail(),
                                bean.getPhone()):
                        getApi().updateApplyInfo(bean.getId(), bean.getUsername(), bean.getEmail(),
                                bean.getPhone(), bean.getUid());
                // The request runs on the io scheduler, and its result comes back on the
                // fragment's handler, where the dialogs and toasts are shown. On success, a
                // dialog's button dismisses it and goes back. A failed reply shows the server
                // message unless isExpire is true, in which case nothing is shown here, and a
                // thrown error shows a fixed network failure toast.
                observable.subscribeOn(Schedulers.io()).observeOn(HandlerScheduler.create(getHandler()))
                        .subscribe(new Action1<BaseModel>() {
                            @Override
                            public void call(BaseModel baseModel) {
                                loadingDialog.dismiss();
                                if (baseModel.isSuccess()) {
                                    MessageDialog.create(getActivity(), null, "您的桩主申请已提交成功", null,
                                            null, "我知道了", new OnButtonClickListener() {
                                        @Override
                                        public void onButtonClick(DialogPlus dialog, View view) {
                                            dialog.dismiss();
                                            getActivity().onBackPressed();
                                        }
                                    }).show();
                                } else if (!baseModel.isExpire()) {
                                    ToastUtils.showMessage(baseModel.getMessage());
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                loadingDialog.dismiss();
                                ToastUtils.showMessage("网络异常，提交失败");
                            }
                        });

                break;
            }
            default:
                break;
        }
    }

    /**
     * Holds the number from parkNumCount's text and starts at 1. The buttons change it first and
     * then the text, while the watcher and the focus listener change it from the text.
     */
    int parkCount = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.init(getActivity());
        // getArguments must return a bundle here; a missing double key reads as 0.0 and a missing
        // string key as null.
        Bundle bundle = getArguments();
        lat = bundle.getDouble("lat");
        lng = bundle.getDouble("lng");
        province = bundle.getString("province");
        city = bundle.getString("city");
        district = bundle.getString("district");
        addressDetail = bundle.getString("address");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        UiHelper.setStatusBarLight(this, true);
        Toolbar toolbar = getToolbar();
        UiHelper.addTitleView(getActivity(), toolbar, getPageName());
        // The back arrow acts like the system back button by calling the activity's onBackPressed.
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
        // Runs here because it writes into bound views, which exist only once the view is created;
        // the values it shows were read in onCreate.
        fillAddressInfo();
    }

}
