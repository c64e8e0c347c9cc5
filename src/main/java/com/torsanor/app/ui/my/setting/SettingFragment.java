/*
 * Runs the main settings screen, where each tapped row either opens another page or opens a
 * confirmation dialog. Clearing the cache asks first, then calls clearAllSpots, and its callback
 * posts bus events 406 and 407 and shows a toast. Logging out also asks first, then shows a
 * progress dialog while the logout request runs on an io thread, retrying on timeout. The result
 * comes back on the fragment's handler. Success ends the session through App.logout and finishes
 * the activity, while a failure or a network error keeps the user on the page with a toast.
 */
package com.torsanor.app.ui.my.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torsanor.app.App;
import com.torsanor.app.R;
import com.torsanor.app.api.ApiFactory;
import com.torsanor.app.base.BaseEntity;
import com.torsanor.app.bean.JBaseModel;
import com.torsanor.app.ui.my.BlackListFragment;
import com.torsanor.app.utils.SpotUtils;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.analytics.AnalyticsHelper;
import com.obvezo.appbase.app.ActivityLauncher;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.appbase.bus.BusProvider;
import com.obvezo.appbase.dialog.BaseDialog;
import com.obvezo.appbase.dialog.MessageDialog;
import com.obvezo.appbase.dialog.OnButtonClickListener;
import com.obvezo.appbase.handler.HandlerScheduler;
import com.obvezo.appbase.http.HttpUtils;
import com.obvezo.utils.LogUtils;
import com.orhanobut.dialogplus.DialogPlus;

import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class SettingFragment extends BaseFragment {

    /**
     * These fields are filled by the generated binder on bind and nulled on unbind, so they hold
     * views only while the fragment's view exists.
     */
    @Bind(R.id.base_info)
    LinearLayout mBaseInfo;
    @Bind(R.id.my_block)
    LinearLayout mMyBlock;
    @Bind(R.id.account_safe)
    LinearLayout mAccountSafe;
    @Bind(R.id.common_setting)
    LinearLayout mCommonSetting;
    @Bind(R.id.system_block)
    LinearLayout mSystemBlock;
    @Bind(R.id.contact_us)
    LinearLayout mContactUs;
    @Bind(R.id.call_us_layout)
    LinearLayout mCallUsLayout;
    @Bind(R.id.logout)
    TextView mLogout;

    @OnClick({R.id.base_info, R.id.account_safe, R.id.common_setting, R.id.contact_us,
        R.id.black_list_layout, R.id.clear_cache_layout, R.id.logout})
    public void OnClick(View view) {
        // Each id in the @OnClick list has one case. Pages open either through startFragment with
        // this fragment or as a separate activity through startActivity with the host activity.
        switch (view.getId()) {
            case R.id.black_list_layout:
                ActivityLauncher.startActivity(getActivity(), BlackListFragment.class);
                break;
            case R.id.clear_cache_layout:
                MessageDialog.create(getActivity(), null, "是否清除缓存？", "取消",
                        new OnButtonClickListener() {
                            @Override
                            public void onButtonClick(DialogPlus dialog, View view) {
                                dialog.dismiss();
                            }
                        }, "确定", new OnButtonClickListener() {
                            @Override
                            public void onButtonClick(DialogPlus dialog, View view) {
                                // The confirmation is dismissed before clearing, so it is gone
                                // while clearAllSpots runs.
                                dialog.dismiss();
                                SpotUtils.clearAllSpots(new Action1<Void>() {
                                    @Override
                                    public void call(Void o) {
                                        // These are the same events and toast as the cache row in
                                        // SettingCommonFragment, so both entry points notify
                                        // listeners the same way.
                                        BusProvider.getBus().post(new BaseEntity(406));
                                        BusProvider.getBus().post(new BaseEntity(407));
                                        ToastUtils.showMessage("清除完毕");
                                    }
                                });
                            }
                        }).show();
                break;
            case R.id.base_info:
                // Of the rows here, only base_info logs an analytics event before it navigates.
                AnalyticsHelper.onEvent(getActivity(), "基本资料-我的");
                ActivityLauncher.startFragment(this, UserBaseInfoFragment.class);
                break;
            case R.id.common_setting:
                ActivityLauncher.startFragment(this, SettingCommonFragment.class);
                break;
            case R.id.account_safe:
                ActivityLauncher.startActivity(getActivity(), AccountSafeFragment.class);
                break;
            case R.id.contact_us:
                ActivityLauncher.startFragment(this, ContactUsFragment.class);
                break;
            case R.id.logout:
                MessageDialog.create(getActivity(), null, "是否退出登录?", "取消",
                        new OnButtonClickListener() {
                    @Override
                    public void onButtonClick(DialogPlus dialog, View view) {
                        dialog.dismiss();
                    }
                }, "确定", new OnButtonClickListener() {
                    @Override
                    public void onButtonClick(final DialogPlus dialog, View v) {
                        // The confirmation closes first. The BaseDialog shown next stays up until
                        // the request either answers or errors.
                        dialog.dismiss();
                        final BaseDialog baseDialog = BaseDialog.create(getActivity());
                        baseDialog.show();
                        // Keeps the dialog's DialogPlus in a final local so that both subscription
                        // callbacks can dismiss it.
                        final DialogPlus dialogPlus = baseDialog.getDialog();
                        // The request runs on an io thread. retryOnTimeout decides which errors
                        // cause another attempt. Results are delivered through a scheduler on the
                        // fragment's handler so the callbacks can touch dialogs and the activity.
                        Subscription subscription = ApiFactory.createMyApi().logout()
                                .subscribeOn(Schedulers.io())
                                .retry(HttpUtils.<JBaseModel>retryOnTimeout())
                                .observeOn(HandlerScheduler.create(getHandler()))
                                .subscribe(new Action1<JBaseModel>() {
                                    @Override
                                    public void call(JBaseModel model) {
                                        dialogPlus.dismiss();
                                        // Only a successful response ends the session. A
                                        // server-side failure leaves the user signed in and shows
                                        // the server's message.
                                        if (model.isSuccess()) {
                                            App.logout();
                                            // Finishing the host activity closes this settings
                                            // screen once the session has been cleared.
                                            getActivity().finish();
                                        } else {
                                            ToastUtils.showMessage(model.getMessage());
                                        }
                                    }
                                }, new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        // Errors reach this point only after the retry step has
                                        // given up. The progress dialog is dismissed and a generic
                                        // network error is shown.
                                        LogUtils.logError(throwable);
                                        dialogPlus.dismiss();
                                        ToastUtils.showNetworkError();
                                    }
                                });
                        // Hands the subscription to the base fragment through addCallback so that
                        // it is tracked along with the fragment's other requests.
                        addCallback(subscription);
                    }
                }).show();
                break;
        }
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_settings, container, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only forwards to the base class, since no request codes are handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.init(getActivity());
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
                // The back arrow delegates to the host activity's back handling.
                getActivity().onBackPressed();
            }
        });
    }

    @Override
    protected String getPageName() {
        return "设置";
    }

}
