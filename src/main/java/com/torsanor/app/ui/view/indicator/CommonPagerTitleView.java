/*
 * Implements a tab title as a single-line, centered TextView whose text color switches between two
 * stored colors. The host calls onSelected or onDeselected to pick the color. The scroll-progress
 * callbacks onEnter and onLeave do nothing here, so the color jumps rather than blending while the
 * pager moves. Both colors are 0 until their setters are called.
 */
package com.torsanor.app.ui.view.indicator;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A text title that shows selectedColor when selected and normalColor otherwise.
 */
public class CommonPagerTitleView extends TextView implements IPagerTitleView {

    protected int normalColor;
    protected int selectedColor;

    public CommonPagerTitleView(Context context) {
        super(context, null);
        setGravity(Gravity.CENTER);
        // 10 dp of horizontal padding converted to pixels; at density 2.0 that is 20 px, truncated
        // by the int cast.
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
        setSingleLine();
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(selectedColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(normalColor);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
    }
}
