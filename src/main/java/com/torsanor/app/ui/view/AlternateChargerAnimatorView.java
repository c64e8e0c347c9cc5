/*
 * Plays an endless fill animation on the ClipDrawable of the iv_clip image from
 * view_animator_alternate_charger. The animator sweeps the drawable's level from 0 to 10000,
 * ClipDrawable's full-reveal level, then jumps back to 0 and repeats. The constructor starts it
 * with a 2000 ms cycle. Calling startLoop again cancels the running animator before starting a new
 * one.
 */
package com.torsanor.app.ui.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.torsanor.app.R;

public class AlternateChargerAnimatorView extends RelativeLayout {

    private ClipDrawable clip;
    private ValueAnimator animator;

    public AlternateChargerAnimatorView(Context context) {
        this(context, null);
    }

    public AlternateChargerAnimatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlternateChargerAnimatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.view_animator_alternate_charger, this);
        ImageView image = (ImageView) findViewById(R.id.iv_clip);
        // The layout's image must hold a ClipDrawable, or this cast fails during construction.
        clip = (ClipDrawable) image.getDrawable();
        startLoop(2000);
    }

    public void startLoop(long duration) {
        stopLoop();
        animator = ObjectAnimator.ofInt(clip, "level", 0, 10000);
        animator.setDuration(duration);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.start();
    }

    /**
     * Cancelling keeps the animator object, and the next startLoop replaces it.
     */
    public void stopLoop() {
        if (animator != null) {
            animator.cancel();
        }
    }
}
