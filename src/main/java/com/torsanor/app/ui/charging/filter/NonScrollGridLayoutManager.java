/*
 * Whatever orientation it is built with, RecyclerView gets no vertical scrolling from this
 * manager, so vertical drags do not scroll the list. Horizontal scrolling still follows
 * GridLayoutManager.
 */
package com.torsanor.app.ui.charging.filter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.util.AttributeSet;

/**
 * Grid layout manager whose constructors pass straight to the superclass; it never scrolls
 * vertically.
 */
public class NonScrollGridLayoutManager extends GridLayoutManager {

    /**
     * RecyclerView uses this four-argument signature when the manager is named in XML.
     */
    public NonScrollGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public NonScrollGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
