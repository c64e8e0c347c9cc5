/*
 * Turns single taps on a RecyclerView into item clicks. Every touch event is fed to a gesture
 * detector. Its single-tap callback finds the child view under the tap and passes that child's
 * ViewHolder to the abstract onItemClick.
 */
package com.torsanor.app.ui.service.share;

import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public abstract class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
    private RecyclerView recyclerView;
    private GestureDetectorCompat gestureDetector;

    public RecyclerItemClickListener(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        gestureDetector = new GestureDetectorCompat(recyclerView.getContext(), new TapListener());
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // Returning false never takes over the touch stream, so scrolling and the rows' own touch
        // handling keep working while the detector only watches.
        gestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    /**
     * Implement this method to receive click notification on a RecyclerViews item.
     *
     * @param vh The ViewHolder for the clicked item.
     */
    public abstract void onItemClick(RecyclerView.ViewHolder vh);

    private class TapListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            View childView = recyclerView.findChildViewUnder(e.getX(), e.getY());

            // A tap on empty space between or after rows finds no child and fires no click.
            if (childView != null) {
                RecyclerView.ViewHolder vh = recyclerView.getChildViewHolder(childView);
                onItemClick(vh);
            }

            return true;
        }

    }


}
