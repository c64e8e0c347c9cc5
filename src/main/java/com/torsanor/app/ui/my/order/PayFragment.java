/*
 * Pays for one order. onCreate reads the order id, amount and discount (hundredths of the currency
 * unit, divided by 100 for display) and starts a balance load. showBalance then enables the
 * balance option only when it covers the amount. Picking a coupon returns on request 101 and
 * refreshRealPrice asks the server for the price after the coupon, checking the balance again.
 * Confirm sends chargeBalance. If the server needs no further step, the screen finishes. Otherwise
 * the pay info goes to WXPayEntryActivity, whose "success" result on request 199 runs performLoad
 * before finishing. The coupon, balance and bloc fields are shared across these callbacks.
 */
package com.torsanor.app.ui.my.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torsanor.app.App;
import com.torsanor.app.R;
import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.bean.Balance;
import com.torsanor.app.bean.CouponBean;
import com.torsanor.app.transform.ApiTransformer;
import com.torsanor.app.transform.IoThreadTransformer;
import com.torsanor.app.order.OrderApi;
import com.torsanor.app.ui.my.MyApi;
import com.torsanor.app.wxapi.WXPayEntryActivity;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.app.ActivityLauncher;
import com.obvezo.appbase.app.BaseListFragment;
import com.obvezo.appbase.app.LoadType;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.appbase.dialog.BaseDialog;
import com.obvezo.appbase.handler.HandlerScheduler;
import com.obvezo.appbase.http.HttpUtils;
import com.obvezo.utils.LogUtils;

import java.text.DecimalFormat;
import java.util.Map;

import rx.schedulers.Schedulers;

public class PayFragment extends BaseListFragment<OrderApi.OrderDetail> implements View.OnClickListener {

    @Bind(R.id.tv_order_id) TextView tvOrderId;
    @Bind(R.id.tv_total_money) TextView tvTotalMoney;
    @Bind(R.id.rb_pay_bloc) RadioButton rbPayBloc;
    @Bind(R.id.rb_pay_balance) RadioButton rbPayBalance;
    @Bind(R.id.rb_pay_way_wx) RadioButton rbPayWayWx;
    @Bind(R.id.rb_pay_way_zfb) RadioButton rbPayWayZfb;
    @Bind(R.id.tv_account_preferential) TextView tvAccountPreferential;
    @Bind(R.id.ll_account_preferential_layout) LinearLayout llAccountPreferentialLayout;
    @Bind(R.id.tv_coupon_money) TextView tvCouponMoney;
    @Bind(R.id.ll_coupon_money_layout) LinearLayout llCouponMoneyLayout;
    @Bind(R.id.ll_preferential) LinearLayout llPreferential;
    @Bind(R.id.tv_real_pay) TextView tvRealPay;
    @Bind(R.id.ll_confirm_pay) LinearLayout llConfirmPay;

    /**
     * orderId, amount and discountMoney come only from the fragment arguments. amount and
     * discountMoney are in hundredths and are never divided when stored.
     */
    private String orderId;
    private double amount;
    /**
     * Holds the same unit as amount, so the two are compared directly without scaling.
     */
    private double balance;
    private double discountMoney;
    private boolean bloc;
    /**
     * "0.00" always prints two decimals, e.g. 5000 / 100.00 gives "50.00".
     */
    private DecimalFormat moneyFormat = new DecimalFormat("0.00");
    /**
     * null means no coupon is chosen. Requests then send "" as the coupon id, and the coupon
     * picker is given null.
     */
    private CouponBean coupon;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_pay, container, false);
    }

    @Override
    public void showEmpty(boolean show) {
        // The icon and text are replaced every time the empty state is shown, whatever value show
        // has.
        super.showEmpty(show);
        ((ImageView) rootView.findViewById(R.id.icon)).setImageResource(R.drawable.ic_articles_empty);
        ((TextView) rootView.findViewById(R.id.tips)).setText("暂无相关内容");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The pay_result word is first mapped to a numeric code and then to a message. For example
        // "cancel" becomes "2" and then charge_cancel. An unknown word becomes "-1", which matches
        // no case, so the error_msg extra from the Intent is shown unchanged. The same happens
        // when pay_result is absent.
        if (requestCode == 199 && resultCode == Activity.RESULT_OK) {
            String result = data.getExtras().getString("pay_result");
            String error_msg = data.getExtras().getString("error_msg");
            boolean isSuccess = false;
            if (result != null) {
                switch (result) {
                    case "success":
                        result = "0";
                        break;
                    case "fail":
                        result = "1";
                        break;
                    case "cancel":
                        result = "2";
                        break;
                    case "invalid":
                        result = "3";
                        break;
                    default:
                        result = "-1";
                        break;
                }
                // Every branch above writes a digit string, so parseInt cannot throw here.
                switch (Integer.parseInt(result)) {
                    case 0:
                        // 成功
                        isSuccess = true;
                        error_msg = getString(R.string.charge_success);
                        break;
                    case 1:
                        // 失败
                        error_msg = getString(R.string.charge_fail);
                        break;
                    case 2:
                        // 取消支付
                        error_msg = getString(R.string.charge_cancel);
                        break;
                    case 3:
                        // 错误
                        error_msg = getString(R.string.charge_invalid);
                        break;
                }
            }
            // Only "success" reloads. performLoad later finishes the activity, and the toast below
            // is shown in every case.
            if (isSuccess) {
                performLoad();
            }
            ToastUtils.showMessage(error_msg);
        }
        // A coupon came back from the picker. Its discount is shown at once, and the payable price
        // is then asked from the server.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            coupon = (CouponBean) data.getSerializableExtra("couponData");
            tvCouponMoney.setText(String.format("￥%s", coupon.getDiscountAmount() / 100));
            refreshRealPrice();
        }
    }

    @OnClick({R.id.tv_account_preferential, R.id.tv_coupon_money, R.id.ll_confirm_pay})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_account_preferential:
                ActivityLauncher.startFragment(this, AccountPreferentialFragment.class);
                break;
            case R.id.tv_coupon_money:
                Bundle args = new Bundle();
                args.putString("orderId", orderId);
                // Passes the id of the coupon already picked, or null when there is none.
                args.putString("KEY_COUPON_ID", coupon == null ? null : coupon.getId());
                ActivityLauncher.startFragmentForResult(this, CouponListFragment.class, args, 101);
                break;
            case R.id.ll_confirm_pay:
                submitPayment();
                break;
        }
    }

    private void submitPayment() {
        String payWay;
        // Codes are "4" for the wx option (marked WeChat in the code), "1" for zfb and "60" for
        // balance. Every other case, including bloc or nothing checked, sends "-1".
        if (rbPayWayWx.isChecked()) {
            payWay = "4";//微信
        } else if (rbPayWayZfb.isChecked()) {
            payWay = "1";
        } else if (rbPayBalance.isChecked()) {
            payWay = "60";
        } else {
            payWay = "-1";//bloc
        }
        // Only balance payment uses "payOrderByBalance"; every other way sends "payOrder".
        String paymentMethod = rbPayBalance.isChecked() ? "payOrderByBalance" : "payOrder";
        boolean blocPahOrderFlag = rbPayBloc.isChecked();
        String couponId = coupon == null ? "" : coupon.getId();
        BaseDialog loadingDialog = BaseDialog.create(this.getActivity());
        loadingDialog.show();
        com.orhanobut.dialogplus.DialogPlus dialogPlus = loadingDialog.getDialog();
        String finalPayWay = payWay;
        // The (long) cast drops any fraction of amount, e.g. 5000.0 becomes 5000. The request runs
        // on the io scheduler, and its results come back through the fragment's handler so the UI
        // can be touched.
        addCallback(ApiFactory.createMyApi().chargeBalance(orderId, payWay, paymentMethod, (long) amount, couponId).subscribeOn(Schedulers.io())
                .retry(HttpUtils.retryOnTimeout())
                .observeOn(HandlerScheduler.create(getHandler()))
                .subscribe(response -> {
                    // The dialog is closed first on both the success and the error path, so it
                    // never stays open after the call ends.
                    dialogPlus.dismiss();
                    if (response.isSuccess()) { // 调用支付接口创建订单
                        MyApi.PaymentChargeCreateResponse.Data data = response.getData();
                        // A successful response with no data closes the dialog and does nothing
                        // else.
                        if (data != null) {
                            Map<String, String> payInfo = data.getPayInfo();
                            // An absent or empty payInfo means nothing is left for the client to
                            // do. The server message is shown, or "支付成功" when it is empty, and the
                            // activity finishes with RESULT_OK.
                            if (payInfo == null || payInfo.size() == 0) {
                                ToastUtils.showMessage(TextUtils.isEmpty(response.getMessage()) ? "支付成功" : response.getMessage());
                                getActivity().setResult(Activity.RESULT_OK);
                                getActivity().finish();
                            } else {
                                // For zfb ("1") only the "payString" entry is passed. Every other
                                // way passes the whole payInfo map as JSON from the app's Gson.
                                WXPayEntryActivity.start2(this, "1".equals(finalPayWay) ? response.getData().getPayInfo().get("payString") : App.getGson().toJson(response.getData().getPayInfo()), finalPayWay);
                            }
                        }
                    } else {
                        ToastUtils.showMessage(response.getMessage());
                    }
                }, e -> {
                    dialogPlus.dismiss();
                    ToastUtils.showNetworkError();
                }));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.init(getActivity());
        // The arguments must be present and carry orderId, amount and discountMoney. A missing
        // number reads as 0.0.
        Bundle arguments = getArguments();
        orderId = arguments.getString("orderId");
        amount = arguments.getDouble("amount");
        discountMoney = arguments.getDouble("discountMoney");
        // The balance load starts before any view exists. Its result later fills the balance radio
        // button.
        startLoad(LoadType.New);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        UiHelper.setStatusBarLight(this, true);
        UiHelper.addTitleView(getActivity(), getToolbar(), getPageName());
        getToolbar().setNavigationIcon(R.drawable.ic_toolbar_back_black);
        getToolbar().setNavigationOnClickListener(v -> getActivity().onBackPressed());
        tvOrderId.setText(getString(R.string.order_num, orderId));
        // Kept final so the bloc listener can reset the real pay text to the full total.
        final String totalMoneyText = moneyFormat.format(amount / 100.00);
        tvTotalMoney.setText(totalMoneyText);
        // For example, amount 5000 and discountMoney 500 show total "50.00" and real pay "45.00",
        // unless bloc is already checked, in which case both show "50.00".
        tvRealPay.setText(getPayPriceText());
        // bloc decides whether the bloc option is visible and whether balance is checked by
        // default below.
        bloc = App.getAccountUser().getAccountInfo().isBloc();
        rbPayBloc.setVisibility(bloc ? View.VISIBLE : View.GONE);
        // The listener is attached only when AppConfig.blocPayEnabled is set. It fires on both
        // check and uncheck. Each change drops the chosen coupon and shows the full total, and the
        // preferential section is hidden while bloc is checked.
        if (com.torsanor.app.config.AppConfig.blocPayEnabled)
            rbPayBloc.setOnCheckedChangeListener((buttonView, isChecked) -> {
                llPreferential.setVisibility(isChecked ? View.GONE : View.VISIBLE);
                coupon = null;
                tvCouponMoney.setText(null);
                tvRealPay.setText(totalMoneyText);
            });
        // Non-bloc users start on balance. showBalance later unchecks it if the balance falls
        // short.
        rbPayBalance.setChecked(!bloc);
    }

    @Override
    public void startLoad(LoadType loadType) {
        super.startLoad(loadType);
        BaseDialog loadingDialog = BaseDialog.create(this.getActivity());
        loadingDialog.show();
        // The current-user call returns the Balance used below. An error is logged and shows a
        // network error toast, and the dialog is closed on every path.
        addCallback(ApiFactory.createMyApi()
                .getCurrentUserByToken()
                .retry(HttpUtils.retryOnTimeout())
                .compose(new IoThreadTransformer<>())
                .subscribe(response -> {
                    loadingDialog.dismiss();
                    if (response.isSuccess())
                        showBalance(response.getData());
                    else ToastUtils.showMessage(response.getMessage());
                }, e -> {
                    LogUtils.logError(e);
                    loadingDialog.dismiss();
                    ToastUtils.showNetworkError();
                }));
    }

    private void showBalance(Balance balance) {
        this.balance = balance.getAmount();
        rbPayBalance.setText(buildBalanceLabel(this.balance));
        // Compares against the amount before discount. For example, balance 3000 and amount 5000
        // disable the option and uncheck it.
        rbPayBalance.setEnabled(this.balance >= amount);
        if (this.balance < amount) rbPayBalance.setChecked(false);
        // %s prints the double as-is, so 500 / 100.00 shows "￥5.0", not "￥5.00".
        tvAccountPreferential.setText(String.format("￥%s", discountMoney / 100.00));
    }

    private SpannableString buildBalanceLabel(double balance) {
        // The first four characters, "余额支付", get the pay_type style. The rest, from the newline
        // through the formatted remaining balance, gets pay_balance_remaining. The two ranges
        // together cover the whole string.
        String balanceStr = "余额支付\n" + getString(R.string.remain_balance, moneyFormat.format(balance / 100.00));
        SpannableString spannableString = new SpannableString(balanceStr);
        spannableString.setSpan(
                new TextAppearanceSpan(getContext(), R.style.pay_type), 0, 4
                , Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(
                new TextAppearanceSpan(getContext(), R.style.pay_balance_remaining), 4, balanceStr.length()
                , Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    private void performLoad() {
        BaseDialog loadingDialog = BaseDialog.create(this.getActivity());
        loadingDialog.show();
        // Both success and failure of the status change finish with RESULT_OK, so the caller sees
        // the same result either way.
        addCallback(ApiFactory.createOrderApi().changeOrderStatus(orderId)
                .subscribeOn(Schedulers.io())
                .retry(HttpUtils.retryOnTimeout())
                .observeOn(HandlerScheduler.create(getHandler()))
                .subscribe(model -> {
                    loadingDialog.dismiss();
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                }, e -> {
                    loadingDialog.dismiss();
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                }));
    }

    private void refreshRealPrice() {
        BaseDialog loadingDialog = BaseDialog.create(getActivity());
        loadingDialog.show();
        // Sends "" as the coupon id when no coupon is chosen. The result replaces the locally
        // computed real pay text.
        ApiFactory.createOrderApi().getActualPrice(App.getAccountUser().getId(), orderId, coupon == null ? "" : coupon.getId())
                .retry(HttpUtils.retryOnTimeout())
                .compose(new ApiTransformer<>())
                .subscribe(response -> {
                    // For example, an actual price of 4500 shows "45.00".
                    tvRealPay.setText(moneyFormat.format(response.getActurallyPrice() / 100.00f));
                    // The check uses the server's price rather than amount, so a coupon can make a
                    // balance that was too low usable again.
                    boolean canPayBalance = balance >= response.getActurallyPrice();
                    rbPayBalance.setEnabled(canPayBalance);
                    if (!canPayBalance) rbPayBalance.setChecked(false);
                    // Balance payment is auto-selected only when it covers the price, and never for
                    // bloc users.
                    if (!rbPayBalance.isChecked() && !bloc) rbPayBalance.setChecked(canPayBalance);
                    loadingDialog.dismiss();
                }, e -> {
                    loadingDialog.dismiss();
                });
    }

    private String getPayPriceText() {
        // Bloc pays the full amount with no discount, while every other way pays amount minus
        // discountMoney. For example, 5000 and 500 give "50.00" or "45.00".
        return rbPayBloc.isChecked() ? moneyFormat.format(amount / 100.0f) : moneyFormat.format((amount - discountMoney) / 100.0f);
    }

    @Override
    protected String getPageName() {
        return "支付订单";
    }

    @Override
    protected boolean hasData() {
        return true;
    }
}
