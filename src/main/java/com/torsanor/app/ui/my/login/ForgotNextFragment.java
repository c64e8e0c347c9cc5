/*
 * Runs a screen that shows a phone number and area code handed in through arguments, requests an
 * SMS code for them, and passes the typed code on to a following screen. onCreate reads the
 * arguments, and onViewCreated fills and locks the fields before calling requestVerificationCode,
 * which starts a 60-second countdown on the resend button alongside the network request.
 * submitNext checks the number against its area and the code length, then launches
 * ForgotResetPasswordFragment with request code 111. onActivityResult turns that screen's OK
 * result into this activity's result and finishes it, while codeSent, set by a successful send,
 * changes how back presses behave.
 */
package com.torsanor.app.ui.my.login;

import android.app.Activity;
import android.content.Intent;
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
import com.obvezo.appbase.dialog.MessageDialog;
import com.obvezo.appbase.dialog.OnButtonClickListener;
import com.obvezo.appbase.handler.HandlerScheduler;
import com.obvezo.utils.KeyboardUtils;
import com.jakewharton.rxbinding.widget.RxTextView;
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

import rx.schedulers.Schedulers;

public class ForgotNextFragment extends BaseFragment {

    @Bind(R.id.area)
    TextView mArea;
    @Bind(R.id.divider)
    View mDivider;
    @Bind(R.id.userphone)
    EditText mUserphone;
    @Bind(R.id.username_del)
    ImageView mUsernameDel;
    @Bind(R.id.phone_layout)
    RelativeLayout mPhoneLayout;
    @Bind(R.id.user_verification_code_edit)
    EditText mUserVerificationCodeEdit;
    @Bind(R.id.verification_code_del)
    ImageView mVerificationCodeDel;
    @Bind(R.id.verification_code)
    TextView mVerificationCode;
    @Bind(R.id.verification_layout)
    RelativeLayout mVerificationLayout;
    @Bind(R.id.finish)
    TextView mFinish;
    @Bind(R.id.divider1)
    View mDivider1;
    @Bind(R.id.divider2)
    View mDivider2;

    /**
     * Handle to the running countdown, replaced on each startCountdown call; the failure paths of
     * requestVerificationCode cancel it so the button can be reset at once.
     */
    private Subscription countdownSubscription;

    /**
     * Filled from the arguments in onCreate and shown read-only in the phone field by
     * onViewCreated.
     */
    private String phone;

    /**
     * Shown after a "+" in the area label; the send and submit paths read the area back from that
     * label, not from this field.
     */
    private String nationalCode;

    /**
     * Becomes true only after the send request reports success. From then on, pressing back asks
     * for confirmation first.
     */
    private boolean codeSent = false;

    /**
     * Read from the "isForgot" argument, it picks the page title and is forwarded unchanged to the
     * next screen.
     */
    private boolean isForgot = false;

    /**
     * Changed only by a choice in the area picker, which also rewrites the area label; submitNext
     * and requestVerificationCode parse the label text instead of this value.
     */
    private int areaCode = 86;

    /**
     * One handler serves four views; any other id falls into default and is ignored.
     */
    @OnClick({R.id.area, R.id.bg_view, R.id.finish, R.id.verification_code})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.area:
                showAreaDialog();
                break;
            case R.id.bg_view:
                KeyboardUtils.hideKeyboard(getContext(), mUserVerificationCodeEdit);
                break;
            case R.id.finish:
                submitNext();
                break;
            case R.id.verification_code:
                requestVerificationCode();
                break;
            default:
                break;
        }
    }

    @Override
    protected String getPageName() {
        if (isForgot) {
            return "输入验证码";
        } else {
            return "修改密码";
        }
    }

    /**
     * Counts from seconds down to 0 on the resend label. interval emits 0, 1, 2, … starting at
     * once, map turns tick n into seconds − n, and take(seconds + 1) stops after the 0 tick. For
     * 60 the label shows 60 down to 0, which is 61 updates over about 60 seconds, and then
     * onCompleted re-enables the button.
     */
    public void startCountdown(final int seconds) {
        countdownSubscription = Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .map(new Func1<Long, Integer>() {
                    @Override
                    public Integer call(Long aLong) {
                        return seconds - aLong.intValue();
                    }
                })
                .take(seconds + 1)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer aLong) {
                        // Each tick disables the button again, so it stays locked for the whole
                        // count.
                        mVerificationCode.setEnabled(false);
                        mVerificationCode.setText(String.format(Locale.getDefault(), "%d秒重新获取", aLong));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        // Reached only on normal completion. An unsubscribe skips it, which is why
                        // the failure paths in requestVerificationCode restore the label
                        // themselves.
                        mVerificationCode.setEnabled(true);
                        mVerificationCode.setText("重发验证码");
                    }
                });
        addCallback(countdownSubscription);
    }

    @Override
    public boolean onBackPressed() {
        // With a code confirmed sent, the dialog decides. Confirming finishes the whole activity,
        // cancelling stays, and returning true consumes this back press.
        if (!codeSent) {
            return super.onBackPressed();
        } else {
            MessageDialog messageDialog = MessageDialog.create(getActivity(), null, "验证码下发可能有延迟\n确定返回?", "取消", new OnButtonClickListener() {
                @Override
                public void onButtonClick(DialogPlus dialog, View view) {
                    dialog.dismiss();
                }
            }, "确定", new OnButtonClickListener() {
                @Override
                public void onButtonClick(DialogPlus dialog, View view) {
                    getActivity().finish();
                }
            });
            messageDialog.show();
            return true;
        }
    }

    /**
     * Converts the configured country list into Area items for the picker. parseInt throws
     * NumberFormatException if a country code is not a plain integer, and an empty list gives no
     * items.
     */
    private void showAreaDialog() {
        final List<AppConfig.Country> countryList = SpotUtils.getConfig().getCountryList();
        final List<Area> areas = new ArrayList<>();
        for (AppConfig.Country country : countryList) {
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

    /**
     * Reads the code, number and area back from the views, so the area is whatever label
     * onViewCreated or the picker last wrote. Each failed check shows a toast and returns early,
     * and the next screen opens only when both checks pass.
     */
    private void submitNext() {
        String code = mUserVerificationCodeEdit.getText().toString();
        String phoneNumber = mUserphone.getText().toString();
        String area = mArea.getText().toString();
        if (!TextUtils.isEmpty(area)) {
            area = area.replace("+", "");
        }
        // Numbers are checked only for areas 86, 852/853 and 886, and any other area skips the
        // number check. && binds tighter than ||, so each clause pairs one area test with its own
        // validator.
        if (area.equals("86") && !PhoneUtils.isValidPhone(phoneNumber) ||
                (area.equals("852") || area.equals("853")) && !BindPhoneFragment.isHongKongPhone(phoneNumber) ||
                area.equals("886") && !BindPhoneFragment.isTaiwanPhone(phoneNumber)) {
            ToastUtils.showMessage("请输入正确的手机号码");
            return;
        }
        // Requires exactly six characters, the same rule the text watcher uses to enable the
        // finish button; the characters themselves are not checked.
        if (TextUtils.isEmpty(code) || code.length() != 6) {
            ToastUtils.showMessage(R.string.error_verification_tipss);
            return;
        }
        Bundle bundle = new Bundle();
        final String finalArea = !TextUtils.isEmpty(area) ? area.replace("+", "") : area;
        bundle.putBoolean("isForgot", isForgot);
        bundle.putString("email", phoneNumber);
        bundle.putString("code", code);
        bundle.putInt("type", 2);
        bundle.putString("nationalCode", finalArea);
        // Request code 111 must match the check in onActivityResult, which is how this screen
        // learns that the next one finished.
        ActivityLauncher.startFragmentForResult(this, ForgotResetPasswordFragment.class, bundle, 111);
    }

    /**
     * Rejects only an empty number. The countdown starts before the response arrives, so the
     * button is locked while the request is in flight.
     */
    private void requestVerificationCode() {
        String area = mArea.getText().toString();
        if (!TextUtils.isEmpty(area)) {
            area = area.replace("+", "");
        }
        String phoneNumber = mUserphone.getText().toString();
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtils.showMessage("请输入正确的手机号码");
            return;
        }
        startCountdown(60);
        // The request runs on the io scheduler, and its result is delivered through the fragment's
        // handler, where the view updates below take place.
        addCallback(ApiFactory.createMyApi().sendSmsCode(phoneNumber, area, 3)
                .subscribeOn(Schedulers.io())
                .observeOn(HandlerScheduler.create(getHandler()))
                .subscribe(response -> {
                    // On success the countdown is left to run to its end.
                    if (response.isSuccess()) {
                        codeSent = true;
                        ToastUtils.showMessage("验证码短信已发送,请注意查收");
                    } else {
                        // On a refused request the countdown is cancelled and the button is
                        // restored by hand, since cancelling skips the countdown's completion
                        // handler. The area and phone fields are unlocked so the user can change
                        // them.
                        countdownSubscription.unsubscribe();
                        ToastUtils.showMessage(response.getMessage());
                        mVerificationCode.setEnabled(true);
                        mVerificationCode.setText("获取验证码");
                        mArea.setEnabled(true);
                        mUserphone.setEnabled(true);
                    }
                }, throwable -> {
                    // A transport error resets the button the same way but leaves the area and
                    // phone fields as they were.
                    countdownSubscription.unsubscribe();
                    mVerificationCode.setEnabled(true);
                    mVerificationCode.setText("获取验证码");
                    ToastUtils.showMessage("获取验证码失败");
                }));
    }

    @Override
    protected View onCreateContentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.content_forgot_password_next, viewGroup, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 111 is handled, and the activity then finishes with OK.
        // Null data gives a plain OK, while any data gives OK with cancelReset set to 1, so the
        // caller can tell the two outcomes apart.
        if (requestCode == 111 && resultCode == Activity.RESULT_OK) {
            if (data == null) {
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            } else {
                Intent intent = new Intent();
                intent.putExtra("cancelReset", 1);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.init(getActivity());
        // Keeps the keyboard hidden on entry and pans rather than resizes; onViewCreated opens the
        // keyboard explicitly for the code field later.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // getArguments must be non-null here, and it is expected to carry phone, nationalCode and
        // isForgot.
        phone = getArguments().getString("phone");
        nationalCode = getArguments().getString("nationalCode");
        isForgot = getArguments().getBoolean("isForgot");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // setup toolbar
        Toolbar toolbar = getToolbar();
        UiHelper.setStatusBarLight(this, true);
        getToolbarShadow().setBackgroundColor(getResources().getColor(R.color.dividerX1));
        UiHelper.addTitleView(getActivity(), getToolbar(), getPageName());
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the toolbar arrow through the activity's own back handling.
                getActivity().onBackPressed();
            }
        });
        // Fields are filled from the arguments and locked, which also blocks the area picker; they
        // become editable again only after a refused send.
        mArea.setText("+" + nationalCode);
        mUserphone.setText(phone);
        mArea.setEnabled(false);
        mUserphone.setEnabled(false);
        UiHelper.bindClearButton(mUserVerificationCodeEdit, mVerificationCodeDel);
        // Enables finish only at exactly six characters and tints both dividers to match.
        // RxTextView emits the current text on subscribe, so an empty field starts with finish
        // disabled.
        RxTextView.textChanges(mUserVerificationCodeEdit).subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                String code = charSequence.toString();
                if (!TextUtils.isEmpty(code) && code.length() == 6) {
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
        // The first code is requested automatically after the fields are filled, so the send uses
        // the argument values.
        requestVerificationCode();

        mUserVerificationCodeEdit.requestFocus();
        // Focus is requested first, and the keyboard is shown 200 ms later through the handler.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.showKeyboard(mUserVerificationCodeEdit.getContext(), mUserVerificationCodeEdit);
            }
        }, 200);
    }
}
