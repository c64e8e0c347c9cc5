/*
 * Static helpers that put spans on a Spannable. setSpan is the one place a span is attached, and
 * the colour, size and link helpers all go through it. The two link scanners walk regex matches in
 * order, skip ranges that already hold a ClickableSpan, and let a factory decide which span, if
 * any, each match gets.
 */
package com.obvezo.utils.text;

import android.text.Spannable;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helpers that set spans on a range of text.
 */
public class SpanUtils {

    /**
     * Markdown links, "[text](url)".
     */
    private static final Pattern MARKDOWN_LINK = Pattern.compile("\\[([^\\]]+)\\]\\(([^)\\s]+)\\)");

    /**
     * Exclusive-exclusive flags mean text typed right at start or end is not covered by the span.
     */
    public static void setSpan(Spannable text, int start, int end, Object span) {
        text.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * @param backgroundColor 0 (transparent) for none
     */
    public static void setColors(Spannable text, int start, int end, int backgroundColor, int foregroundColor) {
        // A background of 0 is skipped, but the foreground is always set, so a foreground of 0
        // makes the text transparent.
        if (backgroundColor != 0) {
            setSpan(text, start, end, new BackgroundColorSpan(backgroundColor));
        }
        setSpan(text, start, end, new ForegroundColorSpan(foregroundColor));
    }

    /**
     * @param textSize in pixels
     */
    public static void applySpan(Spannable text, int start, int end, int textSize, int color) {
        setSpan(text, start, end, new AbsoluteSizeSpan(textSize));
        setSpan(text, start, end, new ForegroundColorSpan(color));
    }

    /**
     * Makes each markdown link "[text](url)" clickable, with a span from factory, or a plain
     * {@link LinkSpan} that opens the url when factory is null. Ranges already clickable are
     * skipped.
     */
    public static void processLinks(Spannable text, LinkSpan.Factory factory) {
        Matcher matcher = MARKDOWN_LINK.matcher(text);
        while (matcher.find()) {
            if (text.getSpans(matcher.start(), matcher.end(), ClickableSpan.class).length > 0) {
                continue;
            }
            String url = matcher.group(2);
            LinkSpan span = factory != null ? factory.create(url) : new LinkSpan(url);
            // A factory may return null to leave this link plain.
            if (span != null) {
                setSpan(text, matcher.start(), matcher.end(), span);
            }
        }
    }

    /**
     * Sets a span from factory on every non-empty match of pattern.
     *
     * @param scheme        put in front of a match that does not start with it (ignoring case)
     *                      before it goes to the factory; null to pass the match as it is
     * @param skipClickable whether to leave matches that already hold a {@link ClickableSpan}
     */
    protected static void spanMatches(Spannable text, Pattern pattern, String scheme,
                                      LinkSpan.Factory factory, boolean skipClickable) {
        Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            // Zero-length matches are skipped because their span would cover no text.
            if (start == end || skipClickable && text.getSpans(start, end, ClickableSpan.class).length > 0) {
                continue;
            }
            String matched = matcher.group();
            if (scheme != null && !matched.regionMatches(true, 0, scheme, 0, scheme.length())) {
                matched = scheme + matched;
            }
            LinkSpan span = factory.create(matched);
            if (span != null) {
                setSpan(text, start, end, span);
            }
        }
    }
}
