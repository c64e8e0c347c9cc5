/*
 * Base for ListView adapters over a caller-supplied list, keeping the activity and its inflater
 * for subclasses that build item views. A null list counts as empty.
 */
package com.obvezo.app;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseListAdapter<E> extends BaseAdapter {
    protected final Activity activity;
    protected final LayoutInflater inflater;
    protected final List<E> items;

    public BaseListAdapter(Activity activity, List<E> items) {
        this.activity = activity;
        inflater = activity.getLayoutInflater();
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public E getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when items before it are inserted or removed.
        return position;
    }
}
