/*
 * Single factory for this package's animation curve; each call returns a new
 * FastOutSlowInInterpolator.
 */
package com.obvezo.view;

import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.view.animation.Interpolator;

/**
 * Interpolators for the view animations of this package.
 */
final class Interpolators {

    /**
     * No instances are made; only the static factory is used.
     */
    private Interpolators() {
    }

    /**
     * Material's standard curve: quick start, gentle stop.
     */
    static Interpolator create() {
        return new FastOutSlowInInterpolator();
    }
}
