/*
 * Makes the span type used for highlighted keywords, passing all styling straight to the text
 * LinkSpan.
 */
package com.obvezo.utils.span;

import com.obvezo.utils.text.LinkSpan;

/**
 * Colours a matched keyword (see {@link SpanUtils#highlight}).
 */
public class HighlightSpan extends LinkSpan {

    /**
     * A {@link LinkSpan.Factory} that makes HighlightSpans, the type SpotsAdapter implements.
     */
    public interface SpanFactory extends LinkSpan.Factory {
        /**
         * The return type is narrowed to HighlightSpan, so factories of this type must produce
         * highlight spans.
         */
        @Override
        HighlightSpan create(String matchedText);
    }

    public HighlightSpan(String url, int normalColor, int pressedColor, int textStyle, boolean underline) {
        super(url, normalColor, pressedColor, textStyle, underline);
    }
}
