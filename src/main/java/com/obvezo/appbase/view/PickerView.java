/*
 * A vertical wheel picker that draws its strings centered, with the selected one largest and most
 * opaque and the others shrinking and fading with distance. Dragging adds to scrollOffset, and
 * each time it passes half a row (1.4 × minTextSize), the list is rotated by one and the offset is
 * moved back by a full row, so the items move past a fixed selectedIndex. On release, a Timer task
 * posts to the handler every 10 ms, the handler moves the offset 2 px toward zero, and when the
 * offset is within 2 px it stops and reports the centered item. Text sizes come from the measured
 * height.
 */
package com.obvezo.appbase.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PickerView extends View {
    public interface OnSelectListener {
        void onItemSelected(String item);
    }

    private OnSelectListener selectListener;

    /**
     * Placeholders until onMeasure sets the sizes from the view height.
     */
    private float minTextSize = 40;
    private float maxTextSize = 80;

    /**
     * Paint alpha range (0–255) for the items farthest from and nearest to the center.
     */
    private float minAlpha = 120;
    private float maxAlpha = 255;

    private List<String> items;
    private int selectedIndex;

    private Paint paint;

    private int viewWidth;
    private int viewHeight;

    private int textColor = 0x333333;

    // 滑动变量
    private float lastTouchY;
    /**
     * Pixel drag distance from the rest position, positive downward, kept within about half a row
     * by handleMove.
     */
    private float scrollOffset = 0;
    private ScrollTask scrollTask;

    /**
     * Set by the first onMeasure, so onDraw does not draw before the sizes are known.
     */
    private boolean ready = false;

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Within 2 px the offset snaps to 0 and the task ends; the listener is notified only
            // here, when a settle task was running.
            if (Math.abs(scrollOffset) < 2f) {
                scrollOffset = 0;
                if (scrollTask != null) {
                    scrollTask.cancel();
                    scrollTask = null;
                    notifySelected();
                }
            } else {
                // Dividing by the absolute value gives the sign, so each step moves 2 px toward
                // zero: 7, 5, 3, 1, then 0.
                scrollOffset -= scrollOffset / Math.abs(scrollOffset) * 2;
            }
            invalidate();
        }
    };

    /**
     * One timer per view, reused for every release.
     */
    private Timer timer;

    public PickerView(Context context) {
        super(context);
        initPaint();
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void notifySelected() {
        if (selectListener != null) {
            selectListener.onItemSelected(items.get(selectedIndex));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!ready || items.isEmpty()) {
            return;
        }
        drawItems(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();
        // For example, a 400 px height gives 100 and 50 px text and a row spacing of 50 × 2.8 =
        // 140 px.
        maxTextSize = viewHeight / 4.0f;
        minTextSize = maxTextSize / 2f;
        ready = true;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Always returns true so the view receives the rest of the gesture after ACTION_DOWN.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                handleDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                handleMove(event);
                break;
            case MotionEvent.ACTION_UP:
                handleRelease(event);
                break;
        }
        return true;
    }

    /**
     * The caller's list is kept as it is, and later rotations reorder that same list.
     */
    public void setData(List<String> items) {
        this.items = items;
        selectedIndex = 0;
        invalidate();
    }

    public void setOnSelectListener(OnSelectListener listener) {
        selectListener = listener;
    }

    /**
     * Rotates the list until the chosen item sits at index size/2. With 5 items and selection 4, p
     * is −2, so two forward rotations turn [a,b,c,d,e] into [c,d,e,a,b] and index 2 holds e.
     */
    public void setSelected(int selected) {
        selectedIndex = selected;
        int p = items.size() / 2 - selectedIndex;
        if (p < 0) {
            for (int i = 0; i < -p; i++) {
                rotateForward();
                selectedIndex--;
            }
        } else if (p > 0) {
            for (int i = 0; i < p; i++) {
                rotateBackward();
                selectedIndex++;
            }
        }
        invalidate();
    }

    /**
     * Moves the first item to the end, so the item at selectedIndex becomes the one that followed
     * it.
     */
    private void rotateForward() {
        String first = items.get(0);
        items.remove(0);
        items.add(first);
    }

    private void rotateBackward() {
        String last = items.get(items.size() - 1);
        items.remove(items.size() - 1);
        items.add(0, last);
    }

    private void initPaint() {
        timer = new Timer();
        items = new ArrayList<>();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(textColor);
    }

    /**
     * With a 140 px row, a 70 px threshold applies: dragging down 80 px rotates the previous item
     * into the center and leaves −60. Each move event does at most one rotation.
     */
    private void handleMove(MotionEvent event) {
        scrollOffset += event.getY() - lastTouchY;
        if (scrollOffset > minTextSize * 2.8f / 2) {
            // 上一个
            rotateBackward();
            scrollOffset -= minTextSize * 2.8f;
        } else if (scrollOffset < -minTextSize * 2.8f / 2) {
            // 下一个
            rotateForward();
            scrollOffset += minTextSize * 2.8f;
        }
        lastTouchY = event.getY();
        invalidate();
    }

    /**
     * A release with no offset returns without animating or notifying; otherwise any running task
     * is replaced by one starting at once.
     */
    private void handleRelease(MotionEvent event) {
        if (Math.abs(scrollOffset) < 0.0001) {
            scrollOffset = 0;
            return;
        }
        if (scrollTask != null) {
            scrollTask.cancel();
            scrollTask = null;
        }
        scrollTask = new ScrollTask(handler);
        timer.schedule(scrollTask, 0, 10);
    }

    /**
     * Selects the first item equal to name; if none matches, nothing changes.
     */
    public void setSelected(String name) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).equals(name)) {
                setSelected(i);
                break;
            }
        }
    }

    private void drawItems(Canvas canvas) {
        // 中心
        float factor = computeScale(viewHeight / 4f, scrollOffset);
        paint.setTextSize(minTextSize + (maxTextSize - minTextSize) * factor);
        paint.setAlpha((int) (minAlpha + (maxAlpha - minAlpha) * factor));
        double x = viewWidth;
        x /= 2;
        double y = (float) (viewHeight / 2.0 + scrollOffset);
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();

        // Subtracting half of the font's top plus bottom (top is negative) centers the text
        // vertically on y.
        y -= (fontMetricsInt.bottom / 2.0 + fontMetricsInt.top / 2.0);
        canvas.drawText(items.get(selectedIndex), (float) x, (float) y, paint);

        // 上
        for (int i = 1; selectedIndex - i >= 0; i++) {
            drawItem(canvas, i, -1);
        }
        // 下
        for (int i = 1; selectedIndex + i < items.size(); i++) {
            drawItem(canvas, i, 1);
        }
    }

    /**
     * index is the row distance from the center, and position is −1 for rows above and +1 for rows
     * below. With a 140 px row and a 20 px offset, the first row above has top 120, so it is drawn
     * 20 px lower.
     */
    private void drawItem(Canvas canvas, int index, int position) {
        float top = minTextSize * 2.8f * index + scrollOffset * position;
        float factor = computeScale(viewHeight / 4f, top);
        paint.setTextSize(minTextSize + (maxTextSize - minTextSize) * factor);
        paint.setAlpha((int) (minAlpha + (maxAlpha - minAlpha) * factor));
        double y = (float) (viewHeight / 2.0 + top * position);
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        y -= (fontMetricsInt.bottom / 2.0 + fontMetricsInt.top / 2.0);
        canvas.drawText(items.get(selectedIndex + position * index), (float) (viewWidth / 2.0), (float) y,
                paint);
    }

    /**
     * 1 − (x/base)², clamped at 0: full size at the center and smallest at a quarter of the height
     * away or more.
     */
    private float computeScale(float base, float x) {
        float factor = (float) (1 - Math.pow(x / base, 2));
        return factor < 0 ? 0 : factor;
    }

    /**
     * A new touch cancels any settling task, so the wheel stops under the finger.
     */
    private void handleDown(MotionEvent event) {
        if (scrollTask != null) {
            scrollTask.cancel();
            scrollTask = null;
        }
        lastTouchY = event.getY();
    }

    /**
     * Runs on the Timer's background thread and only sends a message, so offset changes and
     * invalidate run on the thread whose looper the handler was created on.
     */
    class ScrollTask extends TimerTask {
        Handler handler;

        public ScrollTask(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            handler.sendMessage(handler.obtainMessage());
        }

    }
}
