/*
 * Receives the speed grid's check-all state and installs a new SpeedSpanSizeLookup on that grid's
 * layout manager each time the state changes.
 */
package com.torsanor.app.ui.charging.filter;

class SpeedSpanListener implements CheckChangeListener {
    final NonScrollGridLayoutManager manager;

    SpeedSpanListener(FilteringFragmentSelectorBase owner, NonScrollGridLayoutManager m) {
        manager = m;
    }

    @Override
    public void onCheckChanged(boolean isCheckAll) {
        manager.setSpanSizeLookup(new SpeedSpanSizeLookup(this, isCheckAll));
    }
}
