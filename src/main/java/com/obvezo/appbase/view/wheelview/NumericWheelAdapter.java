/*
 * Number-range wheel source: index i shows minValue + i. A range of 1990 to 2020 gives 31 rows
 * with index 0 at 1990, passed through String.format when a format is given.
 */
package com.obvezo.appbase.view.wheelview;

import android.content.Context;

/**
 * The whole numbers from min to max, each shown through a format such as "%s年".
 */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {

    private final int minValue;
    private final int maxValue;
    private final String format;

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        super(context);
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    @Override
    public int getItemCount() {
        return maxValue - minValue + 1;
    }

    @Override
    public CharSequence getItemText(int index) {
        if (index < 0 || index >= getItemCount()) {
            // Returns null for out-of-range indexes; textAt in the base class turns that into an
            // empty string.
            return null;
        }
        int value = minValue + index;
        return format != null ? String.format(format, value) : Integer.toString(value);
    }
}
