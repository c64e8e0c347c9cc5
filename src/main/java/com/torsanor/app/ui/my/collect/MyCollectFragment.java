/*
 * Hosts the user's saved-content page: a toolbar with back navigation, a fixed tab strip and a
 * pager of child list fragments. onCreate reads selectMode and reuses any restored children, then
 * onViewCreated wires the pager through CollectPagerAdapter, which passes selectMode on to each
 * child and decides how many pages exist. When selectMode is 0 a toolbar edit button is added, and
 * the shared editing flag is driven from three places: the button toggles it, switching tabs
 * resets it, and the children report back through setEditState and setTabEditState.
 */
package com.torsanor.app.ui.my.collect;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.torsanor.app.R;
import com.obvezo.app.ActivityHelper;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.utils.KeyboardUtils;
import com.obvezo.utils.LogUtils;
import com.obvezo.utils.ReflectionUtils;

public class MyCollectFragment extends BaseFragment {

    /**
     * Created together with the parent; after a restore onCreate replaces them with the instances
     * the child fragment manager restored.
     */
    MyCollectNewsFragment newsFragment = new MyCollectNewsFragment();
    MyCollectArticleFragment articleFragment = new MyCollectArticleFragment();
    MyCollectChargerPointFragment chargerPointFragment = new MyCollectChargerPointFragment();

    /**
     * Created only when selectMode is 0 and null in any other mode, which is why each method that
     * touches it first checks selectMode.
     */
    TextView editButton;

    @Bind(R.id.tab)
    TabLayout mTab;
    @Bind(R.id.pager)
    ViewPager mPager;

    private boolean editing = false;//主页面编辑状态
    /**
     * Read from the "selectMode" argument, so it is 0 when none is given; it decides whether the
     * edit button appears, how many pages there are and what argument each child receives.
     */
    private int selectMode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.init(getActivity());
        if (getArguments() != null) {
            selectMode = getArguments().getInt("selectMode");
        }

        // After a restore the child manager already holds the pager's fragments; use those.
        for (Fragment child : getChildFragmentManager().getFragments()) {
            if (child instanceof MyCollectNewsFragment) {
                newsFragment = (MyCollectNewsFragment) child;
            } else if (child instanceof MyCollectArticleFragment) {
                articleFragment = (MyCollectArticleFragment) child;
            } else if (child instanceof MyCollectChargerPointFragment) {
                chargerPointFragment = (MyCollectChargerPointFragment) child;
            }
        }
        // Called after the swap above so the parent link lands on the instances the pager will
        // actually show, whether new or restored.
        newsFragment.setParentFragment(this);
        articleFragment.setParentFragment(this);
        chargerPointFragment.setParentFragment(this);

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
                getActivity().onBackPressed();
            }
        });




        mTab.setTabMode(TabLayout.MODE_FIXED);

        // 反射获取 TabLayout 内部的 mTabStrip，给 Tab 之间加分割线
        try {
            // The strip is reached through reflection; if the field is absent or inaccessible the
            // error is only logged and the tabs still work, just without dividers.
            LinearLayout mTabStrip = ((LinearLayout) ReflectionUtils.getFieldValue(mTab, "mTabStrip"));
            mTabStrip.setDividerPadding(KeyboardUtils
                    .dpToPx(getActivity(), 13.0F));
            mTabStrip.setDividerDrawable(getResources().getDrawable(
                    R.drawable.divider));
            mTabStrip.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        } catch (NoSuchFieldException e) {
            LogUtils.logError(e);
        } catch (IllegalAccessException e) {
            LogUtils.logError(e);
        }

        // The child fragment manager owns the pages, so they come back in that manager after a
        // restore, which the loop in onCreate relies on.
        mPager.setAdapter(new CollectPagerAdapter(getChildFragmentManager()));
        mTab.setupWithViewPager(mPager);


        if (selectMode == 0) {
            // Inflated with the toolbar as parent but not attached, so the layout params are
            // Toolbar.LayoutParams and the gravity cast below holds.
            editButton = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.header_my_setting, getToolbar(), false);
            editButton.setText("编辑");
            editButton.setTextColor(getResources().getColor(R.color.textColorSelected));
            ((Toolbar.LayoutParams) editButton.getLayoutParams()).gravity = Gravity.RIGHT | Gravity.END;


            getToolbar().addView(editButton);

            mTab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    mPager.setCurrentItem(tab.getPosition());

                    //切换tab需要重置编辑按钮
                    editing = false;
                    // Switching tabs always leaves edit mode: the newly shown child is told
                    // editing is off, and the button is shown only if that child has data. For
                    // example, moving to tab 1 with an empty article list hides the button. The
                    // last branch covers any position past 1.
                    if (tab.getPosition() == 0) {
                        newsFragment.setEditMode(editing);
                        editButton.setVisibility(newsFragment.hasData() ? View.VISIBLE : View.GONE);
                    } else if (1 == tab.getPosition()) {
                        articleFragment.setEditMode(editing);
                        editButton.setVisibility(articleFragment.hasData() ? View.VISIBLE : View.GONE);
                    } else {
                        chargerPointFragment.setEditMode(editing);
                        editButton.setVisibility(chargerPointFragment.hasData() ? View.VISIBLE : View.GONE);
                    }
                    editButton.setText(editing ? "完成" : "编辑");
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });

            editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Each tap flips edit mode and forwards it only to the child on the selected
                    // tab; the others are reset when their tab is selected.
                    editing = !editing;
                    editButton.setText(editing ? "完成" : "编辑");

                    if (0 == mTab.getSelectedTabPosition()) {
                        newsFragment.setEditMode(editing);
                    } else if (1 == mTab.getSelectedTabPosition()) {
                        articleFragment.setEditMode(editing);
                    } else {
                        chargerPointFragment.setEditMode(editing);
                    }
                }
            });
        }

    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_my_collect_page, parent, false);
    }

    @Override
    protected String getPageName() {
        return "我的收藏";
    }

    public class CollectPagerAdapter extends FragmentPagerAdapter {

        /**
         * All three children share this one Bundle, and a child receives it only if it has no
         * arguments yet.
         */
        public CollectPagerAdapter(FragmentManager fm) {
            super(fm);
            Bundle bundle = new Bundle();
            bundle.putInt("selectMode", selectMode);

            // Restored children keep the arguments they were added with.
            if (newsFragment.getArguments() == null) {
                newsFragment.setArguments(bundle);
            }
            if (articleFragment.getArguments() == null) {
                articleFragment.setArguments(bundle);
            }
            if (chargerPointFragment.getArguments() == null) {
                chargerPointFragment.setArguments(bundle);
            }
        }

        /**
         * FragmentPagerAdapter asks for a page only when its manager holds none for that position,
         * so restored children are reused and these held instances fill the gaps. Positions above
         * 2 return null.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = newsFragment;
                    break;
                case 1:
                    fragment = articleFragment;
                    break;
                case 2:
                    fragment = chargerPointFragment;
                    break;
            }

            return fragment;
        }

        /**
         * Pages 0 and 1 take their titles from the child fragments, and page 2 uses a fixed label.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            CharSequence title = null;
            switch (position) {
                case 0:
                    title = newsFragment.getPageName();
                    break;
                case 1:
                    title = articleFragment.getPageName();
                    break;
                case 2:
                    title = "充电站";
                    break;
            }
            return title;
        }

        @Override
        public int getCount() {
            // selectMode 1 gives three pages, which brings in the charger-point page; 0 or any
            // other value gives two and leaves chargerPointFragment out.
            return selectMode == 1 ? 3 : 2;
        }
    }

    /**
     * Lets a child set the flag, the label and the button visibility directly. It does nothing
     * when selectMode is not 0 or before the view exists, since editButton would not be there.
     */
    public void setEditState(boolean state, boolean visibility) {
        if (selectMode == 0 && isViewCreated()) {
            editing = state;
            editButton.setText(state ? "完成" : "编辑");
            editButton.setVisibility(visibility ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Works like setEditState, but only when position matches the selected tab, so a child on a
     * hidden tab cannot change the button for another tab.
     */
    public void setTabEditState(boolean state, boolean visibility, int position) {
        //只在对应tab状态下才显示，隐藏
        if (selectMode == 0 && isViewCreated() && mTab.getSelectedTabPosition() == position) {
            editing = state;
            editButton.setText(state ? "完成" : "编辑");
            editButton.setVisibility(visibility ? View.VISIBLE : View.GONE);
        }
    }
}
