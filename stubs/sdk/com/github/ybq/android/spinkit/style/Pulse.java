// Working replacement for SpinKit's Pulse style: a circle that grows while it fades out.
package com.github.ybq.android.spinkit.style;

import android.animation.ValueAnimator;

import com.github.ybq.android.spinkit.c.d_2;
import com.github.ybq.android.spinkit.sprite.CircleSprite;

public class Pulse extends CircleSprite {
    public Pulse() {
        SCALE.set(this, 0f);
    }

    @Override
    protected ValueAnimator onCreateAnimation() {
        float[] fractions = {0f, 1f};
        return new d_2(this)
                .a(fractions, 0f, 1f)   // scale
                .a(fractions, 255, 0)   // alpha
                .a(1000)
                .a(fractions)
                .a();
    }
}
