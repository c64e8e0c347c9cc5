/*
 * Linear layout manager that shrinks the RecyclerView to its content when the content fits.
 * onMeasure measures every adapter item through the recycler. It sums their sizes along the
 * orientation and takes the cross size from the first item, then uses those totals only if both
 * are below the spec sizes. Otherwise it falls back to the normal LinearLayoutManager measuring.
 * measureChild writes into the shared measuredSizes buffer, so each result is read right after the
 * call.
 */
package com.obvezo.view.recyclerView;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class WrapContentLinearManager extends LinearLayoutManager {
    /**
     * Reused buffer holding, in slot 0, the width and, in slot 1, the height of the last measured
     * item, including decorations and margins.
     */
    private int[] measuredSizes = new int[2];

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        final int widthMode = View.MeasureSpec.getMode(widthSpec);
        final int heightMode = View.MeasureSpec.getMode(heightSpec);
        final int widthSize = View.MeasureSpec.getSize(widthSpec);
        final int heightSize = View.MeasureSpec.getSize(heightSpec);
        int width = 0;
        int height = 0;
        // Every item is bound and measured on each measure pass, so the cost grows with the item
        // count.
        for (int i = 0; i < getItemCount(); i++) {
            if (getOrientation() == LinearLayoutManager.HORIZONTAL) {
                // Mode 0 is UNSPECIFIED, so along the scrolling axis each item reports its natural
                // length.
                measureChild(recycler, i, View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(heightSize, heightMode), measuredSizes);
                width += measuredSizes[0];
                // The cross size comes from the first item only. For a vertical list with item
                // heights 40 and 60 and widths 100 and 300, this gives a height of 100 and a width
                // of 100.
                if (i == 0) height = measuredSizes[1];
            } else {
                measureChild(recycler, i, View.MeasureSpec.makeMeasureSpec(widthSize, widthMode), View.MeasureSpec.makeMeasureSpec(0, 0), measuredSizes);
                height += measuredSizes[1];
                if (i == 0) width = measuredSizes[0];
            }
        }

        // Example: a vertical list with an AT_MOST height of 500 and content of 100 is measured at
        // 100. Content of 600 goes to super instead. An UNSPECIFIED spec of size 0 never passes
        // the test, and EXACTLY modes keep the spec size.
        if (height < heightSize && width < widthSize) {
            setMeasuredDimension(widthMode == View.MeasureSpec.EXACTLY ? widthSize : width, heightMode == View.MeasureSpec.EXACTLY ? heightSize : height);
        } else {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
        }
    }

    private void measureChild(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] measuredDimension) {
        View view = recycler.getViewForPosition(position);
        super.measureChildWithMargins(view, 0, 0);
        if (view == null) {
            return;
        } else {
            ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();

            // Padding and decoration insets are subtracted, so the child spec describes only the
            // space left for the item itself.
            int widthUsed = getPaddingLeft() + getPaddingRight() + getLeftDecorationWidth(view) + getRightDecorationWidth(view);
            int heightUsed = getPaddingTop() + getPaddingBottom() + getTopDecorationHeight(view) + getBottomDecorationHeight(view);
            int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, widthUsed, layoutParams.width);
            int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, heightUsed, layoutParams.height);
            view.measure(childWidthSpec, childHeightSpec);
            // Decorated size plus margins is the space the item takes in the list.
            measuredDimension[0] = getDecoratedMeasuredWidth(view) + layoutParams.leftMargin + layoutParams.rightMargin;
            measuredDimension[1] = getDecoratedMeasuredHeight(view) + layoutParams.bottomMargin + layoutParams.topMargin;
            // The view is returned to the recycler, so the following layout can reuse it instead
            // of binding again.
            recycler.recycleView(view);
        }
    }

    /**
     * Passes a null context to LinearLayoutManager, which leaves the default vertical orientation.
     * Only subclasses or code in the same package can construct this class.
     */
    protected WrapContentLinearManager() {
        super(null);
    }
}
