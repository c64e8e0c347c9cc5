// Working replacement for SpinKit's KeyFrameInterpolator (SpinKit not served).
package com.github.ybq.android.spinkit.animation.interpolator;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * Working replacement for SpinKit's KeyFrameInterpolator (SpinKit not served): eases in and out
 * between consecutive key frames instead of over the whole animation.
 */
public class KeyFrameInterpolator implements Interpolator {
    private final Interpolator interpolator;
    private final float[] fractions;

    public KeyFrameInterpolator(Interpolator interpolator, float... fractions) {
        this.interpolator = interpolator;
        this.fractions = fractions;
    }

    public static KeyFrameInterpolator easeInOut(float... fractions) {
        return new KeyFrameInterpolator(new AccelerateDecelerateInterpolator(), fractions);
    }

    @Override
    public float getInterpolation(float input) {
        for (int i = 0; i + 1 < fractions.length; i++) {
            float start = fractions[i];
            float end = fractions[i + 1];
            if (input >= start && input <= end && end > start) {
                return start + interpolator.getInterpolation((input - start) / (end - start)) * (end - start);
            }
        }
        return interpolator.getInterpolation(input);
    }
}
