/*
 * Hosts the user's coupons in three tabs under a toolbar with a back button. Each tab is a
 * CouponListFragment for one list kind, numbered 1 to 3. When the view is destroyed, the fragment
 * zeroes the coupon count on the app-wide Message. It then posts that Message on the event bus
 * with code 213, but only if the count was above zero.
 */
package com.torsanor.app.ui.my.wallet;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import com.torsanor.app.App;
import com.torsanor.app.R;
import com.torsanor.app.base.BaseEntity;
import com.torsanor.app.bean.Message;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.appbase.bus.BusProvider;

/**
 * 我的优惠券
 */

public class MyCouponsFragment extends BaseFragment {
    @Bind(R.id.tl_tab)
    TabLayout tlTab;
    @Bind(R.id.vp_content)
    ViewPager vpContent;

    @Override
    protected String getPageName() {
        return "我的优惠券";
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_my_coupons, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.init(getActivity());
    }

    @Override
    public void onDestroyView() {
        Message message = App.getMessage();
        // The guard means no event is posted when there was no coupon count to clear.
        if (message.getCoupon() > 0) {
            message.setCoupon(0);
            BusProvider.getBus().post(new BaseEntity(213, message));
        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        UiHelper.setStatusBarLight(this, true);
        UiHelper.addTitleView(getActivity(), getToolbar(), getPageName());
        getToolbar().setNavigationIcon(R.drawable.ic_toolbar_back_black);
        getToolbar().setNavigationOnClickListener(v -> getActivity().onBackPressed());
        tlTab.setupWithViewPager(vpContent);

        // The titles read unused, used and expired. Their order must match the list kinds 1, 2 and
        // 3 created in getItem.
        String[] titles = new String[]{"未使用", "已使用", "已过期"};

        // With three pages, a limit of 2 keeps every page alive, so switching tabs never recreates
        // a list.
        vpContent.setOffscreenPageLimit(2);
        vpContent.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }

            @Override
            public Fragment getItem(int position) {
                // Positions 0, 1 and 2 become list kinds 1, 2 and 3.
                return CouponListFragment.newInstance(position + 1);
            }

            @Override
            public int getCount() {
                // This count must equal the length of titles, because getPageTitle indexes that
                // array directly.
                return 3;
            }
        });
    }
}
