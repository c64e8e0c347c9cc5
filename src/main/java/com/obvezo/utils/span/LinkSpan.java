/*
 * Names a span class for post topics and mentions, adding no behaviour to URLSpan and passing the
 * markdown on as its target.
 */
package com.obvezo.utils.span;

/**
 * The topic and mention span put into the post editor; being a {@link URLSpan} (and so a
 * SocialSpan) the editor and the post screen find it.
 */
public class LinkSpan extends URLSpan {

    public LinkSpan(String markdown, int normalColor, int pressedColor, int textStyle, boolean underline) {
        super(markdown, normalColor, pressedColor, textStyle, underline);
    }
}
