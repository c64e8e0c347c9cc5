/*
 * Hosts the recommended-friends screen: a tab strip over a ViewPager with two pages, both
 * RecommendFriendListFragment instances with different list types. onCreate may pick up a chat
 * media item to share from the arguments, and onViewCreated hands it to every page. A logged-out
 * user is sent to login, and the pager then gets no adapter. When a screen started for request 124
 * returns RESULT_OK, this screen passes RESULT_OK up and closes.
 */
package com.torsanor.app.ui.my.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.torsanor.app.App;
import com.torsanor.app.R;
import com.torsanor.app.bean.UserChatMessage;
import com.torsanor.app.utils.DeepLinkNavigator;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.utils.KeyboardUtils;
import com.obvezo.utils.LogUtils;
import com.obvezo.utils.ReflectionUtils;

public class RecommendFriendFragment extends BaseFragment {

    @Bind(R.id.indicator)
    TabLayout mTab;
    @Bind(R.id.pager)
    ViewPager mPager;
    /**
     * Null when the arguments have no chatShareData; it is passed unchanged to both pages.
     */
    private UserChatMessage.Media shareData;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_recommend_friend, container, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 124 is handled, and only with RESULT_OK; any other result leaves the
        // screen open.
        switch (requestCode) {
            case 124:
                if (resultCode == Activity.RESULT_OK) {
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null bundle or an absent key leaves shareData null.
        final Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("chatShareData")) {
                shareData = (UserChatMessage.Media) bundle.getSerializable("chatShareData");
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getToolbar().setNavigationIcon(R.drawable.ic_toolbar_back_black);
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        UiHelper.addTitleView(getActivity(), getToolbar(), "推荐车友");
        // Without a login the method returns before the pager is set up, so this view instance
        // gets no pager adapter.
        if (!App.isLoggedIn()){
            DeepLinkNavigator.openLoginOrRegisterDefault(this);
            return;
        }else{
            // Reach the TabLayout's internal strip to draw dividers between tabs
            try {
                // If the field is not found or not accessible, the error is logged and the tabs
                // are still set up below, only without dividers; the divider padding is 13 dp
                // converted to pixels.
                LinearLayout tabStrip = (LinearLayout) ReflectionUtils.getFieldValue(mTab, "mTabStrip");
                tabStrip.setDividerPadding(KeyboardUtils.dpToPx(getActivity(), 13));
                tabStrip.setDividerDrawable(getResources().getDrawable(R.drawable.divider));
                tabStrip.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
            } catch (NoSuchFieldException e) {
                LogUtils.logError(e);
            } catch (IllegalAccessException e) {
                LogUtils.logError(e);
            }

            // The child FragmentManager makes the page fragments belong to this fragment rather
            // than to its activity.
            PagerAdapter pagerAdapter = new PagerAdapter(getChildFragmentManager(), shareData);
            mPager.setAdapter(pagerAdapter);
            // setupWithViewPager builds the tabs from the adapter's getPageTitle values.
            mTab.setupWithViewPager(mPager);
        }

    }

    @Override
    protected String getPageName() {
        return "推荐车友";
    }

    /**
     * Two fixed pages: position 0 asks for list type 2 and position 1 for list type 3, and both
     * receive the same shareData.
     */
    class PagerAdapter extends FragmentPagerAdapter {


        private final UserChatMessage.Media shareData;

        public PagerAdapter(FragmentManager fm, UserChatMessage.Media shareData) {
            super(fm);
            this.shareData = shareData;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "活跃";
                case 1:
                    return "同城";
            }
            // Unknown positions get an empty title; a getCount of 2 keeps them from being asked
            // for.
            return "";
        }

        @Override
        public BaseFragment getItem(int position) {
            switch (position) {
                case 0:
                    return RecommendFriendListFragment.newInstance(2, shareData);
                case 1:
                    return RecommendFriendListFragment.newInstance(3, shareData);
            }
            return null;
        }

    }
}
