/*
 * A filter item source that can also apply the filter or cancel editing.
 */
package com.torsanor.app.ui.charging.filter;

import com.torsanor.app.ui.charging.FilterItemProvider;

public interface FilterPanel extends FilterItemProvider {

    void applyFilter();

    void onCancel();

}
