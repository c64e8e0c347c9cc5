/*
 * Account login screen: the user enters a user name and password, and login is enabled only while
 * both are non-empty. doLogin picks the national code to send, asking the user through
 * CheckAreaDialog for 8-digit numbers that start with 66 or 68. requestLogin posts the credentials
 * and stores the session and account keys on the io thread. Then, on the handler, it either hands
 * off to handleLoginResult or shows the server's message. The forget link opens ForgotFragment
 * with request code 111, and a RESULT_OK for that code closes the activity with RESULT_OK, as a
 * successful login does.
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
import com.torsanor.app.AppInfo;
import com.torsanor.app.R;
import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.ui.CacheKeys;
import com.torsanor.app.ui.my.MyApi;
import com.torsanor.app.ui.my.setting.ResetPasswordFragment;
import com.torsanor.app.utils.PhoneUtils;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.obvezo.PaperStore;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.app.ActivityLauncher;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.appbase.dialog.BaseDialog;
import com.obvezo.appbase.handler.HandlerScheduler;
import com.obvezo.appbase.http.HttpUtils;
import com.obvezo.utils.KeyboardUtils;
import com.obvezo.utils.LogUtils;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnItemClickListener;

import rx.functions.Action1;

import rx.schedulers.Schedulers;

/**
 * Registered as the focus listener of both input fields in onViewCreated, so onFocusChange only
 * handles the userName and password ids.
 */
public class TorsanorLoginFragment extends BaseFragment implements View.OnFocusChangeListener {

    @Bind(R.id.title)
    TextView mTitle;

    @Bind(R.id.area)
    TextView mArea;

    @Bind(R.id.area_layout)
    LinearLayout mAreaLayout;

    @Bind(R.id.userName)
    EditText mUserName;

    @Bind(R.id.user_name_del)
    ImageView mUserNameDel;

    @Bind(R.id.password)
    EditText mPassword;

    @Bind(R.id.password_del)
    ImageView mPasswordDel;

    @Bind(R.id.forget)
    TextView mForget;

    @Bind(R.id.content)
    LinearLayout mContent;

    @Bind(R.id.login)
    TextView mLogin;

    @Bind(R.id.divider1)
    View mDivider1;

    @Bind(R.id.divider2)
    View mDivider2;

    @Override
    protected String getPageName() {
        return AppInfo.getAppName(getActivity()) + "账号登录";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 111 is the request code used when onClick opens ForgotFragment, so a successful recovery
        // ends this screen too.
        if (requestCode == 111 && resultCode == Activity.RESULT_OK) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    @OnClick({R.id.login, R.id.forget, R.id.bg_view})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login:
                doLogin();
                break;

            case R.id.forget:
                Bundle bundle = new Bundle();
                bundle.putBoolean("isForgot", true);
                ActivityLauncher.startFragmentForResult(this, ForgotFragment.class, bundle, 111);

                break;
            case R.id.bg_view:
                // A tap on bg_view hides the keyboard that onViewCreated opened for mUserName.
                KeyboardUtils.hideKeyboard(getContext(), mUserName);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.init(getActivity());
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // On gaining focus, only the focused field's divider is highlighted, and its clear button
        // shows only if the field already holds text; for example, focusing an empty password
        // field leaves its clear button invisible.
        if (hasFocus) {
            switch (v.getId()) {
                case R.id.userName:
                    mDivider1.setBackgroundResource(R.color.main_color_pressed);
                    mDivider2.setBackgroundResource(R.color.dividerX1);
                    if (TextUtils.isEmpty(mUserName.getText().toString())) {
                        mUserNameDel.setVisibility(View.INVISIBLE);
                    } else {
                        mUserNameDel.setVisibility(View.VISIBLE);
                    }
                    break;
                case R.id.password:
                    mDivider1.setBackgroundResource(R.color.dividerX1);
                    mDivider2.setBackgroundResource(R.color.main_color_pressed);
                    if (TextUtils.isEmpty(mPassword.getText().toString())) {
                        mPasswordDel.setVisibility(View.INVISIBLE);
                    } else {
                        mPasswordDel.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        } else if (isViewCreated()) {
            mDivider1.setBackgroundResource(R.color.dividerX1);
            mDivider2.setBackgroundResource(R.color.dividerX1);
            mUserNameDel.setVisibility(View.INVISIBLE);
            mPasswordDel.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setSoftInputMode replaces the whole mode set in onCreate, so from here the window asks
        // for the keyboard to be visible, in line with the showKeyboard call at the end of this
        // method.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        getHeaderView().setVisibility(View.GONE);
        UiHelper.setStatusBarLight(this, true);
        UiHelper.addTitleView(getActivity(), getToolbar(), "");
        getToolbar().setNavigationIcon(R.drawable.ic_back_red);
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        UiHelper.bindClearButton(mUserName, mUserNameDel);
        UiHelper.bindClearButton(mPassword, mPasswordDel);
        // Focus listeners are added after bindClearButton; onFocusChange then sets the clear
        // buttons' visibility on every focus change.
        mUserName.setOnFocusChangeListener(this);
        mPassword.setOnFocusChangeListener(this);
        // 监听输入情况
        RxTextView.textChanges(mUserName).subscribe(new Action1<CharSequence>() {

            @Override
            public void call(CharSequence charSequence) {
                // The edited field is passed as typed while the other one is trimmed, so a user
                // name of only spaces still enables login while it is the field being edited.
                updateLoginButton(charSequence.toString(), mPassword.getText().toString().trim());
            }
        });
        RxTextView.textChanges(mPassword).subscribe(new Action1<CharSequence>() {

            @Override
            public void call(CharSequence charSequence) {
                updateLoginButton(mUserName.getText().toString().trim(), charSequence.toString());
            }
        });
        KeyboardUtils.showKeyboard(getContext(), mUserName);
    }

    /**
     * Enabled exactly when both strings are non-empty; length and format are not checked here.
     */
    private void updateLoginButton(String username, String password) {
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            mLogin.setEnabled(false);
        } else {
            mLogin.setEnabled(true);
        }
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_torsanor_login, container, false);
    }

    /**
     * 登录操作
     */
    private boolean doLogin() {
        // Both values are trimmed before use, so leading or trailing spaces never reach the
        // server.
        final String userName = mUserName.getText().toString().trim();
        final String password = mPassword.getText().toString().trim();
        // 判断用户输入是否为8位纯数字并且以66或68开头
        if (userName.matches("^\\d+$") && userName.length() == 8 && (userName.startsWith("66") || userName.startsWith("68"))) {
            // 显示区号选择框
            CheckAreaDialog.show(this, userName, new OnItemClickListener() {

                @Override
                public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                    // The chosen dialog item is cast to String and sent as the national code. For
                    // example, "66123456" opens the dialog, while "6612345" (7 digits) or
                    // "66a23456" skips it and goes to the phone check below.
                    requestLogin(userName, password, (String) item);
                }

            });
        } else if (PhoneUtils.isValidPhone(userName)) {
            // Numbers accepted by PhoneUtils.isValidPhone are sent with national code "86".
            // Anything else is sent with a null national code.
            requestLogin(userName, password, "86");
        } else {
            // Neither rule matched, for example "alice", so the request carries no national code.
            requestLogin(userName, password, null);
        }
        // Always returns true; the login outcome arrives later through requestLogin's callbacks.
        return true;
    }

    /**
     * Returns true as soon as the request is subscribed; the outcome is handled asynchronously by
     * the callbacks below.
     */
    boolean requestLogin(final String userName, final String password, String nationalCode) {
        // 显示提示框
        BaseDialog baseDialog = BaseDialog.create(getActivity());
        baseDialog.show();
        // Kept so that every outcome, whether success, server failure or error, dismisses the
        // progress dialog.
        final DialogPlus dialogPlus = baseDialog.getDialog();
        // 请求服务器登录
        addCallback(ApiFactory.createMyApi()
                .loginWithPhone(userName, password, nationalCode)
                .subscribeOn(Schedulers.io()).retry(HttpUtils.retryOnTimeout())
                .doOnNext(new Action1<MyApi.AccountJ>() {
                    @Override
                    public void call(MyApi.AccountJ result) {
                        // This step sits before observeOn, so it runs on the io thread: the
                        // session and the saved account type and name are written before the UI
                        // callback runs, and only when the server reports success.
                        if (result.isSuccess()) {
                            App.login(result.getData().getAccountInfo().getToken(), result.getData());
                            PaperStore.write(CacheKeys.accountTypeKey, 1);
                            PaperStore.write(CacheKeys.accountKey, userName);
                        }
                    }
                })
                .observeOn(HandlerScheduler.create(getHandler()))
                .subscribe(new Action1<MyApi.AccountJ>() {
                    @Override
                    public void call(MyApi.AccountJ result) {
                        dialogPlus.dismiss();
                        // A failure reported by the server keeps the user on this screen with the
                        // server's message; success hands off to handleLoginResult, which closes
                        // the activity.
                        if (result.isSuccess()) {
                            handleLoginResult(result, userName, password);
                        } else {
                            ToastUtils.showMessage(result.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtils.logError(throwable);
                        // An error that gets past the retry policy clears the stored token before
                        // the failure message is shown.
                        App.clearToken();
                        dialogPlus.dismiss();
                        ToastUtils.showMessage("登录失败");
                    }
                }));
        return true;
    }

    private void handleLoginResult(MyApi.AccountJ result, String userName, String password) {
        // Coupon users are sent to ResetPasswordFragment with their login password as the old code
        // and an empty national code. The activity is then finished with RESULT_OK after every
        // successful login, coupon or not.
        if (result.getData().getAccountInfo().isCouponUser()) {
            Bundle bundle = new Bundle();
            bundle.putString("phone", userName);
            bundle.putString("code", password);//旧密码
            bundle.putString("nationalCode", "");
            bundle.putString("title", "更改初始密码");
            ActivityLauncher.startFragment(TorsanorLoginFragment.this, ResetPasswordFragment.class, bundle);
        }
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }
}
