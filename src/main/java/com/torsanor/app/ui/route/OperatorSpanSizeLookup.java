package com.torsanor.app.ui.route;

import android.support.v7.widget.GridLayoutManager;

/**
 * In span mode the first operator item spans the layout manager's getSpanCount(); others span one.
 */
class OperatorSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final OperatorSpanSizer sizer;

    final boolean spanMode;

    OperatorSpanSizeLookup(OperatorSpanSizer sizer, boolean spanMode) {
        this.sizer = sizer;
        this.spanMode = spanMode;
    }

    @Override
    public int getSpanSize(int position) {
        return this.spanMode && position == 0 ? this.sizer.layoutManager.getSpanCount() : 1;
    }
}
