/*
 * Divider space and drawing for a vertical list, driven by three providers. One gives each
 * divider's drawable and height, one its side margins, and one whether it is hidden.
 * getItemOffsets and onDraw both ask sizeAt for the divider above a row, and for the last row also
 * the one below it, so the reserved space and the drawn divider always agree. Margins and
 * visibility fall back to DefaultProvider when not given.
 */
package com.obvezo.view.recyclerView.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Dividers between the rows of a vertical list. The divider "at" a position lies above that row;
 * position 0 is above the first row and position getItemCount() below the last one. Each divider
 * takes the space its size asks for, is inset by the margins and drawn with its drawable.
 */
public class ListDividerDecoration extends RecyclerView.ItemDecoration {

    public interface DividerProvider {
        /**
         * The drawable for the divider at position; null leaves the space empty.
         */
        Drawable getDivider(int position, RecyclerView parent);

        /**
         * Height in pixels of the divider at position; 0 for none.
         */
        int getDividerSize(int position, RecyclerView parent);
    }

    public interface MarginProvider {
        int getDividerLeftMargin(int position, RecyclerView parent);

        int getDividerRightMargin(int position, RecyclerView parent);
    }

    public interface VisibilityProvider {
        /**
         * True to leave out the divider at position, space included.
         */
        boolean shouldHideDivider(int position, RecyclerView parent);
    }

    /**
     * No margins, every divider shown.
     */
    public static class DefaultProvider implements MarginProvider, VisibilityProvider {
        @Override
        public int getDividerLeftMargin(int position, RecyclerView parent) {
            return 0;
        }

        @Override
        public int getDividerRightMargin(int position, RecyclerView parent) {
            return 0;
        }

        @Override
        public boolean shouldHideDivider(int position, RecyclerView parent) {
            return false;
        }
    }

    /**
     * The same drawable between all rows (none above the first or below the last row), as tall as
     * the drawable's intrinsic height, at least 1 pixel.
     */
    private static class FixedDivider implements DividerProvider {
        private final Drawable drawable;

        FixedDivider(Drawable drawable) {
            this.drawable = drawable;
        }

        @Override
        public Drawable getDivider(int position, RecyclerView parent) {
            return drawable;
        }

        @Override
        public int getDividerSize(int position, RecyclerView parent) {
            RecyclerView.Adapter adapter = parent.getAdapter();
            // Position 0 and positions at or past the item count get no divider, and with no
            // adapter there is none at all.
            if (position == 0 || adapter == null || position >= adapter.getItemCount()) {
                return 0;
            }
            // getIntrinsicHeight is -1 for drawables with no size, such as a ColorDrawable, so max
            // makes such a divider 1 pixel tall.
            return Math.max(1, drawable.getIntrinsicHeight());
        }
    }

    private final DividerProvider dividers;
    private final MarginProvider margins;
    private final VisibilityProvider visibility;

    public ListDividerDecoration(Drawable divider) {
        this(new FixedDivider(divider));
    }

    public ListDividerDecoration(DividerProvider dividers) {
        this(dividers, null, null);
    }

    public ListDividerDecoration(DividerProvider dividers, MarginProvider margins) {
        this(dividers, margins, null);
    }

    public ListDividerDecoration(DividerProvider dividers, MarginProvider margins, VisibilityProvider visibility) {
        // One DefaultProvider fills in for any missing margin or visibility provider.
        DefaultProvider defaults = new DefaultProvider();
        this.dividers = dividers;
        this.margins = margins != null ? margins : defaults;
        this.visibility = visibility != null ? visibility : defaults;
    }

    private int sizeAt(int position, RecyclerView parent) {
        // A hidden divider counts as size 0, so it gets neither space nor drawing.
        if (visibility.shouldHideDivider(position, parent)) {
            return 0;
        }
        return dividers.getDividerSize(position, parent);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        int top = sizeAt(position, parent);
        // With 10 items, row 9 gets the divider at 9 above it and the one at 10 below it; every
        // other row gets only the one above.
        int bottom = position == state.getItemCount() - 1 ? sizeAt(position + 1, parent) : 0;
        outRect.set(0, top, 0, bottom);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Dividers span the list's width inside its horizontal padding, before margins are
        // applied.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            int top = sizeAt(position, parent);
            if (top > 0) {
                // Adding the translation keeps the divider on its row while item animations move
                // the row.
                int childTop = child.getTop() + Math.round(child.getTranslationY());
                // The divider is drawn in the space getItemOffsets reserved above the row, from
                // childTop minus its height down to childTop.
                draw(c, position, parent, left, right, childTop - top, childTop);
            }
            if (position == state.getItemCount() - 1) {
                int bottom = sizeAt(position + 1, parent);
                if (bottom > 0) {
                    int childBottom = child.getBottom() + Math.round(child.getTranslationY());
                    // The last row's bottom divider sits directly below it, in its bottom offset.
                    draw(c, position + 1, parent, left, right, childBottom, childBottom + bottom);
                }
            }
        }
    }

    private void draw(Canvas c, int position, RecyclerView parent, int left, int right, int top, int bottom) {
        Drawable drawable = dividers.getDivider(position, parent);
        if (drawable == null) {
            return;
        }
        // A width of 1080, padding of 16 on each side and a left margin of 72 give bounds from 88
        // to 1064.
        drawable.setBounds(left + margins.getDividerLeftMargin(position, parent), top,
                right - margins.getDividerRightMargin(position, parent), bottom);
        drawable.draw(c);
    }
}
