/*
 * Declares the callbacks a tab title receives: selection changes, and per-frame enter and leave
 * progress with the scroll direction, each given its index and the tab count.
 */
package com.torsanor.app.ui.view.indicator;

/**
 * One tab title. enterPercent and leavePercent run from 0 to 1 while the pager scrolls.
 */
public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
