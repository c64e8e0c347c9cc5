/*
 * Gives grid items even spacing by deriving each item's column as its adapter position mod
 * spanCount, which assumes every item takes one span. With includeEdge, the outer left, right, top
 * and bottom edges also get the spacing. Without it, only the gaps between items get it.
 */
package com.obvezo.view.recyclerView;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int spacing;
    private boolean includeEdge;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }


    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // item position
        int column = position % spanCount; // item column

        if (includeEdge) {
            // Worked example with spanCount 3 and spacing 30: the lefts of columns 0, 1 and 2 are
            // 30, 20 and 10, and the rights are 10, 20 and 30. Each inner gap is 10 + 20 = 30, and
            // each outer edge is 30.
            outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
            outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

            if (position < spanCount) { // top edge
                outRect.top = spacing;
            }
            outRect.bottom = spacing; // item bottom
        } else {
            // Worked example with spanCount 3 and spacing 30: the lefts are 0, 10 and 20, and the
            // rights are 20, 10 and 0. Each inner gap is 20 + 10 = 30, and the outer edges are 0.
            outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
            outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
            // Only rows after the first get top spacing, so no space is added above the first row.
            if (position >= spanCount) {
                outRect.top = spacing; // item top
            }
        }
    }
}
