/*
 * View holder for a footer row holding a tap-to-load area and a loading indicator, both looked up
 * by ID in the item layout. The constructor wires taps to callback.loadMore and starts in the
 * "more" state. bind has to run on each bind to switch between the loading, more-available and
 * no-more states reported by the callback.
 */
package com.obvezo.view.recyclerView;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvezo.base.R;

public class LoadMoreViewHolder extends RecyclerView.ViewHolder {
    TextView moreInfoText;
    RelativeLayout moreLayout;
    LinearLayout loadingLayout;

    public LoadMoreViewHolder(View itemView, final EndlessScrollListener.LoadMoreCallback callback) {
        super(itemView);
        RelativeLayout rootLayout = (RelativeLayout) itemView.findViewById(R.id.root);
        moreLayout = (RelativeLayout) itemView.findViewById(R.id.more);
        moreInfoText = (TextView) itemView.findViewById(R.id.more_info);
        loadingLayout = (LinearLayout) itemView.findViewById(R.id.loading);
        moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap calls loadMore without checking isLoading or hasMore. bind disables
                // clicks only in the no-more state.
                callback.loadMore();
            }
        });
        moreLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
    }

    public void bind(EndlessScrollListener.LoadMoreCallback callback) {
        // Loading takes precedence. Then hasMore decides between the "more" text with clicks
        // enabled and the "no more data" text with clicks off.
        if (callback.isLoading()) {
            moreLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
        } else if (callback.hasMore()) {
            moreLayout.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
            moreInfoText.setText(R.string.more);
            moreLayout.setClickable(true);
        } else {
            moreLayout.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
            moreInfoText.setText(R.string.no_more_data);
            moreLayout.setClickable(false);
        }
    }
}
