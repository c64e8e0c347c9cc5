/*
 * Getters only: there are no setters, so nothing in this class can change the id or name once they
 * are filled.
 */
package com.torsanor.app.bean;

/**
 * 站点物业类型 (config.json "spotPropertyTypes"), the choices of the station forms' PropertyTypeAdapter.
 */
public class SpotPropertyTypeInfo extends BaseBean {
    private String propertyTypeId;
    private String propertyTypeName;

    public String getPropertyTypeId() {
        return propertyTypeId;
    }

    public String getPropertyTypeName() {
        return propertyTypeName;
    }
}
