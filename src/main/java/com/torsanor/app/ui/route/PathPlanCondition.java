/*
 * Holds the vehicle and current range that go with a route planning request. It has only getters
 * and setters with no checks; a range left unset stays 0 and a vehicle left unset stays null.
 */
package com.torsanor.app.ui.route;

import com.torsanor.app.bean.BaseBean;
import com.torsanor.app.bean.UserVehicleRecord;

/**
 * Planning conditions sent as JSON with RouteApi.planRoute: the chosen vehicle and the range left
 * now, in metres.
 */
public class PathPlanCondition extends BaseBean {

    private UserVehicleRecord vehicle;

    private int currentElectricRange;

    public UserVehicleRecord getVehicle() {
        return vehicle;
    }

    public void setVehicle(UserVehicleRecord vehicle) {
        this.vehicle = vehicle;
    }

    public int getCurrentElectricRange() {
        return currentElectricRange;
    }

    public void setCurrentElectricRange(int currentElectricRange) {
        this.currentElectricRange = currentElectricRange;
    }
}
