/*
 * Calls onLoadMore when a scroll comes to rest at the bottom of the list after the finger last
 * moved upward. A touch listener, added on the first scroll-state change, records the direction of
 * the latest move. Each state change then checks position, direction and idleness together.
 */
package com.torsanor.app.ui.view.loadmore;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

public abstract class LoadMoreScrollListener extends RecyclerView.OnScrollListener {

    private boolean mScrolledUp;
    private RecyclerView.SimpleOnItemTouchListener mTouchListener;

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // The RecyclerView is first known here, so the touch listener is attached lazily, and the
        // null check keeps it to one per scroll listener.
        if (mTouchListener == null) {
            // Tracks whether the finger last moved upwards, i.e. the list scrolled towards its end
            mTouchListener = new RecyclerView.SimpleOnItemTouchListener() {
                // -1 marks that the current gesture has no earlier point yet. It is reset on
                // ACTION_UP.
                private float lastY = -1;

                @Override
                public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_UP:
                            lastY = -1;
                            break;
                        case MotionEvent.ACTION_MOVE:
                            if (lastY == -1) {
                                lastY = event.getY();
                            } else {
                                float y = event.getY();
                                // A negative delta means the finger moved up, toward the list's
                                // end. For example, y 400 after 420 sets mScrolledUp to true.
                                mScrolledUp = y - lastY < 0;
                                lastY = y;
                            }
                            break;
                    }
                    // Returning false only observes, so touches still reach the list.
                    return false;
                }
            };
            recyclerView.addOnItemTouchListener(mTouchListener);
        }

        // More than one child must be on screen, and canScrollVertically(1) false means nothing
        // lies further down. The direction check ignores settling at the bottom after a downward
        // drag, and requiring IDLE fires once per scroll, when it stops.
        if (recyclerView.getChildCount() > 1 && !recyclerView.canScrollVertically(1) && mScrolledUp
                && newState == RecyclerView.SCROLL_STATE_IDLE) {
            onLoadMore();
        }
    }

    /**
     * 滚动到底部的监听
     */
    public abstract void onLoadMore();
}
