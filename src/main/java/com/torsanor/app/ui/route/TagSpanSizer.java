/*
 * Receives check changes from the tag adapter and installs a new TagSpanSizeLookup, so when called
 * with true the first tag fills the grid row and others take one column.
 */
package com.torsanor.app.ui.route;

import com.torsanor.app.ui.charging.filter.CheckChangeListener;
import com.torsanor.app.ui.charging.filter.NonScrollGridLayoutManager;

class TagSpanSizer implements CheckChangeListener {
    final NonScrollGridLayoutManager layoutManager;

    TagSpanSizer(NavigationRouteSettingFragment fragment, NonScrollGridLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onCheckChanged(boolean spanMode) {
        this.layoutManager.setSpanSizeLookup(new TagSpanSizeLookup(this, spanMode));
    }
}
