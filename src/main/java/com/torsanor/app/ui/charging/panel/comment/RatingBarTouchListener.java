/*
 * Gives a rating bar a 150 ms grow to 115% on its first touch, then hands the scale-back to
 * RatingScaleBackListener. Returning false lets the bar still handle the touch itself.
 */
package com.torsanor.app.ui.charging.panel.comment;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RatingBar;

class RatingBarTouchListener implements View.OnTouchListener {
    final RatingBar bar;
    RatingBarTouchListener(PostCommentFragment fragment, RatingBar bar) {
        this.bar = bar;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A non-null tag marks the bar as already pulsed, so later touches skip the animation.
        if (bar.getTag() == null) {
            bar.setTag("");
            bar.animate().setDuration(150).scaleX(1.15f)
                    .scaleY(1.15f).setListener(new RatingScaleBackListener(this)).start();
        }
        return false;
    }
}
