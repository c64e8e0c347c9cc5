package com.torsanor.app.ui.route;

import android.support.v7.widget.GridLayoutManager;

/**
 * In span mode the first operation type item spans the layout manager's getSpanCount(); others span one.
 */
class OperationTypeSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final OperationTypeSpanSizer sizer;

    final boolean spanMode;

    OperationTypeSpanSizeLookup(OperationTypeSpanSizer sizer, boolean spanMode) {
        this.sizer = sizer;
        this.spanMode = spanMode;
    }

    @Override
    public int getSpanSize(int position) {
        return this.spanMode && position == 0 ? this.sizer.layoutManager.getSpanCount() : 1;
    }
}
