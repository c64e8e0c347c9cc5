/*
 * Shows the About screen: the app version and an underlined website link, with taps on the website
 * and user agreement rows opening those pages through DeepLinkNavigator. onViewCreated fills the
 * texts and toolbar once the bound views exist.
 */
package com.torsanor.app.ui.my.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torsanor.app.R;
import com.torsanor.app.utils.DeepLinkNavigator;
import com.torsanor.app.utils.HtmlUtils;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.utils.KeyboardUtils;

public class AboutFragment extends BaseFragment {

    @Bind(R.id.version)
    TextView mVersion;
    @Bind(R.id.website)
    TextView mWebsite;
    @Bind(R.id.protocol)
    TextView mProtocol;

    @Override
    protected String getPageName() {
        return "关于我们";
    }

    @OnClick({R.id.version, R.id.website, R.id.protocol})
    public void onClick(View view) {
        // The version row is bound for clicks too but has no case, so tapping it does nothing.
        switch (view.getId()) {
            case R.id.website:
                DeepLinkNavigator.openCompanyWebsite(getActivity());
                break;
            case R.id.protocol:
                DeepLinkNavigator.openUserAgreement(getActivity());
                break;
        }
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_about, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ActivityHelper.init runs with the host activity before any view is created, as in
        // SearchDetailFragment.
        ActivityHelper.init(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        UiHelper.setStatusBarLight(this, true);
        // The toolbar title comes from getPageName, the same string the page reports as its name.
        UiHelper.addTitleView(getActivity(), getToolbar(), getPageName());
        getToolbar().setNavigationIcon(R.drawable.ic_toolbar_back_black);
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        // The version row uses KeyboardUtils.getVersionName, and the website string resource is
        // rendered as underlined HTML so it reads as a link.
        mVersion.setText(String.format("版本号: %s", KeyboardUtils.getVersionName(getActivity())));
        mWebsite.setText(HtmlUtils.fromHtmlUnderline(getString(R.string.torsanor_website)));
    }
}
