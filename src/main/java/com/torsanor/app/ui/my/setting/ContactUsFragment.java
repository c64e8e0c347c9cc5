/*
 * Contact page offering four actions: a feedback form, an about page, an update check, and calling
 * customer service after a confirmation dialog. onActivityCreated sets up a light status bar and a
 * titled toolbar whose back arrow closes the activity. Clicks arrive through the bound listeners
 * at onClick, which dispatches on the view id.
 */
package com.torsanor.app.ui.my.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.torsanor.app.R;
import com.torsanor.app.utils.DeepLinkNavigator;
import com.obvezo.app.ActivityHelper;
import com.obvezo.app.CommonPanActivity;
import com.obvezo.appbase.app.ActivityLauncher;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.appbase.dialog.MessageDialog;
import com.obvezo.appbase.dialog.OnButtonClickListener;
import com.obvezo.utils.KeyboardUtils;
import com.orhanobut.dialogplus.DialogPlus;

public class ContactUsFragment extends BaseFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.init(getActivity());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        UiHelper.setStatusBarLight(this, true);
        UiHelper.addTitleView(getActivity(), getToolbar(), getPageName());
        getToolbar().setNavigationIcon(R.drawable.ic_toolbar_back_black);
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls finish rather than onBackPressed, so the whole host activity closes.
                getActivity().finish();
            }
        });
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_contact_us, container, false);
    }

    @Override
    protected String getPageName() {
        return "联系我们";
    }

    @OnClick({R.id.opinion_return, R.id.about_us, R.id.check_update, R.id.customer_service_phone})
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.opinion_return:
                // The feedback fragment is hosted inside CommonPanActivity.
                ActivityLauncher.startFragmentInActivity(getActivity(), CommonPanActivity.class, FeedbackFragment.class);
                break;
            case R.id.about_us:
                ActivityLauncher.startActivity(getActivity(), AboutFragment.class);
                break;
            case R.id.check_update:
                DeepLinkNavigator.checkUpdate(false);
                break;
            case R.id.customer_service_phone:
                // Builds a dialog with the formatted service phone as its title and the service
                // hours as its content. Cancel only dismisses it; call dismisses it and then
                // passes a tel: URI to KeyboardUtils.callPhone.
                MessageDialog.Builder builder = new MessageDialog.Builder(getActivity());
                builder.setFooter();
                MessageDialog dialog = builder.build();
                dialog.setTitle(getString(R.string.service_phone_formatted));
                dialog.setContent("服务时间: 09:00~18:30");
                dialog.setNegativeButton("取消", new OnButtonClickListener() {
                    @Override
                    public void onButtonClick(DialogPlus dialog, View view) {
                        dialog.dismiss();
                    }
                });
                dialog.setPositiveButton("呼叫", new OnButtonClickListener() {
                    @Override
                    public void onButtonClick(DialogPlus dialog, View view) {
                        dialog.dismiss();
                        // The URI is "tel:" followed by the raw R.string.service_phone value, not
                        // the formatted title text.
                        KeyboardUtils.callPhone(getActivity(), String.format("tel:%s", getString(R.string.service_phone)));
                    }
                });
                dialog.show();
                break;
        }
    }
}
