/*
 * Item decoration that groups rows by adapter item id. getItemOffsets reserves space above each
 * group's first row, and onDrawOver draws headers into that space while pinning the first visible
 * row's header at the top. Header views come from the adapter's HeaderAdapter side and are cached
 * by item id. Because they are never attached to the RecyclerView, they are rebound, measured and
 * laid out by hand each time they are used. Rows the adapter marks as headers get no decoration
 * and never start a group.
 */
package com.obvezo.view.recyclerView;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * Group headers for a vertical list. Rows belong to the same group while the adapter's
 * getItemId is the same; a header is drawn above the first row of each group, and the header of
 * the group at the top stays pinned there until the next header pushes it out.
 */
public class StickyHeaders extends RecyclerView.ItemDecoration {

    public interface HeaderAdapter<VH extends RecyclerView.ViewHolder> {
        VH onCreateHeaderViewHolder(ViewGroup parent);

        void onBindHeaderViewHolder(VH holder, int position);

        /**
         * True when the row is itself a header, so no header is added above it.
         */
        boolean isHeader(int position);
    }

    private final RecyclerView.Adapter adapter;
    private final HeaderAdapter headerAdapter;
    /**
     * One header holder per item id, created on first use and never removed.
     */
    private final Map<Long, RecyclerView.ViewHolder> headers = new HashMap<>();

    public <A extends RecyclerView.Adapter & HeaderAdapter> StickyHeaders(A adapter) {
        this.adapter = adapter;
        this.headerAdapter = adapter;
    }

    private boolean startsGroup(int position) {
        if (headerAdapter.isHeader(position)) {
            return false;
        }
        // Each row is compared with the row above, so a group runs until the id changes. An id
        // that reappears later starts a new group.
        return position == 0 || adapter.getItemId(position) != adapter.getItemId(position - 1);
    }

    private View getHeader(RecyclerView parent, int position) {
        long id = adapter.getItemId(position);
        RecyclerView.ViewHolder holder = headers.get(id);
        if (holder == null) {
            holder = headerAdapter.onCreateHeaderViewHolder(parent);
            headers.put(id, holder);
        }
        headerAdapter.onBindHeaderViewHolder(holder, position);
        View header = holder.itemView;
        // The header is measured like a child of the list: exact parent width less padding, and
        // wrap-content height unless its layout params say otherwise. It is then laid out at 0,0
        // so drawing can be translated into place.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);
        int childWidth = ViewGroup.getChildMeasureSpec(widthSpec, parent.getPaddingLeft() + parent.getPaddingRight(),
                header.getLayoutParams() != null ? header.getLayoutParams().width : ViewGroup.LayoutParams.MATCH_PARENT);
        int childHeight = ViewGroup.getChildMeasureSpec(heightSpec, parent.getPaddingTop() + parent.getPaddingBottom(),
                header.getLayoutParams() != null ? header.getLayoutParams().height : ViewGroup.LayoutParams.WRAP_CONTENT);
        header.measure(childWidth, childHeight);
        header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
        return header;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int top = 0;
        if (position != RecyclerView.NO_POSITION && startsGroup(position)) {
            // A row that starts a group is pushed down by the header's measured height.
            top = getHeader(parent, position).getHeight();
        }
        outRect.set(0, top, 0, 0);
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getChildCount();
        long previousId = RecyclerView.NO_ID;
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // Header rows and rows without an adapter position never get a drawn header.
            if (position == RecyclerView.NO_POSITION || headerAdapter.isHeader(position)) {
                continue;
            }
            long id = adapter.getItemId(position);
            // The first visible row always gets a (pinned) header, the others only where a group starts.
            if (i != 0 && (id == previousId || !startsGroup(position))) {
                previousId = id;
                continue;
            }
            previousId = id;
            View header = getHeader(parent, position);
            // Normally the header sits just above its row. For a row scrolled under the top, such
            // as top -100 with a 40 px header, max gives 0 and the header stays pinned.
            int top = Math.max(0, child.getTop() - header.getHeight());
            if (i == 0) {
                // Pushed up by the next group's first row.
                for (int j = 1; j < count; j++) {
                    View next = parent.getChildAt(j);
                    int nextPosition = parent.getChildAdapterPosition(next);
                    if (nextPosition != RecyclerView.NO_POSITION && adapter.getItemId(nextPosition) != id
                            && startsGroup(nextPosition)) {
                        // The next group's header is drawn at next.getTop() minus its height, so
                        // the pinned header must end where that one begins; this assumes both
                        // headers are the same height. With the next row's top at 60 and a height
                        // of 40, the limit is -20, sliding the pinned header 20 px off the top.
                        int limit = next.getTop() - header.getHeight() * 2;
                        top = Math.min(top, limit);
                        break;
                    }
                }
            }
            canvas.save();
            // The header's left edge follows the list's left padding.
            canvas.translate(parent.getPaddingLeft(), top);
            header.draw(canvas);
            canvas.restore();
        }
    }
}
