package com.obvezo.utils.text;

/**
 * The click action of a span set with {@link SpanUtils#setSpan}.
 */
public abstract class SpanClickListener extends ClickSpan {
}
