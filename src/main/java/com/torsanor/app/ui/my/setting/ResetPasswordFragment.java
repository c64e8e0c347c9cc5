/*
 * Collects and submits a new password, completing a reset started elsewhere. `onCreate` reads
 * phone, code, country code and an optional title from the arguments. The title chooses between
 * two server calls and also sets the toolbar text. `submitNewPassword` checks the two entries
 * locally and shows a progress dialog while the request runs. On success it updates the cached
 * account flag and finishes the activity. Both input fields are limited to 16 characters and pass
 * through `NonAsciiInputFilter`, and the keyboard opens on the first field shortly after the view
 * appears.
 */
package com.torsanor.app.ui.my.setting;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torsanor.app.App;
import com.torsanor.app.R;
import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.bean.AccountUser;
import com.torsanor.app.ui.my.NonAsciiInputFilter;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.appbase.dialog.BaseDialog;
import com.obvezo.appbase.http.BaseModel;
import com.obvezo.appbase.http.HttpUtils;
import com.obvezo.appbase.handler.HandlerScheduler;
import com.obvezo.utils.KeyboardUtils;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ResetPasswordFragment extends BaseFragment {

    @Bind(R.id.password)
    EditText mPassword;
    @Bind(R.id.password_del)
    ImageView mPasswordDel;
    @Bind(R.id.new_password)
    EditText mNewPassword;
    @Bind(R.id.repassword_del)
    ImageView mRepasswordDel;

    @Bind(R.id.next)
    TextView mNext;

    /**
     * These start as empty strings but are overwritten by `getString`, which can leave them null
     * when a key is absent from the arguments.
     */
    private String phone = "";
    private String code = "";
    private String nationalCode = "";
    private String title = "";

    /**
     * Returns false on the first failed local check. Once the request is sent it always returns
     * true, whatever the server answers.
     */
    private boolean submitNewPassword() {
        String pswd = mPassword.getText().toString();
        String newPswd = mNewPassword.getText().toString();

        // A length of 6 to 16 is accepted, for example 5 fails and 16 passes. The input filter
        // already stops entries longer than 16.
        if (pswd.length() < 6 || pswd.length() > 16) {
            ToastUtils.showMessage(R.string.pass_length_tips);
            return false;
        }
        if (TextUtils.isEmpty(newPswd)) {
            ToastUtils.showMessage(R.string.empty_new_repassword_tips);
            return false;
        }
        if (!pswd.equals(newPswd)) {
            ToastUtils.showMessage(R.string.error_diff_reset_password_tips);
            return false;
        }
        // The progress dialog is dismissed in both the success and error callbacks, so it stays up
        // for the whole request, including timeout retries.
        final BaseDialog dialog = BaseDialog.create(getContext());
        dialog.show();
        Observable<? extends BaseModel> observable;
        // An empty title selects the phone-based call, which uses all the values passed from the
        // code-verification step. A non-empty title sends only the code and the new password.
        if (TextUtils.isEmpty(title)) {
            observable = ApiFactory.createMyApi().retrievePasswordByPhone(phone, code, nationalCode, pswd);
        } else {
            observable = ApiFactory.createMyApi().resetPassword(code, pswd);
        }

        // The request runs on the IO scheduler, retries on timeout, and delivers results through
        // the fragment's handler.
        observable.subscribeOn(Schedulers.io()).retry(HttpUtils.<BaseModel>retryOnTimeout())
                .observeOn(HandlerScheduler.<BaseModel>create(getHandler()))
                .subscribe(new Action1<BaseModel>() {
                    @Override
                    public void call(BaseModel response) {
                        dialog.getDialog().dismiss();
                        if (response.isSuccess()) {
                            AccountUser accountUser = App.getAccountUser();
                            if (accountUser != null && accountUser.getAccountInfo() == null) {
                                AccountUser oldUser = App.getAccountUser();
                                if (oldUser != null) {
                                    accountUser.setAccountInfo(oldUser.getAccountInfo());
                                }
                                App.setAccountUser(accountUser);
                            }
                            // Clears the coupon-user flag on the cached account info whenever both
                            // the account and its info exist.
                            if (accountUser != null && accountUser.getAccountInfo() != null) {
                                accountUser.getAccountInfo().setCouponUser(false);
                            }
                            ToastUtils.showMessage(R.string.repassword_success);
                            // Success finishes the activity. A failure only shows the server's
                            // message and keeps the form open for another try.
                            getActivity().finish();
                        } else {
                            ToastUtils.showMessage(response.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dialog.getDialog().dismiss();
                        ToastUtils.showNetworkError();
                    }
                });
        return true;
    }

    @Override
    protected String getPageName() {
        return "ResetPasswordFragment";
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_reset_passwrod, container, false);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.init(getActivity());
        // Pan mode moves the window instead of resizing it when the keyboard appears.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Missing arguments leave the empty defaults. "title" falls back to "" when absent, and
        // the other three come back null.
        Bundle data = getArguments();
        if (data != null) {
            phone = data.getString("phone");
            code = data.getString("code");
            nationalCode = data.getString("nationalCode");
            title = data.getString("title", "");
        }
    }

    @OnClick({R.id.next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.next:
                submitNewPassword();
                break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        UiHelper.setStatusBarLight(this, true);
        if (!TextUtils.isEmpty(title)) {
            UiHelper.addTitleView(getActivity(), getToolbar(), title);
        } else {
            UiHelper.addTitleView(getActivity(), getToolbar(), "设置新密码");
        }
        getToolbar().setNavigationIcon(R.drawable.ic_toolbar_back_black);
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        mNewPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // Consumes the done action only when local validation fails. After a submit it
                    // returns false and lets default handling run.
                    return !submitNewPassword();
                }
                return false;
            }
        });
        UiHelper.bindClearButton(mNewPassword, mRepasswordDel);
        UiHelper.bindClearButton(mPassword, mPasswordDel);

        // The length filter runs first, then the non-ASCII filter, on every edit of either field.
        mPassword.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(16),
                new NonAsciiInputFilter(),
        });
        mNewPassword.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(16),
                new NonAsciiInputFilter(),
        });
        // Waits 200 ms after view creation before opening the keyboard on the first password
        // field.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.showKeyboard(mPassword.getContext(), mPassword);
            }
        }, 200);
    }
}
