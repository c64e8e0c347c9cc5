/*
 * Abstract fragment base for filter screens. It creates its FilterItem once in onCreate through
 * createFilterItem, and subclasses supply the operator and brand popups. getFilterItem returns
 * null before onCreate has run.
 */
package com.torsanor.app.ui.charging.filter;

import android.os.Bundle;

import com.torsanor.app.ui.charging.FilterItem;
import com.obvezo.appbase.app.BaseFragment;

public abstract class FilterBaseActivity extends BaseFragment {

    private FilterItem filterItem;

    public FilterBaseActivity() {

    }

    protected FilterItem getFilterItem() {
        return filterItem;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so subclasses can rely on base fragment setup inside
        // createFilterItem.
        filterItem = createFilterItem();
    }

    protected abstract FilterItem createFilterItem();

    protected abstract void openOperatorPopup();

    protected abstract void openBrandPopup();
}
