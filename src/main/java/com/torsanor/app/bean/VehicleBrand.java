/*
 * Represents a vehicle brand with id, name, icon, code bit and its models, plus the checked and
 * my-car flags used when it is shown in a list. Identity rests on codeBit alone: equals compares
 * code bits and hashCode parses the code bit as an integer, so codeBit must hold a decimal integer
 * string before the object is hashed. compareTo orders brands only by the my-car flag, putting
 * my-car brands first.
 */
package com.torsanor.app.bean;

import android.widget.Checkable;

import java.util.List;

public class VehicleBrand extends BaseBean implements Checkable, Comparable<VehicleBrand> {

    private String id;
    private String name;
    private String icon;

    private String codeBit;

    private List<VehicleModel> vehicleModels;

    /**
     * Starts false; changed through setChecked or toggle, as the Checkable interface expects.
     */
    private boolean isChecked = false;

    private boolean isMyCar = false;

    /**
     * Two brands are equal when their code bits match, whatever their id, name or flags; requires
     * this.codeBit to be non-null.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj == null) {
            return false;
        } else if (VehicleBrand.class != obj.getClass()) {
            return false;
        } else {
            VehicleBrand brand = (VehicleBrand) obj;
            return this.codeBit.equals(brand.codeBit);
        }
    }

    public String getCodeBit() {
        return codeBit;
    }


    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    /**
     * Never returns null: a missing name reads as the empty string.
     */
    public String getName() {
        return this.name == null ? "" : this.name;
    }

    public List<VehicleModel> getVehicleModels() {
        return vehicleModels;
    }

    @Override
    public int hashCode() {
        // Equal code bits give equal ints, matching equals; for example "12" hashes to 12.
        return Integer.parseInt(codeBit);
    }

    @Override
    public boolean isChecked() {
        return this.isChecked;
    }

    public boolean isMyCar() {
        return isMyCar;
    }

    @Override
    public void setChecked(boolean b) {
        this.isChecked = b;
    }


    public void setCodeBit(String codeBit) {
        this.codeBit = codeBit;
    }


    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * 设置该品牌是否是我的爱车
     */
    public void setMyCar(boolean isMyCar) {
        this.isMyCar = isMyCar;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setVehicleModels(List<VehicleModel> vehicleModels) {
        this.vehicleModels = vehicleModels;
    }

    @Override
    public void toggle() {
        this.isChecked = !this.isChecked;
    }

    @Override
    public int compareTo(VehicleBrand vehicleBrand) {
        // Maps my-car to 0 and others to 1, so the result is -1, 0 or 1; two brands with the same
        // flag compare equal, and a stable sort keeps their existing order.
        int a = this.isMyCar ? 0 : 1;
        int b = vehicleBrand.isMyCar ? 0 : 1;
        return a - b;
    }
}
