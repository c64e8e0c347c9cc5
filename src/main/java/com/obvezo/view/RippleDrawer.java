/*
 * Draws a progress indicator into a clipped rectangle of a host view: a solid circle sized by a
 * radius fraction, a horizontal bar sized by a progress fraction, or a looping animation of
 * expanding rings over a background whose color cycles. The owning view sets the rectangle with
 * setBounds and calls draw from its own drawing pass. setRadius and setProgress each zero the
 * other value and ask for a redraw on the next animation frame. In the animated branch, draw posts
 * another invalidate at the end of each frame so the loop keeps running.
 */
package com.obvezo.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

/**
 * Helper object to draw a ripple animation. Pre-allocates any {@link android.graphics.Paint} objects to be
 * used in the draw calls so that no new Objects are allocated or garbage collected during the draw calls.
 */
final class RippleDrawer {
    // Interpolator to expand radius of ripple
    private static final Interpolator interpolator = Interpolators.create();

    /**
     * A single Paint is shared by drawRadius, drawBackground and drawRing, so each helper sets its
     * color before drawing.
     */
    private final Paint paint = new Paint();

    private final RectF layerBounds = new RectF();
    /**
     * Host view coordinates of the area to draw in. draw clips to this rectangle and then
     * translates to its corner, so every helper draws from (0,0). It stays empty until setBounds
     * is called.
     */
    private Rect clipRect = new Rect();

    private View view;
    private boolean stopped;

    /**
     * Fraction of the clip width filled by the bar. draw uses it only when it lies in (0, 1].
     */
    private float progress;
    /**
     * Fraction of half the clip width used as the circle radius, drawn only when it lies in (0,
     * 1]. For example, a width of 200 and a radius of 0.5 give a circle of radius 50.
     */
    private float radius;

    private int colorOne;
    private int colorTwo;
    private int colorThree;
    private int colorFour;

    private long fadeStartTime;
    /**
     * Base of the animation clock. Both setters reset it to 0, so the position within the
     * animation cycle then comes from the absolute animation time.
     */
    private long startTime;

    public RippleDrawer(View view) {
        this.view = view;
        // The default colors are black at falling alpha, from colorOne (most opaque) to colorFour
        // (least opaque).
        colorOne = 0xB3000000;
        colorTwo = 0x80000000;
        colorThree = 0x4D000000;
        colorFour = 0x1A000000;
    }

    /**
     * Zeroing radius here makes the static branch of draw show only the bar.
     */
    void setProgress(float progress) {
        this.radius = 0.0f;
        this.progress = progress;
        this.startTime = 0L;
        ViewCompat.postInvalidateOnAnimation(view);
    }


    void setColors(int colorOne,
                   int colorTwo,
                   int colorThree,
                   int colorFour) {
        this.colorOne = colorOne;
        this.colorTwo = colorTwo;
        this.colorThree = colorThree;
        this.colorFour = colorFour;
    }

    /**
     * While stopped or fading, draws a ring animation that loops every 2000 ms and calls ViewCompat.postInvalidateOnAnimation(view)
     * again each frame. Otherwise it draws the static radius or progress state.
     */
    void draw(Canvas canvas) {
        final int clipWidth = clipRect.width();
        final int clipHeight = clipRect.height();
        // Half the clip size in clip-local pixels, using integer division, so a width of 201 gives
        // 100. This value is both the ring center and the full ring radius.
        final int clipCenterX = clipWidth / 2;
        final int clipCenterY = clipHeight / 2;

        // The save count is kept so that the single restoreToCount at the end undoes the clip, the
        // translate and any layer pushed during the fade.
        int saveCount = canvas.save();
        canvas.clipRect(this.clipRect);
        canvas.translate(this.clipRect.left, this.clipRect.top);

        if (stopped || fadeStartTime > 0) {
            final long currentTime = AnimationUtils.currentAnimationTimeMillis();
            // The clock is split into the position within a 2000 ms cycle and the number of whole
            // cycles. percent maps the position to 0 up to just under 100, so an elapsed time of
            // 1500 ms gives a percent of 75.
            final long elapsed = (currentTime - startTime) % 2000;
            final long repeat = (currentTime - startTime) / 2000;

            final float percent = (float) elapsed / 20;

            boolean restoreToCount = false;

            if (!stopped) {
                if (currentTime - fadeStartTime < 1000) {
                    // Fraction of the 1000 ms fade that has passed. For example, 400 ms after
                    // fadeStartTime gives 0.4. The layer bounds then widen from the center by that
                    // interpolated fraction of half the width.
                    final float fadeOutProgress = (float) ((currentTime - fadeStartTime) % 1000) / 10 / 100;
                    final float midX = clipCenterX;
                    final float offset = midX * interpolator.getInterpolation(fadeOutProgress);

                    layerBounds.set(midX - offset, 0, midX + offset, clipHeight);
                    canvas.saveLayerAlpha(layerBounds, 0x00, 0);
                    // Marks that a layer was pushed, so the radius redraw below only happens while
                    // fading.
                    restoreToCount = true;
                } else {
                    // After 1000 ms the fade state is cleared and this frame draws nothing. No
                    // further invalidate is posted, so the loop stops.
                    fadeStartTime = 0;
                    return;
                }
            }

            // The first cycle uses a plain colorOne background. Later cycles step the background
            // through colorFour, colorOne, colorTwo and colorThree, one color per quarter of the
            // cycle.
            if (repeat == 0L) {
                canvas.drawColor(colorOne);
            } else {
                if (percent >= 0.0f && percent < 25.0f) {
                    canvas.drawColor(colorFour);
                } else if (percent >= 25.0f && percent < 50.0f) {
                    canvas.drawColor(colorOne);
                } else if (percent >= 50.0f && percent < 75.0f) {
                    canvas.drawColor(colorTwo);
                } else {
                    canvas.drawColor(colorThree);
                }
            }

            // Each ring lives for a window of 50 percent points and grows with (percent minus
            // start) times 2 / 100, which runs from 0 to 1. At percent 60, the colorThree ring is
            // at 0.7 and the colorFour ring is at 0.2. The colorOne ring starts at 0.5 to continue
            // the ring begun at 75 in the previous cycle, which reaches 0.5 at percent 100.
            if (percent >= 0.0f && percent <= 25.0f) {
                this.drawRing(canvas, clipCenterX, clipCenterY, colorOne, (25.0f + percent) * 2.0f / 100.0f);
            }

            if (percent >= 0.0f && percent <= 50.0f) {
                this.drawRing(canvas, clipCenterX, clipCenterY, colorTwo, percent * 2.0f / 100.0f);
            }

            if (percent >= 25.0f && percent <= 75.0f) {
                this.drawRing(canvas, clipCenterX, clipCenterY, colorThree, (percent - 25.0f) * 2.0f / 100.0f);
            }

            if (percent >= 50.0f && percent <= 100.0f) {
                this.drawRing(canvas, clipCenterX, clipCenterY, colorFour, (percent - 50.0f) * 2.0f / 100.0f);
            }

            if (percent >= 75.0f && percent <= 100.0f) {
                this.drawRing(canvas, clipCenterX, clipCenterY, colorOne, (percent - 75.0f) * 2.0f / 100.0f);
            }

            // The fade layer is popped first, so the solid circle is drawn outside it under a
            // fresh clip.
            if (radius > 0f && restoreToCount) {
                canvas.restoreToCount(saveCount);

                saveCount = canvas.save();
                canvas.clipRect(this.clipRect);
                drawRadius(canvas, clipCenterX, clipCenterY);
            }

            ViewCompat.postInvalidateOnAnimation(view);
        } else {
            // Static branch: no redraw is posted here, so the picture only changes when a setter
            // invalidates the view.
            if (radius > 0f && radius <= 1) {
                drawRadius(canvas, clipCenterX, clipCenterY);
            }
            if (progress > 0f && progress <= 1) {
                drawBackground(canvas, clipWidth, clipHeight);
            }
        }

        canvas.restoreToCount(saveCount);
    }

    void setRadius(float radius) {
        this.progress = 0.0f;
        this.radius = radius;
        this.startTime = 0L;
        ViewCompat.postInvalidateOnAnimation(view);
    }

    /**
     * The circle radius is half the clip width times the radius fraction. A width of 200 and a
     * radius of 0.5 give 50.
     */
    private void drawRadius(Canvas canvas, int clipCenterX, int clipCenterY) {
        paint.setColor(colorOne);
        canvas.drawCircle(clipCenterX, clipCenterY, clipCenterX * radius, paint);
    }

    /**
     * Draws a light full-width track, then a colorOne bar of clipWidth times progress. A width of
     * 200 and a progress of 0.25 give a bar 50 wide.
     */
    private void drawBackground(Canvas canvas, int clipWidth, int clipHeight) {
        paint.setColor(0x1A000000);
        canvas.drawRect(0, 0, clipWidth, clipHeight, paint);
        paint.setColor(colorOne);
        canvas.drawRect(0, 0, clipWidth * progress, clipHeight, paint);
    }

    /**
     * A circle of radius cx is drawn at the origin after translating to the center and scaling by
     * the interpolated fraction, so the visible radius is cx times the interpolated percent. save
     * and restore keep the scale from leaking into later rings.
     */
    private void drawRing(Canvas canvas, float cx, float cy, int color, float percent) {
        paint.setColor(color);
        canvas.save();
        canvas.translate(cx, cy);
        final float interpolatedProgress = interpolator.getInterpolation(percent);
        canvas.scale(interpolatedProgress, interpolatedProgress);
        canvas.drawCircle(0.0f, 0.0f, cx, paint);
        canvas.restore();
    }

    /**
     * The coordinates are in the host view's space. These bounds must be set before draw, because
     * an empty rectangle clips everything away.
     */
    void setBounds(int left, int top, int right, int bottom) {
        this.clipRect.left = left;
        this.clipRect.top = top;
        this.clipRect.right = right;
        this.clipRect.bottom = bottom;
    }
}
