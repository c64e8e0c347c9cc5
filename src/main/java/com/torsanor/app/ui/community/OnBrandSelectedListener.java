/*
 * Declares one callback that receives a VehicleBrand; implementers decide its handling.
 */
package com.torsanor.app.ui.community;

import com.torsanor.app.bean.VehicleBrand;

public interface OnBrandSelectedListener {
    void onBrandSelected(VehicleBrand vehicleBrand);
}
