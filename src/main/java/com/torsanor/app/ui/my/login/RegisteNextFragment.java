/*
 * Runs the second step of phone sign-in or registration. It shows the phone number and country
 * code from its arguments as read-only fields, sends an SMS code as soon as its view is created,
 * and counts down on the resend button. The code the user types goes to loginOrRegister. On
 * success, App.login and the PaperStore writes run on the io thread, and then a handler callback
 * closes the activity with result 112, opening password setup first for a new account. Third-party
 * logins and the switch to password login end in the same result.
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
import com.torsanor.app.ui.CacheKeys;
import com.torsanor.app.ui.my.MyApi;
import com.torsanor.app.utils.DeepLinkNavigator;
import com.obvezo.PaperStore;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.app.ActivityLauncher;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.appbase.dialog.BaseDialog;
import com.obvezo.appbase.handler.HandlerScheduler;
import com.obvezo.appbase.http.HttpUtils;
import com.obvezo.utils.KeyboardUtils;
import com.obvezo.utils.LogUtils;
import com.orhanobut.dialogplus.DialogPlus;

import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import rx.schedulers.Schedulers;

public class RegisteNextFragment extends ThirdPartyLoginFragment {

    @Bind(R.id.area)
    TextView mArea;
    @Bind(R.id.userphone)
    EditText mUserphone;
    @Bind(R.id.user_verification_code_edit)
    EditText mUserVerificationCodeEdit;
    @Bind(R.id.verification_code_del)
    ImageView mVerificationCodeDel;
    @Bind(R.id.verification_code)
    TextView mVerificationCode;
    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.finish)
    TextView mFinish;
    @Bind(R.id.use_password)
    TextView mUsePassword;
    @Bind(R.id.username_del)
    ImageView mUsernameDel;
    @Bind(R.id.phone_layout)
    RelativeLayout mPhoneLayout;
    @Bind(R.id.verification_layout)
    RelativeLayout mVerificationLayout;
    @Bind(R.id.divider1)
    View mDivider1;
    @Bind(R.id.divider2)
    View mDivider2;
    @Bind(R.id.protocol)
    TextView mProtocol;
    @Bind(R.id.order_login_layout)
    LinearLayout mOrderLoginLayout;

    /**
     * Held in a field so that a failed SMS request can stop the running countdown and put the
     * button back at once.
     */
    private Subscription countdownSubscription;

    /**
     * phone and nationalCode come from the arguments in onCreate. They are shown read-only and
     * sent with both the SMS request and the registration request.
     */
    private String phone;
    private String nationalCode;
    /**
     * A value of 1 switches the page to quick-register wording. The value is passed on to
     * SetLoginPasswordFragment.
     */
    private int registerType;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_register_next, container, false);
    }

    /**
     * Every successful login path here ends with result code 112. onActivityResult also maps a
     * successful password login to this same code.
     */
    private void finishWithResult() {
        getActivity().setResult(112);
        getActivity().finish();
    }

    /**
     * Returning true tells the caller the back press has been handled. The activity closes only
     * from one of the dialog's two listeners, and both set RESULT_OK; the second one also passes
     * back the activity's own intent.
     */
    @Override
    public boolean onBackPressed() {
        LoginDialogs.showThirdPartyLoginDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().setResult(Activity.RESULT_OK, getActivity().getIntent());
                getActivity().finish();
            }
        });
        return true;
    }

    /**
     * The countdown starts before the request is sent, so the button is disabled at once and
     * repeat taps have no effect during the request. Both failure paths undo this by unsubscribing
     * the countdown, which means startCountdown must run before either callback can fire.
     */
    private void requestVerificationCode() {
        startCountdown(60);
        // The request runs on the io thread and is retried when HttpUtils.retryOnTimeout allows
        // it. Its callbacks run on the fragment's handler, so they may change views.
        addCallback(ApiFactory.createMyApi().
                sendSmsCode(phone, nationalCode, 6).
                subscribeOn(Schedulers.io()).
                retry(HttpUtils.retryOnTimeout()).
                observeOn(HandlerScheduler.create(getHandler())).
                subscribe(new Action1<MyApi.VerifyCodeJ>() {
                    @Override
                    public void call(MyApi.VerifyCodeJ response) {
                        // On success the countdown keeps running and ends on its own. A failed
                        // response shows the server's message and makes the button usable again
                        // right away.
                        if (response.isSuccess()) {
                            response.getVcode();
                            ToastUtils.showMessage("验证码短信已发送,请注意查收");
                        } else {
                            countdownSubscription.unsubscribe();
                            mVerificationCode.setEnabled(true);
                            mVerificationCode.setText("获取验证码");
                            ToastUtils.showMessage(response.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        countdownSubscription.unsubscribe();
                        mVerificationCode.setEnabled(true);
                        mVerificationCode.setText("获取验证码");
                        ToastUtils.showMessage("获取验证码失败");
                    }
                }));
    }

    /**
     * The code is read and trimmed before the request starts. The same string later goes to
     * SetLoginPasswordFragment as "vcode". The progress dialog is dismissed in both the success
     * and the error callback.
     */
    private void submitRegister() {
        String code = mUserVerificationCodeEdit.getText().toString().trim();
        BaseDialog baseDialog = BaseDialog.create(getActivity());
        baseDialog.show();
        final DialogPlus dialog = baseDialog.getDialog();
        addCallback(ApiFactory.createMyApi().loginOrRegister(phone, code, nationalCode).
                subscribeOn(Schedulers.io()).
                retry(HttpUtils.retryOnTimeout()).
                doOnNext(new Action1<MyApi.AccountJ>() {
                    @Override
                    public void call(MyApi.AccountJ account) {
                        if (account.isSuccess()) {
                            App.login(account.getData().getAccountInfo().getToken(), account.getData());
                            PaperStore.write(CacheKeys.accountTypeKey, 1);
                            PaperStore.write(CacheKeys.accountKey, phone);
                        }
                    }
                }).
                observeOn(HandlerScheduler.create(getHandler())).
                subscribe(new Action1<MyApi.AccountJ>() {
                    @Override
                    public void call(MyApi.AccountJ account) {
                        dialog.dismiss();
                        if (account.isSuccess()) {
                            // Only account status 2 (a new account) goes on to set a password, then to
                            // the finish page. finishWithResult runs for every successful response.
                            if (2 == account.getData().getAccountInfo().getAccountStatus()) {
                                Bundle bundle = new Bundle();
                                bundle.putString("phone", phone);
                                bundle.putString("nationalCode", nationalCode);
                                bundle.putString("vcode", code);
                                bundle.putInt("registerType", registerType);
                                ActivityLauncher.startFragment(RegisteNextFragment.this, SetLoginPasswordFragment.class, bundle);
                            }
                            finishWithResult();
                        } else {
                            ToastUtils.showMessage(account.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A network error after retries clears any token that App.login may
                        // already have stored, then shows the generic network error.
                        App.clearToken();
                        dialog.dismiss();
                        LogUtils.logError(throwable);
                        ToastUtils.showNetworkError();
                        LogUtils.logError(throwable);
                    }
                }));
    }

    @OnClick({R.id.wechat_login, R.id.qq_login, R.id.weibo_login,
            R.id.use_password, R.id.verification_code, R.id.finish, R.id.protocol,
            R.id.bg_view})
    public void OnClick(View view) {
        // Every id bound with OnClick is handled here. Any other id does nothing.
        switch (view.getId()) {
            case R.id.weibo_login:
                loginWithWeibo();
                break;
            case R.id.qq_login:
                loginWithQq();
                break;
            case R.id.wechat_login:
                loginWithWechat();
                break;
            case R.id.use_password:
                // Request code 111 is the one onActivityResult checks, so a successful password
                // login also closes this activity with result 112.
                ActivityLauncher.startFragmentForResult(this, TorsanorLoginFragment.class, 111);
                break;
            case R.id.finish:
                submitRegister();
                break;
            case R.id.verification_code:
                requestVerificationCode();
                break;
            case R.id.protocol:
                DeepLinkNavigator.openUserAgreement(this.getActivity());
                break;
            case R.id.bg_view:
                KeyboardUtils.hideKeyboard(getContext(), mUserVerificationCodeEdit);
                break;
        }
    }

    /**
     * Counts down from time to 0, once per second, with the first tick at once. For time = 60,
     * take(61) emits 60, 59, …, 0, so the label goes from "60秒重新获取" to "0秒重新获取" over 60 seconds.
     * On completion the button is re-enabled and shows the resend text. The ticks run on the main
     * thread, and the subscription replaces the one kept in countdownSubscription.
     */
    public void startCountdown(final int time) {
        countdownSubscription = rx.Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .map(new Func1<Long, Integer>() {
                    @Override
                    public Integer call(Long aLong) {
                        return time - aLong.intValue();
                    }
                })
                .take(time + 1)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer s) {
                        mVerificationCode.setEnabled(false);
                        mVerificationCode.setText(String.format(Locale.getDefault(),"%d秒重新获取", s));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // countdown errors are ignored
                    }
                }, new rx.functions.Action0() {
                    @Override
                    public void call() {
                        mVerificationCode.setEnabled(true);
                        mVerificationCode.setText("重发验证码");
                    }
                });
        // Registered with addCallback in the same way as the network requests.
        addCallback(countdownSubscription);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 111 && resultCode == Activity.RESULT_OK) {
            finishWithResult();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // getArguments must not be null: a caller has to pass "phone" and "nationalCode", and
        // "registerType" is optional with 0 as its default.
        super.onCreate(savedInstanceState);
        ActivityHelper.init(getActivity());
        // The keyboard starts hidden, and pan mode keeps the focused field visible once
        // onViewCreated shows the keyboard.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        phone = getArguments().getString("phone");
        nationalCode = getArguments().getString("nationalCode");
        registerType = getArguments().getInt("registerType",0);
    }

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

        // For example, nationalCode "86" is shown as "+86". Both fields are disabled because this
        // step only confirms the number chosen earlier.
        mArea.setText("+" + nationalCode);
        mUserphone.setText(phone);
        mArea.setEnabled(false);
        mUserphone.setEnabled(false);

        // Quick registration hides the switch to password login and the third-party login row, and
        // relabels the title and the submit button.
        if (registerType == 1) {
            mTitle.setText("快速注册");
            mFinish.setText("完成注册");
            mUsePassword.setVisibility(View.GONE);
            mOrderLoginLayout.setVisibility(View.GONE);
        }
        UiHelper.bindClearButton(mUserVerificationCodeEdit, mVerificationCodeDel);
        // Submit is enabled only while the code field is not empty, and both dividers take the
        // pressed main color while it is. Clearing the field disables submit again.
        com.jakewharton.rxbinding.widget.RxTextView.textChanges(mUserVerificationCodeEdit).subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                if (!TextUtils.isEmpty(charSequence.toString())) {
                    mFinish.setEnabled(true);
                    mDivider1.setBackgroundResource(R.color.main_color_pressed);
                    mDivider2.setBackgroundResource(R.color.main_color_pressed);
                } else {
                    mFinish.setEnabled(false);
                    mDivider1.setBackgroundResource(R.color.dividerX1);
                    mDivider2.setBackgroundResource(R.color.dividerX1);
                }
            }
        });
        mProtocol.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // The button is set to the first countdown label before the request so it matches the
        // first tick that startCountdown emits.
        mVerificationCode.setEnabled(false);
        mVerificationCode.setText("60秒重新获取");
        requestVerificationCode();
        mUserVerificationCodeEdit.requestFocus();
        // The 200 ms delay gives the focused edit field time to attach before the keyboard is
        // requested.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.showKeyboard(mUserVerificationCodeEdit.getContext(), mUserVerificationCodeEdit);
            }
        }, 200);

    }

    @Override
    protected void loginWithThirdParty(String unionid, String openId, final String platformCode, String expiresIn, String token, String name, String avatarUrl) {
        showLoading();
        addCallback(ApiFactory.createMyApi().loginWithSns(unionid, openId, platformCode, expiresIn, token, name, avatarUrl).
                subscribeOn(Schedulers.io()).
                retry(HttpUtils.retryOnTimeout()).
                doOnNext(new Action1<MyApi.Account>() {
                    @Override
                    public void call(MyApi.Account account) {
                        if (account.isSuccess()) {
                            App.login(account.getData().getAccountInfo().getToken(), account.getData());
                            // Unknown platform codes keep type 1. Third-party accounts drop the
                            // stored phone account key.
                            int type = 1;
                            if ("1".equals(platformCode)) {
                                type = 31;
                            } else if ("4".equals(platformCode)) {
                                type = 32;
                            } else if ("2".equals(platformCode)) {
                                type = 33;
                            }
                            PaperStore.write(CacheKeys.accountTypeKey, type);
                            PaperStore.delete(CacheKeys.accountKey);
                        }
                    }
                }).
                observeOn(HandlerScheduler.create(getHandler())).
                subscribe(new Action1<MyApi.Account>() {
                    @Override
                    public void call(MyApi.Account account) {
                        dismissLoading();
                        if (account.isSuccess()) {
                            finishWithResult();
                            // finishWithResult has already been called here, so the finish page is
                            // started from a fragment whose activity is already finishing.
                            if (account.getData().getAccountInfo().isFirstLogin()) {
                                ActivityLauncher.startFragment(RegisteNextFragment.this, RegisteFinishFragment.class);
                            }
                        } else {
                            ToastUtils.showMessage(account.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Any error clears a token that may already be stored and shows a generic
                        // login failure.
                        App.clearToken();
                        dismissLoading();
                        ToastUtils.showMessage("登录失败");
                    }
                }));
    }

    @Override
    protected String getPageName() {
        return "手机注册输入验证码";
    }
}
