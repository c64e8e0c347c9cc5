/*
 * Runs a phone-or-email password screen with two paths. On the phone path, a number checked
 * against the chosen area code goes to ForgotNextFragment. On the email path, a code is requested
 * by email and sent with the address to ForgotResetPasswordFragment. onCreate reads isForgot
 * before onViewCreated uses it for the title, the Next label and the email link. Every click
 * reaches OnClick, which sends Next down a path according to which layouts are visible. Both child
 * screens start with request 111, and onActivityResult closes the host activity when one returns
 * RESULT_OK.
 */
package com.torsanor.app.ui.my.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torsanor.app.App;
import com.torsanor.app.R;
import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.bean.AppConfig;
import com.torsanor.app.bean.Area;
import com.torsanor.app.utils.PhoneUtils;
import com.torsanor.app.utils.SpotUtils;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.app.ActivityLauncher;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.appbase.handler.HandlerScheduler;
import com.obvezo.appbase.http.BaseModel;
import com.obvezo.utils.KeyboardUtils;
import com.obvezo.utils.RegexUtils;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnItemClickListener;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import com.jakewharton.rxbinding.widget.RxTextView;

public class ForgotFragment extends BaseFragment implements View.OnFocusChangeListener {

    @Bind(R.id.area)
    TextView mArea;
    @Bind(R.id.divider)
    View mDivider;
    @Bind(R.id.user_phone)
    EditText mUserPhone;
    @Bind(R.id.username_del)
    ImageView mUsernameDel;
    @Bind(R.id.phone_layout)
    RelativeLayout mPhoneLayout;
    @Bind(R.id.email_edit)
    EditText mEmailEdit;
    @Bind(R.id.email_edit_del)
    ImageView mEmailEditDel;
    @Bind(R.id.email_layout)
    RelativeLayout mEmailLayout;
    @Bind(R.id.verification_code)
    EditText mVerificationCode;
    @Bind(R.id.verification_code_del)
    ImageView mVerificationCodeDel;
    @Bind(R.id.get_verification_code)
    TextView mGetVerificationCode;
    @Bind(R.id.email_code_layout)
    RelativeLayout mEmailCodeLayout;
    @Bind(R.id.next)
    TextView mNext;
    @Bind(R.id.email_find)
    TextView mEmailFind;
    @Bind(R.id.divider1)
    View mDivider1;
    @Bind(R.id.divider2)
    View mDivider2;
    @Bind(R.id.divider3)
    View mDivider3;

    /**
     * Becomes true only after the server accepts an email code request. From then on, back presses
     * show a confirm dialog instead of leaving.
     */
    private boolean codeSent = false;
    /**
     * Used by the phone-length watcher in onViewCreated. It changes only when an item is picked in
     * the area dialog.
     */
    private int areaCode = 86;
    /**
     * Taken from the fragment arguments in onCreate. It picks the page title and whether the email
     * recovery link is offered.
     */
    private boolean isForgot = false;

    /**
     * Builds one Area per configured country. Each country code must parse as an int, or parseInt
     * throws NumberFormatException before the dialog opens.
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
                // Picking 852, for example, stores 852 and shows "+852". submitPhone later strips
                // the plus from that label.
                areaCode = ((Area) item).getCode();
                mArea.setText("+" + areaCode);
            }
        });
    }

    /**
     * The only check is that the trimmed code is exactly 6 characters. The email is not
     * re-validated here; it was checked when the code was requested, and the watcher requires it
     * to be non-empty.
     */
    private void submitNext() {
        String email = mEmailEdit.getText().toString().trim();
        String cod = mVerificationCode.getText().toString().trim();
        if (!TextUtils.isEmpty(cod) && cod.length() == 6) {
            Bundle bundle = new Bundle();
            bundle.putString("email", email);
            bundle.putString("code", cod);
            // The reset screen receives the email and code, a type of 1 and an empty nationalCode.
            // Its result comes back under request 111.
            bundle.putInt("type", 1);
            bundle.putString("nationalCode", "");
            ActivityLauncher.startFragmentForResult(this, ForgotResetPasswordFragment.class, bundle, 111);
        } else {
            ToastUtils.showMessage(R.string.error_verification_tipss);
        }
    }

    /**
     * Validates the typed number for the country shown in mArea and opens ForgotNextFragment with
     * the number, its national code and isForgot.
     */
    private void submitPhone() {
        String phone = mUserPhone.getText().toString();
        String nationalCode = mArea.getText().toString();
        if (!TextUtils.isEmpty(nationalCode)) {
            // Turns a label such as "+853" into "853" before the comparisons below.
            nationalCode = nationalCode.replace("+", "");
        }
        boolean valid = true;
        // Only 86, 852, 853 and 886 get a format check. Any other national code passes straight
        // through with valid still true.
        if (nationalCode.equals("86")) {
            if (!PhoneUtils.isValidPhone(phone)) {
                valid = false;
            }
        } else if (nationalCode.equals("852") || nationalCode.equals("853")) {
            if (!BindPhoneFragment.isHongKongPhone(phone)) {
                valid = false;
            }
        } else if (nationalCode.equals("886")) {
            if (!BindPhoneFragment.isTaiwanPhone(phone)) {
                valid = false;
            }
        }

        if (!valid) {
            ToastUtils.showMessage("请输入正确的手机号码");
            return;
        }

        // A logged-in user must type exactly the bound phone stored on the account, compared as
        // typed with String.equals.
        if (App.isLoggedIn()) {
            if (!phone.equals(App.getAccountUser().getAccountInfo().getBindingPhone())) {
                ToastUtils.showMessage("请输入您绑定的手机号码");
                return;
            }
        }

        Bundle bundle = new Bundle();
        bundle.putString("phone", phone);
        bundle.putString("nationalCode", nationalCode);
        bundle.putBoolean("isForgot", isForgot);
        ActivityLauncher.startFragmentForResult(this, ForgotNextFragment.class, bundle, 111);
    }

    /**
     * Sends an email code request after checking the trimmed address against RegexUtils.isEmail.
     */
    private void requestVerificationCode() {
        String email = mEmailEdit.getText().toString().trim();
        if (TextUtils.isEmpty(email) || !RegexUtils.isEmail(email)) {
            ToastUtils.showMessage("请输入正确的邮箱");
            return;
        }
        // The countdown starts before the request is sent, so the button is disabled at once. Both
        // failure callbacks below cancel it and restore the original label.
        startCountdown(60);
        // The request runs on the io scheduler and its result is delivered on the fragment's
        // handler, so the callbacks can touch views. The number 3 is passed through to the API as
        // given.
        Subscription subscription = ApiFactory.createMyApi().getEmailVerificationCode(email, 3)
                .subscribeOn(Schedulers.io())
                .observeOn(HandlerScheduler.create(getHandler()))
                .subscribe(new Action1<BaseModel>() {
                    @Override
                    public void call(BaseModel model) {
                        if (model.isSuccess()) {
                            codeSent = true;
                            ToastUtils.showMessage("验证码邮件已发送,请注意查收");
                        } else {
                            countdownSubscription.unsubscribe();
                            mGetVerificationCode.setEnabled(true);
                            mGetVerificationCode.setText("获取验证码");
                            ToastUtils.showMessage(model.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        countdownSubscription.unsubscribe();
                        mGetVerificationCode.setEnabled(true);
                        mGetVerificationCode.setText("获取验证码");
                        ToastUtils.showMessage("获取验证码失败");
                    }
                });
        addCallback(subscription);
    }

    /**
     * Hides the phone layout and the email link and shows the two email layouts. OnClick checks
     * that visibility to send Next to submitNext.
     */
    private void switchToEmailMode() {
        mVerificationCode.setHint("请输入邮箱验证码");
        UiHelper.bindClearButton(mEmailEdit, mEmailEditDel);
        UiHelper.bindClearButton(mVerificationCode, mVerificationCodeDel);
        mEmailEdit.setOnFocusChangeListener(this);
        mVerificationCode.setOnFocusChangeListener(this);

        mEmailFind.setVisibility(View.GONE);
        mPhoneLayout.setVisibility(View.GONE);
        mEmailLayout.setVisibility(View.VISIBLE);
        mEmailCodeLayout.setVisibility(View.VISIBLE);
        mNext.setSelected(false);
        mNext.setEnabled(false);

        // RxTextView.textChanges emits the current text on subscribe, so Next's state is set right
        // away. Only the code field is watched, so editing just the email does not re-evaluate
        // Next.
        RxTextView.textChanges(mVerificationCode).subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                charSequence.toString();
                String email = mEmailEdit.getText().toString().trim();
                String cod = mVerificationCode.getText().toString().trim();
                if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(cod)) {
                    mNext.setEnabled(true);
                } else {
                    mNext.setEnabled(false);
                }
            }
        });
        mEmailEdit.requestFocus();
        // The keyboard is shown 200 ms later on the fragment handler, after requestFocus has been
        // issued.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.showKeyboard(mEmailEdit.getContext(), mEmailEdit);
            }
        }, 200);
    }

    /**
     * Before a code is sent, back behaves as BaseFragment decides. After that, returning true
     * consumes the press, and the activity finishes only from the dialog's click listener.
     */
    @Override
    public boolean onBackPressed() {
        if (!codeSent) {
            return super.onBackPressed();
        } else {
            LoginDialogs.showVerifyCodeDialog(getActivity(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
            return true;
        }
    }

    @OnClick({R.id.bg_view, R.id.area, R.id.next, R.id.email_find, R.id.get_verification_code})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.area:
                showAreaDialog();
                break;
            case R.id.bg_view:
                // hide keyboard
                KeyboardUtils.hideKeyboard(getContext(), mUserPhone);
                break;
            case R.id.next:
                // Both email layouts are visible only after switchToEmailMode. Otherwise Next
                // belongs to the phone path.
                if (mEmailLayout.getVisibility() == View.VISIBLE && mEmailCodeLayout.getVisibility() == View.VISIBLE) {
                    submitNext();
                } else {
                    submitPhone();
                }
                break;
            case R.id.email_find://邮箱找回密码
                switchToEmailMode();
                break;
            case R.id.get_verification_code://获取邮箱验证码
                requestVerificationCode();
                break;
        }
    }

    @Override
    protected String getPageName() {
        // Uses the recovery title when isForgot is true and the change-password title otherwise.
        // It is read once, in onViewCreated, to set the toolbar title.
        return isForgot ? "找回密码" : "修改密码";
    }

    private Subscription countdownSubscription;

    /**
     * Example for seconds = 60: interval emits 0, 1, 2 and so on, and map turns them into 60, 59,
     * … 0. take(61) stops after 0 and the completion action shows the resend label. The first tick
     * has no delay, so the label changes at once. Each tick re-disables the button, so while
     * counting a second request cannot begin. The field always holds the latest countdown, which
     * is the one requestVerificationCode cancels.
     */
    public void startCountdown(final int seconds) {
        countdownSubscription = Observable.interval(0, 1, TimeUnit.SECONDS)
                .map(new Func1<Long, Integer>() {
                    @Override
                    public Integer call(Long times) {
                        return seconds - times.intValue();
                    }
                })
                .take(seconds + 1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        mGetVerificationCode.setEnabled(false);
                        mGetVerificationCode.setText(String.format(Locale.getDefault(), "%d秒重新获取", integer));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // errors are ignored
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        mGetVerificationCode.setEnabled(true);
                        mGetVerificationCode.setText("重发验证码");
                    }
                });
        addCallback(countdownSubscription);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 111 with RESULT_OK is handled. With null data, RESULT_OK is passed up to
        // the host activity before it finishes. With non-null data, the activity finishes without
        // setting a result.
        if (requestCode == 111 && resultCode == Activity.RESULT_OK) {
            if (data == null) {
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            } else {
                getActivity().finish();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.init(getActivity());
        // ADJUST_PAN pans the window instead of resizing it when the keyboard opens. STATE_HIDDEN
        // keeps the keyboard closed on entry until the delayed showKeyboard calls open it.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // getArguments() must not be null here. A missing isForgot key reads as false.
        isForgot = getArguments().getBoolean("isForgot");
    }

    /**
     * Registered only on the two email fields, in switchToEmailMode. The focused field's divider
     * takes the highlight color and the other is reset. Its clear button shows only when it
     * already has text.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            switch (v.getId()) {
                case R.id.email_edit:
                    mDivider2.setBackgroundResource(R.color.main_color_pressed);
                    mDivider3.setBackgroundResource(R.color.dividerX1);
                    if (TextUtils.isEmpty(mEmailEdit.getText().toString())) {
                        mEmailEditDel.setVisibility(View.INVISIBLE);
                    } else {
                        mEmailEditDel.setVisibility(View.VISIBLE);
                    }
                    break;
                case R.id.verification_code:
                    mDivider2.setBackgroundResource(R.color.dividerX1);
                    mDivider3.setBackgroundResource(R.color.main_color_pressed);
                    if (TextUtils.isEmpty(mVerificationCode.getText().toString())) {
                        mVerificationCodeDel.setVisibility(View.INVISIBLE);
                    } else {
                        mVerificationCodeDel.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        } else {
            // On focus loss both dividers and clear buttons are reset. This is done only while
            // isViewCreated() reports true.
            if (isViewCreated()) {
                mDivider2.setBackgroundResource(R.color.dividerX1);
                mDivider3.setBackgroundResource(R.color.dividerX1);
                mEmailEditDel.setVisibility(View.INVISIBLE);
                mVerificationCodeDel.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final Toolbar toolbar = getToolbar();
        UiHelper.setStatusBarLight(this, true);
        // getPageName depends on isForgot, which onCreate has already set by the time this runs.
        getStatusBarView().setBackgroundColor(getResources().getColor(R.color.dividerX1));
        UiHelper.addTitleView(getActivity(), getToolbar(), getPageName());
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar back arrow goes through the activity's back handling rather than
                // popping anything itself.
                getActivity().onBackPressed();
            }
        });
        UiHelper.bindClearButton(mUserPhone, mUsernameDel);
        // Next is enabled only at the exact length for areaCode: 11 for 86, 8 for 852 and 853, 9
        // for 886. Other codes enable Next for any non-empty number. Picking a new area does not
        // re-run this check.
        RxTextView.textChanges(mUserPhone).subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                String phone = charSequence.toString();
                // Empty input disables Next and resets the divider whatever the area code.
                if (TextUtils.isEmpty(phone)) {
                    mNext.setEnabled(false);
                    mDivider1.setBackgroundResource(R.color.dividerX1);
                    return;
                }

                switch (areaCode) {
                    case 86:
                        if (phone.length() == 11) {
                            mNext.setEnabled(true);
                            mDivider1.setBackgroundResource(R.color.main_color_pressed);
                        } else {
                            mNext.setEnabled(false);
                            mDivider1.setBackgroundResource(R.color.dividerX1);
                        }
                        break;
                    case 852:
                    case 853:
                        if (phone.length() == 8) {
                            mNext.setEnabled(true);
                            mDivider1.setBackgroundResource(R.color.main_color_pressed);
                        } else {
                            mNext.setEnabled(false);
                            mDivider1.setBackgroundResource(R.color.dividerX1);
                        }
                        break;
                    case 886:
                        if (phone.length() == 9) {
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
        });

        //忘记密码
        if (isForgot) {
            mEmailFind.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            mNext.setText("下一步");
        } else {
            mEmailFind.setVisibility(View.GONE);
            mNext.setText("发送验证码");
        }
        mUserPhone.requestFocus();
        // Same 200 ms delayed keyboard as the email path, this time for the phone field that was
        // just focused.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.showKeyboard(mUserPhone.getContext(), mUserPhone);
            }
        }, 200);
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.content_forgot_password, container, false);
    }

}
