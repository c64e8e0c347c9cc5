// Working replacement for SpinKit's ThreeBounce style (SpinKit not served).
package com.github.ybq.android.spinkit.style;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.github.ybq.android.spinkit.c.d_2;
import com.github.ybq.android.spinkit.sprite.CircleSprite;
import com.github.ybq.android.spinkit.sprite.Sprite;

/**
 * Working replacement for SpinKit's ThreeBounce style: three dots in a row that grow and shrink
 * one after the other.
 */
public class ThreeBounce extends Sprite implements Drawable.Callback {
    private final Bounce[] dots = {new Bounce(), new Bounce(), new Bounce()};

    public ThreeBounce() {
        for (int i = 0; i < dots.length; i++) {
            dots[i].setCallback(this);
            dots[i].setAnimationDelay(i * 160L);
        }
    }

    @Override
    public void setColor(int color) {
        super.setColor(color);
        for (Bounce dot : dots) {
            dot.setColor(color);
        }
    }

    @Override
    protected ValueAnimator onCreateAnimation() {
        return null;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        int size = Math.min(bounds.width() / 3, bounds.height());
        int top = bounds.centerY() - size / 2;
        for (int i = 0; i < dots.length; i++) {
            int left = bounds.left + i * bounds.width() / 3 + (bounds.width() / 3 - size) / 2;
            dots[i].setBounds(left, top, left + size, top + size);
        }
    }

    @Override
    protected void drawSelf(Canvas canvas) {
        for (Bounce dot : dots) {
            dot.draw(canvas);
        }
    }

    @Override
    public void start() {
        super.start();
        for (Bounce dot : dots) {
            dot.start();
        }
    }

    @Override
    public void stop() {
        super.stop();
        for (Bounce dot : dots) {
            dot.stop();
        }
    }

    @Override
    public boolean isRunning() {
        return dots[0].isRunning();
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        invalidateSelf();
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        scheduleSelf(what, when);
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        unscheduleSelf(what);
    }

    private static class Bounce extends CircleSprite {
        Bounce() {
            SCALE.set(this, 0f);
        }

        @Override
        protected ValueAnimator onCreateAnimation() {
            float[] fractions = {0f, 0.4f, 0.8f, 1f};
            return new d_2(this)
                    .a(fractions, 0f, 1f, 0f, 0f)   // scale
                    .a(1400)
                    .a(fractions)
                    .a();
        }
    }
}
