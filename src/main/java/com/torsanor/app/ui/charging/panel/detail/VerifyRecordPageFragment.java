/*
 * Hosts two tabs of verification records for one spot, each a VerifyRecordFragment for the same
 * spot: type 0 titled "车主" and type 1 titled "官方". onCreate reads the spot from the arguments.
 * onViewCreated then sets up the toolbar, adds dividers between tabs, attaches the pager adapter
 * and links the tab layout to it. The pager uses the child fragment manager, so the two list
 * fragments belong to this fragment.
 */
package com.torsanor.app.ui.charging.panel.detail;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.torsanor.app.R;
import com.torsanor.app.bean.Spot;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.utils.KeyboardUtils;
import com.obvezo.utils.LogUtils;
import com.obvezo.utils.ReflectionUtils;

public class VerifyRecordPageFragment extends BaseFragment {
    @Bind(R.id.tab)
    TabLayout mTab;
    @Bind(R.id.pager)
    ViewPager mPager;

    private Spot spot;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The spot must be read here, before the pager adapter created in onViewCreated builds
        // pages from it.
        spot = (Spot) getArguments().getSerializable("spot");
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
                // The back icon acts the same as the system back action.
                getActivity().onBackPressed();
            }
        });
        mTab.setTabMode(TabLayout.MODE_FIXED);
        // The private mTabStrip field is read by reflection to add dividers between tabs; if the
        // field is absent or inaccessible, the error is logged and the tabs show without dividers.
        try {
            LinearLayout tablayout = (LinearLayout) ReflectionUtils.getFieldValue(mTab, "mTabStrip");
            tablayout.setDividerPadding(KeyboardUtils.dpToPx(getActivity(), 13f));
            tablayout.setDividerDrawable(getResources().getDrawable(R.drawable.divider));
            tablayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        } catch (NoSuchFieldException e) {
            LogUtils.logError(e);
        } catch (IllegalAccessException e) {
            LogUtils.logError(e);
        }
        // The adapter is attached before setupWithViewPager, so the tabs are built from its two
        // page titles.
        mPager.setAdapter(new RecordPagerAdapter(getChildFragmentManager()));
        mTab.setupWithViewPager(mPager);
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_verify_record_page, container, false);
    }

    @Override
    protected String getPageName() {
        return "充电验证记录";
    }

    class RecordPagerAdapter extends FragmentStatePagerAdapter {

        RecordPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions other than 0 and 1 return null; a getCount of 2 keeps them from being
            // requested.
            Fragment fragment = null;
            switch (position) {
                case 0: {
                    fragment = VerifyRecordFragment.newInstance(spot, 0);
                    break;
                }
                case 1: {
                    fragment = VerifyRecordFragment.newInstance(spot, 1);
                    break;
                }
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // 2 matches the two positions handled in getItem and getPageTitle.
            return 2;

        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles line up with getItem: position 0 is type 0 and position 1 is type 1.
            String pageName = null;
            switch (position) {
                case 0:
                    pageName = "车主";
                    break;
                case 1:
                    pageName = "官方";
                    break;
            }
            return pageName;
        }
    }
}
