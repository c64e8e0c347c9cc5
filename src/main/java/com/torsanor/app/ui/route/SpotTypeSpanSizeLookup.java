package com.torsanor.app.ui.route;

import android.support.v7.widget.GridLayoutManager;

/**
 * In span mode the first speed item spans the layout manager's getSpanCount(); others span one.
 */
class SpotTypeSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final SpotTypeSpanSizer sizer;

    final boolean spanMode;

    SpotTypeSpanSizeLookup(SpotTypeSpanSizer sizer, boolean spanMode) {
        this.sizer = sizer;
        this.spanMode = spanMode;
    }

    @Override
    public int getSpanSize(int position) {
        return this.spanMode && position == 0 ? this.sizer.layoutManager.getSpanCount() : 1;
    }
}
