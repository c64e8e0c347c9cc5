/*
 * A pager title whose text color blends between normalColor and selectedColor as pages scroll:
 * entering moves from normal at 0 to selected at 1, and leaving moves back. The selection
 * callbacks do nothing, so the color stays where the last fraction left it.
 */
package com.torsanor.app.ui.view.indicator;

import android.content.Context;

public class ColorTransitionTitleView extends CommonPagerTitleView {

    public ColorTransitionTitleView(Context context) {
        super(context);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        setTextColor(ColorUtils.evaluateColor(enterPercent, normalColor, selectedColor));
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        setTextColor(ColorUtils.evaluateColor(leavePercent, selectedColor, normalColor));
    }

    @Override
    public void onSelected(int index, int totalCount) {

    }

    @Override
    public void onDeselected(int index, int totalCount) {

    }
}
