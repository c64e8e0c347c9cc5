package com.obvezo.appbase.bus;

/**
 * Marker interface.
 */
public interface Subscriber {
}
