/*
 * Redraws the whole ring and label from the current progress on every onDraw. The ring is 3 dp
 * thick and the text 12 dp, scaled by screen density. setProgress clamps the value and uses
 * postInvalidate, so it can be called off the UI thread.
 */
package com.obvezo.appbase.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top with the progress (0 to 100) and shows the percentage
 * in its centre.
 */
public class RoundProgressBar extends View {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final float ringWidth;
    private int progress;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        ringWidth = 3 * density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(ringWidth);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * density);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        // Out-of-range values are clamped: 150 shows as 100 and -5 as 0.
        this.progress = Math.max(0, Math.min(100, progress));
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The ring fits the shorter side and is centred along the longer one.
        float size = Math.min(getWidth(), getHeight());
        float half = ringWidth / 2;
        // A stroke straddles its path, so the oval is inset by half the stroke. For a 100×60 view
        // at density 2, ringWidth is 6, size is 60 and the oval is 23..77 by 3..57. The stroke's
        // outer edge then fills 20..80 by 0..60.
        float left = (getWidth() - size) / 2 + half;
        float top = (getHeight() - size) / 2 + half;
        oval.set(left, top, left + size - ringWidth, top + size - ringWidth);
        ringPaint.setColor(0x66FFFFFF);
        // First a full faint track, then the progress arc over it.
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        ringPaint.setColor(Color.WHITE);
        // -90 degrees starts the arc at the top, and a positive sweep runs clockwise. Progress 25
        // sweeps 90 degrees.
        canvas.drawArc(oval, -90, 360f * progress / 100, false, ringPaint);
        // ascent is negative and descent positive, so subtracting their average puts the text's
        // visual middle on the view's centre line.
        float baseline = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(progress + "%", getWidth() / 2f, baseline, textPaint);
    }
}
