/*
 * Sees every touch before its children do, through dispatchTouchEvent, and feeds it to a
 * GestureDetector. When the fling callback accepts a long, fast, mostly horizontal fling and the
 * listener consumes it, the children get a cancel and the event is swallowed. The thresholds are
 * fixed in the constructor, while the listener and swipeEnabled are read on each event.
 */
package com.obvezo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A FrameLayout that watches the touches passing to its children for a horizontal fling and
 * reports it to an {@link OnSwipeListener}. A fling the listener consumes cancels the touch for
 * the children.
 */
public class SwipeOverlayFrameLayout extends FrameLayout {

    public interface OnSwipeListener {
        boolean onSwipeRight();

        boolean onSwipeLeft();
    }

    private final GestureDetector detector;
    private final int minDistance;
    private OnSwipeListener listener;
    private boolean swipeEnabled = true;

    public SwipeOverlayFrameLayout(Context context) {
        this(context, null);
    }

    public SwipeOverlayFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeOverlayFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A fling must be at least four times the system's minimum fling velocity.
        final int minVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity() * 4;
        // This is 80 dp in pixels, for example 160 px at density 2.
        minDistance = (int) (context.getResources().getDisplayMetrics().density * 80);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (e1 == null || e2 == null || listener == null) {
                    return false;
                }
                // With minDistance 160 px, dx 200 and dy 90 pass the two-to-one test, but dx 200
                // and dy 110 fail it.
                float dx = e2.getX() - e1.getX();
                float dy = e2.getY() - e1.getY();
                // Mostly horizontal, long enough and fast enough.
                if (Math.abs(dx) < minDistance || Math.abs(dx) < Math.abs(dy) * 2
                        || Math.abs(velocityX) < minVelocity) {
                    return false;
                }
                // The listener's return value decides whether the fling is consumed and the
                // children are cancelled.
                return dx > 0 ? listener.onSwipeRight() : listener.onSwipeLeft();
            }
        });
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        this.listener = listener;
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (swipeEnabled && detector.onTouchEvent(ev)) {
            // A copy of the event turned into ACTION_CANCEL tells the children their gesture is
            // over, so a button pressed at the start of the swipe does not click. The copy is
            // recycled because obtain took it from the event pool.
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(cancel);
            cancel.recycle();
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
