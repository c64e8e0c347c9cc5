/*
 * Marker interface that adds no methods to Android's Checkable.
 */
package com.torsanor.app.ui.charging.filter;

import android.widget.Checkable;

public interface FilterCheckable extends Checkable {
}
