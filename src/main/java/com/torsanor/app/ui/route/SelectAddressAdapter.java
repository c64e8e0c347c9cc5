/*
 * RecyclerView adapter that wraps the stored Word list in three fixed rows: a hot-city grid at
 * position 0, a header at 1 that shows an empty hint when no words are stored, and a footer at the
 * last position with show-more and remove-all actions. Word rows sit between them, so row p shows
 * stored item p - 2. Deleting a row, clearing all and tapping a word go through the owning
 * fragment. The footer can swap in a fuller list that was stored aside with setHistory and gated
 * by setHasMore.
 */
package com.torsanor.app.ui.route;

import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torsanor.app.R;
import com.torsanor.app.dao.Word;
import com.torsanor.app.ui.my.DialogHelper;
import com.jakewharton.rxbinding.view.RxView;
import com.obvezo.view.recyclerView.BaseRecyclerAdapter;
import com.obvezo.view.recyclerView.decoration.ListDividerDecoration;

import rx.functions.Action1;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SelectAddressAdapter extends BaseRecyclerAdapter<Word, RecyclerView.ViewHolder> implements ListDividerDecoration.DividerProvider {

    /**
     * These view type ids only need to be distinct, since both onCreateViewHolder and
     * onBindViewHolder switch on them.
     */
    private static final int TYPE_FOUND = 0;

    private static final int TYPE_HISTORY = 1;

    private static final int TYPE_MORE = 2;

    private static final int TYPE_HOT = 3;

    /**
     * Full history list handed in through setHistory and used by the footer's show-more action; it
     * stays null until set.
     */
    private List<Word> history;

    private Drawable divider;

    private SelectAddressFragment fragment;

    /**
     * Set through setHasMore. The show-more label is visible only when this is true and at least
     * 10 words are stored.
     */
    private boolean hasMore;

    /**
     * 1 for start addresses and any other value for destination; passed on to the rows that read
     * or delete stored words.
     */
    private int addressType;

    public SelectAddressAdapter(SelectAddressFragment fragment, List<Word> history, int addressType) {
        // The given list becomes the base adapter's item list; the history field stays unset until
        // setHistory is called.
        super(fragment.getActivity(), history);
        this.fragment = fragment;
        divider = ResourcesCompat.getDrawable(fragment.getResources(), R.drawable.divider, this.fragment.getActivity().getTheme());
        this.addressType = addressType;
    }

    @Override
    public int getDividerSize(int position, RecyclerView parent) {
        // Rows 0 and 1 get size 0. position == getItemCount() is one past the last row, so the
        // footer still gets size 1. For example, with 2 words the count is 5 and positions 2, 3
        // and 4 each get size 1.
        return position == 0 || position == 1 || position == getItemCount() ? 0 : 1;
    }

    @Override
    public Drawable getDivider(int position, RecyclerView parent) {
        return divider;
    }

    @Override
    public int getItemViewType(int position) {
        // With n stored words the count is n + 3. For n = 2: hot at 0, header at 1, words at 2 and
        // 3, footer at 4. For n = 0 the footer sits at 2 and there are no word rows. The checks
        // run in order, so positions 0 and 1 are decided before the last-position test.
        if (position == 0) {
            return TYPE_HOT;
        } else if (position == 1) {
            return TYPE_FOUND;
        } else if (position == getItemCount() - 1) {
            return TYPE_MORE;
        } else {
            return TYPE_HISTORY;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_HOT:
                return new HotCityHolder(inflater.inflate(R.layout.item_search_hot_city, parent, false), addressType);
            case TYPE_FOUND:
                return new HistoryHeadHolder(inflater.inflate(R.layout.item_search_plugs_head, parent, false));
            case TYPE_HISTORY:
                return new HistoryHolder(inflater.inflate(R.layout.item_search_plugs, parent, false));
            case TYPE_MORE:
                return new HistoryMoreHolder(inflater.inflate(R.layout.item_search_route_more, parent, false));
            default:
                // Any view type other than the four above throws.
                throw new IllegalStateException();
        }
    }

    @Override
    public int getItemCount() {
        // super.getItemCount() alone is the stored word count, which binding uses for the
        // empty-hint and footer rules.
        return super.getItemCount() + 3;
    }

    @Override
    public Word getItem(int position) {
        // The three fixed rows have no Word and return null. Word rows shift past the two leading
        // rows, so position 3 returns stored item 1.
        if (position == 0 || position == 1 || position == getItemCount() - 1)
            return null;
        else
            return super.getItem(position - 2);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        switch (type) {
            case TYPE_HOT:
                ((HotCityHolder) holder).bind(fragment);
                break;
            case TYPE_FOUND:
                ((HistoryHeadHolder) holder).setEmptyVisible(super.getItemCount() == 0);
                break;
            case TYPE_MORE:
                ((HistoryMoreHolder) holder).bind(fragment, this, super.getItemCount(), history, addressType);
                break;
            case TYPE_HISTORY:
                ((HistoryHolder) holder).bind(fragment, this, getItem(position), addressType);
                break;
        }
    }

    //@formatter:off
    static class HistoryHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.title)
        TextView mTitle;

        @Bind(R.id.description)
        TextView mDescription;

        @Bind(R.id.delete)
        ImageView mDelete;

        /**
         * Each bind replaces both click listeners, so a recycled holder acts only on the word it
         * currently shows.
         */
        public HistoryHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(final SelectAddressFragment fragment, final SelectAddressAdapter adapter, final Word word, final int addressType) {
            // The description line is always hidden for history rows. A tap on the row hands the
            // word to the fragment's launchSearch with false, and a tap on the delete icon goes to
            // HistoryDeleteListener.
            mTitle.setText(word.getText());
            mDescription.setVisibility(View.GONE);
            mDelete.setOnClickListener(new HistoryDeleteListener(this, adapter, word, addressType, fragment));

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragment.launchSearch(word, false);
                }
            });
        }
    }

    //@formatter:on
    static class HistoryHeadHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.empty)
        TextView mEmpty;

        HistoryHeadHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Takes the stored-word test from the adapter: true shows the hint, false removes it from
         * layout.
         */
        public void setEmptyVisible(boolean visible) {
            mEmpty.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    static class HotCityHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.title)
        TextView mTitle;

        @Bind(R.id.list)
        RecyclerView mList;

        /**
         * A fixed list of eight names built for each holder; the grid in bind shows them four per
         * row.
         */
        List<String> cities;

        private final int addressType;

        public HotCityHolder(View itemView, int addressType) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.addressType = addressType;
            cities = new ArrayList<>();
            cities.add("北京");
            cities.add("上海");
            cities.add("广州");
            cities.add("深圳");
            cities.add("济南");
            cities.add("西安");
            cities.add("武汉");
            cities.add("杭州");
        }

        public void bind(final SelectAddressFragment fragment) {
            // A new layout manager and HotCityAdapter are created on every bind, and the holder's
            // addressType is passed on.
            mList.setLayoutManager(new GridLayoutManager(fragment.getActivity(), 4));
            mList.setAdapter(new HotCityAdapter(fragment, cities, addressType));
        }
    }

    static class HistoryMoreHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.search_more)
        TextView mSearchMore;

        @Bind(R.id.remove_all)
        TextView mRemoveAll;

        public HistoryMoreHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(final SelectAddressFragment fragment, final SelectAddressAdapter adapter, final int count, final List<Word> history, final int addressType) {
            // Remove-all shows whenever at least one word is stored. Show-more needs at least 10
            // words and adapter.hasMore; for example, 12 words with hasMore false keeps it hidden.
            mRemoveAll.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            mSearchMore.setVisibility(count < 10 || !adapter.hasMore ? View.GONE : View.VISIBLE);

            // throttleFirst ignores taps within 500 ms of the last accepted one, so a quick double
            // tap runs the action once.
            RxView.clicks(mSearchMore).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    // A null or empty full list leaves the state unchanged. Otherwise the folded
                    // words are shown and hasMore is cleared so "more" stays hidden.
                    if (history != null && history.size() > 0) {
                        adapter.setHistory(history);
                        adapter.hasMore = false;
                        adapter.addItems(history);
                    }
                }
            });

            // Remove-all uses the same 500 ms throttle and only opens a confirmation; nothing is
            // cleared on the tap itself.
            RxView.clicks(mRemoveAll).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    confirmClearAll(fragment, adapter, addressType);
                }
            });
        }

        private void confirmClearAll(final SelectAddressFragment fragment, final SelectAddressAdapter adapter, final int addressType) {
            // ClearAllClickListener is given the adapter, type and fragment, which it needs once
            // the dialog is confirmed.
            DialogHelper.showConfirmDialog(fragment.getActivity(), "是否清除所有搜索历史?", new ClearAllClickListener(this, adapter, addressType, fragment));
        }
    }

    /**
     * Only stores the list for the footer's show-more action; the shown items do not change here.
     */
    public void setHistory(List<Word> history) {
        this.history = history;
    }

    /**
     * Read only when the footer row is bound, so a change shows once that row is rebound.
     */
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }
}
