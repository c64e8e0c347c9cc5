/*
 * RecyclerView adapter that shows PoiItem search results, with an extra load-more row at the end
 * while auto-load is enabled. getItemCount, getItemViewType and getItemAt agree on that row. View
 * type 1 is a data row bound through a DataHolder, and view type 2 is the load-more row. Tapping a
 * data row passes its PoiItem to the fragment given at construction.
 */
package com.torsanor.app.ui.searchAddress;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.amap.api.services.core.PoiItem;
import com.torsanor.app.R;
import com.obvezo.app.BaseRecyclerAdapter;
import com.obvezo.view.recyclerView.EndlessScrollListener;
import com.obvezo.view.recyclerView.LoadMoreViewHolder;

import java.util.List;

public class SearchAddressAdapter extends BaseRecyclerAdapter<PoiItem, RecyclerView.ViewHolder> {
    private boolean showFlag = false;
    /**
     * Stored as a Fragment but cast to PoiSelectListener on each tap. The fragment must implement
     * that interface, or the click throws ClassCastException.
     */
    private Fragment listener = null;

    public SearchAddressAdapter(Activity activity, Fragment onbuttonClicklistener, List<PoiItem> items, boolean showFlag, EndlessScrollListener.LoadMoreCallback loadMoreCallback) {
        super(activity, items, loadMoreCallback);
        this.showFlag = showFlag;
        listener = onbuttonClicklistener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Any other view type gets a null holder.
        switch (viewType) {
            case 1:
                holder = new DataHolder(inflater.inflate(R.layout.item_location_new, parent, false));
                break;
            case 2:
                holder = new LoadMoreViewHolder(inflater.inflate(R.layout.listview_more, parent, false), itemListener);
                break;
            default:
                holder = null;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 1:
                // Each bind sets a new click listener that captures this position's item, so a
                // recycled row reports its current item.
                final PoiItem poiItem = getItemAt(position);
                bindPoiItem((DataHolder) holder, poiItem);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((PoiSelectListener) listener).onPoiSelected(poiItem);
                    }
                });
                break;
            case 2:
                bindItemListener(holder);
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Must agree with getItemCount() and getItemAt: the extra last position exists only while auto-load
        // is enabled.
        if (itemListener.isAutoLoadEnabled() && position == getItemCount() - 1) {
            return 2;
        }
        return 1;
    }

    /**
     * For 10 items with auto-load on, the count is 11, and position 10 returns null here and type
     * 2 in getItemViewType. With auto-load off, every position maps straight to the base item.
     */
    public PoiItem getItemAt(int position) {
        if (itemListener.isAutoLoadEnabled() && position == getItemCount() - 1) {
            return null;
        } else {
            return super.getItem(position);
        }
    }

    private void bindPoiItem(DataHolder holder, PoiItem poiItem) {
        // showFlag is fixed at construction, so the flag is shown on every row or on none. GONE
        // also frees the flag's space.
        if (showFlag) {
            holder.mFlag.setVisibility(View.VISIBLE);
        } else {
            holder.mFlag.setVisibility(View.GONE);
        }
        holder.mTitle.setText(poiItem.getTitle());
        holder.mAddress.setText(poiItem.getSnippet());
    }

    @Override
    public int getItemCount() {
        int count = super.getItemCount();
        if (itemListener.isAutoLoadEnabled()) {
            count++;
        }
        return count;
    }

    /**
     * The fields are filled by ButterKnife.bind in the constructor, using the title, address and
     * flag_left ids.
     */
    public static class DataHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.title)
        TextView mTitle;
        @Bind(R.id.address)
        TextView mAddress;
        @Bind(R.id.flag_left)
        View mFlag;

        public DataHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
