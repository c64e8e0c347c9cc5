/*
 * Runs a two-stage screen for binding a phone number to the signed-in account. In the first stage
 * the user picks an area code and types a number; a per-area length check enables the next button.
 * Pressing next validates the number, requests an SMS code, locks the number inputs and shows the
 * code row. In the second stage a six-digit code enables next again, which either binds at once
 * when the account already has a phone or opens BindPhoneNextFragment for a result. Whether
 * mVerificationLayout is visible decides which stage next, the phone watcher and back press act
 * in.
 */
package com.torsanor.app.ui.my.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torsanor.app.App;
import com.torsanor.app.R;
import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.bean.AccountUser;
import com.torsanor.app.bean.AppConfig;
import com.torsanor.app.bean.Area;
import com.torsanor.app.bean.JBaseModel;
import com.torsanor.app.ui.my.MyApi;
import com.torsanor.app.utils.PhoneUtils;
import com.torsanor.app.utils.SpotUtils;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.app.ActivityLauncher;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.appbase.dialog.BaseDialog;
import com.obvezo.appbase.http.HttpUtils;
import com.obvezo.appbase.handler.HandlerScheduler;
import com.obvezo.utils.LogUtils;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnItemClickListener;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.schedulers.Schedulers;

public class BindPhoneFragment extends BaseFragment {
    @Bind(R.id.area)
    TextView mArea;
    @Bind(R.id.divider)
    View mDivider;
    @Bind(R.id.user_phone)
    EditText mUserPhone;
    @Bind(R.id.username_del)
    ImageView mUsernameDel;
    @Bind(R.id.divider1)
    View mDivider1;
    @Bind(R.id.divider2)
    View mDivider2;
    @Bind(R.id.phone_layout)
    RelativeLayout mPhoneLayout;
    @Bind(R.id.next)
    TextView mNext;
    @Bind(R.id.user_verification_code_edit)
    EditText mUserVerificationCodeEdit;
    @Bind(R.id.verification_code_del)
    ImageView mVerificationCodeDel;
    @Bind(R.id.verification_code)
    TextView mVerificationCode;
    @Bind(R.id.verification_layout)
    RelativeLayout mVerificationLayout;
    @Bind(R.id.current_phone)
    TextView mCurrentPhone;
    @Bind(R.id.current_phone_layout)
    RelativeLayout mCurrentPhoneLayout;

    /**
     * Numeric area code used only by the phone-length watcher; the picker sets it together with
     * mArea's label, while the validation and request methods read the code back from that label
     * instead.
     */
    private int areaCode = 86;
    /**
     * Kept so back press can stop the countdown before finishing; it is null until the first
     * successful code request.
     */
    private Subscription countdownSubscription;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.init(getActivity());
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
                getActivity().onBackPressed();
            }
        });

        // Next stays disabled until the phone watcher sees a number of the required length.
        mNext.setEnabled(false);

        UiHelper.bindClearButton(mUserPhone, mUsernameDel);
        // textChanges emits the current text immediately on subscribe, so this runs once at setup
        // with an empty field and keeps next disabled.
        RxTextView.textChanges(mUserPhone).subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                // Once the code row is showing, the phone field is locked and the code watcher
                // owns the next button and divider colours, so this watcher must not override
                // them.
                if (mVerificationLayout.getVisibility() == View.VISIBLE) {
                    return;
                }

                String text = charSequence.toString();
                if (TextUtils.isEmpty(text)) {
                    mNext.setEnabled(false);
                    mDivider1.setBackgroundResource(R.color.dividerX1);
                } else {
                    // Required lengths are 11 digits for 86, 8 for 852 and 853, and 9 for 886. Any
                    // other code enables the button. Changing the area does not re-run this check
                    // until the text changes again.
                    switch (areaCode) {
                        case 86:
                            if (text.length() == 11) {
                                mNext.setEnabled(true);
                                mDivider1.setBackgroundResource(R.color.main_color_pressed);
                            } else {
                                mNext.setEnabled(false);
                                mDivider1.setBackgroundResource(R.color.dividerX1);
                            }
                            break;
                        case 852:
                        case 853:
                            if (text.length() == 8) {
                                mNext.setEnabled(true);
                                mDivider1.setBackgroundResource(R.color.main_color_pressed);
                            } else {
                                mNext.setEnabled(false);
                                mDivider1.setBackgroundResource(R.color.dividerX1);
                            }
                            break;
                        case 886:
                            if (text.length() == 9) {
                                mNext.setEnabled(true);
                                mDivider1.setBackgroundResource(R.color.main_color_pressed);
                            } else {
                                mNext.setEnabled(false);
                                mDivider1.setBackgroundResource(R.color.dividerX1);
                            }
                            break;
                        default:
                            mNext.setEnabled(true);
                            mDivider1.setBackgroundResource(R.color.main_color_pressed);
                            break;
                    }

                }
            }
        });

        // Assumes a signed-in user with account info; the bound phone decides both this label and
        // which branch goToNextStep takes.
        AccountUser user = App.getAccountUser();
        String currentPhone = user.getAccountInfo().getBindingPhone();
        if (!TextUtils.isEmpty(currentPhone)) {
            mCurrentPhone.setText("当前号码：" + currentPhone);
        } else {
            mCurrentPhoneLayout.setVisibility(View.GONE);
        }

        // Starting with the code row GONE puts the screen in the first stage for onClick and
        // onBackPressed.
        mVerificationLayout.setVisibility(View.GONE);
    }

    @Override
    protected String getPageName() {
        return "绑定手机";
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_phone_bind, container, false);
    }

    /**
     * Next does double duty: in the first stage it checks the number and requests a code, in the
     * second it submits the code.
     */
    @OnClick({R.id.area, R.id.next, R.id.verification_code})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.area:
                showAreaPicker();
                break;
            case R.id.next:
                if (View.GONE == mVerificationLayout.getVisibility()) {
                    checkPhoneAndStartCountdown();
                } else {
                    goToNextStep();
                }
                break;
            case R.id.verification_code:
                requestVerificationCode();
                break;
        }
    }

    /**
     * Builds Area items from the country list in SpotUtils' config; Integer.parseInt throws
     * NumberFormatException if any country code is not purely numeric.
     */
    private void showAreaPicker() {
        AppConfig appConfig = SpotUtils.getConfig();
        List<AppConfig.Country> countryList = appConfig.getCountryList();
        List<Area> areaList = new ArrayList<>();
        for (AppConfig.Country country : countryList) {
            Area area = new Area();
            area.setCode(Integer.parseInt(country.getCode()));
            area.setName(country.getName());
            areaList.add(area);
        }
        SelectAreaDialog.showAreaDialog(this, areaList, new OnItemClickListener() {
            @Override
            public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                // Updates both the field and the label, so the watcher and the label-reading
                // methods agree; e.g. picking 852 sets areaCode to 852 and the label to "+852".
                areaCode = ((Area) item).getCode();
                mArea.setText("+" + areaCode);
            }
        });
    }

    /**
     * Rejects any code whose trimmed length is not 6, even though next is only enabled at length
     * 6, because this also guards text with surrounding spaces.
     */
    private void goToNextStep() {
        String verificationCode = mUserVerificationCodeEdit.getText().toString().trim();
        if (verificationCode.length() != 6) {
            ToastUtils.showMessage("验证码错误");
            return;
        }
        // Strips the plus from the label, so "+86" becomes "86" for the request.
        String countryCode = mArea.getText().toString();
        if (!TextUtils.isEmpty(countryCode)) {
            countryCode = countryCode.replace("+", "");
        }
        String phone = mUserPhone.getText().toString();
        // With no phone bound yet, the phone, area code and SMS code are handed to
        // BindPhoneNextFragment under request code 111, and onActivityResult closes this screen
        // when that step succeeds.
        if (TextUtils.isEmpty(App.getAccountUser().getAccountInfo().getBindingPhone())) {
            Bundle bundle = new Bundle();
            bundle.putString("phone", phone);
            bundle.putString("nationalCode", countryCode);
            bundle.putString("vcode", verificationCode);
            ActivityLauncher.startFragmentForResult(this, BindPhoneNextFragment.class, bundle, 111);
        } else {
            bindPhone(phone, countryCode, verificationCode);
        }


    }

    /**
     * Sends the update with a null fourth argument, shows a progress dialog while it runs and
     * dismisses it on both success and error.
     */
    private void bindPhone(final String phone, String countryCode, String verificationCode) {
        final BaseDialog baseDialog = BaseDialog.create(getActivity());
        baseDialog.show();
        final DialogPlus dialogPlus = baseDialog.getDialog();
        // Network work runs on the io scheduler and the result is delivered through the fragment's
        // handler; the subscription goes to addCallback.
        addCallback(ApiFactory.createMyApi().updateBindMobile(phone, verificationCode, countryCode, null)
                .subscribeOn(Schedulers.io())
                .retry(HttpUtils.<JBaseModel>retryOnTimeout())
                .observeOn(HandlerScheduler.<JBaseModel>create(getHandler()))
                .subscribe(new Action1<JBaseModel>() {
                    @Override
                    public void call(JBaseModel model) {
                        dialogPlus.dismiss();
                        // On success the bound phone is written into the cached account so later
                        // screens see it, then RESULT_OK tells the caller the binding changed.
                        if (model.isSuccess()) {
                            AccountUser user = App.getAccountUser();
                            user.getAccountInfo().setBindingPhone(phone);
                            App.setAccountUser(user);
                            ToastUtils.showMessage("绑定成功，您可以使用该手机进行【登录】和【找回密码】操作");
                            getActivity().setResult(Activity.RESULT_OK);
                            getActivity().finish();
                        } else {
                            // A server-side failure shows the server's message and leaves the
                            // dialog closed so the user can retry.
                            ToastUtils.showMessage(model.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dialogPlus.dismiss();
                        LogUtils.logError(throwable);
                        ToastUtils.showNetworkError();
                    }
                })
        );
    }

    /**
     * Reads the number and area label directly, so it sends whatever the fields hold;
     * checkPhoneAndStartCountdown does the validation before the first call.
     */
    private void requestVerificationCode() {
        String areaCode = mArea.getText().toString();
        if (!TextUtils.isEmpty(areaCode)) {
            areaCode = areaCode.replace("+", "");
        }
        // Retried per HttpUtils.retryOnTimeout and delivered on the fragment's handler.
        addCallback(ApiFactory.createMyApi().sendSmsCode(mUserPhone.getText().toString(), areaCode, 7)
                .subscribeOn(Schedulers.io())
                .retry(HttpUtils.<MyApi.VerifyCodeJ>retryOnTimeout())
                .observeOn(HandlerScheduler.<MyApi.VerifyCodeJ>create(getHandler()))
                .subscribe(new Action1<MyApi.VerifyCodeJ>() {
                    @Override
                    public void call(MyApi.VerifyCodeJ vCode) {
                        // The 60-second countdown begins only after the server confirms the SMS,
                        // and the code field is enabled at that point.
                        if (vCode.isSuccess()) {
                            vCode.getVcode();
                            startCountdown(60);
                            ToastUtils.showMessage("验证码短信已发送,请注意查收");
                            mUserVerificationCodeEdit.setEnabled(true);
                        } else {
                            // A rejected request reopens the first-stage inputs, restoring the
                            // code button and the phone clear icon, while the code row stays
                            // visible.
                            mVerificationCode.setEnabled(true);
                            mVerificationCode.setText("获取验证码");
                            mUsernameDel.setVisibility(View.VISIBLE);
                            mArea.setEnabled(true);
                            mUserPhone.setEnabled(true);
                            mUserVerificationCodeEdit.setEnabled(false);
                            LoginDialogs.showAlertDialog(getActivity(), vCode.getMessage(), null);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A network error only resets the code button so the user can tap it
                        // again; the phone inputs stay locked.
                        mVerificationCode.setEnabled(true);
                        mVerificationCode.setText("获取验证码");
                        ToastUtils.showMessage("获取验证码失败");
                    }
                })
        );
    }

    /**
     * Moves the screen from the first stage to the second once the number passes the format check
     * for its area.
     */
    private void checkPhoneAndStartCountdown() {
        String phoneNumber = mUserPhone.getText().toString();
        String countryCode = mArea.getText().toString();
        if (!TextUtils.isEmpty(countryCode)) {
            countryCode = countryCode.replace("+", "");
        }

        // Only 86, 852/853 and 886 are checked; any other area code passes. For 86 the check is
        // PhoneUtils.isValidPhone, for 852 and 853 eight digits, and for 886 nine digits starting
        // with 9.
        if ((countryCode.equals("86") && !PhoneUtils.isValidPhone(phoneNumber)) ||
                (countryCode.equals("852") || countryCode.equals("853")) && !isHongKongPhone(phoneNumber) ||
                (countryCode.equals("886") && !isTaiwanPhone(phoneNumber))) {
            ToastUtils.showMessage("请输入正确的手机号码");
            return;
        }

        // The code button is disabled before the request so it cannot be tapped again while the
        // request is in flight; startCountdown takes over its label after success.
        mVerificationCode.setEnabled(false);
        mVerificationCode.setText("60秒重新获取");
        requestVerificationCode();

        // Showing the code row is the stage switch: the phone watcher stops acting, next now
        // submits the code, and back press asks before leaving.
        mVerificationLayout.setVisibility(View.VISIBLE);
        mUsernameDel.setVisibility(View.GONE);
        mArea.setEnabled(false);
        mUserPhone.setEnabled(false);
        // Next is disabled until the code watcher below sees six characters.
        mNext.setEnabled(false);
        mNext.setText("下一步");

        UiHelper.bindClearButton(mUserVerificationCodeEdit, mVerificationCodeDel);
        // Registered here rather than in onViewCreated so it only drives next once the second
        // stage begins; this method runs only while the row is GONE, so it subscribes once.
        RxTextView.textChanges(mUserVerificationCodeEdit).subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                String verificationCode = charSequence.toString();
                // Exactly six characters enable next and highlight both dividers; anything shorter
                // or longer disables it.
                if (!TextUtils.isEmpty(verificationCode) && verificationCode.length() == 6) {
                    mNext.setEnabled(true);
                    mDivider1.setBackgroundResource(R.color.main_color_pressed);
                    mDivider2.setBackgroundResource(R.color.main_color_pressed);
                } else {
                    mNext.setEnabled(false);
                    mDivider1.setBackgroundResource(R.color.dividerX1);
                    mDivider2.setBackgroundResource(R.color.dividerX1);
                }
            }
        });
    }

    /**
     * 验证台湾手机
     */
    public static boolean isTaiwanPhone(String phoneNo) {
        // Accepts exactly nine digits with a leading 9, e.g. "912345678"; "812345678" fails.
        return matchesPattern(phoneNo, "^9\\d{8}$");
    }


    /**
     * 验证香港手机
     */
    public static boolean isHongKongPhone(String phoneNo) {
        // matches() requires the whole string to match, so this accepts exactly eight digits.
        return matchesPattern(phoneNo, "\\d{8}$");
    }

    /**
     * Null, empty or all-whitespace input returns false before any regex work.
     */
    private static boolean matchesPattern(String phoneNo, String pattern) {
        if (phoneNo == null || phoneNo.trim().length() <= 0)
            return false;
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(phoneNo);
        return m.matches();
    }

    // Counts down from the given number of seconds to 0, one step per second
    public void startCountdown(final int second) {
        // interval emits 0, 1, 2 and so on each second from time zero, and the map turns that into
        // second minus the tick, so for 60 it shows 60, 59 down to 0; take(second + 1) stops after
        // the 0, which is 61 values.
        countdownSubscription = Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .map(new Func1<Long, Integer>() {
                    @Override
                    public Integer call(Long aLong) {
                        return second - aLong.intValue();
                    }
                })
                .take(second + 1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        // Re-disabling on every tick keeps the button locked even if something
                        // re-enabled it during the countdown.
                        mVerificationCode.setEnabled(false);
                        mVerificationCode.setText(String.format(Locale.getDefault(), "%d秒重新获取", integer));
                    }
                }, HttpUtils.emptyErrorAction(), new Action0() {
                    @Override
                    public void call() {
                        // Completion after the last tick re-enables the button with the resend
                        // label, so requestVerificationCode can run again.
                        mVerificationCode.setEnabled(true);
                        mVerificationCode.setText("重发验证码");
                    }
                });

        // Handing the subscription to addCallback as well as keeping it in the field lets back
        // press cancel it directly.
        addCallback(countdownSubscription);
    }

    @Override
    public boolean onBackPressed() {
        // In the first stage back closes the screen at once; in the second it asks first, because
        // leaving abandons a code that was already sent.
        if (View.GONE == mVerificationLayout.getVisibility()) {
            getActivity().finish();
        } else {
            LoginDialogs.showVerifyCodeDialog(getActivity(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stops the countdown before finishing so no more ticks touch the views.
                    if (countdownSubscription != null) {
                        if (!countdownSubscription.isUnsubscribed()) {
                            countdownSubscription.unsubscribe();// 解除订阅
                        }
                    }
                    getActivity().finish();
                }
            });
        }
        // Returning true in both branches marks back as handled, so the default back handling does
        // not also run.
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 111 matches the BindPhoneNextFragment launch; its RESULT_OK is passed up to
        // this activity's caller, and any other result leaves this screen open.
        if (requestCode == 111 && resultCode == Activity.RESULT_OK) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }
}
