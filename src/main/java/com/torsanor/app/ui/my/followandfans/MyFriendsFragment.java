/*
 * Hosts a two-tab follows/fans screen for one user. onCreate picks the user and the starting tab
 * from the arguments. onViewCreated builds a pager adapter holding one UserFriendsFragment per tab
 * and links it to the TabLayout, and onActivityCreated wires the toolbar back arrow and the search
 * box. OK results with request code 33 are forwarded to the follows tab so it can reload. onCreate
 * must run before onViewCreated, because the adapter's fragments are built from the user chosen
 * there.
 */
package com.torsanor.app.ui.my.followandfans;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.torsanor.app.App;
import com.torsanor.app.R;
import com.torsanor.app.bean.AccountUser;
import com.torsanor.app.ui.my.search.SearchFragment;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.app.ActivityLauncher;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.utils.KeyboardUtils;
import com.obvezo.utils.LogUtils;
import com.obvezo.utils.ReflectionUtils;

public class MyFriendsFragment extends BaseFragment {

    @Bind(R.id.indicator)
    TabLayout mTabLayout;
    @Bind(R.id.pager)
    ViewPager mPager;
    @Bind(R.id.edit_query)
    View mSearchEdit;

    /**
     * 2 opens the fans tab; any other value leaves the pager on the follows tab.
     */
    private int fragmentType = 1;

    private FriendsPagerAdapter pagerAdapter;
    private AccountUser user;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Toolbar toolbar = getToolbar();
        UiHelper.setStatusBarLight(this, true);
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving by the toolbar arrow always reports RESULT_OK to whoever started this
                // activity.
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        });
        UiHelper.addTitleView(getActivity(), toolbar, "关注/粉丝");

        mSearchEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the search screen for a result with request code 16.
                ActivityLauncher.startFragmentForResult(MyFriendsFragment.this, SearchFragment.class, 16);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result is forwarded only when it is OK, its code is 33 and the view exists; before
        // onViewCreated, pagerAdapter is still null.
        if(resultCode == Activity.RESULT_OK && requestCode == 33 && isViewCreated() && pagerAdapter.getItem(0)!=null) {
            // instantiateItem returns the fragment that the child FragmentManager already holds
            // for position 0, adding it if needed. The startUpdate/finishUpdate pair lets the
            // adapter commit any transaction it opened.
            pagerAdapter.startUpdate(mPager);
            UserFriendsFragment fragment = (UserFriendsFragment) pagerAdapter.instantiateItem(mPager, 0);
            pagerAdapter.finishUpdate(mPager);
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected String getPageName() {
        return "关注&粉丝";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.init(getActivity());
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // Without arguments, the signed-in account is shown on the follows tab. With arguments but
        // no "user" entry, user stays null and each UserFriendsFragment falls back to the
        // signed-in account on its own.
        Bundle args = getArguments();
        if (args != null) {
            fragmentType = args.getInt("fragmentType", 1);
            user = (AccountUser) args.getSerializable("user");
        } else {
            user = App.getAccountUser();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        pagerAdapter = new FriendsPagerAdapter(getChildFragmentManager());
        mPager.setAdapter(pagerAdapter);
        // Selecting the fans tab before setupWithViewPager lets the TabLayout start on the page
        // the pager already shows.
        switch (fragmentType) {
            case 2:
                mPager.setCurrentItem(1);
                break;
        }
        mTabLayout.setupWithViewPager(mPager);

        // TabLayout keeps its tabs in a private strip; show dividers between them
        try {
            // If the field is missing or inaccessible, the error is only logged and the tabs work
            // without dividers.
            LinearLayout linearLayout = (LinearLayout) ReflectionUtils.getFieldValue(mTabLayout, "mTabStrip");
            linearLayout.setDividerPadding(KeyboardUtils.dpToPx(getActivity(), 13f));
            linearLayout.setDividerDrawable(getResources().getDrawable(R.drawable.divider));
            linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        } catch (NoSuchFieldException e) {
            LogUtils.logError(e);
        } catch (IllegalAccessException e) {
            LogUtils.logError(e);
        }
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_my_friends, container, false);
    }

    /**
     * Both tab fragments are created once, when the adapter is built, and getItem always returns
     * those same instances. After recreation the pager restores its own instances, so
     * onActivityResult reaches the follows tab through instantiateItem(mPager, 0).
     */
    class FriendsPagerAdapter extends FragmentPagerAdapter {

        /**
         * Both tabs are built with the adapter in onViewCreated, from the user chosen in onCreate.
         * Type 1 lists follows and type 2 lists fans, matching tab positions 0 and 1.
         */
        UserFriendsFragment followFragment = UserFriendsFragment.newInstance(user, 1, getArguments());
        UserFriendsFragment fansFragment = UserFriendsFragment.newInstance(user, 2, getArguments());

        public FriendsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public BaseFragment getItem(int position) {
            switch (position) {
                case 0:
                    return followFragment;
                case 1:
                    return fansFragment;
                // Unreachable while getCount returns 2.
                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "关注";
                case 1:
                    return "粉丝";
                default:
                    return "";
            }
        }
    }
}
