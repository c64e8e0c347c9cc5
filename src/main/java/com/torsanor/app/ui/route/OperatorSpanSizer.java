/*
 * Receives check changes from the operator adapter and installs a new OperatorSpanSizeLookup, so
 * when called with true the first operator fills the grid row and others take one column.
 */
package com.torsanor.app.ui.route;

import com.torsanor.app.ui.charging.filter.CheckChangeListener;
import com.torsanor.app.ui.charging.filter.NonScrollGridLayoutManager;

class OperatorSpanSizer implements CheckChangeListener {
    final NonScrollGridLayoutManager layoutManager;

    OperatorSpanSizer(NavigationRouteSettingFragment fragment, NonScrollGridLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onCheckChanged(boolean spanMode) {
        this.layoutManager.setSpanSizeLookup(new OperatorSpanSizeLookup(this, spanMode));
    }
}
