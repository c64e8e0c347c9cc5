package com.torsanor.app.ui.route;

import android.support.v7.widget.GridLayoutManager;

/**
 * In span mode the first brand item spans the layout manager's getSpanCount(); every other item spans one.
 */
class BrandSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final BrandSpanSizer sizer;

    final boolean spanMode;

    BrandSpanSizeLookup(BrandSpanSizer sizer, boolean spanMode) {
        this.sizer = sizer;
        this.spanMode = spanMode;
    }

    @Override
    public int getSpanSize(int position) {
        return this.spanMode && position == 0 ? this.sizer.layoutManager.getSpanCount() : 1;
    }
}
