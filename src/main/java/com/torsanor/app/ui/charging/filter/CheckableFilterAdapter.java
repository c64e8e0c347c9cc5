/*
 * Base RecyclerView adapter for lists of Checkable items whose row count follows the check flags.
 * Subclasses declare single-select mode through isSingleSelect. notifyFilterChanged passes that
 * mode to the listener and then refreshes the list.
 */
package com.torsanor.app.ui.charging.filter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.Checkable;

import com.obvezo.view.recyclerView.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class CheckableFilterAdapter<M extends Checkable, VH extends RecyclerView.ViewHolder> extends BaseRecyclerAdapter<M, VH> {

    /**
     * Keeps the same list reference given to the base class, so counts always reflect the items'
     * current check flags.
     */
    private List<M> items2;
    protected CheckChangeListener changeListener;

    public CheckableFilterAdapter(Activity activity, List<M> items) {
        super(activity, items);
        items2 = items;
    }

    // only checked items are shown
    @Override
    public int getItemCount() {
        return CheckableListUtils.countChecked(items2);
    }

    /**
     * The full size, unchecked items included, unlike getItemCount.
     */
    protected int itemCount() {
        return items2.size();
    }

    /**
     * Collects the checked items in list order and indexes into them. For [A unchecked, B checked,
     * C checked], position 1 gives C. A position past the checked count throws
     * IndexOutOfBoundsException. The list is rebuilt on every call.
     */
    public M getCheckedItem(int position) {
        int size = items2.size();
        List<M> checkables = new ArrayList<>(items2.size());
        for (int i = 0; i < size; ++i) {
            M item = items2.get(i);
            if (item.isChecked()) {
                checkables.add(item);
            }
        }
        return checkables.get(position);
    }

    protected abstract boolean isSingleSelect();

    /**
     * The listener hears of the change before notifyDataSetChanged redraws the rows.
     */
    public void notifyFilterChanged() {
        if (changeListener != null) {
            changeListener.onCheckChanged(isSingleSelect());
        }
        super.notifyDataSetChanged();

    }

    public void setChangeListener(CheckChangeListener listener) {
        changeListener = listener;
    }
}
