/*
 * Animates a view's layout height linearly from a start value to an end value by rewriting its
 * layout params on every animation frame and requesting a new layout.
 */
package com.obvezo.appbase.animation;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 高度变化动画
 */
public class HeightAnimation extends Animation {

    protected final View target;
    protected float heightDelta;
    protected final int startHeight;

    public HeightAnimation(View target, int startHeight, int endHeight) {
        this.target = target;
        this.startHeight = startHeight;
        heightDelta = endHeight - startHeight;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        ViewGroup.LayoutParams params = target.getLayoutParams();
        // With start 100 and end 300, an interpolated time of 0.25 gives 100 + 200 * 0.25 = 150;
        // the int cast truncates toward zero.
        params.height = (int) (startHeight + heightDelta * (interpolatedTime));
        target.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
