/*
 * Base RecyclerView adapter over a list that may be null, in which case it counts as empty.
 * setItems keeps the caller's list reference and does not notify observers.
 */
package com.torsanor.app.ui.view.adapter;

import android.support.v7.widget.RecyclerView;

import java.util.List;

public abstract class ItemListAdapter<D> extends RecyclerView.Adapter {
    protected List<D> items;

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public D getItem(int position) {
        // Any index at or past size yields null rather than throwing.
        if (items != null && position + 1 <= items.size()) {
            return items.get(position);
        }
        return null;
    }

    public void setItems(List<D> items) {
        this.items = items;
    }
}
