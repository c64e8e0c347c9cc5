/*
 * Shows a user's social-account page and keeps the shown account in step with the server. onCreate
 * picks the account from the arguments, falling back to the logged-in user, and sets
 * RESULT_CANCELED; leaving with back changes that to RESULT_OK. loadSocialInfo fetches fresh
 * account data and, when it belongs to the logged-in user, also replaces the app-wide account. It
 * runs again when a launched screen returns RESULT_OK for request code 13.
 */
package com.torsanor.app.ui.my.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torsanor.app.App;
import com.torsanor.app.R;
import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.bean.AccountUser;
import com.torsanor.app.ui.my.MyApi;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.appbase.handler.HandlerScheduler;
import com.obvezo.appbase.http.HttpUtils;

import rx.functions.Action1;

import rx.schedulers.Schedulers;

public class UserSocialInfoFragment extends BaseFragment {

    /**
     * Null when no arguments were passed, since onCreate only sets it inside the args check;
     * loadSocialInfo calls account.getId() and so needs it set.
     */
    private AccountUser account;

    @Bind(R.id.user_weixin_text)
    TextView mUserWeixinText;
    @Bind(R.id.user_weibo_text)
    TextView mUserWeiboText;
    @Bind(R.id.user_qq_text)
    TextView mUserQqText;
    @Bind(R.id.who_can_see_text)
    TextView mWhoCanSeeText;

    private void loadSocialInfo() {
        // The request runs on Schedulers.io, is retried per HttpUtils.retryOnTimeout, and is
        // observed through a scheduler on the fragment's handler; the Subscription goes to
        // addCallback.
        addCallback(ApiFactory.createMyApi().getAccountInfo(account.getId())
                .subscribeOn(Schedulers.io())
                .retry(HttpUtils.retryOnTimeout())
                .observeOn(HandlerScheduler.create(getHandler()))
                .subscribe(new Action1<MyApi.Account>() {
                    @Override
                    public void call(MyApi.Account response) {
                        if (response.isSuccess()) {
                            account = response.getData();
                            // Only data for the logged-in user replaces App's account. The
                            // existing accountInfo is copied onto the new object first, so that
                            // part survives the swap.
                            if (App.isLoggedIn() && App.getAccountUser().equals(account)) {
                                AccountUser user = App.getAccountUser();
                                if (user != null) {
                                    account.setAccountInfo(user.getAccountInfo());
                                }
                                App.setAccountUser(account);
                            }
                            updateViews(account);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors only show a toast; responses that are not successful are dropped
                        // without notice, and account stays as it was.
                        ToastUtils.showNetworkError();
                    }
                }));
    }

    @Override
    public boolean onBackPressed() {
        // Overrides the RESULT_CANCELED set in onCreate, so the caller sees RESULT_OK after back.
        getActivity().setResult(Activity.RESULT_OK);
        return super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any non-OK result returns here, so super never sees it, whatever its request code.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 13:
                loadSocialInfo();
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @OnClick({R.id.user_weixin_layout, R.id.user_weibo_layout, R.id.user_qq_layout, R.id.who_can_see_layout})
    public void onClick(View v) {
        new Bundle();
    }

    @Override
    protected String getPageName() {
        return "社交资料";
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_user_social_info, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityHelper.init(getActivity());
        getActivity().setResult(Activity.RESULT_CANCELED);

        Bundle args = getArguments();
        if (args != null) {
            account = (AccountUser) args.getSerializable("data");
            AccountUser user = App.getAccountUser();
            // A missing account, or one equal to the logged-in user, is replaced by App's own
            // instance.
            if (account == null || account.equals(user)) {
                account = user;
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Toolbar toolbar = getToolbar();
        UiHelper.setStatusBarLight(this, true);
        UiHelper.addTitleView(getActivity(), toolbar, getPageName());
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });


        updateViews(account);
    }

    private void updateViews(AccountUser account) {

    }
}
