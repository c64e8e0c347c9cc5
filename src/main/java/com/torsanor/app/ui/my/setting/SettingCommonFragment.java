/*
 * Shows the common-settings page with two rows. The search-preference row logs an analytics event
 * and opens the vehicle brand filter screen. The cache row asks for confirmation before clearing
 * all stored spots. The generated view binder routes both rows to onClick. Once the spots are
 * cleared, the completion callback posts bus events with codes 406 and 407 and shows a toast.
 * onViewCreated sets a light status bar, a toolbar title from getPageName and a back arrow.
 */
package com.torsanor.app.ui.my.setting;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.torsanor.app.R;
import com.torsanor.app.base.BaseEntity;
import com.torsanor.app.ui.charging.filter.VehicleBrandFilterFragment;
import com.torsanor.app.utils.SpotUtils;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.analytics.AnalyticsHelper;
import com.obvezo.appbase.app.ActivityLauncher;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.appbase.bus.BusProvider;
import com.obvezo.appbase.dialog.MessageDialog;
import com.obvezo.appbase.dialog.OnButtonClickListener;
import com.orhanobut.dialogplus.DialogPlus;

import rx.functions.Action1;

public class SettingCommonFragment extends BaseFragment {

    @OnClick({R.id.common_setting_cache, R.id.common_setting_search_preference})
    public void onClick(View view) {
        // Dispatches on the clicked view's id, and any id other than the two bound rows falls
        // through and does nothing.
        switch (view.getId()) {
            case R.id.common_setting_search_preference:
                AnalyticsHelper.onEvent(getActivity(), "搜索偏好设置-我的");
                ActivityLauncher.startFragment(this, VehicleBrandFilterFragment.class);
                break;
            case R.id.common_setting_cache:
                MessageDialog.create(getActivity(), null, "是否清除缓存？", "取消",
                        new OnButtonClickListener() {
                            @Override
                            public void onButtonClick(DialogPlus dialog, View view) {
                                // The cancel button only closes the dialog, so nothing is cleared
                                // on this path.
                                dialog.dismiss();
                            }
                        }, "确定", new OnButtonClickListener() {
                            @Override
                            public void onButtonClick(DialogPlus dialog, View view) {
                                // The dialog is dismissed before the clear starts, so the
                                // completion callback below runs with the dialog already gone.
                                dialog.dismiss();
                                SpotUtils.clearAllSpots(new Action1<Void>() {
                                    @Override
                                    public void call(Void o) {
                                        // The events and the toast are sent from the callback
                                        // handed to clearAllSpots, not right after the call
                                        // returns, so listeners hear of the clear only when
                                        // SpotUtils reports it.
                                        BusProvider.getBus().post(new BaseEntity(406));
                                        BusProvider.getBus().post(new BaseEntity(407));
                                        ToastUtils.showMessage("清除完毕");
                                    }
                                });
                            }
                        }).show();
                break;
        }
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_settings_common, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialises ActivityHelper with the host activity each time this fragment is created.
        ActivityHelper.init(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Toolbar toolbar = getToolbar();
        UiHelper.setStatusBarLight(this, true);
        // The title text comes from getPageName, so changing that string changes the toolbar
        // title.
        UiHelper.addTitleView(getActivity(), toolbar, getPageName());
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow behaves like the system back key by delegating to the host
                // activity.
                getActivity().onBackPressed();
            }
        });
    }

    @Override
    protected String getPageName() {
        return "通用设置";
    }

}
