/*
 * Wraps WheelView around its own string list through an anonymous adapter that reads that list.
 * setItems refills the list and sets the same adapter again so the wheel re-reads the style and
 * clamps its row. It then re-applies the last requested selection, which setSeletion stores even
 * when it is out of range.
 */
package com.obvezo.appbase.view.wheelview;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * A {@link WheelView} over a list of strings, with offset rows shown above and below the
 * selected one.
 */
public class ScrollWheelView extends WheelView {

    private final List<String> items = new ArrayList<>();

    public ScrollWheelView(Context context) {
        this(context, null);
    }

    public ScrollWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setViewAdapter(new AbstractWheelTextAdapter(context) {
            @Override
            public int getItemCount() {
                return items.size();
            }

            @Override
            protected CharSequence getItemText(int index) {
                return items.get(index);
            }
        });
    }

    public void setItems(List<String> list) {
        items.clear();
        items.addAll(list);
        // Setting the adapter again resets the scroll and moves the current row to the last one if
        // the list shrank.
        setViewAdapter(getViewAdapter());
        setSeletion(pendingSelection);
    }

    /**
     * Rows shown on each side of the selected one.
     */
    public void setOffset(int offset) {
        // An offset of 2 shows 5 rows.
        setVisibleItems(offset * 2 + 1);
    }

    /**
     * An index that is not yet among the items is kept and applied once they are set.
     */
    public void setSeletion(int index) {
        pendingSelection = index;
        if (index >= 0 && index < items.size()) {
            setCurrentItem(index);
        }
    }

    public int getSeletedIndex() {
        return getCurrentItem();
    }

    private int pendingSelection;
}
