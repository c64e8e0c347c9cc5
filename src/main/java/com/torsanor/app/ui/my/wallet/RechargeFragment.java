/*
 * Screen where a logged-in user picks a recharge amount and a payment way, then places a deposit
 * order. Products load from the API on every resume, and the first one becomes the default
 * selection. The amount row opens a bottom-sheet list backed by RechargeMoneyAdapter, whose item
 * callback replaces the selection. The payment rows set payType and move the mark, and the
 * recharge button sends selectedProduct and payType to depositBalance, then hands the returned pay
 * info to WXPayEntryActivity. The outcome comes back through onActivityResult, which shows a
 * message and closes the host activity.
 */
package com.torsanor.app.ui.my.wallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torsanor.app.App;
import com.torsanor.app.R;
import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.bean.PayProduct;
import com.torsanor.app.utils.DeepLinkNavigator;
import com.torsanor.app.wxapi.WXPayEntryActivity;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.appbase.dialog.BaseDialog;
import com.obvezo.appbase.dialog.BottomDialog;
import com.obvezo.appbase.handler.HandlerScheduler;
import com.obvezo.appbase.http.HttpUtils;
import com.obvezo.view.recyclerView.decoration.ListDividerDecoration;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnItemClickListener;

import java.text.DecimalFormat;
import java.util.List;

import rx.schedulers.Schedulers;

public class RechargeFragment extends BaseFragment {

    @Bind(R.id.money)
    TextView mMoney;
    @Bind(R.id.image0)
    ImageView mImage0;
    @Bind(R.id.money_layout)
    RelativeLayout mMoneyLayout;
    @Bind(R.id.pay_way_wx)
    TextView mPayWayWx;
    @Bind(R.id.wx_pay_layout)
    LinearLayout mWxPayLayout;
    @Bind(R.id.pay_way_zfb)
    TextView mPayWayZfb;
    @Bind(R.id.zfb_pay_layout)
    LinearLayout mZfbPayLayout;
    @Bind(R.id.pay_way_yl)
    TextView mPayWayYl;
    @Bind(R.id.yl_pay_layout)
    LinearLayout mYlPayLayout;
    @Bind(R.id.recharge)
    TextView mRecharge;
    @Bind(R.id.wx_image)
    ImageView mWxImage;
    @Bind(R.id.zfb_image)
    ImageView mZfbImage;
    @Bind(R.id.yl_image)
    ImageView mYlImage;

    /**
     * Last list from getRechargeProducts; null until the first load answers, which is why
     * showProductDialog checks it before building the list.
     */
    private List<PayProduct> products;
    /**
     * Set to the first product on each load and replaced from the dialog; while it is null the
     * recharge button does nothing.
     */
    private PayProduct selectedProduct;
    /**
     * Starts with the same value the wx row sets, so a recharge before any row is tapped uses that
     * way.
     */
    private String payType = "4";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.init(getActivity());
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_recharge, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading here rather than once at creation means every return to this screen, for example
        // from the login page, fetches the list again and resets the selection and shown amount to
        // the first product.
        loadProducts();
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
        // Matches the default payType, so the visible mark agrees with what a recharge would send
        // before any payment row is tapped.
        mWxImage.setVisibility(View.VISIBLE);
    }

    @Override
    protected String getPageName() {
        return "我要充值";
    }

    @OnClick({R.id.money_layout, R.id.wx_pay_layout, R.id.zfb_pay_layout, R.id.yl_pay_layout, R.id.recharge})
    public void onClick(View v) {
        // Choosing an amount and recharging both require login and send the user to login or
        // register instead; picking a payment way works without login.
        switch (v.getId()) {
            case R.id.money_layout:
                if (!App.isLoggedIn()) {
                    DeepLinkNavigator.openLoginOrRegisterDefault(this);
                    return;
                }
                showProductDialog();
                break;
            case R.id.wx_pay_layout:
                payType = "4";
                updatePayIcons(v.getId());
                break;
            case R.id.zfb_pay_layout:
                payType = "1";
                updatePayIcons(v.getId());
                break;
            case R.id.yl_pay_layout:
                payType = "upacp";
                updatePayIcons(v.getId());
                break;
            case R.id.recharge:
                if (!App.isLoggedIn()) {
                    DeepLinkNavigator.openLoginOrRegisterDefault(this);
                    return;
                }
                // With no product loaded yet the tap is ignored without any message.
                if (selectedProduct != null) {
                    pay(selectedProduct.getId(), payType);
                }
                break;
        }
    }

    /**
     * Shows a blocking progress dialog, requests the order on an io thread with retries on
     * timeout, and handles the reply through a scheduler on the fragment's handler; the dialog is
     * dismissed on both the success and the error path.
     */
    private void pay(String productId, final String type) {
        final BaseDialog baseDialog = BaseDialog.create(getActivity());
        baseDialog.show();
        final DialogPlus dialog = baseDialog.getDialog();
        addCallback(ApiFactory.createMyApi().depositBalance(productId, type)
                .subscribeOn(Schedulers.io())
                .retry(HttpUtils.retryOnTimeout())
                .observeOn(HandlerScheduler.create(getHandler()))
                .subscribe(response -> {
                    dialog.dismiss();
                    if (response.isSuccess()) {
                        // Alipay ("1") takes the raw pay string, the other channels get the pay info as JSON
                        WXPayEntryActivity.start2(RechargeFragment.this,
                                type.equals("1") ?
                                        (String) response.getData().getPayInfo().get("payString") :
                                        App.getGson().toJson(response.getData().getPayInfo()), type);
                        // RESULT_OK is set as soon as the order is created, before the payment
                        // outcome is known; onActivityResult sets it again only when the payment
                        // succeeds.
                        getActivity().setResult(Activity.RESULT_OK);
                    } else {
                        ToastUtils.showMessage(response.getMessage());
                    }
                }, throwable -> {
                    dialog.dismiss();
                    ToastUtils.showNetworkError();
                }));
    }

    /**
     * For any of the three row ids exactly one mark is visible; INVISIBLE rather than GONE keeps
     * the rows from shifting.
     */
    private void updatePayIcons(int id) {
        mWxImage.setVisibility(id == R.id.wx_pay_layout ? View.VISIBLE : View.INVISIBLE);
        mZfbImage.setVisibility(id == R.id.zfb_pay_layout ? View.VISIBLE : View.INVISIBLE);
        mYlImage.setVisibility(id == R.id.yl_pay_layout ? View.VISIBLE : View.INVISIBLE);
    }

    private void loadProducts() {
        addCallback(ApiFactory.createMyApi().getRechargeProducts()
                .subscribeOn(Schedulers.io())
                .retry(HttpUtils.retryOnTimeout())
                .observeOn(HandlerScheduler.create(getHandler()))
                .subscribe(response -> {
                    products = response.getData();
                    // A null or empty list leaves the previous selection and the shown amount as
                    // they were.
                    if (products != null && products.size() > 0) {
                        selectedProduct = products.get(0);
                        DecimalFormat df = new DecimalFormat("0.00");
                        // The sale price string is divided by 100 and shown with two decimals:
                        // "1990" parses to 1990, gives 19.9, and displays as ¥19.90.
                        mMoney.setText(String.format("¥%s", df.format(Float.parseFloat(selectedProduct.getSalePrice()) / 100)));
                    }
                }, throwable -> {
                    ToastUtils.showNetworkError();
                }));
    }

    /**
     * Builds a bottom sheet listing every product; tapping a row updates the selection through the
     * listener below and the adapter then closes the sheet.
     */
    private void showProductDialog() {
        if (products == null || products.size() == 0) {
            ToastUtils.showMessage("商品列表为空");
            return;
        }
        BottomDialog.Builder builder = new BottomDialog.Builder(getActivity());
        builder.setFooterLayout(R.layout.dialog_bottom_footer);
        builder.setContentView(R.layout.dialog_content_list);
        BottomDialog bottomDialog = builder.build();
        final DialogPlus dialog = bottomDialog.getDialog();
        RechargeMoneyAdapter adapter = new RechargeMoneyAdapter(getActivity(), products, dialog, new OnItemClickListener() {
            @Override
            public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                if (item != null) {
                    PayProduct product = (PayProduct) item;
                    DecimalFormat df = new DecimalFormat("0.00");
                    // Same formatting as loadProducts, so the amount reads alike whether it came
                    // from the default or from the dialog.
                    mMoney.setText(String.format("¥%s", df.format(Float.parseFloat(product.getSalePrice()) / 100)));
                    selectedProduct = product;
                }
            }
        });
        RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new ListDividerDecoration(ResourcesCompat.getDrawable(getResources(),
                R.drawable.divider, getActivity().getTheme())));
        recyclerView.setAdapter(adapter);
        // Cancel only closes the sheet and keeps the current selection.
        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        bottomDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 199 is handled here; any other code just reaches the superclass.
        if (requestCode == 199) {
            if (resultCode == Activity.RESULT_OK) {
                boolean success = false;
                String result = data.getExtras().getString("pay_result");
                String msg = data.getExtras().getString("error_msg");
                // A null or unrecognized pay_result keeps the error_msg extra as the message and
                // leaves success false.
                if (result != null) {
                    switch (result) {
                        case "success":
                            success = true;
                            msg = getString(R.string.charge_success);
                            break;
                        case "fail":
                            msg = getString(R.string.charge_fail);
                            break;
                        case "cancel":
                            msg = getString(R.string.charge_cancel);
                            break;
                        case "invalid":
                            msg = getString(R.string.charge_invalid);
                            break;
                    }
                }
                if (success) {
                    getActivity().setResult(Activity.RESULT_OK);
                }
                ToastUtils.showMessage(msg);
            } else {
                ToastUtils.showMessage(R.string.charge_cancel);
            }
            // The host activity closes after any result for this request, successful, failed or
            // cancelled.
            getActivity().finish();
        }
    }
}
