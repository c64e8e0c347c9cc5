/*
 * Hosts a tabbed screen whose pages come from SitePagerAdapter. onCreate reads the starting tab
 * from the arguments. onViewCreated then sets up the toolbar, adds dividers between the tabs,
 * attaches the pager adapter, links the tab bar to the pager and opens the chosen tab.
 */
package com.torsanor.app.ui.my.site;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.torsanor.app.R;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.utils.KeyboardUtils;
import com.obvezo.utils.LogUtils;
import com.obvezo.utils.ReflectionUtils;

public class ShareCollectFragment extends BaseFragment {
    @Bind(R.id.tab)
    TabLayout mTab;
    @Bind(R.id.pager)
    ViewPager mPager;

    /**
     * The page shown first. It stays 0 when there are no arguments or when they lack tabIndex.
     */
    private int tabIndex = 0;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_my_share_collect, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            tabIndex = bundle.getInt("tabIndex", 0);
        }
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
                getActivity().onBackPressed();
            }
        });
        mTab.setTabMode(TabLayout.MODE_FIXED);
        try {
            // Reads the tab bar's private strip by reflection so a divider with 13dp padding can
            // be drawn between the tabs. If the field is missing or cannot be accessed, the error
            // is only logged and the tabs appear without dividers.
            LinearLayout tabStrip = (LinearLayout) ReflectionUtils.getFieldValue(mTab, "mTabStrip");
            tabStrip.setDividerPadding(KeyboardUtils.dpToPx(getActivity(), 13.0F));
            tabStrip.setDividerDrawable(getResources().getDrawable(R.drawable.divider));
            tabStrip.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        } catch (NoSuchFieldException e) {
            LogUtils.logError(e);
        } catch (IllegalAccessException e) {
            LogUtils.logError(e);
        }

        // The child fragment manager is used because the pages live inside this fragment. The tabs
        // are linked only after the adapter is set, so they are built from its pages, and the
        // starting tab is chosen last.
        mPager.setAdapter(new SitePagerAdapter(getChildFragmentManager()));
        mTab.setupWithViewPager(mPager);
        mPager.setCurrentItem(tabIndex);
    }

    @Override
    protected String getPageName() {
        return "充电站分享与采集";
    }
}
