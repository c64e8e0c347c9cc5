/*
 * Shows a charging percentage over a ClipDrawable that fills repeatedly from empty up to the
 * current progress. The constructor starts the loop at progress 0, so nothing is revealed until
 * setProgress raises the animator's end level. setProgress relies on that animator already
 * existing, while startLoop rebuilds the animator from the stored progress.
 */
package com.torsanor.app.ui.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsanor.app.R;

public class DirectChargerAnimatorView extends RelativeLayout {

    private TextView progressText;
    private ClipDrawable clip;
    private ValueAnimator animator;

    /**
     * Clip level to fill up to, on ClipDrawable's 0–10000 scale.
     */
    private int progress;

    public DirectChargerAnimatorView(Context context) {
        this(context, null);
    }

    public DirectChargerAnimatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DirectChargerAnimatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.view_animator_direct_charger, this);
        ImageView image = (ImageView) findViewById(R.id.iv_clip);
        progressText = (TextView) findViewById(R.id.tv_progress);
        clip = (ClipDrawable) image.getDrawable();
        startLoop(2000);
    }

    public void setProgress(double newProgress) {
        // Scales a percentage to a clip level: 42.5 gives level 4250, and the text shows "42%"
        // because the fraction is truncated.
        progress = (int) (newProgress * 100);
        String text = ((int) newProgress) + "%";
        Spannable spannable = new SpannableString(text);
        int length = text.length();
        // Only the final "%" character gets the 35 px size.
        spannable.setSpan(new AbsoluteSizeSpan(35), length - 1, length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        progressText.setText(spannable);
        // Sets the end level on the existing animator rather than creating a new one.
        animator.setIntValues(0, progress);
    }

    public void startLoop(long duration) {
        stopLoop();
        animator = ObjectAnimator.ofInt(clip, "level", 0, progress);
        animator.setDuration(duration);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.start();
    }

    public void stopLoop() {
        if (animator != null) {
            animator.cancel();
        }
    }
}
