/*
 * Lets a signed-in user choose between sharing and collecting a charging point. Both choices open
 * LocationSelectFragment, passing in its arguments the class name of the fragment to show after
 * location selection. The view fields come from the matching ViewBinder. onViewCreated sets up a
 * toolbar whose title is getPageName and whose back arrow finishes the host activity.
 */
package com.torsanor.app.ui.service.share;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.torsanor.app.App;
import com.torsanor.app.R;
import com.torsanor.app.ui.my.site.ShareSecondFragment;
import com.torsanor.app.ui.service.share.collect.StationInfoWriteFragment;
import com.torsanor.app.utils.DeepLinkNavigator;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.app.ActivityLauncher;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.UiHelper;

public class PlugCollectShareSelectFragment extends BaseFragment {

    @Bind(R.id.plug_share)
    TextView mPlugShare;
    @Bind(R.id.plug_collect)
    TextView mPlugCollect;
    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_service_collect_share, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @OnClick({R.id.plug_share, R.id.plug_collect})
    public void onClick(View view) {
        // A user who is not logged in is sent to login or registration, and nothing else happens
        // on that click.
        if (!App.isLoggedIn()) {
            DeepLinkNavigator.openLoginOrRegisterDefault(this);
            return;
        }
        switch (view.getId()) {
            case R.id.plug_share:
                Bundle args = new Bundle();
                // targetFragment carries the canonical class name as a plain string so it fits in
                // the Bundle; here it names ShareSecondFragment.
                args.putString("targetFragment", ShareSecondFragment.class.getCanonicalName());
                ActivityLauncher.startFragment(this,LocationSelectFragment.class,args);
                break;
            case R.id.plug_collect:
                args = new Bundle();
                args.putString("targetFragment", StationInfoWriteFragment.class.getCanonicalName());
                // Only the collect path adds selectLocationPurpose; the share path leaves that key
                // out of the arguments.
                args.putString("selectLocationPurpose","purpose_collect_plug");
                ActivityLauncher.startFragment(this,LocationSelectFragment.class,args);

                break;
        }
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
        // Tapping the back icon finishes the whole host activity, not just this fragment.
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    @Override
    protected String getPageName() {
        return "分享充电站";
    }
}
