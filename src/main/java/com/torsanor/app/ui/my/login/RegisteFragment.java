/*
 * Phone-number entry screen with two modes: SMS-code login (registerType 0) and fast register
 * (registerType 1). Both modes pass the number to RegisteNextFragment. Each edit of the phone
 * field enables or disables the submit button by a length rule chosen from areaCode. submitPhone
 * then validates the number against the national code taken from the area label and launches the
 * next step with request 112. onActivityResult turns success from that step, or from password
 * login (request 111), into RESULT_OK and finishes the activity. onCreate must read fromLogin from
 * the arguments before onViewCreated uses it to choose the starting mode.
 */
package com.torsanor.app.ui.my.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torsanor.app.App;
import com.torsanor.app.R;
import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.bean.AppConfig;
import com.torsanor.app.bean.Area;
import com.torsanor.app.ui.CacheKeys;
import com.torsanor.app.ui.my.MyApi;
import com.torsanor.app.utils.DeepLinkNavigator;
import com.torsanor.app.utils.PhoneUtils;
import com.torsanor.app.utils.SpotUtils;
import com.obvezo.PaperStore;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.app.ActivityLauncher;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.appbase.handler.HandlerScheduler;
import com.obvezo.appbase.http.HttpUtils;
import com.obvezo.utils.KeyboardUtils;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnItemClickListener;

import rx.functions.Action1;

import java.util.ArrayList;
import java.util.List;

import rx.schedulers.Schedulers;

/**
 * 验证码登录、快速注册
 *
 */
public class RegisteFragment extends ThirdPartyLoginFragment {
    // 0: SMS code login, 1: fast register
    private int registerType = 0;
    /**
     * Read from the "fromTypeLogin" argument. When true, the screen opens in fast-register mode,
     * and leaving that mode through the back dialog finishes the activity instead of returning to
     * SMS login.
     */
    private boolean fromLogin = false;
    /**
     * Dialing code picked in the area dialog, and the key for the length rule in the text watcher.
     * submitPhone reads mArea's label instead, so the two agree only because the dialog updates
     * both together.
     */
    private int areaCode = 86;

    /**
     * Filled by RegisteFragment$$ViewBinder and set to null again by its unbind.
     */
    @Bind(R.id.area)
    TextView mArea;
    @Bind(R.id.divider1)
    View mDivider1;
    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.userphone)
    EditText mUserPhone;
    @Bind(R.id.username_del)
    ImageView mUsernameDel;
    @Bind(R.id.phone_layout)
    RelativeLayout mPhoneLayout;
    @Bind(R.id.registe)
    TextView mRegiste;
    @Bind(R.id.fast_register)
    TextView mFastRegister;
    @Bind(R.id.use_password)
    TextView mUsePassword;

    @Bind(R.id.wechat_login)
    TextView mWechatLogin;
    @Bind(R.id.qq_login)
    TextView mQqLogin;
    @Bind(R.id.weibo_login)
    TextView mWeiboLogin;
    @Bind(R.id.protocol)
    TextView mProtocol;
    @Bind(R.id.order_login_layout)
    LinearLayout mOrderLoginLayout;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must contain every id the binder requires, or binding fails.
        return inflater.inflate(R.layout.content_register, container, false);
    }

    /**
     * Builds Area items from the configured country list. Integer.parseInt turns a code such as
     * "852" into 852 and throws NumberFormatException for a non-numeric code. Picking an item sets
     * areaCode and shows "+852" in mArea. The submit button's state is recomputed only on the next
     * edit of the phone field, not on this selection.
     */
    private void showAreaDialog() {
        List<AppConfig.Country> countries = SpotUtils.getConfig().getCountryList();
        List<Area> areas = new ArrayList<>();
        for (AppConfig.Country country : countries) {
            Area area = new Area();
            area.setCode(Integer.parseInt(country.getCode()));
            area.setName(country.getName());
            areas.add(area);
        }
        SelectAreaDialog.showAreaDialog(this, areas, new OnItemClickListener() {
            @Override
            public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                areaCode = ((Area) item).getCode();
                mArea.setText("+" + areaCode);
            }
        });
    }

    @Override
    public boolean onBackPressed() {
        // In fast-register mode, back is consumed (true is returned) and a dialog is shown
        // instead. Its first listener finishes the activity when opened from login, and otherwise
        // reverts to SMS login. Its second listener reopens the keyboard on the phone field 200 ms
        // later. In SMS-login mode, the parent class handles back.
        if (registerType == 1) {
            LoginDialogs.showThirdPartyLoginDialog(this,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (fromLogin) {
                                getActivity().finish();
                            } else {
                                switchToSmsLogin();
                            }
                        }
                    },
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    KeyboardUtils.showKeyboard(getContext(), mUserPhone);
                                }
                            }, 200);
                        }
                    }
            );
            return true;
        }
        return super.onBackPressed();
    }

    /**
     * The id list must match the ids wired in the ViewBinder. use_password opens password login
     * with request 111, which onActivityResult checks. bg_view only hides the keyboard.
     */
    @OnClick({R.id.area, R.id.registe, R.id.protocol, R.id.qq_login, R.id.use_password, R.id.bg_view,
            R.id.fast_register, R.id.wechat_login, R.id.weibo_login})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.area:
                showAreaDialog();
                break;
            case R.id.use_password:
                ActivityLauncher.startFragmentForResult(this, TorsanorLoginFragment.class, 111);
                break;
            case R.id.registe:
                submitPhone();
                break;
            case R.id.protocol:
                DeepLinkNavigator.openUserAgreement(getActivity());
                break;
            case R.id.bg_view:
                KeyboardUtils.hideKeyboard(getContext(), mUserPhone);
                break;
            case R.id.fast_register:
                switchToFastRegister();
                break;
            case R.id.qq_login:
                loginWithQq();
                break;
            case R.id.wechat_login:
                loginWithWechat();
                break;
            case R.id.weibo_login:
                loginWithWeibo();
                break;
        }
    }

    /**
     * Strips "+" from the area label and validates only the codes listed. 86 uses
     * PhoneUtils.isValidPhone, 852 and 853 use isHongKongPhone, and 886 uses isTaiwanPhone.
     * Because && binds tighter than ||, each code is paired with its own check. For example,
     * "+853" with "1234" is rejected only if isHongKongPhone("1234") is false. Any other code,
     * including an empty label, skips validation. The next step receives the bare code (e.g.
     * "853") and registerType under request 112.
     */
    private void submitPhone() {
        String phone = mUserPhone.getText().toString();
        String nationalCode = mArea.getText().toString();
        if (!TextUtils.isEmpty(nationalCode)) {
            nationalCode = nationalCode.replace("+", "");
        }
        if (nationalCode.equals("86") && !PhoneUtils.isValidPhone(phone) ||
                (nationalCode.equals("852") || nationalCode.equals("853")) && !BindPhoneFragment.isHongKongPhone(phone) ||
                nationalCode.equals("886") && !BindPhoneFragment.isTaiwanPhone(phone)) {
            ToastUtils.showMessage("请输入正确的手机号码");
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("phone", phone);
            bundle.putString("nationalCode", nationalCode);
            bundle.putInt("registerType", registerType);
            ActivityLauncher.startFragmentForResult(this, RegisteNextFragment.class, bundle, 112);
        }
    }

    /**
     * Hides the fast-register link, the password-login link and mOrderLoginLayout. Clearing the
     * field fires the text watcher, which disables the submit button. The keyboard is shown
     * through a runnable posted 200 ms later.
     */
    private void switchToFastRegister() {
        registerType = 1;
        mTitle.setText("快速注册");
        mFastRegister.setVisibility(View.GONE);
        mUsePassword.setVisibility(View.GONE);
        mOrderLoginLayout.setVisibility(View.GONE);
        mUserPhone.setText("");
        mUserPhone.requestFocus();
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.showKeyboard(mUserPhone.getContext(), mUserPhone);
            }
        }, 200);
    }

    /**
     * Reverses switchToFastRegister. Clearing the field also disables the submit button through
     * the watcher.
     */
    private void switchToSmsLogin() {
        registerType = 0;
        mUserPhone.setText("");
        mTitle.setText("验证码登录");
        mFastRegister.setVisibility(View.VISIBLE);
        mUsePassword.setVisibility(View.VISIBLE);
        // The keyboard is not reopened here.
        mOrderLoginLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Password login (111) counts as done only with RESULT_OK. The next step (112) signals success
     * with its own result code 112, not RESULT_OK, and this code turns it into RESULT_OK for the
     * caller. Any other result from 112 reopens the keyboard, but only if data is non-null.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 111 && resultCode == Activity.RESULT_OK) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
        if (requestCode == 112) {
            if (resultCode == 112) {
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            } else {
                if (data != null) {
                    getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            KeyboardUtils.showKeyboard(getContext(), mUserPhone);
                        }
                    }, 200);
                }
            }
        }
    }

    /**
     * Requires arguments to be set: getArguments() returns null otherwise, and the getBoolean call
     * would then throw. An absent "fromTypeLogin" key reads as false. SOFT_INPUT_ADJUST_PAN pans
     * the window so the focused field stays visible above the keyboard.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.init(getActivity());
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        fromLogin = getArguments().getBoolean("fromTypeLogin");
    }

    /**
     * Hides the header. The toolbar's back icon calls the activity's onBackPressed, the same path
     * as the hardware back key. bindClearButton pairs the phone field with its delete icon.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        UiHelper.setStatusBarLight(this, true);
        getHeaderView().setVisibility(View.GONE);
        getToolbar().setNavigationIcon(R.drawable.ic_back_red);
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        UiHelper.bindClearButton(mUserPhone, mUsernameDel);

        // Runs on every text change. The button is enabled and the divider highlighted only when
        // the length matches areaCode: 11 for 86, 8 for 852/853, 9 for 886. Digits are not
        // checked. Any other areaCode enables it for any non-empty text.
        com.jakewharton.rxbinding.widget.RxTextView.textChanges(mUserPhone).subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                String text = charSequence.toString();
                if (TextUtils.isEmpty(text)) {
                    mRegiste.setEnabled(false);
                    mDivider1.setBackgroundResource(R.color.dividerX1);
                } else {
                    switch (areaCode) {
                        case 86:
                            if (text.length() == 11) {
                                mRegiste.setEnabled(true);
                                mDivider1.setBackgroundResource(R.color.main_color_pressed);
                            } else {
                                mRegiste.setEnabled(false);
                                mDivider1.setBackgroundResource(R.color.dividerX1);
                            }
                            break;
                        case 852:
                        case 853:
                            if (text.length() == 8) {
                                mRegiste.setEnabled(true);
                                mDivider1.setBackgroundResource(R.color.main_color_pressed);
                            } else {
                                mRegiste.setEnabled(false);
                                mDivider1.setBackgroundResource(R.color.dividerX1);
                            }
                            break;
                        case 886:
                            if (text.length() == 9) {
                                mRegiste.setEnabled(true);
                                mDivider1.setBackgroundResource(R.color.main_color_pressed);
                            } else {
                                mRegiste.setEnabled(false);
                                mDivider1.setBackgroundResource(R.color.dividerX1);
                            }
                            break;
                        default:
                            mRegiste.setEnabled(true);
                            mDivider1.setBackgroundResource(R.color.main_color_pressed);
                            break;
                    }

                }
            }
        });
        // Paint.setFlags replaces all the paint's flags, so underline becomes the only flag set.
        mProtocol.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // fromLogin starts in fast-register mode, whose switch method shows the keyboard itself.
        // Otherwise the keyboard is shown only when registerType is still 0.
        if (fromLogin) {
            switchToFastRegister();
        } else {
            if (registerType == 0) {
                mUserPhone.requestFocus();
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        KeyboardUtils.showKeyboard(mUserPhone.getContext(), mUserPhone);
                    }
                }, 200);
            }

        }
    }

    /**
     * Label this fragment reports as its page name.
     */
    @Override
    protected String getPageName() {
        return "手机注册";
    }

    /**
     * Calls loginWithSns on the io scheduler and retries according to HttpUtils.retryOnTimeout.
     * The subscription is handed to addCallback. doOnNext runs before delivery on that io thread.
     * On success it stores the session through App.login and maps platformCode to an account type:
     * "1" gives 31, "4" gives 32, "2" gives 33, and anything else keeps 1. It writes that type to
     * PaperStore and deletes the cached account. Results are then observed on the fragment's
     * handler.
     */
    @Override
    protected void loginWithThirdParty(String unionid, String openId, String platformCode, String expiresIn, String token, String name, String avatarUrl) {
        final MyApi myApi = ApiFactory.createMyApi();
        this.addCallback(myApi.loginWithSns(unionid, openId, platformCode, expiresIn, token, name, avatarUrl).subscribeOn(Schedulers.io()).retry(HttpUtils.retryOnTimeout()).doOnNext(new Action1<MyApi.Account>() {
            @Override
            public void call(MyApi.Account account) {
                if (account.isSuccess()) {
                    App.login(account.getData().getAccountInfo().getToken(), account.getData());
                    int accounttype = 1;
                    if ("1".equals(platformCode)) {
                        accounttype = 31;
                    } else if ("4".equals(platformCode)) {
                        accounttype = 32;
                    } else if ("2".equals(platformCode)) {
                        accounttype = 33;
                    }
                    PaperStore.write(CacheKeys.accountTypeKey, accounttype);
                    PaperStore.delete(CacheKeys.accountKey);
                }
            }
        }).observeOn(HandlerScheduler.create(getHandler())).subscribe(new Action1<MyApi.Account>() {
            @Override
            public void call(MyApi.Account account) {
                // On success, finishWithResult runs first. For a first login,
                // RegisteFinishFragment is then started from this fragment. A failed response only
                // shows the server's message.
                dismissLoading();
                if (account.isSuccess()) {
                    finishWithResult();
                    if (account.getData().getAccountInfo().isFirstLogin()) {
                        ActivityLauncher.startFragment(RegisteFragment.this, RegisteFinishFragment.class);
                    }
                } else {
                    ToastUtils.showMessage(account.getMessage());
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Any error clears the token, even one that App.login might have stored in
                // doOnNext before the failure.
                App.clearToken();
                dismissLoading();
                ToastUtils.showMessage("登录失败");
            }
        }));
    }

    /**
     * RESULT_OK tells the launching screen that login or registration completed.
     */
    private void finishWithResult() {
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }
}
