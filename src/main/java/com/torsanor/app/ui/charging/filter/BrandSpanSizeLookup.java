/*
 * Sizes items in the brand grid: when check-all is on, the first item takes every column and each
 * later item takes one.
 */
package com.torsanor.app.ui.charging.filter;

import android.support.v7.widget.GridLayoutManager;

class BrandSpanSizeLookup extends GridLayoutManager.SpanSizeLookup{
    final BrandSpanListener owner;
    final boolean isCheckAll;

    BrandSpanSizeLookup(BrandSpanListener owner, boolean isCheckAll) { this.owner = owner; this.isCheckAll = isCheckAll; }

    @Override
    public int getSpanSize(int position) {
        // With the three columns used by the filter screen and check-all on, position 0 fills row
        // one and positions 1 to 3 share row two; with check-all off, every position gets one
        // span.
        return (isCheckAll && position == 0)? owner.manager.getSpanCount() : 1;
    }
}
