/*
 * Lets the user correct a charging station's fee and payment details. On creation it reads a Spot
 * from the arguments, and fillPayInfo prefills the fee description, one editable row per payment
 * method, and the parking fee; the user can then add or delete rows. On submit, OnClick checks the
 * two text fields, packs them with the joined payment methods into a PanelInfo, and submitPayInfo
 * sends them through PlugAdviceApi.submitPayInfoError while a progress dialog shows. A successful
 * reply closes the activity, while a server error or a network failure leaves the form open with a
 * toast.
 */
package com.torsanor.app.ui.charging.panel.detail;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.torsanor.app.R;
import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.bean.Spot;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.appbase.dialog.BaseDialog;
import com.obvezo.appbase.handler.HandlerScheduler;
import com.obvezo.appbase.http.BaseModel;
import com.obvezo.appbase.http.HttpUtils;
import com.obvezo.view.SwipeRefreshLayout;
import com.orhanobut.dialogplus.DialogPlus;

import rx.functions.Action1;

import rx.schedulers.Schedulers;

/**
 * 收费方式/支付方式纠错
 */
public class PayInfoFragment extends BaseFragment {

    @Bind(R.id.pay_info_desc)
    EditText mPayInfoDesc;
    @Bind(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @Bind(R.id.pay_type_root)
    LinearLayout mPayTypeRoot;
    @Bind(R.id.park_pay_info)
    EditText mParkPayInfo;

    private Spot spot;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ActivityHelper.init(getActivity());
        super.onCreate(savedInstanceState);
        // The fragment must be created with arguments holding a Spot under "notice_spot", because
        // fillPayInfo and the submit path use it without a null check.
        spot = (Spot) getArguments().getSerializable("notice_spot");
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_pay_info, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Panning instead of resizing keeps the layout size fixed when the keyboard opens over the
        // text fields.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        getRootView().setFitsSystemWindows(true);
        // Top padding equal to the status bar height keeps the content below the status bar, since
        // the root fits system windows.
        getContentView().setPadding(0, getStatusBarHeight(), 0, 0);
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
        // Nothing is reloaded on pull; the spinner is switched off at once, so the gesture has no
        // effect.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mRefreshLayout.setRefreshing(false);
            }
        });
        // Runs last, after the toolbar and refresh setup, and writes into mPayInfoDesc,
        // mPayTypeRoot and mParkPayInfo.
        fillPayInfo();
    }

    /**
     * 纠错的内容
     */
    private void fillPayInfo() {
        // An empty description leaves the field untouched rather than setting empty text.
        if (!TextUtils.isEmpty(spot.getSimpleInfo().getChargingFeeDesc())) {
            mPayInfoDesc.setText(spot.getSimpleInfo().getChargingFeeDesc());
        }
        if (spot.getSimpleInfo().getPayTypeDesc() != null) {
            // Payment methods arrive as one string joined by the enumeration comma. For "A、、B" the
            // split gives "A", "" and "B", and the empty piece is skipped, so two rows are added.
            // A trailing separator, as the submit branch produces, yields no extra piece because
            // split drops trailing empty strings.
            String[] paytype= spot.getSimpleInfo().getPayTypeDesc().split("、");
            for (int i = 0; i < paytype.length; i++) {
                if (!TextUtils.isEmpty(paytype[i])) {
                    addPayTypeView(paytype[i]);
                }
            }
        }
        if (!TextUtils.isEmpty(spot.getDetailInfo().getParkingFee())) {
            mParkPayInfo.setText(spot.getDetailInfo().getParkingFee());
        }
    }

    /**
     * Inflates one row with no parent and fills its text field with data, which is empty for a new
     * row. It then wires the row's delete view to remove exactly this row from mPayTypeRoot. The
     * rows are read back only by the submit branch of OnClick.
     */
    private void addPayTypeView(String data) {
        View payTypeView = getActivity().getLayoutInflater().inflate(R.layout.item_pay_type, null);
        ((EditText) payTypeView.findViewById(R.id.pay_type_text)).setText(data);
        payTypeView.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPayTypeRoot.removeView(payTypeView);
            }
        });
        mPayTypeRoot.addView(payTypeView);
    }

    @OnClick({R.id.add_item, R.id.submit})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.add_item:
                // fillPayInfo adds rows without this check, so a longer prefilled list can exceed
                // 10 and then blocks any further adds until rows are deleted.
                if (mPayTypeRoot.getChildCount() >= 10) {
                    ToastUtils.showMessage("支付方式最多只能添加10个");
                    return;
                }
                addPayTypeView("");
                break;
            case R.id.submit:
                // The PanelInfo setters carry the form: title holds the station id, status the
                // type sent as "1", image the fee description, city the parking fee and district
                // the joined payment methods. These match the query parameters in submitPayInfo.
                PanelInfo panelInfo = new PanelInfo();
                //该充电桩id
                panelInfo.setTitle(spot.getId());
                panelInfo.setStatus(1);
                // Trimmed text must be non-empty and at most 50 characters: 50 passes, while 51
                // shows a toast and nothing is sent.
                if (TextUtils.isEmpty(mPayInfoDesc.getText().toString().trim())) {
                    ToastUtils.showMessage("请输入该充电站收费方式");
                    return;
                }
                if (mPayInfoDesc.getText().toString().trim().length() > 50) {
                    ToastUtils.showMessage("输入长度超过限制");
                    return;
                }
                panelInfo.setImage(mPayInfoDesc.getText().toString().trim());
                // The parking fee is optional, but when given it has the same 50 character limit;
                // when blank, setCity is never called and PanelInfo's default is sent.
                if (!TextUtils.isEmpty(mParkPayInfo.getText().toString().trim())) {
                    if (mParkPayInfo.getText().toString().trim().length() > 50) {
                        ToastUtils.showMessage("输入长度超过限制");
                        return;
                    }
                    panelInfo.setCity(mParkPayInfo.getText().toString().trim());
                }
                // Each non-blank row is trimmed and followed by the separator, so rows "A", " "
                // and "B " give "A、B、". With no non-blank rows the result is an empty string.
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < mPayTypeRoot.getChildCount(); i++) {
                    EditText payText = (EditText) mPayTypeRoot.getChildAt(i).findViewById(R.id.pay_type_text);
                    if (!TextUtils.isEmpty(payText.getText().toString().trim())) {
                        builder.append(payText.getText().toString().trim());
                        builder.append("、");
                    }
                }
                //地区使用支付方式这个字段
                panelInfo.setDistrict(builder.toString());
                submitPayInfo(panelInfo);
                break;
        }
    }

    @Override
    protected String getPageName() {
        return "收费方式/支付方式纠错";
    }

    private void submitPayInfo(PanelInfo panelInfo) {
        // The DialogPlus is taken out so both callbacks can dismiss it, and each path dismisses it
        // before its toast.
        final BaseDialog baseDialog = BaseDialog.create(getActivity());
        baseDialog.show();
        final DialogPlus dialog = baseDialog.getDialog();
        // Argument order maps to the query parameters id, type, collectUser, chargeDetail,
        // parkingCharge and payType.
        rx.Observable<BaseModel> observable = ApiFactory.createPlugAdviceApi().submitPayInfoError(panelInfo.getTitle(), String.valueOf(panelInfo.getStatus()),
                panelInfo.getCurrentUserId(), panelInfo.getImage(), panelInfo.getCity(), panelInfo.getDistrict());
        // The request runs on the io scheduler and is retried under HttpUtils.retryOnTimeout. Its
        // callbacks are delivered through the fragment's handler so they can touch views and the
        // activity, and the subscription is handed to addCallback.
        addCallback(observable.subscribeOn(Schedulers.io()).retry(HttpUtils.retryOnTimeout()).observeOn(HandlerScheduler.create(getHandler())).subscribe(new Action1<BaseModel>() {
            @Override
            public void call(BaseModel baseModel) {
                dialog.dismiss();
                if (baseModel.isSuccess()) {
                    ToastUtils.showMessage("感谢您的反馈");
                    // Success finishes the hosting activity, whereas a failure reply keeps all
                    // inputs so the user can submit again.
                    getActivity().finish();
                } else {
                    ToastUtils.showMessage(baseModel.getMessage());
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                dialog.dismiss();
                ToastUtils.showMessage("提交失败\n请检查网络连接是否正常");
            }
        }));
    }

}
