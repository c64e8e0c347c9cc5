/*
 * Custom vertical picker that draws its rows straight onto the canvas and turns touch into a
 * running pixel offset. A GestureDetector turns drags into scrollBy calls and flings into a
 * Scroller run. computeScroll feeds the Scroller's movement into scrollBy each frame. settle,
 * called on release or after a fling, scrolls away the leftover offset so the nearest row rests in
 * the middle. scrollBy is the only place that moves currentItem while scrolling; it keeps
 * scrollOffset within one row of zero and notifies listeners on each change. Row height comes from
 * the adapter's text style, so applyTextStyle runs again whenever an adapter is set.
 */
package com.obvezo.appbase.view.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of text rows from an {@link AbstractWheelTextAdapter}. The current row sits in
 * the middle between two lines; dragging or flinging turns the wheel, which then settles on a row.
 * A cyclic wheel wraps around from the last row to the first.
 */
public class WheelView extends View {

    private static final int LINE_COLOR = 0xFFE5E5E5;

    private AbstractWheelTextAdapter adapter;
    private int visibleItems = 5;
    private int currentItem;
    private boolean cyclic;
    /**
     * Called from setCurrentItem and from scrolling, not when setViewAdapter clamps the row.
     */
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();

    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final GestureDetector gestureDetector;
    private final Scroller scroller;
    /**
     * How far the rows are moved from their resting place, in pixels; positive moves them down.
     */
    private float scrollOffset;
    /**
     * The Scroller position already passed to scrollBy; each new Scroller run starts at 0, so this
     * is reset along with it.
     */
    private int lastScrollerY;
    /**
     * Row height in pixels, from the adapter's text size and padding; see {@link #applyTextStyle}.
     */
    private int itemHeight;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        linePaint.setColor(LINE_COLOR);
        // The line width is the density in pixels, but at least 1.
        linePaint.setStrokeWidth(Math.max(1, context.getResources().getDisplayMetrics().density));
        scroller = new Scroller(context);
        // No adapter exists yet, so the default text size and zero padding set the first row
        // height.
        applyTextStyle();
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A touch stops any fling or settle in progress so the finger takes over.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is positive when the finger moves up; negating it moves the rows with
                // the finger.
                scrollBy(-distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                lastScrollerY = 0;
                // The fling can travel at most one full turn of rows either way, starting from 0.
                int range = itemHeight * getItemCount();
                scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -range, range);
                postInvalidateOnAnimation();
                return true;
            }
        });
    }

    /**
     * The adapter's text size, colour and padding are read here, so style it first.
     */
    public void setViewAdapter(AbstractWheelTextAdapter adapter) {
        this.adapter = adapter;
        // Recomputes the row height for the new adapter's style before layout is requested.
        applyTextStyle();
        scrollOffset = 0;
        // A shorter list moves the row to the last one, or to 0 when the list is empty, without
        // telling listeners.
        if (currentItem >= getItemCount()) {
            currentItem = Math.max(0, getItemCount() - 1);
        }
        requestLayout();
        invalidate();
    }

    public AbstractWheelTextAdapter getViewAdapter() {
        return adapter;
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    /**
     * Does nothing: the rows are drawn without shadows, which is what every caller asks for.
     */
    public void setDrawShadows(boolean drawShadows) {
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int count = getItemCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            // Wraps a cyclic index: with 10 rows, -1 becomes 9 and 12 becomes 2. A non-cyclic
            // wheel ignores an out-of-range index instead.
            index = ((index % count) + count) % count;
        }
        // Stops any fling or settle so it cannot move the wheel off the row just chosen.
        scroller.forceFinished(true);
        scrollOffset = 0;
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            notifyChanged(old, index);
        }
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    private void notifyChanged(int oldValue, int newValue) {
        // Iterates over a copy so that a listener added during a callback does not break the loop.
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    private int getItemCount() {
        return adapter != null ? adapter.getItemCount() : 0;
    }

    /**
     * Sets the text paint and the row height from the adapter's style.
     */
    private void applyTextStyle() {
        int sp = adapter != null ? adapter.getTextSize() : AbstractWheelTextAdapter.DEFAULT_TEXT_SIZE;
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics()));
        textPaint.setColor(adapter != null ? adapter.getTextColor() : AbstractWheelTextAdapter.DEFAULT_TEXT_COLOR);
        Paint.FontMetricsInt fm = textPaint.getFontMetricsInt();
        int[] padding = adapter != null ? adapter.getPadding() : new int[4];
        // Row height is the font's ascent-to-descent span plus top and bottom padding.
        itemHeight = fm.descent - fm.ascent + padding[1] + padding[3];
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for exactly visibleItems rows plus padding; the width follows the parent.
        int height = itemHeight * visibleItems + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    /**
     * Moves the rows by delta pixels, changing the current row each time a row crosses the middle.
     */
    private void scrollBy(float delta) {
        int count = getItemCount();
        if (count == 0) {
            return;
        }
        scrollOffset += delta;
        // The cast truncates toward zero, so after subtracting whole rows the offset stays under
        // one row either way. Example with 100 px rows at row 5 of 10: an offset of 250 gives
        // steps 2, row 3 and a leftover offset of 50.
        int steps = (int) (scrollOffset / itemHeight);
        int target = currentItem - steps;
        if (!cyclic) {
            // Stops at the first and last rows.
            if (target < 0) {
                steps = currentItem;
                target = 0;
                // From row 1, +250 px would reach row -1. Instead steps become 1, the offset is
                // capped at 150 and 50 remains, so the wheel shows at most half a row of empty
                // space past the first row.
                scrollOffset = Math.min(scrollOffset, steps * itemHeight + itemHeight / 2f);
            } else if (target >= count) {
                steps = currentItem - (count - 1);
                target = count - 1;
                scrollOffset = Math.max(scrollOffset, steps * itemHeight - itemHeight / 2f);
            }
        } else {
            target = ((target % count) + count) % count;
        }
        scrollOffset -= steps * itemHeight;
        if (target != currentItem) {
            int old = currentItem;
            currentItem = target;
            notifyChanged(old, target);
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemCount() == 0) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
            // Keeps a scrolling parent from taking over vertical drags once this wheel is touched.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        boolean handled = gestureDetector.onTouchEvent(event);
        // A fling started on release leaves the scroller running, and computeScroll settles the
        // wheel when the fling ends. So settle runs here only after a plain drag.
        if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
                && scroller.isFinished()) {
            settle();
        }
        return handled || super.onTouchEvent(event);
    }

    /**
     * Brings the nearest row back to the middle.
     */
    private void settle() {
        float offset = scrollOffset;
        // With 100 px rows, an offset of 70 becomes -30. Scrolling by +30 then carries the offset
        // to 100, which scrollBy turns into one row up with offset 0. An offset of 30 instead
        // scrolls back by 30.
        if (Math.abs(offset) > itemHeight / 2f) {
            offset += offset > 0 ? -itemHeight : itemHeight;
        }
        lastScrollerY = 0;
        scroller.startScroll(0, 0, 0, Math.round(-offset), 300);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            // Passes only the movement since the last frame, because scrollBy adds to the offset.
            scrollBy(y - lastScrollerY);
            lastScrollerY = y;
            if (scroller.isFinished()) {
                // A fling usually stops between rows, so a leftover of more than half a pixel
                // starts a settle; a smaller one is dropped.
                if (Math.abs(scrollOffset) > 0.5f) {
                    settle();
                } else {
                    scrollOffset = 0;
                }
            }
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getItemCount();
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        int[] padding = adapter != null ? adapter.getPadding() : new int[4];
        int left = getPaddingLeft() + padding[0];
        int right = getWidth() - getPaddingRight() - padding[2];
        int gravity = adapter != null ? adapter.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK : Gravity.CENTER_HORIZONTAL;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // One extra row is drawn on each side so rows sliding in at the edges show during
        // scrolling; 5 visible rows draw indexes -3 to 3.
        int half = visibleItems / 2 + 1;

        for (int i = -half; i <= half && count > 0; i++) {
            int index = currentItem + i;
            if (cyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            // Text wider than the row is cut with an ellipsis at its end.
            CharSequence text = TextUtils.ellipsize(adapter.textAt(index), textPaint, right - left, TextUtils.TruncateAt.END);
            float width = textPaint.measureText(text, 0, text.length());
            float x;
            if (gravity == Gravity.LEFT || gravity == Gravity.START) {
                x = left;
            } else if (gravity == Gravity.RIGHT || gravity == Gravity.END) {
                x = right - width;
            } else {
                x = left + (right - left - width) / 2f;
            }
            float rowCenter = centerY + i * itemHeight + scrollOffset;
            // ascent is negative, so subtracting the mean of ascent and descent puts the middle of
            // the glyphs on the row centre.
            float baseline = rowCenter - (fm.ascent + fm.descent) / 2f;
            canvas.drawText(text, 0, text.length(), x, baseline, textPaint);
        }

        // The two lines mark the top and bottom of the middle row, which holds the current row
        // when the offset is 0.
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
    }
}
