/*
 * Base for wheel row sources: subclasses supply a row count and row texts, and this class holds
 * the text colour, size in sp, horizontal gravity and pixel padding that WheelView reads. The
 * wheel converts the size to pixels and adds the font height to the top and bottom padding to get
 * its row height. textAt is the wheel's access path and turns a null row text into an empty
 * string.
 */
package com.obvezo.appbase.view.wheelview;

import android.content.Context;
import android.view.Gravity;

/**
 * The rows of a {@link WheelView}, as text, with the style the wheel draws them in. The wheel
 * reads the style when the adapter is set on it, so set the style first.
 */
public abstract class AbstractWheelTextAdapter {

    public static final int DEFAULT_TEXT_COLOR = 0xFF585858;
    public static final int DEFAULT_TEXT_SIZE = 18;

    protected final Context context;
    private int textColor = DEFAULT_TEXT_COLOR;
    private int textSize = DEFAULT_TEXT_SIZE;
    private int gravity = Gravity.CENTER;
    private final int[] padding = new int[4];

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
        // Rows get 8 dp above and below by default, which is 16 px each at density 2; left and
        // right padding start at 0.
        int vertical = (int) (context.getResources().getDisplayMetrics().density * 8);
        padding[1] = vertical;
        padding[3] = vertical;
    }

    public abstract int getItemCount();

    protected abstract CharSequence getItemText(int index);

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    /**
     * @return the size in sp
     */
    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public int getGravity() {
        return gravity;
    }

    /**
     * Horizontal placement of the text in its row: a {@link Gravity} value (LEFT, RIGHT, CENTER...).
     */
    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        padding[0] = left;
        padding[1] = top;
        padding[2] = right;
        padding[3] = bottom;
    }

    /**
     * left, top, right, bottom in pixels
     */
    public int[] getPadding() {
        // Returns the array itself, so writing into it changes the adapter's padding.
        return padding;
    }

    CharSequence textAt(int index) {
        CharSequence text = getItemText(index);
        return text != null ? text : "";
    }

}
