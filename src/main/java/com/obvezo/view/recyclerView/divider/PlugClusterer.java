/*
 * Turns a per-position Paint and size into dividers for the parent decoration. An anonymous
 * DividerProvider wraps each Paint in a new PaintDrawable, and the margin and visibility providers
 * pass through unchanged. The drawable only fills its bounds with the Paint, so the parent decides
 * where and whether a divider appears.
 */
package com.obvezo.view.recyclerView.divider;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;

import com.obvezo.view.recyclerView.decoration.ListDividerDecoration;

/**
 * List dividers painted with a {@link Paint} per position instead of a drawable.
 */
public class PlugClusterer extends ListDividerDecoration {

    public interface PaintProvider {
        Paint dividerPaint(int position, RecyclerView parent);

        int dividerSize(int position, RecyclerView parent);
    }

    public PlugClusterer(final PaintProvider paints, MarginProvider margins, VisibilityProvider visibility) {
        super(new DividerProvider() {
            @Override
            public Drawable getDivider(int position, RecyclerView parent) {
                // Each call makes a new drawable, and that drawable keeps the Paint the provider
                // returned rather than a copy.
                return new PaintDrawable(paints.dividerPaint(position, parent));
            }

            @Override
            public int getDividerSize(int position, RecyclerView parent) {
                return paints.dividerSize(position, parent);
            }
        }, margins, visibility);
    }

    private static class PaintDrawable extends Drawable {
        private final Paint paint;

        PaintDrawable(Paint paint) {
            this.paint = paint;
        }

        @Override
        public void draw(Canvas canvas) {
            canvas.drawRect(getBounds(), paint);
        }

        @Override
        public void setAlpha(int alpha) {
            // This changes the provider's own Paint, so if one Paint serves every position, the
            // change shows on all dividers.
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Reported as translucent whatever the Paint's color is.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
