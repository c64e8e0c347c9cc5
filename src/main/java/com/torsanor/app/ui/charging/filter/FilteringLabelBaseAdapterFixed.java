/*
 * A label list adapter that puts a title row before its items. Position 0 is the title, and
 * position n maps to item n - 1. A listener, when set, receives the result of the subclass's
 * getSelectedCount each time commitSelection runs, and commitSelection then redraws every row.
 */
package com.torsanor.app.ui.charging.filter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torsanor.app.R;
import com.obvezo.view.recyclerView.BaseRecyclerAdapter;

import java.util.List;

public abstract class FilteringLabelBaseAdapterFixed<M extends FilterCheckable>
        extends BaseRecyclerAdapter<M, RecyclerView.ViewHolder> {
    protected CheckChangeListener listener;

    public FilteringLabelBaseAdapterFixed(Activity parent, List<M> list) {
        super(parent, list);
    }

    @Override
    public int getItemCount() {
        // An empty list yields zero rows, title included. Otherwise one row is added for the
        // title, so 3 items give 4 rows.
        int count = super.getItemCount();
        if (count == 0) {
            return 0;
        } else {
            return count + 1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                return new TitleHolder(inflater.inflate(R.layout.item_filtering_label_title, parent, false));
            default:
                return new LabelHolder(inflater.inflate(R.layout.item_filtering_label_fixed, parent, false));
        }
    }

    public M getLabelItem(int position) {
        switch (position) {
            case 0:
                // The title position has no item, so it returns null. Callers must handle position
                // 0 themselves.
                return null;
            default:
                return super.getItem(position - 1);
        }
    }

    public void setListener(CheckChangeListener listener) {
        this.listener = listener;
    }

    public void commitSelection() {
        if (listener != null) {
            // The listener is told before the redraw, and the redraw happens whether or not a
            // listener is set.
            listener.onCheckChanged(getSelectedCount());
        }
        super.notifyDataSetChanged();
    }

    protected abstract boolean getSelectedCount();

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    public static class LabelHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.root)
        LinearLayout root;
        @Bind(R.id.name)
        TextView name;

        public LabelHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
