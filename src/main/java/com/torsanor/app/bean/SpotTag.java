/*
 * A tag that carries its own checked and enabled state for the filters. equals compares id alone,
 * and hashCode parses that same id as an int, so equal tags always get equal hashes.
 */
package com.torsanor.app.bean;

import com.torsanor.app.ui.charging.filter.FilterCheckable;

/**
 * 站点标签. Identity is the id alone, and the numeric id is the hash the filters join.
 */
public class SpotTag extends BaseBean implements FilterCheckable {

    private String id;

    private String title;

    private String color;

    /**
     * checked starts false and enabled true; the class offers no setter for enabled.
     */
    private boolean checked = false;

    private boolean enabled = true;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public String getColor() {
        return color;
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public void toggle() {
        checked = !checked;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || SpotTag.class != o.getClass()) return false;
        SpotTag that = (SpotTag) o;
        // Two tags with null ids count as equal; title, color, checked and enabled take no part.
        return id != null ? id.equals(that.id) : that.id == null;
    }

    /**
     * id must parse as a decimal int, e.g. "3" gives 3.
     */
    @Override
    public int hashCode() {
        // A null or non-numeric id makes this throw NumberFormatException, which also happens when
        // the tag is put into a hash-based set or map.
        return Integer.parseInt(id);
    }
}
