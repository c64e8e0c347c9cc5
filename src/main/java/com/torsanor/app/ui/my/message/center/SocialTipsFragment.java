/*
 * Screen with two tabs over a ViewPager: page 0 is MessageDynamicFragment and page 1 is
 * AtMeFragment. Both child instances are created with this fragment and receive its arguments.
 * Each tab carries a hint dot driven by the counts in App.getMessage(). The dots are set once when
 * the view is created and again whenever an event with code 213 arrives. The "data" argument picks
 * the page that is shown first. The tab custom views are inflated lazily and cached in
 * dynamicHintView and atMeHintView, so the hint setters need the tabs to exist, which means they
 * must run after setupWithViewPager.
 */
package com.torsanor.app.ui.my.message.center;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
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
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.appbase.bus.TaggedEvent;
import com.obvezo.utils.KeyboardUtils;
import com.obvezo.utils.LogUtils;
import com.obvezo.utils.ReflectionUtils;

public class SocialTipsFragment extends BaseFragment {

    @Bind(R.id.tab)
    TabLayout mTab;
    @Bind(R.id.pager)
    ViewPager mPager;

    /**
     * The adapter returns these same two instances on every getItem call, so each page always maps
     * to one fixed fragment object.
     */
    MessageDynamicFragment dynamicFragment = new MessageDynamicFragment();
    AtMeFragment atMeFragment = new AtMeFragment();

    /**
     * Page index applied after the pager is set up. It stays 0 when the arguments have no "data"
     * key.
     */
    private int initialTab = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.init(getActivity());
        getArguments();
        if (getArguments().containsKey("data")) {
            initialTab = getArguments().getInt("data");
        }
    }

    @Subscribe
    @Override
    public void onNotify(TaggedEvent event) {
        // Only event code 213 refreshes the hints. The update is posted to the fragment's handler
        // instead of running inside the bus callback.
        if (event.getCode() == 213) {
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    // A count above 0 shows the dot on tab 1. Zero or less hides it.
                    if (App.getMessage().getAtme() > 0) {
                        setAtMeTabHint(1, true);
                    } else {
                        setAtMeTabHint(1, false);
                    }
                    if (App.getMessage().getTimeline() > 0) {
                        setDynamicTabHint(0, true);
                    } else {
                        setDynamicTabHint(0, false);
                    }
                }
            });
        }
    }

    @Override
    public void onViewCreated(View root, Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);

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

        // Fixed mode spreads the two tabs evenly across the bar.
        mTab.setTabMode(TabLayout.MODE_FIXED);

        // Show dividers between the tabs via the TabLayout's internal strip
        try {
            // Reads the TabLayout's non-public "mTabStrip" field by reflection so that middle
            // dividers can be drawn between tabs. If the field is missing or cannot be accessed,
            // the error is logged and the tabs are shown without dividers.
            final LinearLayout tabStrip = (LinearLayout) ReflectionUtils.getFieldValue(mTab, "mTabStrip");
            // Converts 13dp to pixels for the divider's top and bottom inset.
            tabStrip.setDividerPadding(KeyboardUtils.dpToPx(getActivity(), 13.0F));
            tabStrip.setDividerDrawable(getResources().getDrawable(R.drawable.divider));
            tabStrip.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        } catch (NoSuchFieldException e) {
            LogUtils.logError(e);
        } catch (IllegalAccessException e) {
            LogUtils.logError(e);
        }

        // The adapter must be set before setupWithViewPager runs at the end of this method,
        // because the tabs and their titles are built from it.
        mPager.setAdapter(new SocialTipsPagerAdapter(getChildFragmentManager()));
        mTab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // A tab has a custom view only after setDynamicTabHint or setAtMeTabHint has
                // installed one. Both positions toggle the selected state of that view's
                // R.id.text, so the label can restyle through its selector.
                if (tab != null && tab.getCustomView() != null) {
                    if (tab.getPosition() == 0) {
                        tab.getCustomView().findViewById(R.id.text).setSelected(true);
                    }
                    if (tab.getPosition() == 1) {
                        tab.getCustomView().findViewById(R.id.text).setSelected(true);
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab != null && tab.getCustomView() != null) {
                    if (tab.getPosition() == 0) {
                        tab.getCustomView().findViewById(R.id.text).setSelected(false);
                    }
                    if (tab.getPosition() == 1) {
                        tab.getCustomView().findViewById(R.id.text).setSelected(false);
                    }


                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Creates one tab per adapter page. Until this runs, getTabAt inside the hint setters has
        // no tabs to return.
        mTab.setupWithViewPager(mPager);

        // This first call installs the custom tab views, and later events only change the dots'
        // visibility.
        if (App.getMessage().getAtme() > 0) {
            setAtMeTabHint(1, true);
        } else {
            setAtMeTabHint(1, false);
        }
        if (App.getMessage().getTimeline() > 0) {
            setDynamicTabHint(0, true);
        } else {
            setDynamicTabHint(0, false);
        }

        // Applied last so the pager and tabs already exist. For example, "data"=1 opens the @-me
        // page.
        mPager.setCurrentItem(initialTab);

    }

    /**
     * Hint dot views. They stay null until the first setter call inflates the tab layout and
     * installs it as the tab's custom view.
     */
    private View dynamicHintView;
    private View atMeHintView;

    /**
     * The position is used only on that first call. Later calls just toggle visibility. INVISIBLE
     * is used instead of GONE so the dot keeps its space and the tab width does not change.
     */
    private void setDynamicTabHint(int position, boolean isShow) {
        if (dynamicHintView == null) {
            TabLayout.Tab tabAt = mTab.getTabAt(position);
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.custom_tablayout_dynamic, null);
            dynamicHintView = view.findViewById(R.id.hint);
            tabAt.setCustomView(view);
        }
        if (isShow) {
            dynamicHintView.setVisibility(View.VISIBLE);
        } else {
            dynamicHintView.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Same pattern as setDynamicTabHint, but uses the @-me tab layout and its own cached hint
     * view.
     */
    private void setAtMeTabHint(int position, boolean isShow) {
        if (atMeHintView == null) {
            TabLayout.Tab tabAt = mTab.getTabAt(position);
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.custom_tablayout_atme, null);
            atMeHintView = view.findViewById(R.id.hint);
            tabAt.setCustomView(view);
        }
        if (isShow) {
            atMeHintView.setVisibility(View.VISIBLE);
        } else {
            atMeHintView.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_social_tips, container, false);
    }

    @Override
    protected String getPageName() {
        return "社区提醒";
    }

    /**
     * Two-page adapter built on the child fragment manager, so the pages are nested inside this
     * fragment.
     */
    public class SocialTipsPagerAdapter extends FragmentPagerAdapter {

        public SocialTipsPagerAdapter(FragmentManager fm) {
            super(fm);
            // Both pages receive the host's own arguments bundle, including "data".
            dynamicFragment.setArguments(getArguments());
            atMeFragment.setArguments(getArguments());
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return dynamicFragment;
                case 1:
                    return atMeFragment;
            }
            // Positions other than 0 and 1 have no page. getCount keeps the pager from asking for
            // them.
            return null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    // The first tab's title comes from the dynamic fragment's own page name. The
                    // second tab uses a fixed label.
                    return dynamicFragment.getPageName();
                case 1:
                    return "@我的";
            }
            return null;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }
}
