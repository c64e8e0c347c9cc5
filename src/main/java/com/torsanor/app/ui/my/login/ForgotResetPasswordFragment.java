/*
 * Lets a user choose a new password, using a verification code passed in the arguments, and then
 * either signs them in or returns to the caller. onCreate reads the account, code, type, national
 * code and entry flag from the arguments. submitNewPassword checks the two fields and sends either
 * the email or the phone reset request; on success it may call login, which picks a national code
 * and hands off to loginWithPassword. Network calls run off the main thread and report back
 * through the fragment's handler, each behind a loading dialog that is dismissed on both success
 * and error. Back presses are intercepted by a confirmation dialog that can end the activity with
 * a cancel marker.
 */
package com.torsanor.app.ui.my.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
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
import com.torsanor.app.ui.CacheKeys;
import com.torsanor.app.ui.my.MyApi;
import com.torsanor.app.utils.PhoneUtils;
import com.obvezo.PaperStore;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.appbase.dialog.BaseDialog;
import com.obvezo.appbase.dialog.MessageDialog;
import com.obvezo.appbase.dialog.OnButtonClickListener;
import com.obvezo.appbase.handler.HandlerScheduler;
import com.obvezo.appbase.http.BaseModel;
import com.obvezo.appbase.http.HttpUtils;
import com.obvezo.utils.KeyboardUtils;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.orhanobut.dialogplus.DialogPlus;

import rx.functions.Action1;

import rx.schedulers.Schedulers;

public class ForgotResetPasswordFragment extends BaseFragment {

    /**
     * Holds the account from the arguments. For type 1 it goes to the email reset, for type 2 to
     * the phone reset, and in both cases to login afterwards.
     */
    private String email;

    private String verifyCode;

    /**
     * Chosen by the caller: 1 resets through the email API and 2 through the phone API. Any other
     * value, including 0 when the argument is missing, shows the loading dialog but sends no
     * request.
     */
    private int type = 0;

    /**
     * Compared against the fixed list in login and forwarded to the phone reset request.
     */
    private String nationalCode;

    @Bind(R.id.password)
    EditText mPassword;
    @Bind(R.id.password_del)
    ImageView mPasswordDel;
    @Bind(R.id.repassword)
    EditText mRepassword;
    @Bind(R.id.repassword_del)
    ImageView mRepasswordDel;
    @Bind(R.id.submit)
    TextView mSubmit;
    @Bind(R.id.divider1)
    View mDivider1;
    @Bind(R.id.divider2)
    View mDivider2;

    @Bind(R.id.content_layout)
    LinearLayout mContentLayout;
    @Bind(R.id.bg_set_password_view)
    LinearLayout mBgSetPasswordView;

    /**
     * Signs in with the account and the newly set password. For a code outside the list, an
     * account that PhoneUtils accepts as a phone is sent with 86, and any other account with null.
     */
    private boolean login() {
        String account = this.email;
        String password = this.mPassword.getText().toString().trim();
        // These four codes are passed through as given. Any other nationalCode falls back to the
        // check on the account below.
        if(nationalCode.equals("852") || nationalCode.equals("853") || nationalCode.equals("86") || nationalCode.equals("886")){
            return loginWithPassword(account, password, nationalCode);
        }
        if (PhoneUtils.isValidPhone(account)) {
            return loginWithPassword(account, password, "86");
        } else {
            return loginWithPassword(account, password, null);
        }
    }

    /**
     * Validates the two fields locally and, only if every check passes, shows a loading dialog and
     * starts the request chosen by type. Returns false on a failed check and true once past the
     * checks, whatever the request later does.
     */
    private boolean submitNewPassword() {
        String password = mPassword.getText().toString();
        String repassword = mRepassword.getText().toString();
        // Length is counted on the untrimmed text, 6 to 16 inclusive: 5 characters fails, 6 and 16
        // pass, 17 fails. The repeat field is checked for emptiness before equality, so the user
        // gets the more specific message.
        if (password.length() < 6 || password.length() > 16) {
            ToastUtils.showMessage(R.string.pass_length_tips);
            return false;
        } else if (TextUtils.isEmpty(repassword)) {
            ToastUtils.showMessage(R.string.empty_new_repassword_tips);
            return false;
        } else if (!password.equals(repassword)) {
            ToastUtils.showMessage(R.string.error_diff_reset_password_tips);
            return false;
        } else {
            BaseDialog baseDialog = BaseDialog.create(getActivity());
            baseDialog.show();
            DialogPlus dialog = baseDialog.getDialog();
            if (type == 1) {
                // Runs on the io scheduler, is retried under HttpUtils.retryOnTimeout, and
                // delivers its result through the fragment's handler, so the toasts and login run
                // there.
                addCallback(ApiFactory.createMyApi().resetPasswordByEmail(email, verifyCode, password)
                        .subscribeOn(Schedulers.io())
                        .retry(HttpUtils.retryOnTimeout())
                        .observeOn(HandlerScheduler.create(getHandler()))
                        .subscribe(new Action1<BaseModel>() {
                            @Override
                            public void call(BaseModel model) {
                                // dialog.dismiss() runs first in both the success and error callbacks,
                                // before any toast, login or finish.
                                dialog.dismiss();
                                // A failed model shows the server's own message and leaves the
                                // fields untouched, so the user can resubmit.
                                if (model.isSuccess()) {
                                    ToastUtils.showMessage(R.string.repassword_success);
                                    //登录
                                    login();
                                } else {
                                    ToastUtils.showMessage(model.getMessage());
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                dialog.dismiss();
                                // Any error that remains after the retries ends here with the
                                // generic network toast.
                                ToastUtils.showNetworkError();
                            }
                        }));
            } else if (type == 2) {
                addCallback(ApiFactory.createMyApi().retrievePasswordByPhone(email, verifyCode, nationalCode, password)
                        .subscribeOn(Schedulers.io())
                        .retry(HttpUtils.retryOnTimeout())
                        .observeOn(HandlerScheduler.create(getHandler()))
                        .subscribe(new Action1<BaseModel>() {
                            @Override
                            public void call(BaseModel model) {
                                dialog.dismiss();
                                if (model.isSuccess()) {
                                    ToastUtils.showMessage(R.string.repassword_success);
                                    // Only the forgot-password entry also signs in after a
                                    // successful phone reset. Otherwise the activity finishes with
                                    // RESULT_OK for the caller to act on.
                                    if (isForgot) {
                                        login();
                                    } else {
                                        getActivity().setResult(Activity.RESULT_OK);
                                        getActivity().finish();
                                    }
                                } else {
                                    ToastUtils.showMessage(model.getMessage());
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                dialog.dismiss();
                                ToastUtils.showNetworkError();
                            }
                        }));
            }
            return true;
        }
    }

    @Override
    public boolean onBackPressed() {
        MessageDialog.create(getActivity(),
                null,
                "您还没有设置新的密码",
                "以后再说",
                new OnButtonClickListener() {
                    @Override
                    public void onButtonClick(final DialogPlus dialog, View view) {
                        dialog.dismiss();
                        // Finishing waits 200 ms after the dismiss. The result carries
                        // cancelReset=1 with RESULT_OK, which separates an abandoned reset from a
                        // completed one that sets RESULT_OK with no extra.
                        getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent();
                                intent.putExtra("cancelReset", 1);
                                getActivity().setResult(Activity.RESULT_OK, intent);
                                getActivity().finish();
                            }
                        }, 200);
                    }
                },
                "继续设置",
                new OnButtonClickListener() {
                    @Override
                    public void onButtonClick(DialogPlus dialog, View view) {
                        // The second button only closes the dialog and leaves the form as it was.
                        dialog.dismiss();

                    }
                }
        ).show();
        return true;
    }

    @OnClick({R.id.bg_set_password_view, R.id.submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.submit:
                submitNewPassword();
                break;
            case R.id.bg_set_password_view:
                KeyboardUtils.hideKeyboard(getContext(), mPassword);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.init(getActivity());
        // Pan mode keeps the focused field visible without resizing the layout, and the keyboard
        // starts hidden until onViewCreated opens it explicitly.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Without arguments every field keeps its default: type stays 0, so no reset request is
        // sent, and nationalCode stays null.
        if (getArguments() != null) {
            String from = getArguments().getString("from");
            email = getArguments().getString("email");
            verifyCode = getArguments().getString("code");
            type = getArguments().getInt("type");
            nationalCode = getArguments().getString("nationalCode");
            isForgot = getArguments().getBoolean("isForgot");
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Toolbar toolbar = getToolbar();
        getContentView().setBackgroundColor(getResources().getColor(R.color.dividerX1));
        UiHelper.setStatusBarLight(this, true);
        UiHelper.addTitleView(getActivity(), toolbar, getPageName());
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        UiHelper.bindClearButton(mPassword, mPasswordDel);
        UiHelper.bindClearButton(mRepassword, mRepasswordDel);

        // Only edits to the repeat field re-run this check, which reads the password field at that
        // moment. When both fields are non-empty it enables submit and tints both dividers with
        // the pressed colour; otherwise it disables submit and restores the plain divider colour.
        RxTextView.textChanges(mRepassword).subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                if (!TextUtils.isEmpty(charSequence.toString()) && !TextUtils.isEmpty(mPassword.getText().toString().trim())) {
                    mSubmit.setEnabled(true);
                    mDivider1.setBackgroundResource(R.color.main_color_pressed);
                    mDivider2.setBackgroundResource(R.color.main_color_pressed);
                } else {
                    mSubmit.setEnabled(false);
                    mDivider1.setBackgroundResource(R.color.dividerX1);
                    mDivider2.setBackgroundResource(R.color.dividerX1);
                }
            }
        });
        mPassword.requestFocus();
        // The keyboard is shown 200 ms later rather than immediately, once focus has been
        // requested on the password field.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.showKeyboard(getContext(), mPassword);
            }
        }, 200);
    }

    @Override
    protected String getPageName() {
        return "设置新密码";
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_reset_password, container, false);
    }

    //是否从登录界面忘记密码
    private boolean isForgot = false;

    /**
     * Starts the login request and returns true at once; the outcome arrives later through the
     * subscriber.
     */
    boolean loginWithPassword(String account, String password, String nationalCode) {
        BaseDialog baseDialog = BaseDialog.create(getActivity());
        baseDialog.show();
        DialogPlus loadingDialog = baseDialog.getDialog();
        addCallback(ApiFactory
                .createMyApi()
                .loginWithPhone(account, password, nationalCode)
                .subscribeOn(Schedulers.io())
                .retry(HttpUtils.retryOnTimeout())
                .doOnNext(result -> {
                    if (result.isSuccess()) {
                        App.login(result.getData().getAccountInfo().getToken(), result.getData());
                        PaperStore.write(CacheKeys.accountTypeKey, 1);
                        PaperStore.write(CacheKeys.accountKey, account);
                    }
                })
                .observeOn(HandlerScheduler.create(getHandler()))
                .subscribe(result -> {
                    loadingDialog.dismiss();
                    if (result.isSuccess()) {
                        onLoginSuccess(result, account, password);
                    } else {
                        ToastUtils.showMessage(result.getMessage());
                    }
                }, error -> {
                    App.clearToken();
                    loadingDialog.dismiss();
                    ToastUtils.showMessage("登录失败");
                }));
        return true;
    }


    /**
     * Only sets RESULT_OK and finishes; account and password are not used here.
     */
    private void onLoginSuccess(MyApi.AccountJ result, String account, String password) {
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }
}
