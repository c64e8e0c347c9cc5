/*
 * Bean with an operator's name, icon, logo, app link, service text and phone, plus a third-party
 * flag. Identity rests on operatorKey: equals compares keys, and hashCode parses the key as an
 * int, so the key must be a decimal number for hash-based collections to work.
 */
package com.torsanor.app.bean;

public class ChargingOperatorDetail extends BaseBean {
    private String appLink;
    private String icon;
    private boolean isThirdParty;
    private String logo;
    private String name;
    private String operatorKey;
    private String serviceDesc;
    private String servicePhone;

    @Override
    public boolean equals(Object other) {
        // Gives false for null or for other types. The argument's operatorKey must be non-null,
        // because equals is called on it.
        return other != null && other instanceof ChargingOperatorDetail ? ((ChargingOperatorDetail) other).operatorKey.equals(this.operatorKey) : false;
    }

    public String getAppLink() {
        return this.appLink;
    }

    public String getIcon() {
        return this.icon;
    }

    public String getLogo() {
        return this.logo;
    }

    public String getName() {
        return this.name;
    }

    public String getOperatorKey() {
        return this.operatorKey;
    }

    public String getServiceDesc() {
        return this.serviceDesc;
    }

    public String getServicePhone() {
        return this.servicePhone;
    }

    @Override
    public int hashCode() {
        // Equal keys parse to the same int, which keeps this consistent with equals; "42" hashes
        // to 42. A key such as "abc", or one beyond the int range, makes parseInt throw
        // NumberFormatException.
        return Integer.parseInt(this.operatorKey);
    }

    public boolean isThirdParty() {
        return this.isThirdParty;
    }

    public void setAppLink(String appLink) {
        this.appLink = appLink;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOperatorKey(String operatorKey) {
        this.operatorKey = operatorKey;
    }

    public void setServiceDesc(String serviceDesc) {
        this.serviceDesc = serviceDesc;
    }

    public void setServicePhone(String servicePhone) {
        this.servicePhone = servicePhone;
    }

    public void setThirdParty(boolean isThirdParty) {
        this.isThirdParty = isThirdParty;
    }
}
