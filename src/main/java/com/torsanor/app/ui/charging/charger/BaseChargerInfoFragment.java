package com.torsanor.app.ui.charging.charger;

/**
 * Base of the Bluetooth charger screen: the BLE link of ChargerDetailFragment, a redraw of the
 * load state once a charger reply changed the data, and the dialog bookkeeping of its controller.
 */
public abstract class BaseChargerInfoFragment extends ChargerDetailFragment {

    /**
     * Shows content, empty or error again from the current data.
     */
    protected void refreshState() {
        updateLoadState();
    }

    class BaseDialogController extends DialogController {

        /**
         * Closes the current dialog.
         */
        @Override
        public void onDismissed() {
            dismissDialog();
        }
    }
}
