/*
 * Gives post-writing code two names for a LinkSpan's data. The value is the span's display text,
 * and the replacement is its markdown, the first constructor argument passed through unchanged.
 */
package com.obvezo.utils.text;

/**
 * A topic or mention in a post being written: {@link #getValue()} is the text shown,
 * {@link #getReplacement()} what the post stores in its place.
 */
public class SocialSpan extends LinkSpan {

    public SocialSpan(String markdown, int normalColor, int pressedColor, int textStyle, boolean underline) {
        super(markdown, normalColor, pressedColor, textStyle, underline);
    }

    public String getValue() {
        return getDisplayText();
    }

    public String getReplacement() {
        return getMarkdown();
    }
}
