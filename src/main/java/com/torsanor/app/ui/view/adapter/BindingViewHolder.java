/*
 * Holds one inflated row and the binding created for it once, in the constructor. The adapter
 * calls bind on every rebind, but bind does nothing unless a subclass overrides it.
 */
package com.torsanor.app.ui.view.adapter;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class BindingViewHolder<B extends ViewDataBinding, D> extends RecyclerView.ViewHolder {

    private B binding;

    public BindingViewHolder(View itemView) {
        super(itemView);
        binding = android.databinding.DataBindingUtil.bind(itemView);
    }

    public void bind(D data) {
    }

    public BindingViewHolder(ViewGroup parent, int layoutId) {
        // Inflates with parent only for layout params, without attaching, because RecyclerView
        // adds the view itself.
        this(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    public B getBinding() {
        return binding;
    }
}
