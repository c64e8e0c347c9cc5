/*
 * Receives the brand grid's check-all state and installs a new BrandSpanSizeLookup on that grid's
 * layout manager each time the state changes.
 */
package com.torsanor.app.ui.charging.filter;

class BrandSpanListener implements CheckChangeListener {
    final NonScrollGridLayoutManager manager;

    BrandSpanListener(FilteringFragmentSelectorBase owner, NonScrollGridLayoutManager m) {
        manager = m;
    }

    @Override
    public void onCheckChanged(boolean isCheckAll) {
        manager.setSpanSizeLookup(new BrandSpanSizeLookup(this, isCheckAll));
    }
}
