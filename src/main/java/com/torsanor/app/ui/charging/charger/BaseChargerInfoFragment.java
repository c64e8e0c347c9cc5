/*
 * Gives the charger screen a dialog controller whose dismissal callback closes the fragment's
 * current dialog through dismissDialog.
 */
package com.torsanor.app.ui.charging.charger;

/**
 * Base of the Bluetooth charger screen: the BLE link of ChargerDetailFragment and the dialog
 * bookkeeping of its controller.
 */
public abstract class BaseChargerInfoFragment extends ChargerDetailFragment {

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
