/*
 * When the grow animation ends, returns the bar held by the touch listener to normal scale over
 * 150 ms.
 */
package com.torsanor.app.ui.charging.panel.comment;

import android.animation.Animator;

class RatingScaleBackListener extends PostCommentFragment.EmptyAnimatorListener {
    final RatingBarTouchListener touchListener;

    RatingScaleBackListener(RatingBarTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        touchListener.bar.animate().setDuration(150).scaleX(1.0f).scaleY(1.0f).start();
    }
}
