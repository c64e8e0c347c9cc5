/*
 * Hosts the order screen: a toolbar with back navigation and a fixed-mode tab bar linked to a
 * pager of order pages. onViewCreated styles the tabs and adds dividers between them by reading a
 * private strip field through reflection. It then installs the pager adapter and opens the page
 * given by the data argument. selectPage switches tabs and tells each child order fragment it
 * finds to reload. The app-wide force-refresh flag is set while the fragment is resumed and
 * cleared on pause.
 */
package com.torsanor.app.ui.my.order;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.squareup.otto.Subscribe;

import butterknife.Bind;

import com.torsanor.app.App;
import com.torsanor.app.R;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.app.ActivityBound;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.appbase.bus.TaggedEvent;
import com.obvezo.utils.KeyboardUtils;
import com.obvezo.utils.LogUtils;
import com.obvezo.utils.ReflectionUtils;

public class MyOrderFragment extends BaseFragment implements ActivityBound {

    @Bind(R.id.tab)
    TabLayout mTab;
    @Bind(R.id.pager)
    ViewPager mPager;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_my_order, container, false);
    }

    @Override
    protected String getPageName() {
        return "我的订单";
    }

    public void selectPage(int page) {
        // Out-of-range indexes are ignored. mPager must already have an adapter.
        if (page < 0 || page >= mPager.getAdapter().getCount()) {
            return;
        }
        mPager.setCurrentItem(page);
        // Each attached child fragment of the three order types reloads, not only the page being
        // shown.
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            if (fragment instanceof ChargingOrderFragment) {
                ((ChargingOrderFragment) fragment).refresh();
            }
            if (fragment instanceof ErrorOrderFragment) {
                ((ErrorOrderFragment) fragment).refresh();
            }
            if (fragment instanceof FinishOrderFragment) {
                ((FinishOrderFragment) fragment).reloadOrders();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.init(getActivity());
    }

    @Subscribe
    @Override
    public void onNotify(TaggedEvent event) {
        super.onNotify(event);
    }

    @Override
    public void onPause() {
        // The flag is cleared before super.onPause and set before super.onResume, so it is true
        // only between resume and pause.
        App.setForceRefresh(false);
        super.onPause();
    }

    @Override
    public void onResume() {
        App.setForceRefresh(true);
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final Toolbar toolbar = getToolbar();
        UiHelper.setStatusBarLight(this, true);
        UiHelper.addTitleView(getActivity(), toolbar, getPageName());
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyOrderFragment.this.getActivity().onBackPressed();
            }
        });


        mTab.setTabMode(TabLayout.MODE_FIXED);
        try {
            // Reads the tab layout's private mTabStrip field. If the field is absent, the error is
            // logged and the tabs are shown without dividers.
            LinearLayout tabStrip = (LinearLayout) ReflectionUtils.getFieldValue(mTab, "mTabStrip");
            // Insets each divider by 13 dp at both ends.
            tabStrip.setDividerPadding(KeyboardUtils.dpToPx(getActivity(), 13));
            tabStrip.setDividerDrawable(getResources().getDrawable(R.drawable.divider));
            tabStrip.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        } catch (NoSuchFieldException e) {
            LogUtils.logError(e);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        OrderPagerAdapter adapter = new OrderPagerAdapter(getChildFragmentManager());
        mPager.setAdapter(adapter);
        mTab.setupWithViewPager(mPager);
        // The initial tab comes from the data argument and defaults to 0. getArguments must not be
        // null here.
        int page = getArguments().getInt("data", 0);
        if (page >= 0 || page < adapter.getCount()) {
            mPager.setCurrentItem(page);
        }
    }

}
