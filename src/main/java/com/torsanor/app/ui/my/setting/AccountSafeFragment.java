/*
 * Shows how the logged-in account is secured: the masked bound phone, which of QQ, Weibo and
 * WeChat are linked, a password-reset entry and the certified cars. refreshAccountState copies the
 * global account user into the views and its bind flags into bindCode. onClick then uses bindCode
 * to choose between linking a platform, demanding a phone first, or unlinking. Linking ends in the
 * overridden loginWithThirdParty, and unlinking goes through a confirm dialog and requestAction.
 * Both store the new flags in the account info and redraw the labels. Screens opened with request
 * code 22 cause a full refresh when they return.
 */
package com.torsanor.app.ui.my.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torsanor.app.App;
import com.torsanor.app.R;
import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.bean.AccountUser;
import com.torsanor.app.ui.my.MyApi;
import com.torsanor.app.ui.my.UserAccountUtils;
import com.torsanor.app.ui.my.login.BindPhoneFragment;
import com.torsanor.app.ui.my.login.ForgotFragment;
import com.torsanor.app.ui.my.login.ThirdPartyLoginFragment;
import com.torsanor.app.ui.view.UserInfoView;
import com.torsanor.app.utils.DeepLinkNavigator;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.analytics.AnalyticsHelper;
import com.obvezo.appbase.app.ActivityLauncher;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.appbase.handler.HandlerScheduler;
import com.obvezo.utils.LogUtils;

import rx.functions.Action1;

import rx.schedulers.Schedulers;

public class AccountSafeFragment extends ThirdPartyLoginFragment {

    /**
     * These fields are package-visible rather than private because the binder in this package
     * assigns them directly.
     */
    @Bind(R.id.user_phone_name)
    TextView mUserPhoneName;
    @Bind(R.id.user_phone_text)
    TextView mUserPhoneText;
    @Bind(R.id.bind_phone_info)
    LinearLayout mBindPhoneInfo;
    @Bind(R.id.sns_bind_wechat_status)
    TextView mSnsBindWechatStatus;
    @Bind(R.id.sns_bind_wechat)
    RelativeLayout mSnsBindWechat;
    @Bind(R.id.sns_bind_weibo)
    RelativeLayout mSnsBindWeibo;
    @Bind(R.id.sns_bind_qq)
    RelativeLayout mSnsBindQq;
    @Bind(R.id.sns_bind_qq_status)
    TextView mSnsBindQqStatus;
    @Bind(R.id.sns_bind_weibo_status)
    TextView mSnsBindWeiboStatus;
    @Bind(R.id.reset_pwd)
    TextView mResetPwd;
    @Bind(R.id.certify_car)
    TextView mCertifyCar;
    @Bind(R.id.car_logo_list)
    LinearLayout mCarLogoList;
    @Bind(R.id.certify_car_layout)
    HorizontalScrollView mCertifyCarLayout;
    @Bind(R.id.check_car_info)
    RelativeLayout mCheckCarInfo;

    // Bit flags of the bound SNS accounts: 1 = QQ, 2 = Weibo, 4 = WeChat
    private int bindCode = 0;

    /**
     * Writes straight into bound views, so it must only run after binding. It runs on activity
     * creation and again after every request-code-22 result.
     */
    private void refreshAccountState() {
        // With no certified car, the certify prompt is shown and the logo strip is hidden.
        // Otherwise the strip is filled with the user's brands.
        if (App.getAccountUser() != null && App.getAccountUser().getAccountInfo().getCertifiedNum() == 0) {
            mCertifyCar.setText("");
            mCertifyCar.setVisibility(View.VISIBLE);
            mCertifyCarLayout.setVisibility(View.GONE);
        } else {
            mCertifyCar.setVisibility(View.GONE);
            mCertifyCarLayout.setVisibility(View.VISIBLE);
            UserInfoView.showUserBrands(App.getAccountUser(), mCarLogoList, getActivity());
        }

        if (App.isLoggedIn() && UserAccountUtils.isPhoneBound()) {
            String phone = App.getAccountUser().getAccountInfo().getBindingPhone();
            // Keeps the first three characters and everything from index 7 on, hiding the middle.
            // For example, "12345678901" becomes "123****8901".
            mUserPhoneText.setText(String.format("%s****%s", phone.substring(0, 3), phone.substring(7, phone.length())));
        } else {
            mUserPhoneText.setText("");
        }

        // Copies the account's flags into the local field so that onClick and refreshSnsBindStatus
        // work from the same value.
        bindCode = App.getAccountUser().getAccountInfo().getBindCode();
        refreshSnsBindStatus();
    }

    /**
     * Each label reads its own bit of bindCode. For example, bindCode 5 (1+4) marks QQ and WeChat
     * bound and Weibo unbound.
     */
    private void refreshSnsBindStatus() {
        boolean hasBind = (bindCode & 1) != 0;
        mSnsBindQqStatus.setText(hasBind ? R.string.sns_bound : R.string.no_bind);

        hasBind = (bindCode & 4) != 0;
        mSnsBindWechatStatus.setText(hasBind ? R.string.sns_bound : R.string.no_bind);

        hasBind = (bindCode & 2) != 0;
        mSnsBindWeiboStatus.setText(hasBind ? R.string.sns_bound : R.string.no_bind);
    }

    /**
     * With a bound phone, the reset screen opens directly. Otherwise, a confirm dialog leads
     * either to the reset screen or to phone binding, depending on the login platform and whether
     * a password is set. Every path uses request code 22, so the page refreshes on return.
     */
    private void resetPassword() {
        final AccountUser user = App.getAccountUser();
        if (!TextUtils.isEmpty(user.getAccountInfo().getBindingPhone())) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("", false);
            ActivityLauncher.startFragmentForResult(this, ForgotFragment.class, bundle, 22);
        } else if (user.getAccountInfo().getLoginPlatform() != 8 && user.getAccountInfo().getLoginPlatform() != 0 && user.getAccountInfo().getPwdSet() != 1) {
            DialogHelper.showConfirmDialog(getActivity(), "", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityLauncher.startFragmentForResult(AccountSafeFragment.this, ForgotFragment.class, 22);
                }
            });
        } else {
            DialogHelper.showConfirmDialog(getActivity(), "", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityLauncher.startFragmentForResult(AccountSafeFragment.this, BindPhoneFragment.class, 22);
                }
            });
        }
    }

    /**
     * The platform name is converted to its flag once, before the dialog, so the callback captures
     * a final int.
     */
    private void unbindPlatform(String platform) {
        final int bindCodeTemp = getPlatformCode(platform);
        DialogHelper.showUnbindDialog(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestAction(bindCodeTemp, new OnSuccessCallback() {
                    @Override
                    public void onSuccess() {
                        ToastUtils.showMessage("");
                        // XOR clears the flag because onClick only unlinks platforms whose bit is
                        // set. For example, 7 ^ 4 = 3 removes WeChat and keeps QQ and Weibo.
                        bindCode ^= bindCodeTemp;
                        App.getAccountUser().getAccountInfo().setBindCode(bindCode);
                        refreshSnsBindStatus();
                    }
                });
            }
        });
    }

    /**
     * Unknown names map to 0, which makes the XOR in unbindPlatform change nothing.
     */
    private int getPlatformCode(String platform) {
        if (platform.equals("qq")) return 1;
        if (platform.equals("weibo")) return 2;
        if (platform.equals("wechat")) return 4;
        return 0;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        UiHelper.setStatusBarLight(this, true);
        UiHelper.addTitleView(getActivity(), getToolbar(), getPageName());
        getToolbar().setNavigationIcon(R.drawable.ic_toolbar_back_black);
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        // Runs after the toolbar setup. The views must already be bound at this point.
        refreshAccountState();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only code 22 refreshes the page, which covers phone binding, password reset and the car
        // screens.
        if (requestCode == 22) {
            refreshAccountState();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.init(getActivity());
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_account_safe, container, false);
    }

    // The only bound platform cannot be unbound while no phone is bound
    private boolean needsPhoneBindFirst(final int bindCodeTemp) {
        // Callers pass the whole flag set, so a single-platform value means that platform is the
        // only link. For example, bindCode 4 with no phone returns true, while bindCode 5 returns
        // false because another link remains.
        if (bindCodeTemp == 1 || bindCodeTemp == 2 || bindCodeTemp == 4) {
            if (TextUtils.isEmpty(App.getAccountUser().getAccountInfo().getBindingPhone())) {
                return true;
            }
        }
        return false;
    }

    @OnClick({R.id.bind_phone_info, R.id.sns_bind_wechat, R.id.reset_pwd, R.id.sns_bind_qq, R.id.sns_bind_weibo, R.id.check_car_info})
    public void onClick(View view) {
        // A logged-out user is sent to login with request 13, and the tapped action does not run.
        if (!App.isLoggedIn()) {
            DeepLinkNavigator.openLoginOrRegisterForResult(this, 13);
            return;
        }
        switch (view.getId()) {
            case R.id.bind_phone_info:
                AnalyticsHelper.onEvent(getActivity(), "");
                if (!TextUtils.isEmpty(App.getAccountUser().getAccountInfo().getBindingPhone())) {
                    // Started without a request code, so returning from a phone change does not
                    // trigger the code-22 refresh.
                    ActivityLauncher.startFragment(this, ChangePhoneFragment.class);
                } else {
                    ActivityLauncher.startFragmentForResult(this, BindPhoneFragment.class, 22);
                }
                break;
            case R.id.sns_bind_wechat:
                // A clear bit starts the platform's login flow in order to link it. A set bit
                // leads to unlinking instead. The QQ and Weibo cases below follow the same
                // pattern.
                if ((bindCode & 4) == 0) {
                    loginWithWechat();
                } else {
                    // Unlinking is blocked only when this platform is the sole link and no phone
                    // is bound.
                    if (needsPhoneBindFirst(bindCode)) {
                        DialogHelper.showUnbindPhoneDialog(this);
                    } else {
                        unbindPlatform("wechat");
                    }
                }
                break;
            case R.id.sns_bind_qq:
                if ((bindCode & 1) == 0) {
                    loginWithQq();
                } else {
                    if (needsPhoneBindFirst(bindCode)) {
                        DialogHelper.showUnbindPhoneDialog(this);
                    } else {
                        unbindPlatform("qq");
                    }
                }
                break;
            case R.id.sns_bind_weibo:
                if ((bindCode & 2) == 0) {
                    loginWithWeibo();
                } else {
                    if (needsPhoneBindFirst(bindCode)) {
                        DialogHelper.showUnbindPhoneDialog(this);
                    } else {
                        unbindPlatform("weibo");
                    }
                }
                break;
            case R.id.reset_pwd:
                resetPassword();
                break;
            case R.id.check_car_info:
                AnalyticsHelper.onEvent(getActivity(), "");
                // With no cars, the add-car screen opens; otherwise the certification screen does.
                // Both return with code 22.
                if (App.getAccountUser() != null && App.getAccountUser().getAccountInfo().getMyCarsNum() == 0) {
                    ActivityLauncher.startFragmentForResult(this, AddCarAttestationFragment.class, 22);
                } else {
                    ActivityLauncher.startFragmentForResult(this, CarAttestationFragment.class, 22);
                }
                break;
        }
    }

    /**
     * Runs after third-party authentication. Instead of signing in, it sends the platform
     * credentials to bindSns for the current account.
     */
    @Override
    protected void loginWithThirdParty(String unionid, String openId, String platformCode, String expiresIn, String token,
                                       String name, String avatarUrl) {
        showLoading();
        // The request runs on the io scheduler, and results arrive through the fragment's handler
        // so the callbacks can update views.
        addCallback(ApiFactory.createMyApi().bindSns(openId, platformCode, expiresIn, token, name, avatarUrl)
                .observeOn(HandlerScheduler.create(getHandler())).subscribeOn(Schedulers.io()).subscribe(new Action1<MyApi.BindResult>() {
                    @Override
                    public void call(MyApi.BindResult bindResult) {
                        dismissLoading();
                        if (bindResult.isSuccess()) {
                            ToastUtils.showMessage("");
                            // The server's bindCode replaces the local value rather than being
                            // OR-ed into it, so the labels match the server after each bind.
                            bindCode = bindResult.data.bindCode;
                            App.getAccountUser().getAccountInfo().setBindCode(bindCode);
                            refreshSnsBindStatus();
                        } else {
                            ToastUtils.showMessage(bindResult.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On any error the loading indicator is hidden, a generic network message
                        // is shown and the error is logged. bindCode is left unchanged.
                        dismissLoading();
                        ToastUtils.showNetworkError();
                        LogUtils.logError(throwable);
                    }
                }));
    }

    @Override
    protected String getPageName() {
        return "";
    }
}
