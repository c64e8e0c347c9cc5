/*
 * Callback that reports whether every item is checked after a change.
 */
package com.torsanor.app.ui.charging.filter;

public interface CheckChangeListener {
    void onCheckChanged(boolean allCheck);
}
