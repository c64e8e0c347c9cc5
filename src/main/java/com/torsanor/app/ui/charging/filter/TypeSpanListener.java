/*
 * Receives the operation-type grid's check-all state and installs a new TypeSpanSizeLookup on that
 * grid's layout manager each time the state changes.
 */
package com.torsanor.app.ui.charging.filter;

class TypeSpanListener implements CheckChangeListener {
    final NonScrollGridLayoutManager manager;

    TypeSpanListener(FilteringFragmentSelectorBase owner, NonScrollGridLayoutManager m) {
        manager = m;
    }

    @Override
    public void onCheckChanged(boolean isCheckAll) {
        manager.setSpanSizeLookup(new TypeSpanSizeLookup(this, isCheckAll));
    }
}
