package com.obvezo.utils.text;

import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.util.Patterns;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns the matches of a pattern into {@link LinkSpan}s, like android.text.util.Linkify.
 */
public class LinkUtils extends SpanUtils {

    public static final Pattern WEB_URL = Patterns.WEB_URL;

    /**
     * @param scheme put in front of a match that does not start with it (ignoring case) to make
     *               the url given to the factory; null to use the match as it is
     */
    public static void addLinks(Spannable text, Pattern pattern, String scheme, LinkSpan.Factory factory) {
        Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            if (start == end || text.getSpans(start, end, ClickableSpan.class).length > 0) {
                continue;
            }
            String url = matcher.group();
            if (scheme != null && !url.regionMatches(true, 0, scheme, 0, scheme.length())) {
                url = scheme + url;
            }
            LinkSpan span = factory.create(url);
            if (span != null) {
                setSpan(text, start, end, span);
            }
        }
    }
}
