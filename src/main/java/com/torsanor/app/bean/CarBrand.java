/*
 * Brand data with a checked flag on the same object, so selection state travels with the brand;
 * checked starts false.
 */
package com.torsanor.app.bean;

public class CarBrand extends BaseBean {

    private String codeBit;

    private String name;

    private String logo;

    /**
     * The class defines no equals, so two brands compare by reference and checked never affects
     * identity.
     */
    private boolean checked;

    public String getCodeBit() {
        return codeBit;
    }

    public void setCodeBit(String codeBit) {
        this.codeBit = codeBit;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
