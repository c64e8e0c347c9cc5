package com.obvezo.appbase.app;

/**
 * An empty interface, like {@link Marker}.
 */
public interface Marker2 extends Marker {
}
