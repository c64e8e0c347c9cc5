/*
 * Shows a form for correcting a charging spot's contact numbers and opening details, and sends the
 * form to the server. onCreate reads the Spot from the fragment arguments. onViewCreated sets up
 * the toolbar and refresh layout, then fillSpotInfo copies the spot's service type, business time,
 * description and phone numbers into the inputs and attaches the listeners. A tap on submit
 * reaches onClick through the generated binder, which packs the inputs into a PanelInfo;
 * submitOpenInfo then posts it on an IO thread and handles the reply on the fragment's handler.
 * Every step reads the spot field, so it must be set before the view is created.
 */
package com.torsanor.app.ui.charging.panel.detail;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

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
import com.obvezo.appbase.view.switchbutton.SwitchButton;
import com.obvezo.view.SwipeRefreshLayout;
import com.orhanobut.dialogplus.DialogPlus;

import rx.functions.Action1;

import rx.schedulers.Schedulers;

public class ContactOpenFragment extends BaseFragment {

    @Bind(R.id.external_radio)
    RadioButton mExternalRadio;
    @Bind(R.id.internal_radio)
    RadioButton mInternalRadio;
    @Bind(R.id.public_layout)
    LinearLayout mPublicLayout;
    @Bind(R.id.non_order_radio)
    RadioButton mNonOrderRadio;
    @Bind(R.id.order_radio)
    RadioButton mOrderRadio;
    @Bind(R.id.more_open_info)
    EditText mMoreOpenInfo;
    @Bind(R.id.service_time)
    EditText mServiceTime;
    @Bind(R.id.select_all_time)
    SwitchButton mSelectAllTime;
    @Bind(R.id.open_time_work_day)
    TextView mOpenTimeWorkDay;
    @Bind(R.id.line)
    TextView mLine;
    @Bind(R.id.close_time_work_day)
    TextView mCloseTimeWorkDay;
    @Bind(R.id.open_time_work_day_Layout)
    LinearLayout mOpenTimeWorkDayLayout;
    @Bind(R.id.open_time_weekend)
    TextView mOpenTimeWeekend;
    @Bind(R.id.close_time_weekend)
    TextView mCloseTimeWeekend;
    @Bind(R.id.open_time_weekend_layout)
    LinearLayout mOpenTimeWeekendLayout;
    @Bind(R.id.open_time_layout)
    LinearLayout mOpenTimeLayout;
    @Bind(R.id.phone_call1)
    EditText mPhoneCall1;
    @Bind(R.id.phone_call2)
    EditText mPhoneCall2;
    @Bind(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @Bind(R.id.submit)
    TextView mSubmit;
    @Bind(R.id.ll_submit)
    LinearLayout mTvScan2;
    /**
     * The spot being corrected, taken from the arguments in onCreate. fillSpotInfo and onClick use
     * it without a null check, so the argument is required.
     */
    private Spot spot;

    @Override
    protected String getPageName() {
        // The same text becomes the toolbar title in onViewCreated.
        return "联系方式/开放时间纠错";
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
        // attachToRoot is false, so the inflated layout is returned for the base class to place
        // and is not added to container here.
        return inflater.inflate(R.layout.content_contact_open, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // spot is read before super.onCreate. A missing arguments bundle throws here, and a bundle
        // without the notice_spot entry leaves spot null until fillSpotInfo dereferences it.
        ActivityHelper.init(getActivity());
        spot = (Spot) getArguments().getSerializable("notice_spot");
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // ADJUST_PAN slides the window up to keep the focused field above the soft keyboard
        // instead of resizing the layout.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams
                .SOFT_INPUT_ADJUST_PAN);
        getContentView().setFitsSystemWindows(true);
        // Top padding equal to the status bar height keeps the header's content below the status
        // bar when the content fits system windows.
        getHeaderView().setPadding(0, getStatusBarHeight(), 0, 0);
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
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull gesture reloads nothing; the spinner is switched off at once.
                mRefreshLayout.setRefreshing(false);
            }
        });
        // Runs last, after the binder has filled the view fields, because it writes into them.
        fillSpotInfo();
    }

    private void fillSpotInfo() {
        // Service code 0 selects internal and 1 selects external. Any other code leaves both
        // radios as the layout defines them. These calls run before the listeners below are
        // attached, so they trigger none of them.
        if (spot.getServiceCode() == 0) {
            mInternalRadio.setChecked(true);
            mExternalRadio.setChecked(false);
        } else if (spot.getServiceCode() == 1) {
            mInternalRadio.setChecked(false);
            mExternalRadio.setChecked(true);
        }
        // getDetailInfo() must be non-null here. An empty business time puts a placeholder text in
        // the field, and onClick later sends that text as the contact value unless the user clears
        // it.
        if (TextUtils.isEmpty(spot.getDetailInfo().getBusinessTime())) {
            mServiceTime.setText("暂无营业时间");
        } else {
            mServiceTime.setText(spot.getDetailInfo().getBusinessTime());
        }
        mServiceTime.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Only a change that leaves exactly 50 characters shows the toast; nothing here
                // limits the length.
                if (charSequence.toString().length() == 50) {
                    ToastUtils.showMessage("最多输入50个字符");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // These four listeners make the two radios of each row mutually exclusive. Checking one
        // clears only its partner in the same row, so the internal/external and order/non-order
        // choices both reach submit.
        mExternalRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Setting a button to the state it already has does nothing in CompoundButton, so
                // this call does not re-enter the listener. Only the partner update has an effect.
                mExternalRadio.setChecked(isChecked);
                if (isChecked) {
                    mInternalRadio.setChecked(false);
                }
            }
        });
        mInternalRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mInternalRadio.setChecked(isChecked);
                if (isChecked) {
                    mExternalRadio.setChecked(false);
                }
            }
        });
        mNonOrderRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mNonOrderRadio.setChecked(isChecked);
                if (isChecked) {
                    mOrderRadio.setChecked(false);
                }
            }
        });
        mOrderRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mOrderRadio.setChecked(isChecked);
                if (isChecked) {
                    mNonOrderRadio.setChecked(false);
                }
            }
        });
        mSelectAllTime.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Switching on hides the whole open-time block, and switching off shows it again.
                // Its starting state comes from the layout, since nothing here sets it from the
                // spot.
                mOpenTimeLayout.setVisibility(isChecked ? View.GONE : View.VISIBLE);
            }
        });
        mOpenTimeWorkDayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        mOpenTimeWeekendLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // An empty description leaves the field as the layout defines it.
        if (!TextUtils.isEmpty(spot.getDetailInfo().getServiceDesc())) {
            mMoreOpenInfo.setText(spot.getDetailInfo().getServiceDesc());
        }
        if (!TextUtils.isEmpty(spot.getPhone())) {
            // split drops trailing empty strings. For example, "123,456" fills both fields, while
            // "123," yields one entry and fills only the first. ",456" gives an empty first entry,
            // so only the second field is set. Three or more numbers put the raw string into the
            // first field.
            String[] phone = spot.getPhone().split(",");
            if (phone.length == 1) {
                mPhoneCall1.setText(phone[0]);
            } else if (phone.length == 2) {
                if (!TextUtils.isEmpty(phone[0]))
                    mPhoneCall1.setText(phone[0]);
                if (!TextUtils.isEmpty(phone[1]))
                    mPhoneCall2.setText(phone[1]);
            } else {
                mPhoneCall1.setText(spot.getPhone());
            }
        }
    }

    @OnClick(R.id.submit)
    public void onClick() {
        // Title carries the spot id and status is fixed at 2. chargerCount holds the
        // internal/external choice, count the order choice, code the extra open info, contact the
        // service time and remark the phone numbers.
        PanelInfo panelInfo = new PanelInfo();
        panelInfo.setTitle(spot.getId());
        panelInfo.setStatus(2);
        // External maps to 1 and internal to 0, and likewise order to 1 and non-order to 0 below.
        // With neither radio of a row checked, that setter is skipped and PanelInfo keeps its own
        // value.
        if (mExternalRadio.isChecked()) {
            panelInfo.setChargerCount(1);
        } else if (mInternalRadio.isChecked()) {
            panelInfo.setChargerCount(0);
        }
        if (mOrderRadio.isChecked()) {
            panelInfo.setCount(1);
        } else if (mNonOrderRadio.isChecked()) {
            panelInfo.setCount(0);
        }
        // 更多开放时间
        if (!TextUtils.isEmpty(mMoreOpenInfo.getText().toString().trim())) {
            panelInfo.setCode(mMoreOpenInfo.getText().toString().trim());
        }
        // Empty text fields leave code and contact unset instead of sending an empty string.
        if (!TextUtils.isEmpty(mServiceTime.getText().toString().trim())) {
            panelInfo.setContact(mServiceTime.getText().toString().trim());
        }
        // Numbers are joined with a full-width comma, not the "," that fillSpotInfo splits on.
        // trim strips only characters up to U+0020, so a first number "123" with an empty second
        // gives "123，", while an empty first with "456" gives "456".
        StringBuilder telPhone = new StringBuilder();
        if (!TextUtils.isEmpty(mPhoneCall1.getText().toString().trim())) {
            telPhone.append(mPhoneCall1.getText().toString().trim());
            telPhone.append("，");
        }
        if (!TextUtils.isEmpty(mPhoneCall2.getText().toString().trim())) {
            telPhone.append(mPhoneCall2.getText().toString().trim());
        }
        panelInfo.setRemark(telPhone.toString().trim());
        submitOpenInfo(panelInfo);
    }
    private void submitOpenInfo(PanelInfo panelInfo) {
        // The progress dialog stays up until one of the two callbacks dismisses it.
        final BaseDialog baseDialog = BaseDialog.create(getActivity());
        baseDialog.show();
        final DialogPlus dialogPlus = baseDialog.getDialog();
        // Int fields become strings through concatenation, e.g. count 1 is sent as "1". onClick
        // never sets the user id, so PanelInfo's own value is passed. subscribeOn runs the request
        // off the main thread, and retry re-subscribes as HttpUtils.retryOnTimeout decides.
        // observeOn then delivers the result through the fragment's handler, so the dialog, toasts
        // and activity are touched on that handler's thread.
        addCallback(ApiFactory.createPlugAdviceApi()
                .submitServiceError(panelInfo.getTitle(), String.valueOf(panelInfo.getStatus()),
                        panelInfo.getCurrentUserId(), "" + panelInfo.getCount(),
                        "" + panelInfo.getChargerCount(),
                        panelInfo.getCode(), panelInfo.getContact(), panelInfo.getRemark())
                .subscribeOn(Schedulers.io())
                .retry(HttpUtils.retryOnTimeout())
                .observeOn(HandlerScheduler.create(getHandler()))
                .subscribe(new Action1<BaseModel>() {
                    @Override
                    public void call(BaseModel result) {
                        dialogPlus.dismiss();
                        // On success the hosting activity finishes. Otherwise the server's message
                        // is shown and the form stays open with its input for another try.
                        if (result.isSuccess()) {
                            ToastUtils.showMessage("感谢您的反馈");
                            getActivity().finish();
                        } else {
                            ToastUtils.showMessage(result.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Any error that reaches here after the retries shows a fixed
                        // network-failure toast, and the form keeps its input.
                        dialogPlus.dismiss();
                        ToastUtils.showMessage("提交失败\n请检查网络连接是否正常");
                    }
                }));
    }

}
