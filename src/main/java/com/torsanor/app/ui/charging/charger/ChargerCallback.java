/*
 * A no-argument hook that the timed dialogs in ChargerDialogs call when their countdowns finish.
 */
package com.torsanor.app.ui.charging.charger;

public interface ChargerCallback {

    void callback();
}
