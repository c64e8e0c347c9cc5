package com.obvezo.utils.span;

/**
 * {@link com.obvezo.utils.text.ClickSpan} under the name some screens use.
 */
public abstract class ClickSpan extends com.obvezo.utils.text.ClickSpan {
}
