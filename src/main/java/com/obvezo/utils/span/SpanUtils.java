package com.obvezo.utils.span;

import android.text.Spannable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * {@link com.obvezo.utils.text.SpanUtils} plus keyword highlighting.
 */
public class SpanUtils extends com.obvezo.utils.text.SpanUtils {

    /**
     * Sets a span from factory on every match of pattern.
     *
     * @param scheme put in front of a match that does not start with it before it goes to the
     *               factory; null to pass the match as it is
     */
    public static void highlight(Spannable text, Pattern pattern, String scheme, HighlightSpan.SpanFactory factory) {
        Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
            if (matcher.start() == matcher.end()) {
                continue;
            }
            String matched = matcher.group();
            if (scheme != null && !matched.regionMatches(true, 0, scheme, 0, scheme.length())) {
                matched = scheme + matched;
            }
            HighlightSpan span = factory.create(matched);
            if (span != null) {
                setSpan(text, matcher.start(), matcher.end(), span);
            }
        }
    }
}
