/*
 * Runs the first step of a password reset: pick a country code, enter a phone number, request an
 * SMS code and check it before moving on. The code sent back by the server is kept in `sentCode`.
 * The next step compares the typed code against it and then starts `ResetPasswordFragment` with
 * phone, code and country code. The get-code button is disabled while a request or a 60-second
 * countdown runs, and re-enabled when either fails or ends. Back navigation asks for confirmation
 * once a code has been received. Clicks arrive through the ButterKnife bindings on `onClick`.
 */
package com.torsanor.app.ui.my.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.NumberKeyListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torsanor.app.R;
import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.bean.AppConfig;
import com.torsanor.app.bean.Area;
import com.torsanor.app.ui.my.login.SelectAreaDialog;
import com.torsanor.app.utils.PhoneUtils;
import com.torsanor.app.utils.SpotUtils;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.app.ActivityLauncher;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.appbase.dialog.MessageDialog;
import com.obvezo.appbase.dialog.OnButtonClickListener;
import com.obvezo.appbase.http.HttpUtils;
import com.obvezo.appbase.handler.HandlerScheduler;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ResetFragment extends BaseFragment {

    @Bind(R.id.area)
    TextView mArea;
    @Bind(R.id.area_layout)
    LinearLayout mAreaLayout;
    @Bind(R.id.email)
    EditText mNameEdit;
    @Bind(R.id.email_del)
    ImageView emailClear;
    @Bind(R.id.verification_code)
    EditText mCode;
    @Bind(R.id.verification_code_del)
    ImageView codeClear;
    @Bind(R.id.get_verification_code)
    TextView mVerification;
    @Bind(R.id.next)
    TextView mNext;

    /**
     * Set only by a successful SMS request. It stays null until then, which both blocks
     * `verifyAndProceed` and lets back navigation skip the confirmation dialog.
     */
    private String sentCode;

    /**
     * Builds `Area` items from the country list in the app config. The choice is written into
     * `mArea` as "+code", for example code 86 becomes "+86".
     */
    private void showAreaDialog() {
        List<AppConfig.Country> countries = SpotUtils.getConfig().getCountryList();
        List<Area> areaList = new ArrayList<>();
        for (AppConfig.Country country : countries) {
            Area a = new Area();
            // A country code that is not a plain integer throws `NumberFormatException` here,
            // before the dialog opens.
            a.setCode(Integer.parseInt(country.getCode()));
            a.setName(country.getName());
            areaList.add(a);
        }
        SelectAreaDialog.showAreaDialog(this, areaList, new OnItemClickListener() {
            @Override
            public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                Area area = (Area) item;
                mArea.setText("+" + area.getCode());
            }
        });
    }

    /**
     * Checks run in order: phone not empty, code not empty, code equal to `sentCode`. Each failure
     * shows a toast and returns false. On success it opens the next step and finishes this
     * activity, so back from the next screen does not return here. The return value drives the
     * keyboard's done action.
     */
    private boolean verifyAndProceed() {
        String name = mNameEdit.getText().toString();
        String code = mCode.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showMessage("请输入手机号");
            return false;
        }

        if (TextUtils.isEmpty(code)) {
            ToastUtils.showMessage(R.string.error_verification_tips);
            return false;
        }

        // A null `sentCode` means no code was received yet, so any typed code is rejected.
        if (sentCode == null || !sentCode.equals(code)) {
            ToastUtils.showMessage(R.string.error_verification_tipss);
            return false;
        }
        // Strips the "+" the area picker adds, so "+86" is passed on as "86". An empty label stays
        // empty.
        String nationalNumber = mArea.getText().toString();
        if (!TextUtils.isEmpty(nationalNumber)) {
            nationalNumber = nationalNumber.replace("+", "");
        }
        Bundle arguments = new Bundle();
        arguments.putString("phone", name);
        arguments.putString("code", code);
        arguments.putString("nationalCode", nationalNumber);

        // The argument keys "phone", "code" and "nationalCode" must match the keys
        // `ResetPasswordFragment.onCreate` reads. No "title" is passed, which makes that fragment
        // use the phone-based reset call.
        ActivityLauncher.startFragment(this, ResetPasswordFragment.class, arguments);
        getActivity().finish();
        return true;
    }

    /**
     * Validates the phone number, disables the button, then requests a code from the server with
     * the value 3 as the third argument. Timeouts are retried. Results are delivered through the
     * fragment's handler, so the view updates below run on that handler's thread.
     */
    private void sendVerificationCode() {
        String phone = mNameEdit.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showMessage("请输入手机号");
            return;
        }
        String nationalNumber = mArea.getText().toString();
        if (!TextUtils.isEmpty(nationalNumber)) {
            nationalNumber = nationalNumber.replace("+", "");
        }
        // The format check applies only when the country code is exactly "86"; other codes only
        // need a non-empty number.
        if (nationalNumber.equals("86") && !PhoneUtils.isValidPhone(phone)) {
            ToastUtils.showMessage("手机号不正确");
            return;
        }
        // Disabling the button before the request starts prevents a second request while the first
        // is still running.
        mVerification.setEnabled(false);
        mVerification.setTextColor(0xffffffff);
        addCallback(ApiFactory.createMyApi().sendSmsCode(phone, nationalNumber, 3)
                .subscribeOn(Schedulers.io()).retry(HttpUtils.retryOnTimeout())
                .observeOn(HandlerScheduler.create(getHandler()))
                .subscribe((response) -> {
                    if (response.isSuccess()) {
                        // The code from the response is stored for the local comparison in
                        // `verifyAndProceed`. The countdown keeps the button disabled until it
                        // completes.
                        sentCode = response.getVcode();
                        startCountdown(60);
                    } else {
                        // A rejected request restores the button's label, colour and enabled state
                        // and shows the server's message. The network-error branch below leaves
                        // the label unchanged.
                        mVerification.setEnabled(true);
                        mVerification.setText("获取验证码");
                        mVerification.setTextColor(getResources().getColor(R.color.main_color_normal));
                        ToastUtils.showMessage(response.getMessage());
                    }
                }, (error) -> {
                    mVerification.setEnabled(true);
                    mVerification.setTextColor(getResources().getColor(R.color.main_color_normal));
                    ToastUtils.showMessage("获取验证码失败");
                }));
    }

    @Override
    public boolean onBackPressed() {
        // Without a received code, back behaves as the base class decides. After one, a two-button
        // dialog asks first: cancel only closes the dialog, confirm also finishes the activity.
        if (sentCode == null) return super.onBackPressed();
        MessageDialog.create(getActivity(), null, "验证码下发过程中稍有延迟，是否返回并重新开始？", "取消", new OnButtonClickListener() {
                    @Override
                    public void onButtonClick(DialogPlus dialog, View button) {
                        dialog.dismiss();
                    }
                },
                "确定", new OnButtonClickListener() {
                    @Override
                    public void onButtonClick(DialogPlus dialog, View button) {
                        dialog.dismiss();
                        getActivity().finish();
                    }
                }).show();
        // Returning true marks the back press as handled, so the dialog replaces the default
        // behaviour.
        return true;
    }

    @Override
    protected String getPageName() {
        return "ForgotFragment";
    }

    /**
     * Negative input is clamped to 0. `interval` emits 0, 1, 2… every second starting at once,
     * each mapped to `start - tick`. `take(start + 1)` stops at 0: for 60 this shows 60 down to 0
     * (61 values), and for 0 only 0. Completion then re-enables the button with the resend label.
     */
    public void startCountdown(int timeInSeconds) {
        final int start = timeInSeconds < 0 ? 0 : timeInSeconds;
        addCallback(Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .map(new Func1<Long, Integer>() {
                    @Override
                    public Integer call(Long timer) {
                        return start - timer.intValue();
                    }
                })
                .take(start + 1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer countdown) {
                        // Runs on the main thread because of `observeOn`, once per second with the
                        // remaining seconds.
                        mVerification.setText(String.format(Locale.getDefault(), "%d秒重新获取", countdown));
                        mVerification.setTextColor(0xffffffff);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // countdown errors are ignored
                    }
                }, new Action0() {
                    // Called only when the countdown reaches its last value. An error goes to the
                    // empty handler above and leaves the button disabled.
                    @Override
                    public void call() {
                        mVerification.setEnabled(true);
                        mVerification.setText("重发验证码");
                        mVerification.setTextColor(getResources().getColor(R.color.main_color_normal));
                    }
                }));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Handles only request code 33. A null intent or a missing "data" extra leaves the
            // area label as it was.
            case 33:
                if (data == null) {
                    return;
                }
                Area area = (Area) data.getSerializableExtra("data");
                if (area != null) {
                    mArea.setText("+" + area.getCode());
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_reset, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.init(getActivity());
    }

    /**
     * All three bound views share this method. The actions are chosen by view id, and ids not
     * listed do nothing.
     */
    @OnClick({R.id.area_layout, R.id.get_verification_code, R.id.next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.area_layout:
                showAreaDialog();
                break;
            case R.id.get_verification_code:
                sendVerificationCode();
                break;
            case R.id.next:
                verifyAndProceed();
                break;
        }

    }

    /**
     * Clears only these three view fields before the base class tears the view down.
     */
    @Override
    public void onDestroyView() {
        mNameEdit = null;
        mCode = null;
        mVerification = null;

        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        UiHelper.setStatusBarLight(this, true);
        UiHelper.addTitleView(getActivity(), getToolbar(), "重置密码");
        getToolbar().setNavigationIcon(R.drawable.ic_toolbar_back_black);
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        // Both fields use the phone input type and a key listener that accepts only the ten
        // digits, so letters and symbols cannot be typed with a hardware keyboard either.
        mCode.setInputType(InputType.TYPE_CLASS_PHONE);
        mCode.setKeyListener(new NumberKeyListener() {
            char[] acceptedChars = "0123456789".toCharArray();

            @Override
            protected char[] getAcceptedChars() {
                return acceptedChars;
            }

            @Override
            public int getInputType() {
                return InputType.TYPE_CLASS_PHONE;
            }
        });

        mNameEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        mNameEdit.setKeyListener(new NumberKeyListener() {
            char[] acceptedChars = "0123456789".toCharArray();

            @Override
            protected char[] getAcceptedChars() {
                return acceptedChars;
            }

            @Override
            public int getInputType() {
                return InputType.TYPE_CLASS_PHONE;
            }
        });

        // On the keyboard's done action, returning true when verification fails consumes the
        // action so default handling does not run. After a successful verification it returns
        // false.
        mCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    return !verifyAndProceed();
                }
                return false;
            }
        });
        // Connects each text field to the icon that clears it.
        UiHelper.bindClearButton(mNameEdit, emailClear);
        UiHelper.bindClearButton(mCode, codeClear);
    }
}
