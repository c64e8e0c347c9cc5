/*
 * Declares a single no-argument show operation for displayable objects.
 */
package com.torsanor.app.ui.charging.panel;

public interface Showable {

    void show();
}
