/*
 * A GridView whose height is measured to fit every row, so a scrolling parent scrolls the content
 * instead of the grid.
 */
package com.obvezo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView that shows all its rows instead of scrolling, for use inside a scrolling parent.
 */
public class NoScrollerGridView extends GridView {

    public NoScrollerGridView(Context context) {
        super(context);
    }

    public NoScrollerGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollerGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An AT_MOST bound this large lets the grid take its full content height. The shift keeps
        // the size within the 30 bits a MeasureSpec leaves beside its two mode bits.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
