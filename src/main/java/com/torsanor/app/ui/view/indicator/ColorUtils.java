/*
 * Blends packed ARGB colors for title color transitions.
 */
package com.torsanor.app.ui.view.indicator;

public class ColorUtils {
    // Interpolates each ARGB channel linearly between the two colors.
    public static int evaluateColor(float fraction, int startValue, int endValue) {
        int startA = (startValue >> 24) & 0xff;
        int startR = (startValue >> 16) & 0xff;
        int startG = (startValue >> 8) & 0xff;
        int startB = startValue & 0xff;

        int endA = (endValue >> 24) & 0xff;
        int endR = (endValue >> 16) & 0xff;
        int endG = (endValue >> 8) & 0xff;
        int endB = endValue & 0xff;

        // Each channel adds the truncated fraction of its difference. Fraction 0.5 from 0xFF000000
        // to 0xFFFFFFFF gives alpha 255 and 127 for red, green and blue.
        return (int) (startA + (int) (fraction * (endA - startA))) << 24 |
                (int) (startR + (int) (fraction * (endR - startR))) << 16 |
                (int) (startG + (int) (fraction * (endG - startG))) << 8 |
                (int) (startB + (int) (fraction * (endB - startB)));
    }
}
