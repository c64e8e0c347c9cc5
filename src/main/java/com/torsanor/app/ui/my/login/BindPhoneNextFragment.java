/*
 * Second step of binding a phone number to the signed-in account: the user enters a new password,
 * confirms it, and one request sends phone, verification code, national code and password to the
 * server. onCreate reads phone, national code and code from the fragment arguments. onViewCreated
 * wires the clear buttons and enables submit once both fields hold text, and a submit click runs
 * checkAndSubmitPassword. On success the cached account gets the bound phone and a closing alert
 * is shown. A back press instead shows a dialog whose click finishes the activity with RESULT_OK.
 */
package com.torsanor.app.ui.my.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torsanor.app.App;
import com.torsanor.app.R;
import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.bean.AccountUser;
import com.torsanor.app.bean.JBaseModel;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.appbase.dialog.BaseDialog;
import com.obvezo.appbase.handler.HandlerScheduler;
import com.obvezo.appbase.http.HttpUtils;
import com.obvezo.utils.LogUtils;
import com.orhanobut.dialogplus.DialogPlus;

import rx.functions.Action1;

import rx.schedulers.Schedulers;

public class BindPhoneNextFragment extends BaseFragment {

    @Bind(R.id.content_layout)
    LinearLayout mContentLayout;

    @Bind(R.id.password)
    EditText mPassword;

    @Bind(R.id.password_del)
    ImageView mPasswordDel;

    @Bind(R.id.divider1)
    View mDivider1;

    @Bind(R.id.repassword)
    EditText mRepassword;

    @Bind(R.id.repassword_del)
    ImageView mRepasswordDel;

    @Bind(R.id.divider2)
    View mDivider2;

    @Bind(R.id.submit)
    TextView mSubmit;

    /**
     * phone, nationalCode and verifyCode are filled once in onCreate and only read by
     * checkAndSubmitPassword.
     */
    private String phone;

    private String nationalCode;

    private String verifyCode;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_phone_bind_next, container, false);
    }

    @Override
    public boolean onBackPressed() {
        // The back press is always consumed here; the activity closes only through the dialog's
        // click, which reports RESULT_OK to the caller.
        LoginDialogs.showPasswordSetDialog(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        });
        return true;
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        // A RESULT_OK for request 111 is passed on to this activity's caller, and the activity
        // closes.
        if (requestCode == 111 && resultCode == Activity.RESULT_OK) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    @OnClick({R.id.submit})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                checkAndSubmitPassword();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.init(getActivity());
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // getArguments must be non-null here; a key missing from the bundle leaves the matching
        // field null, and that null is later sent in the request.
        Bundle arguments = getArguments();
        phone = arguments.getString("phone");
        nationalCode = arguments.getString("nationalCode");
        verifyCode = arguments.getString("vcode");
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
        UiHelper.bindClearButton(mPassword, mPasswordDel);
        UiHelper.bindClearButton(mRepassword, mRepasswordDel);
        // 监听输入情况
        RxTextView.textChanges(mRepassword).subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                // Re-evaluated only when the confirmation field changes. The password field is
                // read, trimmed, at that moment, while the confirmation text is not trimmed, so a
                // confirmation of a single space still counts as filled.
                if (!TextUtils.isEmpty(charSequence.toString()) && !TextUtils.isEmpty(mPassword.getText().toString().trim())) {
                    mSubmit.setEnabled(true);
                    // Both dividers take the highlight colour together with enabling submit, and
                    // go back to dividerX1 when it is disabled.
                    mDivider1.setBackgroundResource(R.color.main_color_pressed);
                    mDivider2.setBackgroundResource(R.color.main_color_pressed);
                } else {
                    mSubmit.setEnabled(false);
                    mDivider1.setBackgroundResource(R.color.dividerX1);
                    mDivider2.setBackgroundResource(R.color.dividerX1);
                }
            }
        });
    }

    @Override
    protected String getPageName() {
        return "设置密码";
    }

    private void checkAndSubmitPassword() {
        final String password = mPassword.getText().toString();
        String repassword = mRepassword.getText().toString();
        // Length is checked on the untrimmed text with inclusive bounds: 6 and 16 characters pass,
        // while 5 or 17 show the length tip and nothing is sent.
        if (password.length() < 6 || password.length() > 16) {
            ToastUtils.showMessage(R.string.pass_length_tips);
            return;
        }
        // Exact comparison, so "abc123" and "abc123 " count as different and no request is made.
        if (!password.equals(repassword)) {
            ToastUtils.showMessage(R.string.error_diff_reset_password_tips);
            return;
        }
        // 显示提示框
        BaseDialog baseDialog = BaseDialog.create(getActivity());
        baseDialog.show();
        // The underlying DialogPlus is kept so that both the success and the error callback can
        // dismiss it.
        final DialogPlus dialogPlus = baseDialog.getDialog();
        // 请求服务器修改密码
        addCallback(ApiFactory.createMyApi()
                .updateBindMobile(phone, verifyCode, nationalCode, password)
                .subscribeOn(Schedulers.io()).retry(HttpUtils.retryOnTimeout())
                .observeOn(HandlerScheduler.create(getHandler()))
                .subscribe(new Action1<JBaseModel>() {
                    @Override
                    public void call(JBaseModel result) {
                        // Delivered through the fragment's handler because of observeOn, so views
                        // and dialogs are touched there rather than on the io thread.
                        dialogPlus.dismiss();
                        if (result.isSuccess()) {
                            // 显示设置成功，并告知可用该手机登录
                            AccountUser accountUser = App.getAccountUser();
                            // The cached account is changed in place and then stored back through
                            // App.setAccountUser, so later reads see the bound phone.
                            accountUser.getAccountInfo().setBindingPhone(phone);
                            App.setAccountUser(accountUser);
                            LoginDialogs.showAlertDialog(getActivity(), "绑定成功，您可以使用该手机进行【登录】和【找回密码】操作", new BindPhoneFinishListener(BindPhoneNextFragment.this));
                        } else {
                            ToastUtils.showMessage(result.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Any error that reaches here after the retry policy closes the dialog and
                        // shows a generic network error; the cached account is left unchanged.
                        dialogPlus.dismiss();
                        LogUtils.logError(throwable);
                        ToastUtils.showNetworkError();
                    }
                }));
    }
}
