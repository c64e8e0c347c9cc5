/*
 * Contract with three no-argument callbacks, for a refresh, a selection and a cancel action.
 */
package com.torsanor.app.ui.charging.charger;

public interface ChargerActionListener {

    void onRefresh();

    void onSelect();

    void onCancel();
}
