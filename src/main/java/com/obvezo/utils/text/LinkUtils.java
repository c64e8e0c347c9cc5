/*
 * Finds pattern matches in a Spannable and hands each one, prefixed with the scheme when it lacks
 * it, to a LinkSpan.Factory. It does this through SpanUtils.spanMatches with skipClickable on, so
 * text that is already a link keeps its span.
 */
package com.obvezo.utils.text;

import android.text.Spannable;
import android.util.Patterns;

import java.util.regex.Pattern;

/**
 * Turns the matches of a pattern into {@link LinkSpan}s, like android.text.util.Linkify.
 */
public class LinkUtils extends SpanUtils {

    public static final Pattern WEB_URL = Patterns.WEB_URL;

    /**
     * Ranges already clickable are skipped.
     *
     * @param scheme put in front of a match that does not start with it (ignoring case) to make
     *               the url given to the factory; null to use the match as it is
     */
    public static void addLinks(Spannable text, Pattern pattern, String scheme, LinkSpan.Factory factory) {
        spanMatches(text, pattern, scheme, factory, true);
    }
}
