// Working replacement for SpinKit's Sprite (SpinKit not served).
package com.github.ybq.android.spinkit.sprite;

import android.animation.ValueAnimator;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.Property;

/**
 * Working replacement for SpinKit's Sprite: a drawable shape whose scale, rotation, translation
 * and alpha are animated through the properties below by its own animator.
 */
public abstract class Sprite extends Drawable implements ValueAnimator.AnimatorUpdateListener, Animatable {

    private float scale = 1;
    private float scaleY = 1;
    private int rotate;
    private int rotateX;
    private int rotateY;
    private float translateXPercentage;
    private float translateYPercentage;
    private int alpha = 255;
    private int color;
    private long animationDelay;
    private ValueAnimator animator;
    private final Camera camera = new Camera();
    private final Matrix matrix = new Matrix();

    public static final Property<Sprite, Float> SCALE = new Property<Sprite, Float>(Float.class, "scale") {
        @Override
        public Float get(Sprite sprite) {
            return sprite.scale;
        }

        @Override
        public void set(Sprite sprite, Float value) {
            sprite.scale = value;
        }
    };

    public static final Property<Sprite, Float> SCALE_Y = new Property<Sprite, Float>(Float.class, "scaleY") {
        @Override
        public Float get(Sprite sprite) {
            return sprite.scaleY;
        }

        @Override
        public void set(Sprite sprite, Float value) {
            sprite.scaleY = value;
        }
    };

    public static final Property<Sprite, Integer> ROTATE = new Property<Sprite, Integer>(Integer.class, "rotate") {
        @Override
        public Integer get(Sprite sprite) {
            return sprite.rotate;
        }

        @Override
        public void set(Sprite sprite, Integer value) {
            sprite.rotate = value;
        }
    };

    public static final Property<Sprite, Integer> ROTATE_X = new Property<Sprite, Integer>(Integer.class, "rotateX") {
        @Override
        public Integer get(Sprite sprite) {
            return sprite.rotateX;
        }

        @Override
        public void set(Sprite sprite, Integer value) {
            sprite.rotateX = value;
        }
    };

    public static final Property<Sprite, Integer> ROTATE_Y = new Property<Sprite, Integer>(Integer.class, "rotateY") {
        @Override
        public Integer get(Sprite sprite) {
            return sprite.rotateY;
        }

        @Override
        public void set(Sprite sprite, Integer value) {
            sprite.rotateY = value;
        }
    };

    public static final Property<Sprite, Float> TRANSLATE_X_PERCENTAGE = new Property<Sprite, Float>(Float.class, "translateXPercentage") {
        @Override
        public Float get(Sprite sprite) {
            return sprite.translateXPercentage;
        }

        @Override
        public void set(Sprite sprite, Float value) {
            sprite.translateXPercentage = value;
        }
    };

    public static final Property<Sprite, Float> TRANSLATE_Y_PERCENTAGE = new Property<Sprite, Float>(Float.class, "translateYPercentage") {
        @Override
        public Float get(Sprite sprite) {
            return sprite.translateYPercentage;
        }

        @Override
        public void set(Sprite sprite, Float value) {
            sprite.translateYPercentage = value;
        }
    };

    public static final Property<Sprite, Integer> ALPHA = new Property<Sprite, Integer>(Integer.class, "alpha") {
        @Override
        public Integer get(Sprite sprite) {
            return sprite.alpha;
        }

        @Override
        public void set(Sprite sprite, Integer value) {
            sprite.setAlpha(value);
        }
    };

    /** The animation of this sprite, or null for a sprite that only holds others. */
    protected abstract ValueAnimator onCreateAnimation();

    /** Draws the shape into getBounds(), before this sprite's transformations. */
    protected abstract void drawSelf(Canvas canvas);

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
        invalidateSelf();
    }

    public void setAnimationDelay(long delay) {
        animationDelay = delay;
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public int getAlpha() {
        return alpha;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float cx = b.exactCenterX();
        float cy = b.exactCenterY();
        canvas.save();
        canvas.translate(translateXPercentage * b.width(), translateYPercentage * b.height());
        canvas.scale(scale, scale * scaleY, cx, cy);
        canvas.rotate(rotate, cx, cy);
        if (rotateX != 0 || rotateY != 0) {
            camera.save();
            camera.rotateX(rotateX);
            camera.rotateY(rotateY);
            camera.getMatrix(matrix);
            camera.restore();
            matrix.preTranslate(-cx, -cy);
            matrix.postTranslate(cx, cy);
            canvas.concat(matrix);
        }
        drawSelf(canvas);
        canvas.restore();
    }

    @Override
    public void start() {
        if (animator == null) {
            animator = onCreateAnimation();
            if (animator == null) {
                return;
            }
            animator.addUpdateListener(this);
            animator.setStartDelay(animationDelay);
        }
        if (!animator.isStarted()) {
            animator.start();
        }
    }

    @Override
    public void stop() {
        if (animator != null) {
            animator.end();
            animator = null;
        }
        scale = 1;
        scaleY = 1;
        rotate = rotateX = rotateY = 0;
        translateXPercentage = translateYPercentage = 0;
        alpha = 255;
    }

    @Override
    public boolean isRunning() {
        return animator != null && animator.isRunning();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        invalidateSelf();
    }
}
