/*
 * Sizes items in the operation-type grid: when check-all is on, the first item takes every column
 * and each later item takes one.
 */
package com.torsanor.app.ui.charging.filter;

import android.support.v7.widget.GridLayoutManager;

class TypeSpanSizeLookup extends GridLayoutManager.SpanSizeLookup{
    final TypeSpanListener owner;
    final boolean isCheckAll;

    TypeSpanSizeLookup(TypeSpanListener owner, boolean isCheckAll) { this.owner = owner; this.isCheckAll = isCheckAll; }

    @Override
    public int getSpanSize(int position) {
        // With three columns and check-all on, position 0 fills row one and positions 1 to 3 share
        // row two; with check-all off, every position gets one span.
        return (isCheckAll && position == 0)? owner.manager.getSpanCount() : 1;
    }
}
