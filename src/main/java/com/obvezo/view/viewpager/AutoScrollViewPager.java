/*
 * Drives page changes from one main-thread Handler. startAutoScroll sets the flag and posts
 * scrollTask, which moves one page and posts itself again, so one task stays pending while the
 * flag is on. A touch down cancels the pending task, and a touch up or cancel posts a fresh one
 * that waits the full interval.
 */
package com.obvezo.view.viewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that moves to the next page every few seconds while auto scroll is on, going back
 * to the first page after the last. Touching the pager holds the scrolling until it is released.
 */
public class AutoScrollViewPager extends ViewPager {

    private static final long INTERVAL = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean autoScroll;

    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (autoScroll && adapter != null && adapter.getCount() > 1) {
                // Wraps past the last page: with 3 pages, item 2 gives 0, and that jump back is
                // made without the smooth animation.
                int next = (getCurrentItem() + 1) % adapter.getCount();
                setCurrentItem(next, next != 0);
            }
            // Posts again even when there is no adapter or only one page, so scrolling starts by
            // itself once pages arrive.
            schedule();
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAutoScroll() {
        autoScroll = true;
        schedule();
    }

    public void stopAutoScroll() {
        autoScroll = false;
        handler.removeCallbacks(scrollTask);
    }

    private void schedule() {
        // Removing first keeps at most one task pending, so repeated calls never shorten the
        // cycle.
        handler.removeCallbacks(scrollTask);
        if (autoScroll) {
            handler.postDelayed(scrollTask, INTERVAL);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                handler.removeCallbacks(scrollTask);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                schedule();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The flag stays set here, so a later startAutoScroll, or a touch release after the pager
        // is attached again, resumes scrolling.
        handler.removeCallbacks(scrollTask);
        super.onDetachedFromWindow();
    }
}
