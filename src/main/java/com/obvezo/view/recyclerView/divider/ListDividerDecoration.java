/*
 * Subclass that only forwards both constructors to the parent decoration: one takes a single
 * divider drawable, the other a per-position divider provider.
 */
package com.obvezo.view.recyclerView.divider;

import android.graphics.drawable.Drawable;

/**
 * {@link com.obvezo.view.recyclerView.decoration.ListDividerDecoration} under the name some lists
 * use.
 */
public class ListDividerDecoration extends com.obvezo.view.recyclerView.decoration.ListDividerDecoration {

    public ListDividerDecoration(Drawable divider) {
        super(divider);
    }

    public ListDividerDecoration(DividerProvider dividers) {
        super(dividers);
    }
}
