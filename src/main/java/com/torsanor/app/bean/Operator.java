/*
 * Holds a name, description, logo, linked AccountUser and selection flag through plain accessors,
 * and is marked deprecated.
 */
package com.torsanor.app.bean;

@Deprecated
public class Operator extends BaseBean {

    private String name;

    private String desc;

    private AccountUser user;

    private String logo;

    private boolean isSelected;

    public String getDesc() {
        return desc;
    }

    public String getLogo() {
        return logo;
    }

    public String getName() {
        return name;
    }

    public AccountUser getUser() {
        return user;
    }

    /**
     * Always returns 0, whatever the fields hold; no field backs this value.
     */
    public int getThirdParty() {
        return 0;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Stored only on this object; nothing here reads it except isSelected.
     */
    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public void setUser(AccountUser user) {
        this.user = user;
    }
}
