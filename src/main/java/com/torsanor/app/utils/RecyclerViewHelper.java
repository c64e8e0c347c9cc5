/*
 * Small helpers for list screens: ending a pull-to-refresh, inflating an empty-state view,
 * estimating scroll distance, wiring load-more footers into a BaseRecyclerAdapter, and colouring a
 * span of text.
 */
package com.torsanor.app.utils;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsanor.app.R;
import com.torsanor.lib.recyclerview.BaseRecyclerAdapter;

public class RecyclerViewHelper {
    /**
     * Accepts null, and calls setRefreshing only when a refresh is showing.
     */
    public static void stopRefreshing(SwipeRefreshLayout pullRefreshLayout) {
        if (null != pullRefreshLayout && pullRefreshLayout.isRefreshing()) {
            pullRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Inflated with attachToRoot false, so the caller decides where the view is added; viewGroup
     * only supplies layout parameters.
     */
    public static View createEmptyView(LayoutInflater inflater, ViewGroup viewGroup, String hint, int emptyIcon) {
        View view = inflater.inflate(R.layout.view_empty, viewGroup, false);
        ((TextView) view.findViewById(R.id.desc)).setText(hint);
        ((ImageView) view.findViewById(R.id.empty)).setImageResource(emptyIcon);
        return view;
    }

    /**
     * Assumes a LinearLayoutManager and that every row has the height of the first visible row.
     * Example: first visible position 3, height 200 and top -50 give 3 * 200 + 50 = 650. An empty
     * list yields no first view and returns 0.
     */
    public static int getScrollOffset(RecyclerView recyclerView) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        final int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
        final View firstView = layoutManager.findViewByPosition(firstItemPosition);
        if (firstView == null) {
            return 0;
        }
        return firstItemPosition * firstView.getHeight() - firstView.getTop();
    }

    /**
     * Builds new footer views on each call and hands them to the adapter. A tap on the failure
     * footer calls hideLoadEnd on that same adapter.
     */
    public static void showLoadMoreFooter(BaseRecyclerAdapter adapter, RecyclerView recyclerView) {
        LayoutInflater inflater = LayoutInflater.from(recyclerView.getContext());
        View loadMoreView = inflater.inflate(R.layout.item_load_more, recyclerView, false);
        adapter.setLoadingView(loadMoreView);
        View loadEndView = inflater.inflate(R.layout.item_load_more_failure, recyclerView, false);
        loadEndView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.hideLoadEnd();
            }
        });
        adapter.setLoadEndView(loadEndView);
    }

    /**
     * color is a colour resource id, resolved here. The span covers start up to start + length
     * exclusive and must lie inside content.
     */
    public static SpannableString createColoredText(Context context, String content, int start, int length, int color) {
        SpannableString ss = new SpannableString(content);
        ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(color)), start, start + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

}
