/*
 * Sizes items in the tag grid: when check-all is on, the first item takes every column and each
 * later item takes one.
 */
package com.torsanor.app.ui.charging.filter;

import android.support.v7.widget.GridLayoutManager;

class TagSpanSizeLookup extends GridLayoutManager.SpanSizeLookup{
    final TagSpanListener owner;
    final boolean isCheckAll;

    TagSpanSizeLookup(TagSpanListener owner, boolean isCheckAll) { this.owner = owner; this.isCheckAll = isCheckAll; }

    @Override
    public int getSpanSize(int position) {
        // With three columns and check-all on, position 0 fills row one and positions 1 to 3 share
        // row two; with check-all off, every position gets one span.
        return (isCheckAll && position == 0)? owner.manager.getSpanCount() : 1;
    }
}
