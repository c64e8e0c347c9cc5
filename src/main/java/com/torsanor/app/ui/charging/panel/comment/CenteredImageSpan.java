/*
 * Draws an image span centred on the text line around it. getSize reshapes the line's font metrics
 * so the image's height sits about the text's middle, and draw shifts the drawable by the same
 * centre before painting it. The drawable used for drawing is held only through a weak reference,
 * and getSize fetches it again on each call.
 */
package com.torsanor.app.ui.charging.panel.comment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import java.lang.ref.WeakReference;

/**
 * Image span that is vertically centered on the text line.
 */
public class CenteredImageSpan extends ImageSpan {

    private WeakReference<Drawable> drawableRef;

    public CenteredImageSpan(Context context, int drawableRes, int verticalAlignment) {
        super(context, drawableRes, verticalAlignment);
    }

    /**
     * Returns the drawable behind the weak reference, or fetches it with getDrawable and stores a
     * new reference when none exists yet or it has been collected.
     */
    private Drawable getCachedDrawable() {
        WeakReference<Drawable> wr = drawableRef;
        Drawable d = null;

        if (wr != null)
            d = wr.get();

        if (d == null) {
            d = getDrawable();
            drawableRef = new WeakReference<Drawable>(d);
        }

        return d;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getCachedDrawable();
        canvas.save();

        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Aligns the image's middle with the text's middle, e.g. ascent -40, descent 10, baseline
        // y 100 and a 30px image: 110 - 25 - 15 = 70, so the image spans 70 to 100 with centre 85,
        // and 85 is also the text's centre.
        int transY = (fm.descent + y) - (fm.descent - fm.ascent) / 2 - (b.getBounds().bottom - b.getBounds().top) / 2;
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt paintFm = paint.getFontMetricsInt();
            int fontHeight = paintFm.descent - paintFm.ascent;
            int centerY = paintFm.ascent + fontHeight / 2;

            // Re-centres the line on the image, e.g. ascent -40 and descent 10 give centreY -15,
            // so a 30px image sets ascent -30 and bottom 0; a taller image grows the line.
            fm.ascent = centerY - (rect.bottom - rect.top) / 2;
            fm.top = fm.ascent;
            fm.bottom = centerY + (rect.bottom - rect.top) / 2;
            fm.descent = fm.bottom;
        }
        // The width is the right edge of the bounds, which matches the width only when the bounds
        // start at 0.
        return rect.right;
    }
}
