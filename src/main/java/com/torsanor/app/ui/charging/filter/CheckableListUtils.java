/*
 * Static helpers over lists of Checkable items. They check or uncheck every item, count the
 * checked ones, or fold the hash codes of checked items into one Integer or one comma-joined
 * String. A null or empty list gives 0 from countChecked and null from both hash helpers. checkAll
 * and uncheckAll throw NullPointerException on a null list.
 */
package com.torsanor.app.ui.charging.filter;

import android.widget.Checkable;

import java.util.List;

public class CheckableListUtils {

    public static <M extends Checkable> void checkAll(List<M> checkables) {
        for (M checkable : checkables) {
            checkable.setChecked(true);
        }
    }

    public static <M extends Checkable> void uncheckAll(List<M> checkables) {
        for (M checkable : checkables) {
            checkable.setChecked(false);
        }
    }

    public static <M extends Checkable> int countChecked(List<M> checkables) {
        int count = 0;
        if (checkables == null || checkables.size() == 0) {
            return count;
        }

        int n = checkables.size();
        for (int i = 0; i < n; ++i) {
            Checkable checkable = checkables.get(i);
            if (checkable.isChecked()) {
                ++count;
            }
        }

        return count;
    }

    /**
     * Combines the hash codes of checked items with bitwise OR, not addition. Hashes 1 and 4 give
     * 5, while 3 and 1 give 3. The result is null when nothing is checked.
     */
    public static <M extends Checkable> Integer combineCheckedHashes(List<M> checkables) {
        Integer combined = null;
        if (checkables == null || checkables.size() == 0) {
            return combined;
        }

        int n = checkables.size();
        for (int i = 0; i < n; ++i) {
            Checkable checkable = checkables.get(i);
            if (checkable.isChecked()) {
                if (combined == null) {
                    combined = checkable.hashCode();
                } else {
                    combined |= checkable.hashCode();
                }
            }
        }
        return combined;
    }

    /**
     * Checked hashes 3 and 7 give "3,7". With none checked the method returns null rather than an
     * empty string.
     */
    public static <M extends Checkable> String joinCheckedHashes(List<M> checkables) {
        StringBuilder builder = new StringBuilder();

        if (checkables == null || checkables.size() == 0) {
            return null;
        }

        for (M checkable: checkables) {
            if (checkable.isChecked()) {
                // A comma is written only before the second and later entries.
                if (builder.length() > 0) {
                    builder.append(",");
                }
                builder.append(checkable.hashCode());
            }
        }

        return builder.length() > 0 ? builder.toString() : null;
    }
}
