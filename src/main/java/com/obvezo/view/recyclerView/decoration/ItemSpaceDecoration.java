/*
 * Asks a SpaceProvider for the gap before each item, and for the last item also the gap after it.
 * The gap goes on the left and right in horizontal linear lists, and on the top and bottom
 * otherwise.
 */
package com.obvezo.view.recyclerView.decoration;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Empty space between the items of a list, in its scroll direction. The space "at" a position lies
 * before that item; getItemCount() stands for the space after the last one.
 */
public class ItemSpaceDecoration extends RecyclerView.ItemDecoration {

    public interface SpaceProvider {
        /**
         * Space in pixels at position; 0 for none.
         */
        int getItemSpace(int position, RecyclerView parent);
    }

    private final SpaceProvider provider;

    public ItemSpaceDecoration(SpaceProvider provider) {
        this.provider = provider;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        int before = provider.getItemSpace(position, parent);
        // Only the last item asks for position getItemCount(). With 5 items, item 4 gets space 4
        // before it and space 5 after it.
        int after = position == state.getItemCount() - 1 ? provider.getItemSpace(position + 1, parent) : 0;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // GridLayoutManager extends LinearLayoutManager, so horizontal grids count too; any other
        // layout manager gets vertical spacing.
        boolean horizontal = layoutManager instanceof LinearLayoutManager
                && ((LinearLayoutManager) layoutManager).getOrientation() == LinearLayoutManager.HORIZONTAL;
        if (horizontal) {
            outRect.set(before, 0, after, 0);
        } else {
            outRect.set(0, before, 0, after);
        }
    }
}
