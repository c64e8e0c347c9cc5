/*
 * Gives a component access to the current FilterItem search filter.
 */
package com.torsanor.app.ui.charging;

public interface FilterItemProvider {
    FilterItem getFilterItem();
}
