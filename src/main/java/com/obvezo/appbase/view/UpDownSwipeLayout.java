/*
 * Feeds every touch event to a GestureDetector before the children see it. When the detector
 * reports a vertical fling and the listener returns true, the children get a cancel in place of
 * that event and the event is consumed. Otherwise the event goes through as usual.
 */
package com.obvezo.appbase.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A FrameLayout that reports vertical flings over it to an {@link OnSwipeListener}. A fling the
 * listener consumes is not passed on to the children.
 */
public class UpDownSwipeLayout extends FrameLayout {

    public interface OnSwipeListener {
        boolean onSwipeUp();

        boolean onSwipeDown();
    }

    private final GestureDetector detector;
    private OnSwipeListener listener;

    public UpDownSwipeLayout(Context context) {
        this(context, null);
    }

    public UpDownSwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UpDownSwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Twice the system fling velocity and 40 dp of travel, so light or short flicks are
        // ignored.
        final int minVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity() * 2;
        final int minDistance = (int) (context.getResources().getDisplayMetrics().density * 40);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The first event can be null, for example when the detector missed the down
                // event.
                if (e1 == null || e2 == null || listener == null) {
                    return false;
                }
                float dy = e2.getY() - e1.getY();
                // At density 2, minDistance is 80 px. A fling with dy -120 and dx 50 counts if it
                // is fast enough. A dy of 60 is too short. A dx of 130 against a dy of 120 counts
                // as horizontal.
                if (Math.abs(dy) < minDistance || Math.abs(dy) < Math.abs(e2.getX() - e1.getX())
                        || Math.abs(velocityY) < minVelocity) {
                    return false;
                }
                // Negative dy means the finger moved up the screen. The listener's result decides
                // whether the fling is consumed.
                return dy < 0 ? listener.onSwipeUp() : listener.onSwipeDown();
            }
        });
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector must see every event, including ones the children would consume, so it runs
        // before dispatch.
        if (detector.onTouchEvent(ev)) {
            // The children get a copy marked ACTION_CANCEL, so a press they started ends without a
            // click. The copy leaves ev untouched, and recycle returns the obtained event.
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(cancel);
            cancel.recycle();
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
