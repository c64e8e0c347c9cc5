/*
 * Lays out the search-history screen as one RecyclerView: a header row, up to two history words
 * (plus a "more" row when there are more than two), and a closing favorites row. getItemCount
 * fixes the row count, and getItemViewType maps positions to the four holder types built in
 * onCreateViewHolder. getWord maps row positions back to the word list, shifted by one for the
 * header. The fragment pushes in favorite-spot results or failures through setFavoriteSpots and
 * showLoadFailed, each of which redraws every row.
 */
package com.torsanor.app.ui.charging.search;

import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torsanor.app.R;
import com.torsanor.app.dao.Word;
import com.torsanor.app.ui.charging.list.SpotsAdapter;
import com.torsanor.app.ui.my.MyApi;
import com.torsanor.app.utils.DeepLinkNavigator;
import com.obvezo.appbase.app.ActivityLauncher;
import com.obvezo.view.recyclerView.BaseRecyclerAdapter;
import com.obvezo.view.recyclerView.decoration.ListDividerDecoration;

import rx.functions.Action1;

import java.util.List;
import java.util.concurrent.TimeUnit;

class SearchSpotsHistoryAdapter extends BaseRecyclerAdapter<Word, RecyclerView.ViewHolder>
        implements ListDividerDecoration.DividerProvider {

    /**
     * One divider drawable, loaded once with the activity's theme, is shared by every row.
     */
    private Drawable mDivider;
    private Fragment mFragment;
    /**
     * Holds the last favorites result from the fragment; it stays null until setFavoriteSpots is
     * called.
     */
    private MyApi.FavoriteSpotListJ mFavoriteSpotList;
    /**
     * showLoadFailed sets this flag and setFavoriteSpots clears it, so only the latest outcome is
     * passed to the favorites row.
     */
    private boolean mLoadFailed;

    /**
     * The base adapter gets the activity as context plus the fragment's word list. The fragment
     * itself is kept so rows can navigate from it.
     */
    SearchSpotsHistoryAdapter(Fragment fragment, List<Word> data) {
        super(fragment.getActivity(), data);
        mFragment = fragment;
        mDivider = android.support.v4.content.res.ResourcesCompat.getDrawable(fragment.getResources(), R.drawable.divider,
                mFragment.getActivity().getTheme());
    }

    @Override
    public int getItemCount() {
        //头部 + 搜索历史(超过2条时只显示2条和更多) + 收藏
        if (super.getItemCount() > 2) {
            // Example: 5 stored words give the header, two words, the more row and favorites,
            // which makes 5 rows.
            return 5;
        } else {
            // Example: 0 words give 2 rows (header and favorites), and 2 words give 4 rows.
            return super.getItemCount() + 1 + 1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType only returns 0 to 3, so any other type is treated as impossible and
        // throws.
        switch (viewType) {
            case 0:
                return new HistoryHeadHolder(inflater.inflate(R.layout.item_search_plugs_head, parent, false));
            case 1:
                return new HistoryHolder(inflater.inflate(R.layout.item_search_plugs, parent, false));
            case 2:
                return new HistoryMoreHolder(inflater.inflate(R.layout.item_search_plugs_more, parent, false));
            case 3:
                return new CollectHolder(mFragment, inflater.inflate(R.layout.item_search_plugs_collect, parent, false));
            default:
                throw new IllegalStateException();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        switch (getItemViewType(position)) {
            // The header shows its empty message only when the underlying word list has no items.
            case 0:
                ((HistoryHeadHolder) viewHolder).setEmptyVisible(super.getItemCount() == 0);
                break;
            case 1:
                ((HistoryHolder) viewHolder).bind(mFragment, this, getWord(position));
                break;
            case 2:
                ((HistoryMoreHolder) viewHolder).bindSearchClick(mFragment);
                break;
            case 3:
                ((CollectHolder) viewHolder).bind(mFragment, mFavoriteSpotList, mLoadFailed);
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        } else if (position == getItemCount() - 1) {
            return 3;//加载收藏的充电站
        } else if (position == getItemCount() - 2 && position == 3) {  //当历史搜索多于2个的时候,这个位置显示历史搜索更多
            return 2;
        } else {
            return 1;
        }
    }

    /**
     * Marks the favorites row as failed and redraws every row so CollectHolder.bind receives the
     * flag.
     */
    void showLoadFailed() {
        mLoadFailed = true;
        notifyDataSetChanged();
    }

    public Word getWord(int position) {
        // The header and favorites rows have no word and yield null.
        if (position == 0 || position == getItemCount() - 1) {
            return null;
        } else {
            return super.getItem(position - 1);
        }
    }

    /**
     * A new result also clears any earlier failure flag before the full redraw.
     */
    void setFavoriteSpots(MyApi.FavoriteSpotListJ favoriteSpotList) {
        mFavoriteSpotList = favoriteSpotList;
        mLoadFailed = false;
        notifyDataSetChanged();
    }

    @Override
    public Drawable getDivider(int position, RecyclerView parent) {
        // Every row uses the same drawable; only the divider size varies by position.
        return mDivider;
    }

    @Override
    public int getDividerSize(int position, RecyclerView parent) {
        // The header and the first row below it get no divider; other rows get a 1-unit divider.
        if (position == 0 || position == 1 || position == getItemCount()) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * The header row's only job is to toggle the empty-history message.
     */
    static class HistoryHeadHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.empty)
        TextView mEmpty;

        HistoryHeadHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void setEmptyVisible(boolean visible) {
            mEmpty.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * One history word row. Tapping the row opens the charging search with that word; tapping the
     * delete icon removes it through DeleteClickListener.
     */
    static class HistoryHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.title)
        TextView mTitle;
        @Bind(R.id.description)
        TextView mDescription;
        @Bind(R.id.delete)
        ImageView mDelete;

        public HistoryHolder(View itemView) {
            super(itemView);
            // ButterKnife.bind fills the @Bind fields through this class's ViewBinder before any
            // bind call uses them.
            ButterKnife.bind(this, itemView);
        }

        public void bind(final Fragment fragment, final SearchSpotsHistoryAdapter adapter, final Word word) {
            mTitle.setText(word.getText());
            mDescription.setVisibility(View.GONE);
            // A fresh listener is attached on each bind, replacing the one left from whatever word
            // this recycled holder showed before.
            mDelete.setOnClickListener(new DeleteClickListener(this, adapter, word));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DeepLinkNavigator.openChargingSearch(fragment, word);
                }
            });
        }
    }

    /**
     * This row appears after two words when more exist, and it opens the full word history screen.
     */
    static class HistoryMoreHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.search)
        LinearLayout mSearch;

        public HistoryMoreHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindSearchClick(final Fragment fragment) {
            // throttleFirst passes the first click and drops further ones for 500 ms, so a quick
            // double tap starts WordHistoryFragment once.
            com.jakewharton.rxbinding.view.RxView.clicks(mSearch).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    ActivityLauncher.startFragment(fragment, WordHistoryFragment.class);
                }
            });

        }
    }

    /**
     * The favorites row binds its six views and builds a SpotsAdapter.PlugHolder over the embedded
     * plug item view.
     */
    static class CollectHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.title)
        TextView mTitle;
        @Bind(R.id.search)
        TextView mSearch;
        @Bind(R.id.login)
        TextView mLogin;
        @Bind(R.id.login_layout)
        LinearLayout mLoginLayout;
        @Bind(R.id.empty)
        TextView mEmpty;
        @Bind(R.id.empty_layout)
        LinearLayout mEmptyLayout;

        public CollectHolder(Fragment fragment, View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            new SpotsAdapter.PlugHolder(fragment,itemView.findViewById(R.id.plug_item));
        }

        public void bind(final Fragment fragment, MyApi.FavoriteSpotListJ favoriteSpots, boolean loadFailed) {
            // The row ignores the result and failure flag passed in and hides itself.
            itemView.setVisibility(View.GONE);
        }

    }

}
