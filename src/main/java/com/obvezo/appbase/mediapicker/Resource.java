/*
 * Plain data holder for one image. Equality and the hash code use filePath only, so lookups in
 * lists and sets match a resource whatever its filename, size or selected flag. clone is Object's
 * field-by-field copy.
 */
package com.obvezo.appbase.mediapicker;

import java.io.Serializable;

/**
 * A picked or taken image: its local path (or a remote URL for images already uploaded), size and
 * selection state. Passed between screens as a Serializable.
 */
public class Resource implements Serializable, Cloneable {

    private String filename;
    private String filePath;
    private int width;
    private int height;
    private boolean selected;

    public Resource() {
    }

    /**
     * The display name defaults to the path: new Resource("/a/b.jpg") has "/a/b.jpg" as both
     * filename and filePath.
     */
    public Resource(String filePath) {
        this.filePath = filePath;
        this.filename = filePath;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * selected is not part of equals or hashCode, so toggling it leaves a resource's place in a
     * set or map unchanged.
     */
    public void setIsSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Equal when they point at the same file, so a picked image matches its earlier selection.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Resource)) return false;
        Resource other = (Resource) o;
        // Two resources that both have a null path count as equal.
        return filePath != null ? filePath.equals(other.filePath) : other.filePath == null;
    }

    @Override
    public int hashCode() {
        // Consistent with equals: a null path hashes to 0, the same as any other path-less
        // resource.
        return filePath != null ? filePath.hashCode() : 0;
    }

    @Override
    public Resource clone() {
        try {
            return (Resource) super.clone();
        } catch (CloneNotSupportedException e) {
            // The class implements Cloneable, so this branch cannot be reached.
            throw new AssertionError(e);
        }
    }
}
