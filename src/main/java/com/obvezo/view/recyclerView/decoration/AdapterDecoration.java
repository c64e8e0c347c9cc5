/*
 * StickyHeaders under another name; the adapter goes straight to the StickyHeaders constructor and
 * nothing is added.
 */
package com.obvezo.view.recyclerView.decoration;

import android.support.v7.widget.RecyclerView;

import com.obvezo.view.recyclerView.StickyHeaders;

/**
 * {@link StickyHeaders} under the name some lists use.
 */
public class AdapterDecoration extends StickyHeaders {

    public <A extends RecyclerView.Adapter & StickyHeaders.HeaderAdapter> AdapterDecoration(A adapter) {
        super(adapter);
    }
}
