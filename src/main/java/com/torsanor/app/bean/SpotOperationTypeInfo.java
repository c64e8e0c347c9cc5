/*
 * Describes one selectable option in a filter list, holding its images, name and numeric type plus
 * checked and enabled flags. It implements FilterCheckable so that filter code can read, set and
 * flip the checked flag. equals and hashCode depend on type alone.
 */
package com.torsanor.app.bean;

import com.torsanor.app.ui.charging.filter.FilterCheckable;

public class SpotOperationTypeInfo extends BaseBean implements FilterCheckable {
    private String timelineImage;
    private String annotationImage;
    private String annotationBackgroundImage;
    private String annotationBackgroundImage_linked;
    private int type;
    private String name;
    /**
     * checked starts false and enabled starts true, and neither flag takes part in equality.
     */
    private boolean checked = false;
    private boolean enabled = true;

    /**
     * Compares only type, and uses getClass instead of instanceof, so an instance of a subclass
     * never equals this class. Two options with type 4 are equal even if only one of them is
     * checked.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || SpotOperationTypeInfo.class != o.getClass()) return false;

        SpotOperationTypeInfo that = (SpotOperationTypeInfo) o;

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

    public String getName() {
        return name;
    }

    public String getTimelineImage() {
        return timelineImage;
    }

    public int getType() {
        return type;
    }

    /**
     * Returns type itself to stay consistent with equals. Options with the same type therefore
     * collide in hash maps, and a set keeps only one of them.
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

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTimelineImage(String timelineImage) {
        this.timelineImage = timelineImage;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Goes through setChecked, so an override of setChecked also sees toggles.
     */
    @Override
    public void toggle() {
        setChecked(!checked);
    }
}
