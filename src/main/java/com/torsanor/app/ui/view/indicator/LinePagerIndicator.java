/*
 * Draws a filled bar along the bottom edge of the view that moves between the bounds of the
 * current and next title as the pager scrolls. The title rectangles arrive through
 * onPositionDataProvide and must be supplied before scrolling, because onPageScrolled does nothing
 * while the list is empty. Each scroll event recomputes the bar's edges and color and invalidates
 * the view, and onDraw paints the stored edges. Page selection is only forwarded to the optional
 * listener.
 */
package com.torsanor.app.ui.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A line under the selected title that slides with the pager; it spans the whole title
 * (MODE_MATCH_EDGE). With several colors the line takes the color of the selected index, cycling
 * through them.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {

    public static final int MODE_MATCH_EDGE = 0;

    public interface OnPagerSelectedListener {
        void onPageSelected(int index);
    }

    private int[] colors = {0xFF000000};
    private final float lineHeight;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<Rect> positions = new ArrayList<>();
    private float lineLeft;
    private float lineRight;
    private OnPagerSelectedListener onPagerSelectedListener;

    public LinePagerIndicator(Context context) {
        super(context);
        // 3 dp in pixels, for example 6 px at density 2.0.
        lineHeight = 3 * context.getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * MODE_MATCH_EDGE is the only mode, so there is nothing to set.
     */
    public void setMode(int mode) {
    }

    public void setColors(int... colors) {
        this.colors = colors;
        invalidate();
    }

    public void setOnPagerSelectedListener(OnPagerSelectedListener listener) {
        this.onPagerSelectedListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Until the first scroll event both edges are 0, so nothing is drawn; a bar of zero or
        // negative width is skipped as well.
        if (lineRight <= lineLeft) return;
        canvas.drawRect(lineLeft, getHeight() - lineHeight, lineRight, getHeight(), paint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (positions.isEmpty() || position < 0) return;
        // Both indices are clamped to the last title, so on the final page current and next are
        // the same rectangle and the bar does not move.
        Rect current = positions.get(Math.min(position, positions.size() - 1));
        Rect next = positions.get(Math.min(position + 1, positions.size() - 1));
        // Each edge is interpolated linearly: current left 0, next left 200 and offset 0.25 give a
        // left edge of 50.
        lineLeft = current.left + (next.left - current.left) * positionOffset;
        lineRight = current.right + (next.right - current.right) * positionOffset;
        // The color follows the page the scroll starts from, so it changes only when position
        // changes. With two colors, page 3 takes colors[1].
        paint.setColor(colors[position % colors.length]);
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        if (onPagerSelectedListener != null) {
            onPagerSelectedListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<Rect> positions) {
        // The caller's list is kept itself rather than copied, so later changes to it show up on
        // the next scroll.
        this.positions = positions;
    }
}
