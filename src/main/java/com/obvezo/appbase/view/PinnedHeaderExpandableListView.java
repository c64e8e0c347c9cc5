/*
 * Keeps a header view that is never added as a child. The list measures, lays out and draws it
 * itself, after its rows, and takes touches that land on it. The list is its own scroll listener.
 * Every onScroll calls refreshHeader, which moves the header and has the OnHeaderUpdateListener
 * refill it for the first visible group. A caller's scroll listener is stored and forwarded. There
 * is no header until setOnHeaderUpdateListener gets a non-null listener; passing null removes it.
 */
package com.obvezo.appbase.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

/**
 * An ExpandableListView that keeps the header of the group at the top pinned while its children
 * scroll under it; the next group's header pushes it out. A tap on the pinned header collapses or
 * expands its group.
 */
public class PinnedHeaderExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

    public interface OnHeaderUpdateListener {
        /**
         * The view to pin; called once, when the listener is set.
         */
        View getPinnedHeader();

        /**
         * Fills the pinned header for the group at firstVisibleGroupPos.
         */
        void updatePinnedHeader(View headerView, int firstVisibleGroupPos);
    }

    private View headerView;
    private int headerWidth;
    private int headerHeight;
    private OnHeaderUpdateListener headerUpdateListener;
    /**
     * The caller's listener. The list stays registered with super itself, and events reach this
     * one only by forwarding.
     */
    private OnScrollListener scrollListener;
    private boolean touchOnHeader;

    public PinnedHeaderExpandableListView(Context context) {
        super(context);
        // Registers through super because the override below only stores the caller's listener.
        // All three constructors must do this, or refreshHeader would never run.
        super.setOnScrollListener(this);
    }

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(this);
    }

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setOnScrollListener(this);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Does not replace the internal listener. l receives every event after the header has been
        // updated.
        scrollListener = l;
    }

    public void setOnHeaderUpdateListener(OnHeaderUpdateListener listener) {
        headerUpdateListener = listener;
        if (listener == null) {
            headerView = null;
            // Zero sizes keep onLayout and refreshHeader consistent until another header is set.
            headerWidth = headerHeight = 0;
            return;
        }
        headerView = listener.getPinnedHeader();
        int firstVisiblePos = getFirstVisiblePosition();
        // The group is -1 when the first visible position maps to no group, for example with no
        // rows. Then the header is left unfilled until a scroll refreshes it.
        int firstVisibleGroupPos = getPackedPositionGroup(getExpandableListPosition(firstVisiblePos));
        if (firstVisibleGroupPos >= 0) {
            listener.updatePinnedHeader(headerView, firstVisibleGroupPos);
        }
        // requestLayout makes onMeasure size the new header. postInvalidate makes dispatchDraw
        // show it.
        requestLayout();
        postInvalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (headerView == null) {
            return;
        }
        // The header is outside the hierarchy, so the list measures it with its own specs.
        measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
        headerWidth = headerView.getMeasuredWidth();
        headerHeight = headerView.getMeasuredHeight();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (headerView == null) {
            return;
        }
        // Keeps the offset refreshHeader last gave it, so a relayout does not snap a pushed-up
        // header back to 0.
        int delta = headerView.getTop();
        headerView.layout(0, delta, headerWidth, headerHeight + delta);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (headerView != null && headerView.getVisibility() == VISIBLE) {
            // Drawn after the rows so it covers the top one.
            drawChild(canvas, headerView, getDrawingTime());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (headerView != null && headerView.getVisibility() == VISIBLE) {
            // Only the vertical position is tested, since the header spans the list's width.
            boolean onHeader = ev.getY() >= headerView.getTop() && ev.getY() <= headerView.getBottom();
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                // A press on the header is swallowed, so the row under it is never pressed.
                // touchOnHeader carries the decision through the rest of the gesture.
                touchOnHeader = onHeader;
                if (onHeader) {
                    return true;
                }
            } else if (ev.getAction() == MotionEvent.ACTION_UP && touchOnHeader) {
                touchOnHeader = false;
                // The group toggles only if the finger lifts inside the header. Sliding off
                // cancels the tap, but the gesture's events are still swallowed.
                if (onHeader) {
                    int groupPosition = getPackedPositionGroup(getExpandableListPosition(getFirstVisiblePosition()));
                    if (groupPosition != INVALID_POSITION) {
                        if (isGroupExpanded(groupPosition)) {
                            collapseGroup(groupPosition);
                        } else {
                            expandGroup(groupPosition);
                        }
                        // Scrolls so the toggled group's header is at the top, which keeps the
                        // pinned header showing that group.
                        setSelectedGroup(groupPosition);
                    }
                }
                return true;
            } else if (touchOnHeader) {
                // Moves after a press on the header are swallowed as well: the list never got the
                // down event, so it must not see the drag either.
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    protected void refreshHeader() {
        if (headerView == null) {
            return;
        }
        int firstVisiblePos = getFirstVisiblePosition();
        // The second row tells whether the next group's header is already close below.
        int pos = firstVisiblePos + 1;
        int firstVisibleGroupPos = getPackedPositionGroup(getExpandableListPosition(firstVisiblePos));
        int group = getPackedPositionGroup(getExpandableListPosition(pos));

        if (group == firstVisibleGroupPos + 1) {
            // The next group's header is right below: push the pinned one up by the overlap.
            View view = getChildAt(1);
            // There may be only one child, for example in a very short list.
            if (view == null) {
                return;
            }
            // With headerHeight 48 and the next header's top at 30, delta is 18. The pinned header
            // spans -18 to 30, so its bottom touches the next header.
            if (view.getTop() <= headerHeight) {
                int delta = headerHeight - view.getTop();
                headerView.layout(0, -delta, headerWidth, headerHeight - delta);
            } else {
                headerView.layout(0, 0, headerWidth, headerHeight);
            }
        } else {
            headerView.layout(0, 0, headerWidth, headerHeight);
        }

        // The listener refills the header on every scroll event, even when the group has not
        // changed.
        if (headerUpdateListener != null && firstVisibleGroupPos >= 0) {
            headerUpdateListener.updatePinnedHeader(headerView, firstVisibleGroupPos);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Skipped for an empty adapter, where there is no group to pin.
        if (totalItemCount > 0) {
            refreshHeader();
        }
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
