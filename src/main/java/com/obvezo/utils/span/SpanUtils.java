/*
 * Adds a keyword highlighting entry point on top of the shared text span helpers, built on their
 * inherited span-matching routine.
 */
package com.obvezo.utils.span;

import android.text.Spannable;

import com.obvezo.utils.text.LinkSpan;

import java.util.regex.Pattern;

/**
 * {@link com.obvezo.utils.text.SpanUtils} plus keyword highlighting.
 */
public class SpanUtils extends com.obvezo.utils.text.SpanUtils {

    /**
     * Sets a span from factory on every match of pattern, clickable text included (unlike
     * {@link com.obvezo.utils.text.LinkUtils#addLinks}).
     *
     * @param scheme put in front of a match that does not start with it before it goes to the
     *               factory; null to pass the match as it is
     */
    public static void highlight(Spannable text, Pattern pattern, String scheme, LinkSpan.Factory factory) {
        // All matching and span creation happen in the inherited spanMatches. This passes the
        // arguments through unchanged and fixes the last flag to false.
        spanMatches(text, pattern, scheme, factory, false);
    }
}
