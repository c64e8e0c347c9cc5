/*
 * Runs the charging-station map as the map tab of SearchFragment2. Station details open in the
 * parent's info panel, scan is disabled and the "nearby" filter is hidden, and each applied filter
 * also records the keyword in the parent's history.
 */
package com.torsanor.app.ui.charging.search;

import android.os.Bundle;
import android.view.View;

import com.torsanor.app.ui.charging.map.PlugsMapFragment;
import com.torsanor.app.ui.charging.panel.PanelFragment;
import com.obvezo.utils.KeyboardUtils;

public class SearchMapFragment extends PlugsMapFragment {

    @Override
    protected boolean isScanEnabled() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the base class already has the parent as its panel
        // controller during creation.
        panelCallback = (PanelFragment.PanelController) getParentFragment();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getPanelWidth() {
        return KeyboardUtils.dpToPx(getContext(), 280.0F);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        filterLayout.setItemVisibility("nearby", View.GONE);
    }

    @Override
    public void applyFilter() {
        // Posted like the list page's applyFilter, so the base filter runs after the current event
        // and the keyword is saved to history.
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                SearchMapFragment.super.applyFilter();
                ((SearchFragment2) getParentFragment()).saveWordHistory();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
