/*
 * Supplies the category tab strip with one colored title per category and a line indicator, and
 * links both to a ViewPager. Tapping a title, or a selection reported by the indicator, moves the
 * pager to that index. Indicator selections are also passed on to an optional listener set after
 * construction.
 */
package com.torsanor.app.ui.community.dynamic;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;

import com.torsanor.app.R;
import com.torsanor.app.bean.TimelineCategory;
import com.torsanor.app.ui.view.indicator.ColorTransitionTitleView;
import com.torsanor.app.ui.view.indicator.IPagerIndicator;
import com.torsanor.app.ui.view.indicator.IPagerTitleView;
import com.torsanor.app.ui.view.indicator.LinePagerIndicator;
import com.torsanor.app.ui.view.indicator.NavigatorAdapter;

import java.util.List;

public class CategoryNavigatorAdapter extends NavigatorAdapter implements
    LinePagerIndicator.OnPagerSelectedListener {

  private List<TimelineCategory> categories;
  private LinePagerIndicator.OnPagerSelectedListener pageSelectedListener;
  private ViewPager viewPager;

  /**
   * Both the list and the pager are kept by reference, so entries the caller later replaces in the
   * same list show up here, and getCount reads the size on each call.
   */
  public CategoryNavigatorAdapter(List<TimelineCategory> categories, ViewPager viewPager) {
    this.categories = categories;
    this.viewPager = viewPager;
  }

  @Override
  public void onPageSelected(int index) {
    // Moves the pager first, then forwards the same index. With no listener set, only the pager
    // moves.
    viewPager.setCurrentItem(index);
    if (pageSelectedListener != null) {
      pageSelectedListener.onPageSelected(index);
    }
  }

  @Override
  public int getCount() {
    return categories.size();
  }

  @Override
  public IPagerTitleView createTitleView(Context context, final int index) {
    ColorTransitionTitleView titleView = new ColorTransitionTitleView(context);
    titleView.setNormalColor(0xFF333333);
    titleView.setSelectedColor(context.getResources().getColor(R.color.main_color_normal));
    titleView.setText(categories.get(index).name);
    titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
    // Title clicks only move the pager and do not call the forwarding listener themselves.
    titleView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        viewPager.setCurrentItem(index);
      }
    });
    return titleView;
  }

  @Override
  public IPagerIndicator createNavigator(Context context) {
    LinePagerIndicator indicator = new LinePagerIndicator(context);
    indicator.setMode(0);
    indicator.setColors(context.getResources().getColor(R.color.main_color_normal));
    // Registers this adapter, so selections from the indicator go through onPageSelected above.
    indicator.setOnPagerSelectedListener(this);
    return indicator;
  }


  public void setOnPageSelectedListener(LinePagerIndicator.OnPagerSelectedListener listener) {
    this.pageSelectedListener = listener;
  }
}
