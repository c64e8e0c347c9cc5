/*
 * Shows route search history as a list with a header row at position 0, a footer row at the last
 * position and one row per stored record between them. Record reads are offset by one for the
 * header. The footer uses the record count and the folded list to decide which of its controls
 * appear. History rows hand deletes to DeleteClickListener and restores to the fragment; the
 * footer unfolds extra rows or, after confirmation, hands clearing to ClearAllClickListener.
 */
package com.torsanor.app.ui.route;

import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torsanor.app.R;
import com.torsanor.app.bean.RouteSearchHistory;
import com.torsanor.app.ui.charging.panel.comment.CenteredImageSpan;
import com.torsanor.app.ui.my.DialogHelper;
import com.jakewharton.rxbinding.view.RxView;
import com.obvezo.utils.text.SpanUtils;
import com.obvezo.view.recyclerView.BaseRecyclerAdapter;
import com.obvezo.view.recyclerView.decoration.ListDividerDecoration;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class RouteHistorAdapter extends BaseRecyclerAdapter<RouteSearchHistory, RecyclerView.ViewHolder> implements ListDividerDecoration.DividerProvider {

    private NavigationRouteFragment fragment;
    /**
     * Extra records for the footer's show-more click; null until setHistoryList is called.
     */
    private List<RouteSearchHistory> historyList;

    /**
     * While false the footer hides show-more; a show-more click sets it back to false after adding
     * the folded rows.
     */
    private boolean moreVisible;
    private Drawable divider;

    public RouteHistorAdapter(NavigationRouteFragment fragment, List<RouteSearchHistory> list) {
        super(fragment.getActivity(), list);
        this.fragment = fragment;
        // The divider is loaded once with the activity theme, so the fragment must already be
        // attached when the adapter is built.
        this.divider = ResourcesCompat.getDrawable(fragment.getResources(), R.drawable.divider, this.fragment.getActivity().getTheme());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 0:
                HistoryHeadHolder headHolder = (HistoryHeadHolder) holder;
                // Uses the record count without header and footer, so the empty text shows only
                // when there are no records.
                headHolder.updateEmptyState(super.getItemCount() == 0);
                break;
            case 1:
                HistoryHolder historyHolder = (HistoryHolder) holder;
                historyHolder.bindData(fragment, this, getHistoryItem(position));
                break;
            case 2:
                HistoryMoreHolder moreHolder = (HistoryMoreHolder) holder;
                moreHolder.bindData(fragment, this, super.getItemCount(), historyList);
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 records the count is 5: position 0 is the header (0), position 4 the footer (2)
        // and positions 1 to 3 are rows (1). With no records, position 1 is the footer.
        if (position == 0) {
            return 0;
        } else if (position == getItemCount() - 1) {
            return 2;
        }
        return 1;
    }

    public RouteSearchHistory getHistoryItem(int position) {
        if (position == 0 || position == getItemCount() - 1) {
            return null;
        }
        // Position 1 maps to record 0 because the header takes position 0; header and footer
        // positions give null.
        return super.getItem(position - 1);
    }

    public void setMoreVisible(boolean moreVisible) {
        this.moreVisible = moreVisible;
    }

    @Override
    public int getDividerSize(int i, RecyclerView recyclerView) {
        // Indices 0 and 1 and an index equal to the item count get size 0; with 3 records (count
        // 5), indices 2, 3 and 4 get size 1.
        if (i != 0 && i != 1 && i != getItemCount()) {
            return 1;
        }
        return 0;
    }

    @Override
    public Drawable getDivider(int i, RecyclerView recyclerView) {
        return divider;
    }

    public void setHistoryList(List<RouteSearchHistory> historyList) {
        this.historyList = historyList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                HistoryHeadHolder headHolder = new HistoryHeadHolder(inflater.inflate(R.layout.item_search_plugs_head, parent, false));
                return headHolder;
            case 1:
                HistoryHolder historyHolder = new HistoryHolder(inflater.inflate(R.layout.item_search_address, parent, false));
                return historyHolder;
            case 2:
                HistoryMoreHolder moreHolder = new HistoryMoreHolder(inflater.inflate(R.layout.item_search_route_more, parent, false));
                return moreHolder;
        }
        throw new IllegalStateException();
    }

    // One header row and one footer row around the history items
    @Override
    public int getItemCount() {
        return super.getItemCount() + 1 + 1;
    }

    /**
     * Row for one stored search: start and end address with an arrow icon between them, plus a
     * delete icon.
     */
    static class HistoryHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.start)
        TextView mStart;
        @Bind(R.id.delete)
        ImageView mDelete;

        public HistoryHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindData(NavigationRouteFragment fragment, RouteHistorAdapter adapter, RouteSearchHistory history) {
            // For a start address of length 2, index 2 is a space and indices 3 and 4 hold the two
            // placeholder characters, followed by two spaces and the end address; the image span
            // covers indices 3 up to 5 exclusive.
            String spanText = history.getStart_address() + " 占位  " + history.getEnd_address();
            Spannable span = new SpannableStringBuilder(spanText);
            CenteredImageSpan imageSpan = new CenteredImageSpan(fragment.getContext(), R.drawable.ic_arrow, 1);
            // Colours only the start address, from index 0 up to its length.
            SpanUtils.setColors(span, 0, history.getStart_address().length(), 0, -10066330);
            // The placeholder text between the addresses is replaced by the arrow icon
            span.setSpan(imageSpan, history.getStart_address().length() + 1, history.getStart_address().length() + 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            mStart.setText(span);
            // New delete and row-click listeners are set on each bind, so a recycled holder acts
            // on the record it was bound to last.
            mDelete.setOnClickListener(new DeleteClickListener(HistoryHolder.this, adapter, history, fragment));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragment.restoreFromHistory(history, false);
                }
            });
        }
    }

    /**
     * Header row; its empty text shows only while the adapter has no records.
     */
    static class HistoryHeadHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.empty)
        TextView mEmpty;

        HistoryHeadHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void updateEmptyState(boolean isEmpty) {
            mEmpty.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        }
    }

    static class HistoryMoreHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.search_more)
        TextView mSearchMore;
        @Bind(R.id.remove_all)
        TextView mRemoveAll;

        public HistoryMoreHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void bindData(NavigationRouteFragment fragment, RouteHistorAdapter adapter, int size, List<RouteSearchHistory> history) {
            // size is the record count without header and footer; remove-all shows for at least
            // one record, and show-more only for 5 or more records while moreVisible is true.
            mRemoveAll.setVisibility(size > 0 ? View.VISIBLE : View.GONE);
            mSearchMore.setVisibility(size < 5 || !adapter.moreVisible ? View.GONE : View.VISIBLE);
            // throttleFirst passes the first click and drops further clicks within the next 500
            // ms, so a quick double tap does not add the folded rows twice.
            RxView.clicks(mSearchMore)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            // Unfolds the folded rows; a null or empty list does nothing.
                            if (history != null && history.size() > 0) {
                                adapter.setHistoryList(history);
                                adapter.moreVisible = false;
                                adapter.addItems(history);
                            }
                        }
                    });
            RxView.clicks(mRemoveAll)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            confirmClearAll(fragment, adapter);
                        }
                    });
        }

        /**
         * Nothing is cleared until the dialog's confirm button runs the ClearAllClickListener
         * built here.
         */
        private void confirmClearAll(NavigationRouteFragment fragment, RouteHistorAdapter adapter) {
            DialogHelper.showConfirmDialog(
                    fragment.getActivity(),
                    "是否清除所有搜索历史?",
                    new ClearAllClickListener(this, adapter, fragment));
        }
    }
}
