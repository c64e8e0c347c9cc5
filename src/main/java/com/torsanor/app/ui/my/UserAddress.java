/*
 * Carries one address record: server fields are read through getters only, plus two client fields
 * with setters for the shown text and the selection state. isDefault turns the server's integer
 * flag into a boolean.
 */
package com.torsanor.app.ui.my;

import com.torsanor.app.bean.BaseBean;

/**
 * One delivery address as getAddressList/updateAddress return it. cityCode holds the 6-digit
 * district code; addressStr and checked are filled in on the client for display.
 */
public class UserAddress extends BaseBean {

    private String addressId;
    private String name;
    private String phone;
    private String provinceCode;
    private String cityCode;
    private String districtCode;
    private String address;
    private String addressTag;
    /**
     * Kept as the server's integer; read it through isDefault.
     */
    private int isDefault;

    private String addressStr;
    /**
     * Starts false until setChecked is called.
     */
    private boolean checked;

    public String getAddressId() {
        return addressId;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getDistrictCode() {
        return districtCode;
    }

    public String getAddress() {
        return address;
    }

    public String getAddressTag() {
        return addressTag;
    }

    public boolean isDefault() {
        // Only 1 counts as default; 0, a missing value or any other number reads as false.
        return isDefault == 1;
    }

    public String getAddressStr() {
        return addressStr;
    }

    public void setAddressStr(String addressStr) {
        this.addressStr = addressStr;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
