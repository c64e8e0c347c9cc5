/*
 * Declares what the indicator host drives: the pager's three page-change callbacks, attach and
 * detach notifications, and a request to rebuild after the data changes.
 */
package com.torsanor.app.ui.view.indicator;

/**
 * What MagicIndicator hosts: it receives the pager callbacks and is told when it is attached to
 * or detached from the indicator.
 */
public interface PagerNavigator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void onAttached();

    void onDetached();

    void notifyDataSetChanged();
}
