/*
 * Receives the operator grid's check-all state and installs a new OperatorSpanSizeLookup on that
 * grid's layout manager each time the state changes.
 */
package com.torsanor.app.ui.charging.filter;

class OperatorSpanListener implements CheckChangeListener {
    final NonScrollGridLayoutManager manager;

    OperatorSpanListener(FilteringFragmentSelectorBase owner, NonScrollGridLayoutManager m) {
        manager = m;
    }

    @Override
    public void onCheckChanged(boolean isCheckAll) {
        manager.setSpanSizeLookup(new OperatorSpanSizeLookup(this, isCheckAll));
    }
}
