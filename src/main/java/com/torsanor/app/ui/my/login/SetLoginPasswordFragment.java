/*
 * Screen where the user sets a login password, using the phone, nationalCode, vcode and
 * registerType read from the fragment arguments in onCreate. The confirm button is enabled only
 * while both password fields have text. Pressing it checks length and equality locally, then sends
 * the password with the stored phone and code to the server. On success it opens
 * RegisteFinishFragment and finishes the current activity. onBackPressed shows a confirm dialog
 * whose 'later' choice reaches the same finish page without setting a password.
 */
package com.torsanor.app.ui.my.login;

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
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torsanor.app.R;
import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.utils.DeepLinkNavigator;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.app.ActivityLauncher;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.appbase.dialog.BaseDialog;
import com.obvezo.appbase.handler.HandlerScheduler;
import com.obvezo.appbase.http.BaseModel;
import com.obvezo.appbase.http.HttpUtils;
import com.obvezo.utils.KeyboardUtils;
import com.obvezo.utils.LogUtils;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.orhanobut.dialogplus.DialogPlus;

import rx.functions.Action1;

import rx.schedulers.Schedulers;

public class SetLoginPasswordFragment extends BaseFragment {
    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.set_password)
    EditText mSetPassword;
    @Bind(R.id.set_password_del)
    ImageView mSetPasswordDel;
    @Bind(R.id.set_password_again)
    EditText mSetPasswordAgain;
    @Bind(R.id.set_password_again_del)
    ImageView mSetPasswordAgainDel;
    @Bind(R.id.content)
    LinearLayout mContent;
    @Bind(R.id.sure)
    TextView mSure;
    @Bind(R.id.protocol)
    TextView mProtocol;

    /**
     * These request parameters are copied from the arguments in onCreate, and submitPassword
     * passes them on with the typed password.
     */
    private String phone;
    private String nationalCode;
    private String vcode;
    /**
     * A value of 1 selects the registration wording in onBackPressed; any other value, including
     * the default 0 when the argument is absent, selects the next-login wording.
     */
    private int registerType;

    private void submitPassword() {
        // Both fields are trimmed, so leading or trailing spaces count toward neither the length
        // check nor the match.
        String password = mSetPassword.getText().toString().trim();
        String passwordAgain = mSetPasswordAgain.getText().toString().trim();
        // Accepted lengths are 6 to 16 inclusive: 'abc12' (5) is rejected, a 16-character password
        // passes, and a 17-character one is rejected.
        if (password.length() < 6 || password.length() > 16) {
            ToastUtils.showMessage(R.string.pass_length_tips);
            return;
        }
        if (!password.equals(passwordAgain)) {
            ToastUtils.showMessage(R.string.error_diff_reset_password_tips);
            return;
        }

        // The loading dialog is dismissed in both the success and the error callbacks, including
        // when the server reports failure.
        BaseDialog builder = BaseDialog.create(getActivity());
        builder.show();
        final DialogPlus dialog = builder.getDialog();

        // The request runs on an IO thread and is retried according to HttpUtils.retryOnTimeout;
        // its result is delivered through the fragment's handler, so the toasts and navigation run
        // on that handler's thread.
        addCallback(ApiFactory.createMyApi().setSmsLoginPassword(phone, password, vcode, nationalCode)
                .subscribeOn(Schedulers.io())
                .retry(HttpUtils.retryOnTimeout())
                .observeOn(HandlerScheduler.create(getHandler()))
                .subscribe(new Action1<BaseModel>() {
                    @Override
                    public void call(BaseModel baseModel) {
                        dialog.dismiss();
                        if (baseModel.isSuccess()) {
                            ToastUtils.showMessage("密码设置成功");
                            // The finish page is started before the activity hosting this fragment
                            // is finished.
                            ActivityLauncher.startFragment(SetLoginPasswordFragment.this, RegisteFinishFragment.class);
                            getActivity().finish();
                        } else {
                            ToastUtils.showMessage(baseModel.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dialog.dismiss();
                        LogUtils.logError(throwable);
                        ToastUtils.showNetworkError();
                    }
                }));
    }

    @Override
    protected String getPageName() {
        return "设置登录密码";
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_set_login_password, container, false);
    }

    @OnClick(value = {R.id.bg_view, R.id.protocol, R.id.sure})
    public void onClick(View view) {
        // sure submits, protocol opens the user agreement, and bg_view hides the keyboard using
        // the first password field as the reference view.
        switch (view.getId()) {
            case R.id.sure:
                submitPassword();
                break;
            case R.id.protocol:
                DeepLinkNavigator.openUserAgreement(getActivity());
                break;
            case R.id.bg_view:
                KeyboardUtils.hideKeyboard(getContext(), mSetPassword);
                break;
            default:
        }
    }

    @Override
    public boolean onBackPressed() {
        // Example: registerType 1 shows the finish-registration message, and 0 shows the
        // easier-next-login message.
        String message = registerType == 1 ? "设置密码完成本次注册" : "设置密码方便下次登录";
        // Only the 'later' button runs this listener, which jumps to the finish page without a
        // password; 'continue setting' closes the dialog and leaves the user here.
        LoginDialogs.showConfirmDialog(getActivity(), message, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityLauncher.startFragment(SetLoginPasswordFragment.this, RegisteFinishFragment.class);
                getActivity().finish();
            }
        });
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.init(getActivity());
        // The soft keyboard starts hidden, and the window pans instead of resizing when the
        // keyboard opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // getArguments must be non-null here; a missing string key leaves its field null, and that
        // null is passed on by submitPassword.
        phone = getArguments().getString("phone");
        nationalCode = getArguments().getString("nationalCode");
        vcode = getArguments().getString("vcode");
        registerType = getArguments().getInt("registerType", 0);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        UiHelper.setStatusBarLight(this, true);
        UiHelper.addTitleView(getActivity(), getToolbar(), "");
        getToolbarShadow().setVisibility(View.GONE);
        getToolbar().setNavigationIcon(R.drawable.ic_back_red);
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow goes through the activity's back handling instead of finishing
                // directly.
                getActivity().onBackPressed();
            }
        });
        UiHelper.bindClearButton(mSetPassword, mSetPasswordDel);
        UiHelper.bindClearButton(mSetPasswordAgain, mSetPasswordAgainDel);
        // Only edits to the confirmation field re-evaluate the button, and the first field's
        // trimmed text is read at that moment. textChanges also emits the current text on
        // subscribe, so the button starts disabled while the fields are empty.
        RxTextView.textChanges(mSetPasswordAgain).subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                if (!TextUtils.isEmpty(charSequence.toString())
                        && !TextUtils.isEmpty(mSetPassword.getText().toString().trim())) {
                    mSure.setEnabled(true);
                } else {
                    mSure.setEnabled(false);
                }
            }
        });
        mProtocol.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }
}
