/*
 * Describes one property type by id and name with a selection flag. The nested Data class wraps a
 * list of these objects.
 */
package com.torsanor.app.bean;

import java.util.List;

public class PropertyType extends BaseBean {
    private String  propertyTypeName;
    private String  propertyTypeId;
    private boolean isSelected;

    public String getPropertyTypeId() {
        return propertyTypeId;
    }

    public String getPropertyTypeName() {
        return propertyTypeName;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * The setter is named setIsSelected while the getter is isSelected, and both touch the same
     * boolean field.
     */
    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public void setPropertyTypeId(String propertyTypeId) {
        this.propertyTypeId = propertyTypeId;
    }

    public void setPropertyTypeName(String propertyTypeName) {
        this.propertyTypeName = propertyTypeName;
    }

    /**
     * Data only wraps the list. getPropertyTypes returns null until a list is set or parsed in.
     */
    public static class Data extends BaseBean {

        private List<PropertyType> propertyTypes;

        public List<PropertyType> getPropertyTypes() {
            return propertyTypes;
        }

        public void setPropertyTypes(List<PropertyType> propertyTypes) {
            this.propertyTypes = propertyTypes;
        }
    }
}
