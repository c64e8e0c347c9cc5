/*
 * Shows the user's account balance and the state of a margin deposit, and opens the recharge,
 * deposit and balance-detail screens. On creation, loadBalance fires two API calls in parallel and
 * zips them. The combiner keeps the margin reply in the marginInfo field and passes on the user
 * reply, which the subscriber renders on the fragment's handler before calling updateMarginState.
 * The recharge and deposit screens are started for result with request code 101, and
 * onActivityResult reloads the figures when either returns RESULT_OK. The toolbar gets a back
 * button and an end-aligned link to the balance-detail list.
 */
package com.torsanor.app.ui.my.wallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.otto.Subscribe;

import butterknife.Bind;
import butterknife.OnClick;

import com.torsanor.app.R;
import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.ui.my.MyApi;
import com.torsanor.app.ui.my.deposit.DepositFragment;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.analytics.AnalyticsHelper;
import com.obvezo.appbase.app.ActivityBound;
import com.obvezo.appbase.app.ActivityLauncher;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.appbase.bus.TaggedEvent;
import com.obvezo.appbase.dialog.BaseDialog;
import com.obvezo.appbase.handler.HandlerScheduler;
import com.obvezo.appbase.http.HttpUtils;
import com.obvezo.utils.LogUtils;
import com.orhanobut.dialogplus.DialogPlus;

import java.text.DecimalFormat;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * 账户余额
 */

public class MyBalanceFragment extends BaseFragment implements ActivityBound {

    @Bind(R.id.balance)
    TextView mBalance;
    @Bind(R.id.recharge)
    TextView mRecharge;
    @Bind(R.id.authentication_layout)
    LinearLayout mAuthenticationLayout;
    @Bind(R.id.balance_detail)
    LinearLayout mBalanceDetail;

    /**
     * Set as a side effect of the zip combiner in loadBalance and read by the subscriber that
     * follows it; it stays null until the first successful load.
     */
    private MyApi.MyMarginInfoJ marginInfo;
    @Bind(R.id.state)
    TextView mState;
    /**
     * Needs at least one integer digit and gives exactly two decimals, so 0.05 → "0.05" and
     * 12345.6 → "12345.60".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("######0.00");

    @Override
    protected String getPageName() {
        return "我的余额";
    }

    private void loadBalance() {
        // This progress dialog is shown before the requests and dismissed in both the success
        // branch and the error branch.
        BaseDialog dialog = BaseDialog.create(getActivity());
        dialog.show();
        DialogPlus dialogPlus = dialog.getDialog();

        // zip waits for one reply from each call, so marginInfo is assigned before the subscriber
        // reads it. The whole pair runs on the io scheduler, is resubscribed under
        // HttpUtils.retryOnTimeout(), and is delivered on the fragment's handler, so the views are
        // touched only there.
        addCallback(Observable.zip(ApiFactory.createMyApi().getCurrentUserByToken(), ApiFactory.createMyApi().getNeedPayBalanceMargin(),
                (myUserInfoJObjectJ, marginInfo1) -> {
                    marginInfo = marginInfo1;
                    return myUserInfoJObjectJ;
                }
        ).subscribeOn(Schedulers.io())
                .retry(HttpUtils.retryOnTimeout())
                .observeOn(HandlerScheduler.create(getHandler()))
                .subscribe(userInfo -> {
                    dialogPlus.dismiss();
                    // The raw amount is divided by 100 before formatting. For example, 12345 →
                    // 123.45 → "￥123.45".
                    mBalance.setText("￥" + decimalFormat.format(userInfo.getData().getAmount() / 100d));
                    updateMarginState(marginInfo);
                }, throwable -> {
                    dialogPlus.dismiss();
                    LogUtils.logError(throwable);
                    ToastUtils.showNetworkError();
                }));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // 101 is the request code used by both launches in onClick, so a successful recharge
            // or deposit refreshes both the balance and the margin state.
            if (requestCode == 101) loadBalance();
        }
    }

    @OnClick({R.id.recharge, R.id.balance_detail})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.recharge:
                AnalyticsHelper.onEvent(getActivity(), "我要充值-我的");
                ActivityLauncher.startFragmentForResult(this, RechargeFragment.class, 101);
                break;
            case R.id.balance_detail:
                ActivityLauncher.startFragmentForResult(this, DepositFragment.class, 101);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.init(getActivity());
        loadBalance();
    }

    @Subscribe
    @Override
    public void onNotify(TaggedEvent taggedEvent) {
        super.onNotify(taggedEvent);
        if (taggedEvent.getCode() == 214) {
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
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
        // Inflating with the toolbar as parent but without attaching makes the inflater build
        // Toolbar.LayoutParams, which the cast below relies on. The gravity is set before addView
        // so the text sits at the toolbar's end.
        TextView customView = (TextView) getLayoutInflater(savedInstanceState).inflate(R.layout.header_my_setting, getToolbar(), false);
        customView.setText("余额明细");
        Toolbar.LayoutParams layoutParams = (Toolbar.LayoutParams) customView.getLayoutParams();
        layoutParams.gravity = Gravity.END;
        getToolbar().addView(customView);

        customView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the balance_detail row, which opens DepositFragment for result, this
                // header opens BalanceDetailFragment as a plain activity with no result.
                ActivityLauncher.startActivity(getActivity(), BalanceDetailFragment.class);
            }
        });
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_my_balance, container, false);
    }

    private void updateMarginState(MyApi.MyMarginInfoJ marginInfo) {
        // Status 0 means unpaid, 1 means paid and shows the amount, and 2 means refunding. Any
        // other value blanks the text and leaves the color from an earlier call unchanged.
        switch (marginInfo.getData().getStatus()) {
            case 0:
                mState.setTextColor(getResources().getColor(R.color.dark_999999));
                mState.setText("未缴纳");
                break;
            case 1:
                mState.setTextColor(getResources().getColor(R.color.dark_999999));
                // The margin is divided by 100 and shown with two decimals. For example, 5000 →
                // 50.00 → "已缴纳50.00元".
                mState.setText("已缴纳" + new DecimalFormat("0.00").format(marginInfo.getData().getBalanceMargin() / 100F) + "元");
                break;
            case 2:
                mState.setTextColor(getResources().getColor(R.color.dark_999999));
                mState.setText("退款中");
                break;
            default:
                mState.setText("");
                break;
        }
    }
}
