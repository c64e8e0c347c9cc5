/*
 * Uses LinkSpan's no-argument constructor, so url is null with default styling, and makes
 * subclasses supply onClick.
 */
package com.obvezo.utils.text;

import android.view.View;

/**
 * A link without a target; the subclass says what a click does.
 */
public abstract class ClickSpan extends LinkSpan {

    @Override
    public abstract void onClick(View widget);
}
