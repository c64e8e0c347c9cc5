/*
 * Shows a list of items as RecyclerView rows that all inflate one data-binding layout.
 * onBindViewHolder gets the row's item, lets the holder bind it, runs every registered
 * BindCallback and then the onBind hook, and finally installs click and long-click handlers that
 * pass the row to the registered listeners. Every row shares one click timestamp, so the 300 ms
 * click throttle applies across the whole list.
 */
package com.torsanor.app.ui.view.adapter;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class BindingAdapter<B extends ViewDataBinding, D> extends ItemListAdapter<D> {
    private List<BindCallback<B, D>> bindCallbacks = new ArrayList<>();
    private List<ItemClickListener<B, D>> clickListeners = new ArrayList<>();
    private List<ItemLongClickListener<B, D>> longClickListeners = new ArrayList<>();

    /**
     * Time of the last accepted click on any row. A dropped click does not move it, so clicks at
     * 1000, 1200 and 1301 ms fire, skip and fire.
     */
    private long lastClickTime;

    private int layoutId;

    public BindingAdapter(int layoutId) {
        this.layoutId = layoutId;
    }

    @Override
    public BindingViewHolder<B, D> onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same layout, so viewType is ignored.
        return new BindingViewHolder<>(parent, layoutId);
    }

    /**
     * Empty hook for subclasses. It runs after all registered BindCallbacks, so it can override
     * what they set.
     */
    public void onBind(BindingViewHolder<B, D> holder, B binding, int position, D data) {
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        B binding;
        BindingViewHolder<B, D> holder = (BindingViewHolder<B, D>) viewHolder;
        // getItem returns null past the end of the list, so data can be null here.
        D data = getItem(position);
        holder.bind(data);
        binding = holder.getBinding();
        if (bindCallbacks != null) {
            for (BindCallback<B, D> callback : bindCallbacks) {
                callback.onBind(holder, binding, position, data);
            }
        }
        onBind(holder, binding, position, data);
        // Listeners are set again on every bind, so a recycled view drops the previous row's
        // handlers; data is captured at bind time while pos is read from holder.getAdapterPosition() at click time.
        binding.getRoot().setOnClickListener(view -> {
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastClickTime > 300){
                lastClickTime = currentTime;
                // Read at click time so that it reflects moves since binding; it can be
                // RecyclerView.NO_POSITION if the row is gone.
                int pos = holder.getAdapterPosition();
                for (ItemClickListener<B, D> itemClickListener : clickListeners) {
                    itemClickListener.onItemClick(binding, pos, data);
                }
            }
        });
        binding.getRoot().setOnLongClickListener(view -> {
            int pos = holder.getAdapterPosition();
            for (ItemLongClickListener<B, D> longClickListener : longClickListeners) {
                longClickListener.onItemLongClick(binding, pos, data);
            }
            // Returning false leaves the long press unconsumed.
            return false;
        });
    }

    public void addBindCallback(BindCallback<B, D> bindCallback){
        this.bindCallbacks.add(bindCallback);
    }

    public void addClickListener(ItemClickListener<B, D> itemClickListener){
        this.clickListeners.add(itemClickListener);
    }

    public interface BindCallback<B extends ViewDataBinding, D> {
        void onBind(BindingViewHolder<B, D> holder, B binding, int position, D data);
    }

    public interface ItemClickListener<B extends ViewDataBinding, D> {
        void onItemClick(B binding, int position, D data);
    }

    public interface ItemLongClickListener<B extends ViewDataBinding, D> {
        void onItemLongClick(B binding, int position, D data);
    }
}
