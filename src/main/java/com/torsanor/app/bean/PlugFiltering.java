/*
 * Holds filter criteria: a brand, an operator, a plug type, a property type and tags. The type
 * fields are nullable Integers, so an unset type stays null rather than becoming 0. The class is
 * marked deprecated.
 */
package com.torsanor.app.bean;

@Deprecated
public class PlugFiltering extends BaseBean {

    private String  brand;
    private String  operator;
    private Integer plugType;
    private Integer propertyType;

    private String  tags;

    public String getBrand() {
        return brand;
    }

    /**
     * Returns 0 without reading any field, and getParkFree behaves the same way. No setter exists
     * for either value, so neither can be changed.
     */
    public Integer getOperaType() {
        return 0;
    }

    public String getOperator() {
        return operator;
    }

    public Integer getParkFree() {
        return 0;
    }

    public Integer getPlugType() {
        return plugType;
    }

    public Integer getPropertyType() {
        return propertyType;
    }


    public String getTags() {
        return tags;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }


    public void setOperator(String operator) {
        this.operator = operator;
    }


    public void setPlugType(Integer plugType) {
        this.plugType = plugType;
    }

    public void setPropertyType(Integer propertyType) {
        this.propertyType = propertyType;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

}
