/*
 * Shows the user's deposit state and lets the user pay the deposit or ask for it back. When the
 * view is set up, the status cached on the app's account user draws the screen at once.
 * getNeedPayBalanceMargin then fetches a MarginInfo, which is kept in marginInfo, written back to
 * the account's margin status and used to redraw the amount and the three option layouts. Paying
 * and refunding read that kept MarginInfo, so neither does anything until a fetch has succeeded.
 * Results with request code 199 are handled as payment outcomes. Code 34 comes back from
 * RefoundResultFragment and reloads the margin data.
 */
package com.torsanor.app.ui.my.deposit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.otto.Subscribe;

import butterknife.Bind;
import butterknife.OnClick;

import com.torsanor.app.App;
import com.torsanor.app.BuildConfig;
import com.torsanor.app.R;
import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.base.BaseEntity;
import com.torsanor.app.bean.AccountUser;
import com.torsanor.app.bean.MarginInfo;
import com.torsanor.app.transform.ApiTransformer;
import com.torsanor.app.ui.BaseMvpFragment;
import com.torsanor.app.ui.BasePresenter;
import com.torsanor.app.ui.my.order.MyOrderFragment;
import com.torsanor.app.wxapi.WXPayEntryActivity;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.app.ActivityBound;
import com.obvezo.appbase.app.ActivityLauncher;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.appbase.bus.BusProvider;
import com.obvezo.appbase.bus.TaggedEvent;
import com.obvezo.appbase.dialog.BaseDialog;
import com.obvezo.appbase.dialog.MessageDialog;
import com.obvezo.appbase.dialog.OnButtonClickListener;
import com.obvezo.appbase.handler.HandlerScheduler;
import com.obvezo.appbase.http.HttpUtils;
import com.obvezo.utils.KeyboardUtils;
import com.obvezo.utils.LogUtils;
import com.orhanobut.dialogplus.DialogPlus;

import java.text.DecimalFormat;

import rx.schedulers.Schedulers;

public class DepositFragment extends BaseMvpFragment implements ActivityBound {

    @Bind(R.id.icon)
    ImageView mIcon;
    @Bind(R.id.tips)
    TextView mtips;
    @Bind(R.id.wx_image)
    ImageView mWxImage;
    @Bind(R.id.zfb_image)
    ImageView mZfbImage;
    @Bind(R.id.marsk)
    View mMarsk;
    @Bind(R.id.what_is_deposit)
    TextView whatIsDeposit;
    @Bind(R.id.option_pay)
    View mPayLayout;
    @Bind(R.id.option_refound)
    View mRefoundLayout;
    @Bind(R.id.option_refounding)
    View mRefoundingLayout;
    @Bind(R.id.amount)
    TextView mAmount;

    /**
     * Holds the last successful margin response. It stays null until a fetch succeeds, and
     * startPay and requestRefund return early while it is null.
     */
    private MarginInfo marginInfo;
    /**
     * Channel code sent with the payment. onClick sets "4" for wx_pay_layout and "1" for
     * zfb_pay_layout. It starts as "4", so tapping recharge before either row uses the
     * wx_pay_layout value.
     */
    private String payType = "4";

    /**
     * Maps a margin status to the screen. Status 0 shows only the pay layout with the empty icon,
     * 1 shows the refund layout, and 2 shows the mask together with the refunding layout. Statuses
     * 1 and 2 share the filled icon and the same tip text.
     */
    private void updateStatusView(int status) {
        switch (status) {
            case 0: //未缴纳
                mIcon.setImageResource(R.drawable.ic_margin_null);
                mtips.setText("");
                mMarsk.setVisibility(View.GONE);
                mPayLayout.setVisibility(View.VISIBLE);
                mRefoundLayout.setVisibility(View.GONE);
                mRefoundingLayout.setVisibility(View.GONE);
                break;
            case 1: //已缴纳
                mIcon.setImageResource(R.drawable.ic_margin);
                mtips.setText("已缴纳保证金");
                mMarsk.setVisibility(View.GONE);
                mPayLayout.setVisibility(View.GONE);
                mRefoundLayout.setVisibility(View.VISIBLE);
                mRefoundingLayout.setVisibility(View.GONE);
                break;
            case 2://退款中
                mIcon.setImageResource(R.drawable.ic_margin);
                mtips.setText("已缴纳保证金");
                mMarsk.setVisibility(View.VISIBLE);
                mPayLayout.setVisibility(View.GONE);
                mRefoundLayout.setVisibility(View.GONE);
                mRefoundingLayout.setVisibility(View.VISIBLE);
                break;
            // Any other status hides all three option layouts and the mask, so neither pay nor
            // refund can be reached.
            default:
                mIcon.setImageResource(R.drawable.ic_margin_null);
                mtips.setText("");
                mMarsk.setVisibility(View.GONE);
                mPayLayout.setVisibility(View.GONE);
                mRefoundLayout.setVisibility(View.GONE);
                mRefoundingLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Marks one channel. The matching image shows the on selector while the other becomes
     * INVISIBLE, which keeps its space in the layout. For an id that matches neither row, both
     * images are hidden.
     */
    private void selectPayChannel(int channelresId) {
        mWxImage.setVisibility(channelresId == R.id.wx_pay_layout ? View.VISIBLE : View.INVISIBLE);
        mWxImage.setImageResource(channelresId == R.id.wx_pay_layout ? R.drawable.ic_selector_on
                : R.drawable.ic_selector_off);
        mZfbImage.setVisibility(channelresId == R.id.zfb_pay_layout ? View.VISIBLE : View.INVISIBLE);
        mZfbImage.setImageResource(channelresId == R.id.zfb_pay_layout ? R.drawable.ic_selector_on
                : R.drawable.ic_selector_off);
    }

    /**
     * Single handler for every click source, also reached through the binder's debounced
     * listeners. It switches on the view id.
     */
    @OnClick({R.id.what_is_deposit, R.id.recharge, R.id.refound, R.id.wx_pay_layout, R.id.zfb_pay_layout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.what_is_deposit:
                DepositRulesDialog.show(getActivity());
                break;
            case R.id.refound:
                showRefundConfirmDialog();
                break;
            // Choosing a channel only records payType and redraws the selectors. Nothing is sent
            // until recharge is tapped.
            case R.id.wx_pay_layout:
                payType = "4";
                selectPayChannel(view.getId());
                break;
            case R.id.zfb_pay_layout:
                payType = "1";
                selectPayChannel(view.getId());
                break;
            case R.id.recharge:
                startPay(getActivity(), payType);
                break;
        }
    }

    /**
     * ActivityHelper.init runs first with the host activity. The refund-failure lookup is gated by
     * a build flag and starts here in onCreate.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.init(getActivity());
        if (BuildConfig.Flags.showRefundFailReasons) {
            loadRefundFailReasons();
        }
    }

    @Subscribe
    @Override
    public void onNotify(TaggedEvent taggedEvent) {
        super.onNotify(taggedEvent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posts a BaseEntity with code 209 to the bus on every resume, including returns from the
        // payment and result screens.
        BusProvider.getBus().post(new BaseEntity(209));
    }

    /**
     * Sets up a light status bar, a back arrow that calls the activity's onBackPressed, and a
     * right-aligned header entry that opens DepositDetailFragment.
     */
    @Override
    protected void initView(View localView) {

        Toolbar toolbar = getToolbar();
        UiHelper.setStatusBarLight(this, true);
        UiHelper.addTitleView(getActivity(), toolbar, getPageName());
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
        // Inflating against the toolbar without attaching gives the view Toolbar.LayoutParams. The
        // cast two lines down relies on that before the view is added with END gravity.
        TextView tv = (TextView) layoutInflater.inflate(R.layout.header_my_setting, getToolbar(), false);
        tv.setText("");
        Toolbar.LayoutParams lp = (Toolbar.LayoutParams) tv.getLayoutParams();
        lp.gravity = Gravity.END;
        getToolbar().addView(tv);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityLauncher.startActivity(getActivity(), DepositDetailFragment.class);
            }
        });
        // The cached status is drawn and a fresh fetch started only when an account and its
        // account info are loaded. Otherwise the option layouts keep their layout defaults and
        // marginInfo stays null.
        if (App.getAccountUser() != null && App.getAccountUser().getAccountInfo() != null) {
            updateStatusView(App.getAccountUser().getAccountInfo().getMarginStatus());
            refreshMarginInfo();
        }

        whatIsDeposit.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    @Override
    protected String getPageName() {
        return "";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.content_deposit;
    }

    /**
     * No presenter is created; the fragment makes its API calls itself.
     */
    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected PageStatus getInitialStatus() {
        return PageStatus.STATUS_NORMAL;
    }

    /**
     * Requests payment of marginInfo's needPayAmount over the chosen channel, then launches
     * WXPayEntryActivity with the pay info that comes back.
     */
    private void startPay(final Activity activity, final String payType) {
        if (marginInfo == null) {
            return;
        }
        BaseDialog dialog = BaseDialog.create(getActivity());
        dialog.show();
        DialogPlus dialogPlus = dialog.getDialog();
        // The request runs on the io scheduler and is registered through addCallback. Its result
        // is delivered on a scheduler built from the fragment's handler, and that is where the
        // dialog and views are touched.
        addCallback(ApiFactory.createMyApi().payBalanceMargin(marginInfo.getNeedPayAmount(), payType)
                .subscribeOn(Schedulers.io())
                .retry(HttpUtils.retryOnTimeout())
                .observeOn(HandlerScheduler.create(getHandler()))
                .subscribe(response -> {
                    dialogPlus.dismiss();
                    if (response.isSuccess()) {
                        // For payType "1", only the payString entry of the payInfo map is passed
                        // on. Any other type, such as the default "4", passes the whole map
                        // serialized to JSON with the app's Gson.
                        if ("1".equals(payType)) {
                            String payInfo = null;
                            payInfo = (String) response.getData().getPayInfo().get("payString");
                            WXPayEntryActivity.start2(this, payInfo, payType);
                        } else {
                            String payInfo = null;
                            payInfo = App.getGson().toJson(response.getData().getPayInfo());
                            WXPayEntryActivity.start2(this, payInfo, payType);
                        }
                        // The host activity is marked RESULT_OK as soon as the payment screen is
                        // launched, before the payment's outcome is known.
                        activity.setResult(Activity.RESULT_OK);
                    } else {
                        // A failure reported by the server shows the server's message, while a
                        // transport error shows the generic network toast instead.
                        ToastUtils.showMessage(response.getMessage());

                    }
                }, throwable -> {
                    dialogPlus.dismiss();
                    ToastUtils.showNetworkError();
                }));
    }

    /**
     * Fetches refund failure reasons for the current account id and shows non-empty text in
     * RefundsFailReasonsFragment; an error shows nothing. It reads App.getAccountUser().getId()
     * directly, so the account user must already be set when onCreate runs.
     */
    private void loadRefundFailReasons() {
        ApiFactory.createMyApi().returnRefundsFailReasons(App.getAccountUser().getId())
                .retry(HttpUtils.retryOnTimeout())
                .compose(new ApiTransformer<>())
                .subscribe(failReason -> {
                    if (!TextUtils.isEmpty(failReason)) {
                        RefundsFailReasonsFragment refundsFailReasonsFragment = RefundsFailReasonsFragment.newInstance(failReason);
                        refundsFailReasonsFragment.show(getFragmentManager(), RefundsFailReasonsFragment.class.getName());
                    }
                }, throwable -> {
                });
    }

    /**
     * Asks the server to refund marginInfo's userBond. With no cached info, or a bond of 0, it
     * returns before any dialog is shown.
     */
    private void requestRefund() {
        if (marginInfo == null || marginInfo.getUserBond() == 0) {
            return;
        }
        BaseDialog dialog = BaseDialog.create(getActivity());
        dialog.show();
        DialogPlus dialogPlus = dialog.getDialog();
        addCallback(ApiFactory.createMyApi().refundBalanceMargin(marginInfo.getUserBond())
                .subscribeOn(Schedulers.io())
                .retry(HttpUtils.retryOnTimeout())
                .observeOn(HandlerScheduler.create(getHandler()))
                .subscribe(response -> {
                    dialogPlus.dismiss();
                    // Negative codes open one of three follow-up dialogs. Codes 0, 600002 and
                    // 600003 open RefoundResultFragment with the code under "data" and request
                    // code 34. Any other code toasts the server message.
                    switch (response.getCode()) {
                        case -1://未完成订单
                            showUnpaidOrderDialog();
                            break;
                        case -2://未完成充电
                            showUnfinishedChargeDialog();
                            break;
                        case -3://跳转客服电话
                            showServiceDialog();
                            break;
                        case 0:
                        case 600002:
                        case 600003:
                            Bundle bundle = new Bundle();
                            bundle.putInt("data", response.getCode());
                            ActivityLauncher.startFragmentForResult(this, RefoundResultFragment.class, bundle, 34);
                            break;
                        default:
                            ToastUtils.showMessage(response.getMessage());

                    }
                }, throwable -> {
                    // A failed call still opens the result screen, passing 1000 as the code, so
                    // the return through request code 34 reloads the margin data here too.
                    dialogPlus.dismiss();
                    Bundle bundle = new Bundle();
                    bundle.putInt("data", 1000);
                    ActivityLauncher.startFragmentForResult(this, RefoundResultFragment.class, bundle, 34);
                }));
    }

    /**
     * The confirm button calls requestRefund before dismissing the dialog; the other button only
     * dismisses it.
     */
    private void showRefundConfirmDialog() {
        final MessageDialog.Builder builder = new MessageDialog.Builder(getContext());
        builder.setFooter();
        builder.disableCancelable();

        MessageDialog messageDialog = builder.build();
        messageDialog.setTitle("");
        messageDialog.setContent("退还保证金后您将无法充电。是否退还保证金？");
        messageDialog.setNegativeButton("", new OnButtonClickListener() {
            @Override
            public void onButtonClick(DialogPlus dialogPlus, View view) {
                dialogPlus.dismiss();
            }
        });
        messageDialog.setPositiveButton("", new OnButtonClickListener() {
            @Override
            public void onButtonClick(DialogPlus dialogPlus, View view) {
                requestRefund();
                dialogPlus.dismiss();
            }
        });
        messageDialog.getContentView().setGravity(Gravity.START);
        messageDialog.show();
    }

    /**
     * Runs the same fetch as refreshMarginInfo, after the refund result screen returns. Unlike
     * refreshMarginInfo, it toasts the server message on a non-success response and assumes a
     * successful response carries data.
     */
    private void loadMarginInfo() {
        final BaseDialog dialog = BaseDialog.create(getActivity());
        dialog.show();
        final DialogPlus dialogPlus = dialog.getDialog();
        addCallback(ApiFactory.createMyApi().getNeedPayBalanceMargin()
                .subscribeOn(Schedulers.io())
                .retry(HttpUtils.retryOnTimeout())
                .observeOn(HandlerScheduler.create(getHandler()))
                .subscribe(response -> {
                    dialogPlus.dismiss();
                    if (response.isSuccess()) {
                        marginInfo = response.getData();
                        App.getAccountUser().getAccountInfo().setMarginStatus(response.getData().getStatus());
                        // Status 0 shows the amount still to pay; any other status shows the held
                        // balance. Amounts are divided by 100 and printed with two decimals, so
                        // 9900 shows as 99.00.
                        if (response.getData().getStatus() == 0) {
                            mAmount.setText("" + new DecimalFormat("0.00").format(response.getData().getNeedPayAmount() / (float) 100));
                        } else {
                            mAmount.setText("" + new DecimalFormat("0.00").format(response.getData().getBalanceMargin() / (float) 100));
                        }
                        updateStatusView(response.getData().getStatus());
                    } else {
                        ToastUtils.showMessage(response.getMessage());

                    }
                }, throwable -> {
                    dialogPlus.dismiss();
                    LogUtils.logError(throwable);
                    ToastUtils.showNetworkError();
                }));
    }

    /**
     * Runs from initView. A non-success response or a null body changes nothing and shows no
     * message, while a transport error is logged and shows the network toast.
     */
    private void refreshMarginInfo() {
        final BaseDialog dialog = BaseDialog.create(getActivity());
        dialog.show();
        addCallback(ApiFactory.createMyApi().getNeedPayBalanceMargin()
                .subscribeOn(Schedulers.io())
                .retry(HttpUtils.retryOnTimeout())
                .observeOn(HandlerScheduler.create(getHandler()))
                .subscribe(response -> {
                    dialog.dismiss();
                    if (response.isSuccess() && response.getData() != null) {
                        marginInfo = response.getData();
                        // Writing the status back keeps the account's cached margin status in step
                        // with the screen, and initView draws from that value next time.
                        App.getAccountUser().getAccountInfo().setMarginStatus(response.getData().getStatus());
                        if (response.getData().getStatus() == 0) {
                            mAmount.setText("" + new DecimalFormat("0.00").format(response.getData().getNeedPayAmount() / (float) 100));
                        } else {
                            mAmount.setText("" + new DecimalFormat("0.00").format(response.getData().getBalanceMargin() / (float) 100));
                        }
                        updateStatusView(response.getData().getStatus());
                    }
                }, throwable -> {
                    dialog.dismiss();
                    LogUtils.logError(throwable);
                    ToastUtils.showNetworkError();
                }));
    }

    /**
     * Reloads the account after a successful payment, replaces the app-wide account user and marks
     * the host RESULT_OK. A null body or any error leaves the old account user in place.
     */
    private void refreshUserInfo() {
        BaseDialog dialog = BaseDialog.create(getActivity());
        dialog.show();
        addCallback(ApiFactory.createMyApi().getUserInfo()
                .subscribeOn(Schedulers.io())
                .retry(HttpUtils.retryOnTimeout())
                .observeOn(HandlerScheduler.create(getHandler()))
                .subscribe(response -> {
                    dialog.dismiss();
                    if (response.isSuccess()) {
                        AccountUser accountUser = response.getData();
                        if (accountUser == null) {
                            return;
                        }
                        App.setAccountUser(accountUser);
                        getActivity().setResult(Activity.RESULT_OK);
                    }

                }, throwable -> {
                    dialog.dismiss();
                }));
    }

    /**
     * Shown for refund code -2. Its positive button opens MyOrderFragment with no arguments.
     */
    private void showUnfinishedChargeDialog() {
        final MessageDialog.Builder builder = new MessageDialog.Builder(getContext());
        builder.setFooter();
        builder.disableCancelable();

        MessageDialog messageDialog = builder.build();
        messageDialog.setTitle("");
        messageDialog.setContent("您有充电中订单，请结束充电并支付后再进行退还保证金操作。");
        messageDialog.setNegativeButton("", new OnButtonClickListener() {
            @Override
            public void onButtonClick(DialogPlus dialogPlus, View view) {
                dialogPlus.dismiss();
            }
        });
        messageDialog.setPositiveButton("", new OnButtonClickListener() {
            @Override
            public void onButtonClick(DialogPlus dialogPlus, View view) {
                dialogPlus.dismiss();

                ActivityLauncher.startFragment(DepositFragment.this, MyOrderFragment.class);
            }
        });
        messageDialog.getContentView().setGravity(Gravity.START);
        messageDialog.show();
    }

    /**
     * Shown for refund code -3. Its positive button passes R.string.service_phone to
     * KeyboardUtils.callPhone.
     */
    private void showServiceDialog() {
        final MessageDialog.Builder builder = new MessageDialog.Builder(getContext());
        builder.setFooter();
        builder.disableCancelable();

        MessageDialog messageDialog = builder.build();
        messageDialog.setTitle("");
        messageDialog.setContent("");
        messageDialog.setNegativeButton("", new OnButtonClickListener() {
            @Override
            public void onButtonClick(DialogPlus dialogPlus, View view) {
                dialogPlus.dismiss();
            }
        });
        messageDialog.setPositiveButton("", new OnButtonClickListener() {
            @Override
            public void onButtonClick(DialogPlus dialogPlus, View view) {
                dialogPlus.dismiss();
                KeyboardUtils.callPhone(getActivity(), "" + getString(R.string.service_phone));
            }
        });
        messageDialog.getContentView().setGravity(Gravity.START);
        messageDialog.show();
    }

    /**
     * Handles two request codes, 199 as a payment outcome and 34 from the refund result screen;
     * any other code is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 199) {
            if (resultCode == Activity.RESULT_OK) {
                getActivity().setResult(Activity.RESULT_OK);
                // On RESULT_OK the extras are read without a null check. pay_result chooses the
                // message, and error_msg is the fallback text.
                String result = data.getExtras().getString("pay_result");
                String errorMessage = data.getExtras().getString("error_msg");
                int temp = 0;
                if (result != null) {
                    int payResult = -1;
                    // Maps the result string to 0 through 3. An unknown string keeps -1, matches
                    // no case below, and the toast shows error_msg as received. For example,
                    // "cancel" becomes 2, the message becomes charge_cancel, temp stays 0 and no
                    // user refresh runs.
                    switch (result) {
                        case "success":
                            payResult = 0;
                            break;
                        case "fail":
                            payResult = 1;
                            break;
                        case "cancel":
                            payResult = 2;
                            break;
                        case "invalid":
                            payResult = 3;
                            break;
                    }
                    switch (payResult) {
                        case 0:
                            errorMessage = getString(R.string.charge_success);
                            // Only success marks the cached status as 1 and sets temp, which
                            // triggers refreshUserInfo below.
                            App.getAccountUser().getAccountInfo().setMarginStatus(1);
                            temp = 1;
                            break;
                        case 1:
                            errorMessage = getString(R.string.charge_fail);
                            break;
                        case 2:
                            errorMessage = getString(R.string.charge_cancel);
                            break;
                        case 3:
                            errorMessage = getString(R.string.charge_invalid);
                            break;
                    }
                }
                if (temp != 0) {
                    refreshUserInfo();
                }
                ToastUtils.showMessage(errorMessage);
            } else {
                ToastUtils.showMessage(R.string.charge_cancel);
            }
            // The host activity finishes after every 199 result, success or not, right after the
            // toast.
            getActivity().finish();
        } else if (requestCode == 34) {
            // Reloads the margin data after the refund result screen and marks the host RESULT_OK
            // whatever resultCode came back.
            loadMarginInfo();
            getActivity().setResult(Activity.RESULT_OK);
        }
    }

    /**
     * Shown for refund code -1. Its positive button opens MyOrderFragment with 0 under "data",
     * unlike the -2 dialog, which passes no bundle.
     */
    private void showUnpaidOrderDialog() {
        final MessageDialog.Builder builder = new MessageDialog.Builder(getContext());
        builder.setFooter();
        builder.disableCancelable();

        MessageDialog messageDialog = builder.build();
        messageDialog.setTitle("");
        messageDialog.setContent("您有未支付订单，请支付后再进行退还保证金操作。");
        messageDialog.setNegativeButton("", new OnButtonClickListener() {
            @Override
            public void onButtonClick(DialogPlus dialogPlus, View view) {
                dialogPlus.dismiss();
            }
        });
        messageDialog.setPositiveButton("", new OnButtonClickListener() {
            @Override
            public void onButtonClick(DialogPlus dialogPlus, View view) {
                dialogPlus.dismiss();
                Bundle bundle = new Bundle();
                bundle.putInt("data", 0);
                ActivityLauncher.startFragment(DepositFragment.this, MyOrderFragment.class, bundle);
            }
        });
        messageDialog.getContentView().setGravity(Gravity.START);
        messageDialog.show();
    }
}
