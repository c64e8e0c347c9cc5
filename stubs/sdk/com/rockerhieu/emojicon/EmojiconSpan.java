// Working replacement for emojicon's EmojiconSpan (library not served).
package com.rockerhieu.emojicon;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

/**
 * Working replacement for emojicon's EmojiconSpan: draws its emoji as a square image of the given
 * size instead of as a glyph of the surrounding text size.
 */
class EmojiconSpan extends DynamicDrawableSpan {
    private final String emoji;
    private final int size;
    private final int textSize;
    private Drawable drawable;

    EmojiconSpan(String emoji, int size, int alignment, int textSize) {
        super(alignment);
        this.emoji = emoji;
        this.size = size;
        this.textSize = textSize;
    }

    @Override
    public Drawable getDrawable() {
        if (drawable == null) {
            // The emoji is drawn as text in the device's font, scaled to the span size. The
            // emojicon library's span instead loads a bundled image resource for each emoji.
            drawable = new EmojiDrawable(emoji);
            drawable.setBounds(0, 0, size, size);
        }
        return drawable;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, Paint paint) {
        Drawable d = getDrawable();
        canvas.save();
        int transY = bottom - d.getBounds().bottom;
        if (mVerticalAlignment == ALIGN_BASELINE) {
            // centred on the line, which the text size of the line would otherwise decide
            int lineHeight = Math.max(bottom - top, textSize);
            transY = top + (lineHeight - d.getBounds().height()) / 2;
        }
        canvas.translate(x, transY);
        d.draw(canvas);
        canvas.restore();
    }

    private static final class EmojiDrawable extends Drawable {
        private final String emoji;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        EmojiDrawable(String emoji) {
            this.emoji = emoji;
            paint.setTextAlign(Paint.Align.CENTER);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            paint.setTextSize(b.height() * 0.85f);
            Paint.FontMetrics fm = paint.getFontMetrics();
            float baseline = b.exactCenterY() - (fm.ascent + fm.descent) / 2;
            canvas.drawText(emoji, b.exactCenterX(), baseline, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
