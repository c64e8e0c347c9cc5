/*
 * Receives check changes from the brand adapter and installs a new BrandSpanSizeLookup, so when
 * called with true the first brand fills the whole grid row and others take one column.
 */
package com.torsanor.app.ui.route;

import com.torsanor.app.ui.charging.filter.CheckChangeListener;
import com.torsanor.app.ui.charging.filter.NonScrollGridLayoutManager;

class BrandSpanSizer implements CheckChangeListener {
    final NonScrollGridLayoutManager layoutManager;

    BrandSpanSizer(NavigationRouteSettingFragment fragment, NonScrollGridLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onCheckChanged(boolean spanMode) {
        this.layoutManager.setSpanSizeLookup(new BrandSpanSizeLookup(this, spanMode));
    }
}
