/*
 * Shows the user's shared charging stations in a horizontal gallery beside name, email and phone
 * fields, and submits an application tied to the chosen station. onCreate starts loading the
 * shares. The result fills the stations list, which the adapter built in onViewCreated reads
 * directly, and then reveals the form and decides whether submit is enabled. The trailing gallery
 * item opens the share-a-station flow rather than standing for a station, so selection handling
 * and the submit checks both treat the last position specially. Submitting validates the fields in
 * order, shows a blocking dialog, and sends either a new application or an update depending on the
 * station's plug id.
 */
package com.torsanor.app.ui.service.apply;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torsanor.app.R;
import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.bean.ApplyPlugDataBean;
import com.torsanor.app.bean.CollectAndShareData;
import com.torsanor.app.ui.my.site.ShareSecondFragment;
import com.torsanor.app.ui.service.ZzApi;
import com.torsanor.app.ui.service.share.LocationSelectFragment;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.app.ActivityLauncher;
import com.obvezo.appbase.app.BaseListFragment;
import com.obvezo.appbase.app.LoadType;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.appbase.dialog.MessageDialog;
import com.obvezo.appbase.dialog.OnButtonClickListener;
import com.obvezo.appbase.handler.HandlerScheduler;
import com.obvezo.appbase.http.BaseModel;
import com.obvezo.appbase.http.HttpUtils;
import com.obvezo.utils.KeyboardUtils;
import com.obvezo.utils.ValidateUtils;
import com.obvezo.view.BlockDialog;

import java.util.ArrayList;
import java.util.List;

import rx.schedulers.Schedulers;

public class PlugApplyHasDeviceFragment extends BaseListFragment<ZzApi.CollectAndShareDataList> {

    @Bind(R.id.plug_content_layout)
    View plugContentLayout;
    @Bind(R.id.list)
    Gallery mGallery;
    @Bind(R.id.scrollview)
    ScrollView mScrollView;
    @Bind(R.id.nameEdt)
    EditText nameEdt;
    @Bind(R.id.mailEdt)
    EditText mailEdt;
    @Bind(R.id.phoneEdt)
    EditText phoneEdt;
    @Bind(R.id.submitTextView)
    TextView submitTextView;

    /**
     * Shared with PlugStationAdapter by reference: items added here appear in the gallery once
     * notifyDataSetChanged is called, and gallery positions index straight into this list.
     */
    private final List<CollectAndShareData> stations = new ArrayList<>();
    private PlugStationAdapter adapter;
    /**
     * Becomes true on the first response that arrives, whether or not it succeeded, and is what
     * hasData reports.
     */
    private boolean loaded;

    private ZzApi api;

    /**
     * Created lazily on first use and reused for both the share list load and the submission.
     */
    private ZzApi getApi() {
        if (api == null) {
            api = ApiFactory.createZzApi();
        }
        return api;
    }

    @Override
    protected boolean hasData() {
        return loaded;
    }

    @Override
    protected void updateLoadState() {
        super.updateLoadState();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // ADJUST_PAN moves the window so the focused field stays visible when the keyboard opens,
        // rather than resizing the layout.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        getRootView().setFitsSystemWindows(true);
        // Pads the content by the status bar height so it starts below the status bar.
        getContentView().setPadding(0, getStatusBarHeight(), 0, 0);
    }

    @OnClick(R.id.submitTextView)
    public void onClick(View view) {
        if (view.getId() == R.id.submitTextView) {
            final String name = nameEdt.getText().toString();
            String mail = mailEdt.getText().toString();
            final String phone = phoneEdt.getText().toString();
            // Checks run in a fixed order and only the first failing one shows a message: name,
            // email present, email format, phone present, phone format, then that a station exists
            // and is chosen.
            if (TextUtils.isEmpty(name) || "".equals(name)) {
                ToastUtils.showMessage("请输入姓名");
            } else if (TextUtils.isEmpty(mail) || "".equals(mail)) {
                ToastUtils.showMessage("请输入邮箱地址");
            } else if (!ValidateUtils.isEmail(mail)) {
                ToastUtils.showMessage("邮箱地址不正确");
            } else if (TextUtils.isEmpty(phone) || "".equals(phone)) {
                ToastUtils.showMessage("请输入电话号码");
            }else if (!ValidateUtils.isPhone(phone)){
                ToastUtils.showMessage("电话号码不正确");
            }
            else if (stations.size() == 0) {
                ToastUtils.showMessage("请先分享充电站");
            } else if (mGallery.getSelectedItemPosition() >= stations.size()) {
                ToastUtils.showMessage("请选择充电站");
            } else {
                final CollectAndShareData selectedStation = stations.get(mGallery.getSelectedItemPosition());
                // The blocking dialog stays up until either the result callback or the error
                // callback dismisses it.
                final BlockDialog dialog = BlockDialog.create(getActivity());
                dialog.setMessage(getActivity().getString(R.string.submiting));
                dialog.show();
                ApplyPlugDataBean applyPlugDataBean = new ApplyPlugDataBean();
                // The plug id picks the request. An empty id sends submitApply with an empty id
                // and the bean's fields that are not set here. Any other id sends
                // updateApplyInfo.
                applyPlugDataBean.setId(selectedStation.getPlugId());
                applyPlugDataBean.setUsername(name);
                applyPlugDataBean.setEmail(mail);
                applyPlugDataBean.setPhone(phone);
                // The request built below runs on the io scheduler and delivers its result through
                // the fragment's handler, where the dialog and toasts are touched.
                applyPlugDataBean.setUid(selectedStation.getUid());

                (TextUtils.isEmpty(applyPlugDataBean.getId())
                        ? getApi()
                        .submitApply("", applyPlugDataBean.getLat(), applyPlugDataBean.getLng(), applyPlugDataBean.getProvince(), applyPlugDataBean.getCity(), applyPlugDataBean.getDistrict(),
                                applyPlugDataBean.getAddress(), applyPlugDataBean.getAddressExt(), applyPlugDataBean.getQuantity(), applyPlugDataBean.getCarType(), applyPlugDataBean.getUid(), applyPlugDataBean.getUsername(),
                                applyPlugDataBean.getAreaOtherRequirement(),applyPlugDataBean.getEmail(),applyPlugDataBean.getPhone()
                        )
                        : getApi().updateApplyInfo(applyPlugDataBean.getId(), applyPlugDataBean.getUsername(),
                                applyPlugDataBean.getEmail(), applyPlugDataBean.getPhone(), applyPlugDataBean.getUid()))
                        .subscribeOn(Schedulers.io())
                        .observeOn(HandlerScheduler.create(getHandler()))
                        .subscribe(new rx.functions.Action1<BaseModel>() {
                            @Override
                            public void call(BaseModel baseModel) {
                                dialog.dismiss();
                                // On success, the confirm button closes the dialog and leaves the
                                // page through the activity's back handling. A failure marked as
                                // expired shows nothing here, and any other failure shows the
                                // server's message.
                                if (baseModel.isSuccess()) {
                                    MessageDialog.create(getActivity(), null, "您的桩主申请已提交成功", null, null, "确定", new OnButtonClickListener() {
                                        @Override
                                        public void onButtonClick(com.orhanobut.dialogplus.DialogPlus dialog, View view) {
                                            dialog.dismiss();
                                            getActivity().onBackPressed();
                                        }
                                    }).show();
                                } else if (!baseModel.isExpire()) {
                                    ToastUtils.showMessage(baseModel.getMessage());
                                }
                            }
                        }, new rx.functions.Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // A thrown error, such as a network failure, dismisses the dialog
                                // and shows a fixed failure message.
                                dialog.dismiss();
                                ToastUtils.showMessage("网络异常，提交失败");
                            }
                        });
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.init(getActivity());
        // Loading starts when the fragment is created rather than when its view is, so a recreated
        // view does not fetch again by itself.
        startLoad(LoadType.New);
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.content_share, container, false);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapter holds the activity, so it is dropped with the view and rebuilt in
        // onViewCreated.
        adapter = null;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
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
        // The adapter gets the same stations list that the load fills, so no copy has to be kept
        // in sync.
        adapter = new PlugStationAdapter(getActivity(), stations);
        mGallery.setSpacing(40);
        mGallery.setAdapter(adapter);
        mGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The last item opens the flow to share a new station
                if (position == adapter.getCount() - 1) {
                    Bundle args = new Bundle();
                    args.putString("targetFragment", ShareSecondFragment.class.getCanonicalName());
                    ActivityLauncher.startFragment(PlugApplyHasDeviceFragment.this, LocationSelectFragment.class, args);
                }
            }
        });
        mGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Selecting the trailing share item disables submit and selecting any station
                // enables it, so submit tracks whether a real station is chosen.
                if (position == adapter.getCount() - 1) {
                    submitTextView.setEnabled(false);
                } else {
                    submitTextView.setEnabled(true);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Touching the scroll area hides the keyboard. Returning false leaves the touch to the
        // ScrollView, so scrolling still works.
        mScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                KeyboardUtils.hideKeyboard(getContext(), nameEdt);
                return false;
            }
        });

    }

    @Override
    protected void startLoad(LoadType type) {
        // A call made while a load is already running returns at once, so duplicate requests are
        // not issued.
        if (isLoading()) {
            return;
        }
        super.startLoad(type);
        // The subscription is handed to addCallback, and timeouts are retried with HttpUtils'
        // retry policy before the error callback runs.
        addCallback(getApi()
                .getMyShares(Integer.MAX_VALUE, 0L)
                .subscribeOn(Schedulers.io())
                .retry(HttpUtils.retryOnTimeout())
                .observeOn(HandlerScheduler.create(getHandler()))
                .subscribe(new rx.functions.Action1<ZzApi.CollectAndShareDataList>() {
                    @Override
                    public void call(ZzApi.CollectAndShareDataList collectAndShareDataList) {
                        // Only the observable's success path sets loaded, so an error leaves
                        // hasData reporting false.
                        loaded = true;
                        onDataLoaded(collectAndShareDataList);
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onLoadError(throwable);
                    }
                }));
    }

    protected void onDataLoaded(ZzApi.CollectAndShareDataList data) {
        // A successful response appends its list, which may be null, then refreshes the gallery
        // and the submit state. An unsuccessful one only shows its message. Both cases still reach
        // the base class.
        if (data.isSuccess()) {
            if (data.getList() != null) {
                stations.addAll(data.getList());
                adapter.notifyDataSetChanged();
            }
            updateSubmitEnabled();
        } else {
            ToastUtils.showMessage(data.getMessage());
        }
        super.onDataLoaded(data);
    }

    private void updateSubmitEnabled() {
        // Reveals the form and enables submit only when at least one station is loaded. It runs
        // after a successful load and after an error.
        plugContentLayout.setVisibility(View.VISIBLE);
        if (stations.size() == 0) {
            submitTextView.setEnabled(false);
        } else {
            submitTextView.setEnabled(true);
        }
    }

    @Override
    protected void onLoadError(Throwable throwable) {
        // On an error the network toast is shown and the form is still revealed, with submit
        // disabled if no stations were loaded earlier.
        ToastUtils.showNetworkError();
        updateSubmitEnabled();
        super.onLoadError(throwable);
    }

    @Override
    protected String getPageName() {
        return "桩主申请";
    }
}
