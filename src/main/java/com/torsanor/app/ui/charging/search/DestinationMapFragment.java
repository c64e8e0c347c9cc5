/*
 * Map view of spots around the destination, built on NearbyDistanceFragment. It sets a 280dp panel
 * width, turns scanning off and defers applyFilter to the fragment's handler. Its panel controller
 * is the parent fragment, taken before the base class's onCreate runs.
 */
package com.torsanor.app.ui.charging.search;

import android.os.Bundle;
import android.view.View;

import com.torsanor.app.ui.charging.map.NearbyDistanceFragment;
import com.torsanor.app.ui.charging.panel.PanelFragment;
import com.obvezo.utils.KeyboardUtils;

public class DestinationMapFragment extends NearbyDistanceFragment {

    @Override
    protected int getPanelWidth() {
        return KeyboardUtils.dpToPx(getContext(), 280.0F);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the base class already has it. The cast throws if the
        // parent does not implement PanelController; DestinationSearchFragment does.
        panelCallback = (PanelFragment.PanelController) getParentFragment();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void applyFilter() {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                DestinationMapFragment.super.applyFilter();
            }
        });
    }

    @Override
    protected boolean isScanEnabled() {
        return false;
    }
}
