/*
 * Shows a login screen for a returning user, with the stored avatar and nickname plus either a
 * password box or a badge for the last third-party account used. onCreate reads the saved login
 * type before onViewCreated, which uses it to decide whether the login button follows the password
 * text and, through loadAccountInfo, which widgets to show. Tapping login goes through
 * attemptLogin to the QQ, WeChat or Weibo flow of ThirdPartyLoginFragment, or to loginWithPassword
 * with the saved phone. Both request paths store the session and the new login type on the io
 * thread. They then finish the activity with RESULT_OK on the handler thread and may open a
 * follow-up screen.
 */
package com.torsanor.app.ui.my.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torsanor.app.App;
import com.torsanor.app.R;
import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.bean.AccountUser;
import com.torsanor.app.ui.CacheKeys;
import com.torsanor.app.ui.my.MyApi;
import com.torsanor.app.ui.my.setting.ResetPasswordFragment;
import com.obvezo.PaperStore;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.app.ActivityLauncher;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.appbase.handler.HandlerScheduler;
import com.obvezo.appbase.http.HttpUtils;

import rx.functions.Action1;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import rx.schedulers.Schedulers;

/**
 * 登录
 */
public class LoginFragment extends ThirdPartyLoginFragment {

  @Bind(R.id.icon)
  ImageView mIcon;
  @Bind(R.id.smaill_icon)
  ImageView mSmallIcon;
  @Bind(R.id.nickname)
  TextView mNickName;
  @Bind(R.id.password)
  EditText mPassEdit;
  @Bind(R.id.password_layout)
  View mPasswordLayout;
  @Bind(R.id.password_del)
  ImageView mPasswordDel;
  @Bind(R.id.login)
  TextView mLogin;
  @Bind(R.id.divider1)
  View mDivider1;

  // Saved login type: 1 and 2 log in with a password, 31 QQ, 32 WeChat, 33 Weibo
  private int loginType;

  @Override
  protected String getPageName() {
    return "登录";
  }

  @Override
  protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.content_login, container, false);
  }

  /**
   * RESULT_OK is set before finish so the activity that started this screen sees a successful
   * login; onActivityResult repeats these two steps after a successful registration.
   */
  private void finishWithResult() {
    getActivity().setResult(Activity.RESULT_OK);
    getActivity().finish();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    UiHelper.setStatusBarLight(this, true);
    getToolbarShadow().setVisibility(View.GONE);
    Toolbar toolbar = getToolbar();
    toolbar.setBackgroundColor(Color.WHITE);
    toolbar.setNavigationIcon(R.drawable.ic_back_red);
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        getActivity().onBackPressed();
      }
    });
    // Only types 1 and 2 tie the login button to the password text: the button is enabled and the
    // divider is colored only while the box is non-empty. Every other type, including the default
    // 0, enables login at once.
    if (loginType == 1 || loginType == 2) {
      UiHelper.bindClearButton(mPassEdit, mPasswordDel);
      // textChanges also emits the current text when subscribed, so the button starts disabled
      // while the box is empty.
      com.jakewharton.rxbinding.widget.RxTextView.textChanges(mPassEdit).subscribe(new Action1<CharSequence>() {
        @Override
        public void call(CharSequence charSequence) {
          if (!TextUtils.isEmpty(charSequence.toString())) {
            mLogin.setEnabled(true);
            mDivider1.setBackgroundResource(R.color.main_color_pressed);
          } else {
            mLogin.setEnabled(false);
            mDivider1.setBackgroundResource(R.color.dividerX1);
          }
        }
      });
    } else {
      mLogin.setEnabled(true);
    }

    loadAccountInfo();
  }


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ActivityHelper.init(getActivity());
    // ADJUST_PAN pans the window to keep the focused box visible without resizing it; STATE_HIDDEN
    // keeps the keyboard closed when the screen opens.
    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    // The type is read here, before onViewCreated, because that method and loadAccountInfo branch
    // on it; it is 0 when nothing has been stored.
    loginType = PaperStore.readOrDefault(CacheKeys.accountTypeKey, 0);
  }

  /**
   * register and forget open for a result with codes 111 and 112, but onActivityResult acts on 111
   * only; more opens LoginTypeDialog with the current type.
   */
  @OnClick({R.id.login, R.id.register, R.id.forget, R.id.more})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.register:
        Bundle arguments = new Bundle();
        arguments.putBoolean("fromTypeLogin", true);
        ActivityLauncher.startFragmentForResult(this, RegisteFragment.class, arguments, 111);
        break;
      case R.id.login:
        attemptLogin();
        break;
      case R.id.forget:
        Bundle bundle = new Bundle();
        bundle.putBoolean("isForgot", true);
        ActivityLauncher.startFragmentForResult(this, ForgotFragment.class, bundle, 112);
        break;
      case R.id.more:
        LoginTypeDialog.show(this, loginType);
        break;
    }
  }

  /**
   * The empty-password check applies only to types 1 and 2: type 2 with "  " trims to empty and
   * shows empty_pass_tips, while type 32 goes straight to loginWithWechat. Types 1, 2 and any
   * unlisted type reach loginWithPassword with the phone saved by an earlier password login. Both
   * branches return false, and onClick ignores the result.
   */
  private boolean attemptLogin() {
    String phone = PaperStore.read(CacheKeys.accountKey);
    String pass = mPassEdit.getText().toString().trim();
    if ((loginType != 1 && loginType != 2) || !TextUtils.isEmpty(pass)) {
      switch (loginType) {
        case 31:
          loginWithQq();
          break;
        case 32:
          loginWithWechat();
          break;
        case 33:
          loginWithWeibo();
          break;
        default:
          loginWithPassword(phone, pass, null);
          break;
      }
      return false;
    }
    ToastUtils.showMessage(R.string.empty_pass_tips);
    return false;
  }

  /**
   * The avatar loads through Glide into mIcon with a default head placeholder and a circular crop,
   * and the nickname is set, only when an account user exists. The switch then hides mSmallIcon
   * for password and unknown types. For 31 to 33 it shows the matching platform badge and hides
   * the whole password row.
   */
  private void loadAccountInfo() {
    AccountUser accountUser = App.getAccountUser();
    if (accountUser != null) {
      com.bumptech.glide.DrawableTypeRequest request = com.bumptech.glide.Glide.with(getActivity()).load(accountUser.getImage());
      request.placeholder(R.drawable.ic_head_default);
      request.bitmapTransform(new CropCircleTransformation(getActivity()));
      request.into(mIcon);
      mNickName.setText(accountUser.getNickname());
    }
    switch (loginType) {
      default:
        mSmallIcon.setVisibility(View.GONE);
        break;
      case 31:
        mSmallIcon.setVisibility(View.VISIBLE);
        mPasswordLayout.setVisibility(View.GONE);
        mSmallIcon.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_qq_small));
        break;
      case 32:
        mSmallIcon.setVisibility(View.VISIBLE);
        mPasswordLayout.setVisibility(View.GONE);
        mSmallIcon.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_wx_small));
        break;
      case 33:
        mSmallIcon.setVisibility(View.VISIBLE);
        mPasswordLayout.setVisibility(View.GONE);
        mSmallIcon.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_wb_small));
        break;
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // A successful registration (request 111) also closes login with RESULT_OK; every other
    // result, including forgot-password's 112, is passed to the parent class.
    if (requestCode == 111 && resultCode == Activity.RESULT_OK) {
      getActivity().setResult(Activity.RESULT_OK);
      getActivity().finish();
    } else {
      super.onActivityResult(requestCode, resultCode, data);
    }
  }

  /**
   * The parameter named code receives the typed password from attemptLogin and is forwarded to
   * loginWithPhone and, for coupon users, to ResetPasswordFragment.
   */
  private boolean loginWithPassword(final String phone, final String code, String country) {
    showLoading();
    addCallback(ApiFactory.createMyApi().loginWithPhone(phone, code, country)
        .subscribeOn(Schedulers.io())
        .retry(HttpUtils.retryOnTimeout())
        .doOnNext(account -> {
          // The session, login type 1 and phone are written on the io thread before the UI sees
          // the result, so the next login screen shows the password box and reuses this phone.
          if (account.isSuccess()) {
            App.login(account.getData().getAccountInfo().getToken(), account.getData());
            PaperStore.write(CacheKeys.accountTypeKey, 1);
            PaperStore.write(CacheKeys.accountKey, phone);
          }
        })
        .observeOn(HandlerScheduler.create(getHandler()))
        .subscribe(account -> {
          dismissLoading();
          if (account.isSuccess()) {
            // The activity is finished first. A coupon user then still gets ResetPasswordFragment,
            // opened from this fragment with the phone, the entered password as code, an empty
            // national code and a fixed title.
            finishWithResult();
            if (account.getData().getAccountInfo().isCouponUser()) {
              Bundle bundle = new Bundle();
              bundle.putString("phone", phone);
              bundle.putString("code", code);
              bundle.putString("nationalCode", "");
              bundle.putString("title", "更改初始密码");
              ActivityLauncher.startFragment(this, ResetPasswordFragment.class, bundle);
            }
          } else {
            ToastUtils.showMessage(account.getMessage());
          }
        }, t -> {
          // Errors from the request end here, and so does an exception thrown inside the success
          // handler. The token is cleared, loading is dismissed and a generic failure toast is
          // shown.
          App.clearToken();
          dismissLoading();
          ToastUtils.showMessage("登录失败");
        }));

    // Returns true as soon as the request is queued, before any answer arrives.
    return true;
  }

  /**
   * Same pipeline as loginWithPassword, but it maps platformCode to a stored type and opens
   * RegisteFinishFragment after the first login.
   */
  @Override
  protected void loginWithThirdParty(String unionid, String openId, String platformCode, String expiresIn, String token, String name, String avatarUrl) {
    showLoading();
    addCallback(ApiFactory.createMyApi().loginWithSns(unionid, openId, platformCode, expiresIn, token, name, avatarUrl)
        .subscribeOn(Schedulers.io())
        .retry(HttpUtils.retryOnTimeout())
        .doOnNext(new Action1<MyApi.Account>() {
          @Override
          public void call(MyApi.Account account) {
            if (account.isSuccess()) {
              App.login(account.getData().getAccountInfo().getToken(), account.getData());
              // platformCode is "1" for QQ, "4" for WeChat and "2" for Weibo. An unmatched code is
              // stored as 1, so the next login screen shows a password field.
              int accountType = 1;
              if ("1".equals(platformCode)) {
                accountType = 31;
              } else if ("4".equals(platformCode)) {
                accountType = 32;
              } else if ("2".equals(platformCode)) {
                accountType = 33;
              }
              PaperStore.write(CacheKeys.accountTypeKey, accountType);
              // The saved phone is removed because this type logs in without one.
              PaperStore.delete(CacheKeys.accountKey);
            }
          }
        })
        .observeOn(HandlerScheduler.create(getHandler()))
        .subscribe(new Action1<MyApi.Account>() {
          @Override
          public void call(MyApi.Account account) {
            dismissLoading();
            if (account.isSuccess()) {
              finishWithResult();
              // The activity is finished first; a first-time account then opens
              // RegisteFinishFragment from this fragment to pick a car.
              if (account.getData().getAccountInfo().isFirstLogin()) {
                ActivityLauncher.startFragment(LoginFragment.this, RegisteFinishFragment.class);
              }
            } else {
              ToastUtils.showMessage(account.getMessage());
            }
          }
        }, new Action1<Throwable>() {
          @Override
          public void call(Throwable e) {
            App.clearToken();
            dismissLoading();
            ToastUtils.showMessage("登录失败");
          }
        }));
  }
}
