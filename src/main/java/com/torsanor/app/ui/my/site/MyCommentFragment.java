/*
 * Hosts the user's review pages as tabs under a toolbar with a back button. A ViewPager backed by
 * SpotPagerAdapter over child fragments is linked to a fixed-mode TabLayout. setTabCounts passes
 * two counts to that adapter.
 */
package com.torsanor.app.ui.my.site;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.torsanor.app.R;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.UiHelper;
import com.obvezo.app.ActivityHelper;
import com.obvezo.utils.KeyboardUtils;
import com.obvezo.utils.LogUtils;
import com.obvezo.utils.ReflectionUtils;

/**
 * 我的点评
 */
public class MyCommentFragment extends BaseFragment {

  @Bind(R.id.tab)
  TabLayout mTab;
  @Bind(R.id.pager)
  ViewPager mPager;

  @Override
  protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.content_my_comment, container, false);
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
    toolbar.setNavigationIcon(R.drawable.ic_toolbar_back_black);
    toolbar.setNavigationOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        getActivity().onBackPressed();
      }
    });
    mTab.setTabMode(TabLayout.MODE_FIXED);
    try {
      // The tab strip is read by reflection from TabLayout's private field to draw dividers
      // between tabs. If that fails, the error is only logged and the tabs show without dividers.
      LinearLayout tabStrip = (LinearLayout) ReflectionUtils.getFieldValue(mTab, "mTabStrip");
      tabStrip.setDividerPadding(KeyboardUtils.dpToPx(getActivity(), 13.0F));
      tabStrip.setDividerDrawable(getResources().getDrawable(R.drawable.divider));
      tabStrip.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
    } catch (Exception e) {
      LogUtils.logError(e);
    }
    mPager.setAdapter(new SpotPagerAdapter(getChildFragmentManager()));
    // The adapter is set first so the tabs can be built from its pages.
    mTab.setupWithViewPager(mPager);
    // Keeping two pages off-screen keeps the neighbouring tab pages alive while switching.
    mPager.setOffscreenPageLimit(2);
  }

  /**
   * Works only after onViewCreated has given the pager its SpotPagerAdapter.
   */
  public void setTabCounts(int count1, int count2) {
    ((SpotPagerAdapter) mPager.getAdapter()).setCount(count1, count2);
  }

  @Override
  protected String getPageName() {
    return "我的点评";
  }
}
