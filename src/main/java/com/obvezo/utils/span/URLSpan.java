/*
 * Gives post editor code a getText name for the span's display text, on top of SocialSpan.
 */
package com.obvezo.utils.span;

import com.obvezo.utils.text.SocialSpan;

/**
 * A topic or mention span as the post editor sees it; {@link #getText()} is the text shown.
 */
public class URLSpan extends SocialSpan {

    public URLSpan(String markdown, int normalColor, int pressedColor, int textStyle, boolean underline) {
        super(markdown, normalColor, pressedColor, textStyle, underline);
    }

    /**
     * This is another name for getDisplayText and returns the same value.
     */
    public String getText() {
        return getDisplayText();
    }
}
