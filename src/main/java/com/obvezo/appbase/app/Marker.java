/*
 * Declares an empty interface with no methods, usable only as a type tag.
 */
package com.obvezo.appbase.app;

public interface Marker {
}
