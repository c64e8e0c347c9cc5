/*
 * Holds the footer row's view holder, which passes its view to BaseViewHolder and binds nothing.
 */
package com.obvezo.view.recyclerView;

import android.view.View;

/**
 * The footer row of a list.
 */
public final class Footer {

    private Footer() {
    }

    /**
     * Holds a footer row that needs no binding.
     */
    public static class Holder extends BaseRecyclerAdapter.BaseViewHolder {
        public Holder(View itemView) {
            super(itemView);
        }
    }
}
