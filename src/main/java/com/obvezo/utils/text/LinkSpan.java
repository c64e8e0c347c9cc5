/*
 * Makes the span the app uses for links in text, with styling fixed at construction and a few
 * mutable fields. LinkTouchMovementMethod sets the pressed flag and invokes the long-click
 * listener, and updateDrawState reads the flag on each redraw.
 */
package com.obvezo.utils.text;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A clickable link in text. It keeps its target (url, or the markdown a post stores for a topic
 * or mention) apart from the text shown, draws in its normal colour or, while touched through
 * {@link LinkTouchMovementMethod}, its pressed colour, and may have a long-click listener.
 * Clicking without an override opens the url with ACTION_VIEW.
 */
public class LinkSpan extends ClickableSpan {

    /**
     * Builds a span from the text of a match.
     */
    public interface Factory {
        LinkSpan create(String url);
    }

    private static final int DEFAULT_COLOR = 0xFF576B95;

    private final String url;
    private final int normalColor;
    private final int pressedColor;
    private final int textStyle;
    private final boolean underline;
    /**
     * Set and cleared by LinkTouchMovementMethod; the only effect is on the background drawn.
     */
    private boolean pressed;
    private String displayText;
    private View.OnLongClickListener onLongClickListener;

    public LinkSpan() {
        // A null url makes the default onClick do nothing.
        this(null);
    }

    public LinkSpan(String url) {
        // Default colour, no pressed background, normal style and no underline.
        this(url, DEFAULT_COLOR, 0, Typeface.NORMAL, false);
    }

    /**
     * @param pressedColor background while touched; 0 for none
     * @param textStyle    a {@link Typeface} style
     */
    public LinkSpan(String url, int normalColor, int pressedColor, int textStyle, boolean underline) {
        this.url = url;
        this.normalColor = normalColor;
        this.pressedColor = pressedColor;
        this.textStyle = textStyle;
        this.underline = underline;
    }

    public String getUrl() {
        return url;
    }

    /**
     * The form stored when the text is sent, e.g. "[#topic#](cl://social/topic?tid=1)".
     */
    public String getMarkdown() {
        // The same value as getUrl; a topic or mention keeps its markdown in the url field.
        return url;
    }

    public String getDisplayText() {
        return displayText;
    }

    public void setDisplayText(String displayText) {
        this.displayText = displayText;
    }

    public void setPressed(boolean pressed) {
        this.pressed = pressed;
    }

    public View.OnLongClickListener getOnLongClickListener() {
        return onLongClickListener;
    }

    public void setOnLongClickListener(View.OnLongClickListener onLongClickListener) {
        this.onLongClickListener = onLongClickListener;
    }

    @Override
    public void onClick(View widget) {
        if (url == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // This extra lets a browser reuse one window for links opened from this app.
        intent.putExtra("com.android.browser.application_id", widget.getContext().getPackageName());
        try {
            widget.getContext().startActivity(intent);
        } catch (ActivityNotFoundException ignore) {
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(normalColor);
        ds.setUnderlineText(underline);
        // The background is cleared whenever not pressed, and with pressedColor 0 no background is
        // ever drawn.
        ds.bgColor = pressed ? pressedColor : 0;
        // A NORMAL style leaves the paint's typeface untouched, so the surrounding text's typeface
        // is kept.
        if (textStyle != Typeface.NORMAL) {
            ds.setTypeface(Typeface.create(ds.getTypeface(), textStyle));
        }
    }
}
