/*
 * Abstract LinkSpan that forwards url, colours, text style and underline to LinkSpan unchanged and
 * leaves the behaviour to its subclasses.
 */
package com.obvezo.utils.text;

/**
 * A link that shows its pressed colour while touched (with {@link LinkTouchMovementMethod}).
 */
public abstract class TouchableSpan extends LinkSpan {

    public TouchableSpan(String url, int normalColor, int pressedColor, int textStyle, boolean underline) {
        super(url, normalColor, pressedColor, textStyle, underline);
    }
}
