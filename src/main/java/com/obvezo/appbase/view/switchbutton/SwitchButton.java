/*
 * Draws a two-state toggle by hand on top of CompoundButton, which keeps the checked state and
 * flips it on click. The constructor sets a default size of 48 by 28 dp and removes the stock
 * background and button drawable. onMeasure adds padding to that default, and onDraw paints a
 * pill-shaped track and a white thumb from isChecked and isEnabled. setChecked with a notify flag
 * changes the state quietly by detaching the listener kept in a field and then putting it back.
 */
package com.obvezo.appbase.view.switchbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * An on/off switch: a rounded track with a round thumb that sits right (and the track coloured)
 * when checked. A tap toggles it.
 */
public class SwitchButton extends CompoundButton {

    private static final int TRACK_ON = 0xFF1DB57B;
    private static final int TRACK_OFF = 0xFFDDDDDD;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private final int defaultWidth;
    private final int defaultHeight;
    private OnCheckedChangeListener listener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        // Default size in pixels; at density 2 this is 96 by 56.
        defaultWidth = (int) (48 * density);
        defaultHeight = (int) (28 * density);
        setClickable(true);
        setFocusable(true);
        // With the background and button drawable gone, only what onDraw paints is shown.
        setBackground(null);
        setButtonDrawable(null);
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        // Kept here so that setChecked(checked, false) can put the same listener back after muting
        // it.
        this.listener = listener;
        super.setOnCheckedChangeListener(listener);
    }

    /**
     * @param notify false to change the state without telling the listener
     */
    public void setChecked(boolean checked, boolean notify) {
        if (notify) {
            setChecked(checked);
            return;
        }
        // The steps run detach, set, reattach, so the state changes while no listener is attached
        // and no callback fires.
        super.setOnCheckedChangeListener(null);
        setChecked(checked);
        super.setOnCheckedChangeListener(listener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize keeps the default plus padding when the parent leaves the size free, caps it
        // under an at-most limit, and takes the parent's size when that size is exact.
        setMeasuredDimension(resolveSize(defaultWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(defaultHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        float height = bottom - top;
        track.set(left, top, right, bottom);
        paint.setColor(isChecked() ? TRACK_ON : TRACK_OFF);
        if (!isEnabled()) {
            paint.setAlpha(0x80);
        }
        // A corner radius of half the height rounds the track's ends into half circles.
        canvas.drawRoundRect(track, height / 2, height / 2, paint);

        // The thumb sits 10% of the height inside the track. With a height of 56 px the inset is
        // 5.6 and the radius 22.4, so a checked thumb's centre is 28 px left of the right edge.
        float inset = height * 0.1f;
        float radius = height / 2 - inset;
        float cx = isChecked() ? right - inset - radius : left + inset + radius;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, top + height / 2, radius, paint);
    }
}
