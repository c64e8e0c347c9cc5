/*
 * Describes one selectable site type in a filter, with an icon, a color, images, names and
 * descriptions plus checked and enabled flags. It implements FilterCheckable so that filter code
 * can read, set and flip the selection. equals and hashCode depend on type alone, so sets and
 * lookups treat entries with the same type as one.
 */
package com.torsanor.app.bean;

import com.torsanor.app.ui.charging.filter.FilterCheckable;

public class SpotTypeInfo extends BaseBean implements FilterCheckable {
    private String icon;
    private String timelineImage;
    private String annotationImage;
    private String annotationBackgroundImage;
    private String annotationBackgroundImage_linked;
    private int type;
    private String color;
    private String name;
    private String shortName;
    private String desc;
    private String shortDesc;
    /**
     * checked and enabled hold selection state only and are left out of equality.
     */
    private boolean checked = false;
    private boolean enabled = true;

    /**
     * Compares only type and requires the exact same class, so different names, colors or check
     * states never make two entries unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || SpotTypeInfo.class != o.getClass()) return false;

        SpotTypeInfo that = (SpotTypeInfo) o;

        if (type != that.type) return false;

        return true;
    }

    public String getAnnotationBackgroundImage() {
        return annotationBackgroundImage;
    }

    public String getAnnotationBackgroundImage_linked() {
        return annotationBackgroundImage_linked;
    }

    public String getAnnotationImage() {
        return annotationImage;
    }

    public String getColor() {
        return color;
    }

    public String getDesc() {
        return desc;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getShortDesc() {
        return shortDesc;
    }

    public String getShortName() {
        return shortName;
    }

    public String getTimelineImage() {
        return timelineImage;
    }

    public int getType() {
        return type;
    }

    /**
     * Returning type keeps hash codes consistent with equals; for example, type 2 always hashes to
     * 2.
     */
    @Override
    public int hashCode() {
        return type;
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setAnnotationBackgroundImage(String annotationBackgroundImage) {
        this.annotationBackgroundImage = annotationBackgroundImage;
    }

    public void setAnnotationBackgroundImage_linked(String annotationBackgroundImage_linked) {
        this.annotationBackgroundImage_linked = annotationBackgroundImage_linked;
    }

    public void setAnnotationImage(String annotationImage) {
        this.annotationImage = annotationImage;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setShortDesc(String shortDesc) {
        this.shortDesc = shortDesc;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public void setTimelineImage(String timelineImage) {
        this.timelineImage = timelineImage;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Flips the field directly instead of calling setChecked, so an override of setChecked does
     * not see toggles, unlike SpotOperationTypeInfo.toggle.
     */
    @Override
    public void toggle() {
        checked = !checked;
    }
}
