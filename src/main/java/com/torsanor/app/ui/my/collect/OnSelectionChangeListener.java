/*
 * Callback that asks its implementer to recompute the current item selection.
 */
package com.torsanor.app.ui.my.collect;

public interface OnSelectionChangeListener {

    void updateSelection();
}
