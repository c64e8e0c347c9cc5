/*
 * Generic RecyclerView adapter over a list supplied by the caller, which it changes in place.
 * Every mutator calls notifyDataSetChanged afterwards, so the whole list rebinds. Subclasses
 * create and bind the view holders. Item IDs are positions and are declared stable.
 */
package com.obvezo.view.recyclerView;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import java.util.Collection;
import java.util.List;

public abstract class BaseRecyclerAdapter<M, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public final Activity activity;
    protected final LayoutInflater inflater;
    protected List<M> items;

    public BaseRecyclerAdapter(Activity activity, List<M> items) {
        super();
        // The IDs come from getItemId, which returns the position. An insert at index 0 therefore
        // gives every later item a new ID.
        setHasStableIds(true);
        this.activity = activity;
        this.inflater = activity.getLayoutInflater();
        // The list is held, not copied. Changes made through the caller's reference go unnoticed
        // until some notify call. The list must support add, clear and remove, or the mutators
        // throw UnsupportedOperationException.
        this.items = items;
    }

    public void addItem(int index, M item) {
        items.add(index, item);
        notifyDataSetChanged();
    }

    public void replaceItems(Collection<? extends M> _items) {
        items.clear();
        items.addAll(_items);
        notifyDataSetChanged();
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    public List<M> getItems() {
        return items;
    }

    public M getItem(int position) {
        return items.get(position);
    }

    /**
     * A null collection is ignored and nothing is notified.
     */
    public void addItems(Collection<? extends M> _items) {
        if (_items != null) {
            items.addAll(_items);
            notifyDataSetChanged();
        }
    }

    public void removeItem(M item) {
        // Removes only the first element equal to item. The adapter is notified even if nothing
        // matched.
        items.remove(item);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
