/*
 * Empty marker interface that types the views presenters attach to.
 */
package com.torsanor.app.ui;

public interface BaseView<T> {
}
