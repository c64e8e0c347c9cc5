/*
 * Receives the tag grid's check-all state and installs a new TagSpanSizeLookup on that grid's
 * layout manager each time the state changes.
 */
package com.torsanor.app.ui.charging.filter;

class TagSpanListener implements CheckChangeListener {
    final NonScrollGridLayoutManager manager;

    TagSpanListener(FilteringFragmentSelectorBase owner, NonScrollGridLayoutManager m) {
        manager = m;
    }

    @Override
    public void onCheckChanged(boolean isCheckAll) {
        manager.setSpanSizeLookup(new TagSpanSizeLookup(this, isCheckAll));
    }
}
