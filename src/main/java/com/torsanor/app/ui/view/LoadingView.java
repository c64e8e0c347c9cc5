/*
 * Draws an endlessly repeating ripple in which a filled circle and its outline grow from the
 * center while fading out. initPaints fixes the radius and alpha ranges. Each onDraw maps elapsed
 * time through a decelerate curve onto radius and alpha, posts another redraw while the view is
 * shown, and restarts the cycle after mDuration.
 */
package com.torsanor.app.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.obvezo.utils.KeyboardUtils;

public class LoadingView extends View {

    private int mMinRadius;
    private float mRadiusRange;

    private Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF mOvalRect = new RectF();

    private float mFillAlphaBase;
    private float mFillAlphaDelta;

    private float mStrokeAlphaBase;
    private float mStrokeAlphaDelta;

    /**
     * -1 means no cycle is running; the next onDraw takes its drawing time as the start.
     */
    private long mStartTime = -1;
    private long mDuration = 1000;
    private Interpolator mInterpolator;

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mInterpolator = new DecelerateInterpolator();
        initPaints();
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mInterpolator = new DecelerateInterpolator();
        initPaints();
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mInterpolator = new DecelerateInterpolator();
        initPaints();
    }

    public LoadingView(Context context) {
        super(context);
        mInterpolator = new DecelerateInterpolator();
        initPaints();
    }

    private void initPaints() {
        mFillPaint.setColor(0x45556b);
        mStrokePaint.setColor(0x45556b);
        mStrokePaint.setStyle(Paint.Style.STROKE);

        int startRadius = KeyboardUtils.dpToPx(getContext(), 32);
        int endRadius = KeyboardUtils.dpToPx(getContext(), 112.5f);
        mMinRadius = startRadius;
        // Stored as a start plus a range. At density 2, 32dp and 112.5dp give 64px and a range of
        // 161px.
        mRadiusRange = endRadius - startRadius;

        mFillAlphaBase = 0.2f;
        // Fill alpha runs from 0.2 to 0 and stroke alpha from 1 to 0, each computed as base plus
        // delta times progress.
        mFillAlphaDelta = 0f - mFillAlphaBase;

        mStrokeAlphaBase = 1.0f;
        mStrokeAlphaDelta = 0f - mStrokeAlphaBase;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        long currentTime = getDrawingTime();
        if (mStartTime == -1) {
            mStartTime = currentTime;
        }
        int width = getWidth();
        int height = getHeight();

        // Example at density 2, halfway through: elapsed 0.5 becomes 1 - 0.5² = 0.75 through the
        // default decelerate curve. That gives a radius of 184px, fill alpha 12 and stroke alpha
        // 63.
        float elapsed = (float) (currentTime - mStartTime) / mDuration;
        // done is taken before clamping, so an overshooting frame still ends the cycle. The clamp
        // also keeps progress at 0 if the clock reads earlier than the start.
        boolean done = elapsed >= 1.0f;
        elapsed = Math.max(Math.min(elapsed, 1.0f), 0);

        float value = mInterpolator.getInterpolation(elapsed);
        int curRadius = (int) (mMinRadius + mRadiusRange * value);

        mOvalRect.set(
                (width / 2.0f) - curRadius, (height / 2.0f) - curRadius,
                (width / 2.0f) + curRadius, (height / 2.0f) + curRadius);

        float fillAlpha = mFillAlphaBase + mFillAlphaDelta * value;
        mFillPaint.setAlpha((int) (fillAlpha * 255));
        canvas.drawOval(mOvalRect, mFillPaint);

        float strokeAlpha = mStrokeAlphaBase + mStrokeAlphaDelta * value;
        mStrokePaint.setAlpha((int) (strokeAlpha * 255));
        canvas.drawOval(mOvalRect, mStrokePaint);

        // restart the ripple once a full cycle has elapsed
        if (done) {
            mStartTime = -1;
        }

        // Redraws stop while the view is hidden, but mStartTime is kept. The first frame after it
        // is shown again is past the duration, so it draws a fully faded ripple and then restarts.
        if (isShown()) {
            postInvalidate();
        }
    }
}
