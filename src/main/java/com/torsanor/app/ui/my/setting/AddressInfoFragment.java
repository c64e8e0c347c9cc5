/*
 * Shows the address used for an enrollment, lets the user pick or add one, and submits it with an
 * optional note. onCreate takes an address and an id from the arguments. When no address was
 * passed, it fetches the user's address list and keeps the first entry. onViewCreated,
 * onDataLoaded and onActivityResult all hand the current address to performLoad, which shows
 * either the address block or an empty prompt. A fetch can finish before the view exists, so
 * performLoad returns early until then and onViewCreated calls it again. submitAddress sends the
 * id, the address id and the trimmed note, then closes the screen with RESULT_OK on success.
 */
package com.torsanor.app.ui.my.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torsanor.app.App;
import com.torsanor.app.R;
import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.bean.ConfigCityInfo;
import com.torsanor.app.ui.CacheKeys;
import com.torsanor.app.ui.my.MyApi;
import com.torsanor.app.ui.my.UserAddress;
import com.torsanor.app.utils.CityUtils;
import com.torsanor.app.utils.DeepLinkNavigator;
import com.obvezo.PaperStore;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.app.ActivityLauncher;
import com.obvezo.appbase.app.BaseListFragment;
import com.obvezo.appbase.app.LoadType;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.appbase.dialog.BaseDialog;
import com.obvezo.appbase.handler.HandlerScheduler;
import com.obvezo.appbase.http.BaseModel;
import com.obvezo.appbase.http.HttpUtils;
import com.obvezo.utils.LogUtils;
import com.orhanobut.dialogplus.DialogPlus;

import rx.Subscription;
import rx.functions.Action1;

import java.util.Map;

import rx.schedulers.Schedulers;

/**
 * 报名时填写地址
 */
public class AddressInfoFragment extends BaseListFragment<MyApi.AddressList> {

    @Bind(R.id.close)
    ImageView mClose;
    @Bind(R.id.close_layout)
    LinearLayout mCloseLayout;
    @Bind(R.id.name)
    TextView mName;
    @Bind(R.id.phone)
    TextView mPhone;
    @Bind(R.id.address)
    TextView mAddress;
    @Bind(R.id.mark)
    EditText mMark;
    @Bind(R.id.submit)
    TextView mSubmit;
    @Bind(R.id.info_layout)
    View mInforLayout;
    @Bind(R.id.empty_addressLayout)
    View mEmptyLayout;

    /**
     * Read from the "id" argument and sent unchanged as the first value of the enrollment request;
     * it stays null when that argument is absent.
     */
    private String addressId;

    /**
     * The address shown and submitted. It comes from the "data" argument, the first loaded address
     * or a picker's result; null means nothing is chosen and the empty prompt shows.
     */
    private UserAddress address;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_address_info, container, false);
    }

    @Override
    protected boolean hasData() {
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // onClick starts both the add-address and address-list screens with request code 12, so a
        // result from either lands here; the chosen UserAddress arrives in the "data" extra and
        // replaces the current one.
        if (requestCode == 12 && resultCode == Activity.RESULT_OK) {
            address = (UserAddress) data.getSerializableExtra("data");
            performLoad();
        }
    }

    @OnClick({R.id.close, R.id.empty_addressLayout, R.id.info_layout, R.id.submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close:
                // Hides the banner now and stores false, so performLoad keeps it hidden on later
                // renders too.
                mCloseLayout.setVisibility(View.GONE);
                PaperStore.write(CacheKeys.enrollStatusKey, false);
                break;
            case R.id.empty_addressLayout:
                // The request code must stay 12 to match the check in onActivityResult, otherwise
                // the returned address is ignored.
                ActivityLauncher.startFragmentForResult(this, AddAddressFragment.class, 12);
                break;
            case R.id.info_layout:
                ActivityLauncher.startFragmentForResult(this, AddressListFragment.class, 12);
                break;
            case R.id.submit:
                submitAddress();
                break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        UiHelper.setStatusBarLight(this, true);
        UiHelper.addTitleView(getActivity(), getToolbar(), getPageName());
        getToolbar().setNavigationIcon(R.drawable.ic_toolbar_back_black);
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        // Shows whatever address onCreate or a finished load has already set; if the load is still
        // running, onDataLoaded renders it later.
        performLoad();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.init(getActivity());
        if (getArguments().containsKey("data")) {
            address = (UserAddress) getArguments().getSerializable("data");
        }

        if (getArguments().containsKey("id")) {
            addressId = getArguments().getString("id");
        }

        // Fetches only when no address was passed in, so a caller-supplied address is never
        // replaced by the first saved one.
        if (address == null) {
            startLoad(LoadType.New);
        }
    }

    @Override
    protected String getPageName() {
        return "填写报名信息";
    }

    @Override
    protected void startLoad(final LoadType loadType) {
        // Returns while a load is running, so repeated calls do not stack requests or progress
        // dialogs.
        if (isLoading())
            return;
        super.startLoad(loadType);
        // The progress dialog stays up until the success or error callback dismisses it.
        final BaseDialog dialog = BaseDialog.create(getContext());
        dialog.show();
        final DialogPlus dialogPlus = dialog.getDialog();
        Subscription subscription = ApiFactory.createMyApi()
                .getAddressList(0)
                .doOnNext(new Action1<MyApi.AddressList>() {
                    @Override
                    public void call(MyApi.AddressList addressList) {
                        // doOnNext sits upstream of subscribeOn, so building the display strings
                        // runs on the io thread before results reach the UI.
                        Map<String, ConfigCityInfo> cityInfoMap = CityUtils.buildCityMap();
                        for (UserAddress userAddress : addressList.getData()) {
                            if (userAddress == null || userAddress.getCityCode() == null) {
                                continue;
                            }
                            String cityCode = userAddress.getCityCode();
                            // A six-digit code is split into parent codes by zeroing trailing
                            // digits: for "123456" the province key is "120000" and the city key
                            // "123400". The stored string joins the three looked-up names and the
                            // street address with spaces; codes of other lengths get no new
                            // string.
                            if (cityCode != null && cityCode.length() == 6) {
                                String province = cityCode.substring(0, 2) + "0000";
                                String city = cityCode.substring(0, 4) + "00";
                                String areaAddress = cityInfoMap.get(province).getName() + " " +
                                        cityInfoMap.get(city).getName() + " " +
                                        cityInfoMap.get(cityCode).getName() + " " +
                                        userAddress.getAddress();
                                userAddress.setAddressStr(areaAddress);
                            }
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .retry(HttpUtils.<MyApi.AddressList>retryOnTimeout())
                .observeOn(HandlerScheduler.create(getHandler()))
                .subscribe(new Action1<MyApi.AddressList>() {
                    @Override
                    public void call(MyApi.AddressList addressList) {
                        dialogPlus.dismiss();
                        // Tags the result with the load type that started this request before
                        // passing it on.
                        addressList.setLoadType(loadType);
                        onDataLoaded(addressList);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dialogPlus.dismiss();
                        onLoadError(throwable);
                    }
                });
        // Hands the subscription to the base fragment.
        addCallback(subscription);
    }

    @Override
    protected void onDataLoaded(MyApi.AddressList data) {
        super.onDataLoaded(data);
        if (data.isSuccess()) {
            // The first returned address becomes the selected one; an empty list leaves address
            // unchanged, so the empty prompt stays.
            if (data.getData() != null && data.getData().size() > 0) {
                this.address = data.getData().get(0);
                performLoad();
            }
        } else {
            ToastUtils.showMessage(data.getMessage());
        }
        updateLoadState();
    }

    @Override
    protected void onLoadError(Throwable error) {
        super.onLoadError(error);
        LogUtils.logError(error);
        ToastUtils.showNetworkError();
    }

    private void performLoad() {
        if (!isViewCreated())
            return;
        // The layout is hidden while the stored flag is false. When the flag is true or absent,
        // its visibility is left unchanged.
        if (!PaperStore.readOrDefault(CacheKeys.enrollStatusKey, true)) {
            mCloseLayout.setVisibility(View.GONE);
        }
        // With no address, the fields are cleared so an earlier address cannot stay visible;
        // submitAddress refuses to send in this state.
        if (address == null) {
            mInforLayout.setVisibility(View.GONE);
            mEmptyLayout.setVisibility(View.VISIBLE);
            mName.setText("");
            mPhone.setText("");
            mAddress.setText("");
            mSubmit.setEnabled(true);
            return;
        }
        mInforLayout.setVisibility(View.VISIBLE);
        mEmptyLayout.setVisibility(View.GONE);
        mName.setText(address.getName());
        mPhone.setText(address.getPhone());
        mAddress.setText(address.getAddressStr());
        // From here on, any edit to the note re-enables submit through watcher.
        mMark.addTextChangedListener(watcher);
    }

    /**
     * Only onTextChanged acts: every change in the note enables the submit button.
     */
    private TextWatcher watcher = new TextWatcher() {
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

    private void submitAddress() {
        // Logged-out users are sent to login or registration and nothing is sent; pressing submit
        // again retries.
        if (!App.isLoggedIn()) {
            DeepLinkNavigator.openLoginOrRegisterDefault(this);
            return;
        }

        // Guards the address.getAddressId() call in the request below.
        if (address == null) {
            ToastUtils.showMessage("请选择地址信息");
            return;
        }

        final BaseDialog dialog = BaseDialog.create(getContext());
        dialog.show();
        final DialogPlus dialogPlus = dialog.getDialog();

        // The note is trimmed first, so a note of only spaces is sent as an empty string.
        Subscription subscription = ApiFactory.createMyCollectApi().registerActivity(addressId, address.getAddressId(), mMark.getText().toString().trim())
                .subscribeOn(Schedulers.io())
                .observeOn(HandlerScheduler.create(getHandler()))
                .subscribe(new Action1<BaseModel>() {
                    @Override
                    public void call(BaseModel baseModel) {
                        dialogPlus.dismiss();
                        if (baseModel.isSuccess()) {
                            // RESULT_OK carries no data; the caller learns only that the
                            // enrollment succeeded.
                            getActivity().setResult(Activity.RESULT_OK);
                            getActivity().finish();
                        } else {
                            ToastUtils.showMessage(baseModel.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The dialog is dismissed on the error path too, so a failed request does
                        // not leave it showing.
                        dialogPlus.dismiss();
                        ToastUtils.showNetworkError();
                        LogUtils.logError(throwable);
                    }
                });
        addCallback(subscription);
    }
}
