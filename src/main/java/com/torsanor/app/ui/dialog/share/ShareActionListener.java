/*
 * Callbacks the share dialog calls; deletion is optional, favorite toggling is required.
 */
package com.torsanor.app.ui.dialog.share;

public abstract class ShareActionListener {

    public void onDelete() {

    }

    public abstract void onToggleFavorite();

}
