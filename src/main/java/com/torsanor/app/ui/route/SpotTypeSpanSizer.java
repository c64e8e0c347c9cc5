/*
 * Receives check changes from the speed adapter and installs a new SpotTypeSpanSizeLookup, so when
 * called with true the first speed fills the grid row and others take one column.
 */
package com.torsanor.app.ui.route;

import com.torsanor.app.ui.charging.filter.CheckChangeListener;
import com.torsanor.app.ui.charging.filter.NonScrollGridLayoutManager;

class SpotTypeSpanSizer implements CheckChangeListener {
    final NonScrollGridLayoutManager layoutManager;

    SpotTypeSpanSizer(NavigationRouteSettingFragment fragment, NonScrollGridLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onCheckChanged(boolean spanMode) {
        this.layoutManager.setSpanSizeLookup(new SpotTypeSpanSizeLookup(this, spanMode));
    }
}
