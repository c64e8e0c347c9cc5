/*
 * Adapter for keyword search results that shows place rows plus, while paging is active, one extra
 * trailing row that loads more. getItemCount, getItemViewType and getItemAt all ask the same
 * isAutoLoadEnabled question, so the extra row is counted, typed 2 and given no data consistently.
 * Tapping a place row opens the destination screen with that place and then saves the search word
 * that the fragment last passed in through setSearchWord. The divider methods supply the fixed
 * look used by ListDividerDecoration.
 */
package com.torsanor.app.ui.charging.search;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.amap.api.services.core.PoiItem;
import com.torsanor.app.R;
import com.torsanor.app.dao.DaoHelper;
import com.torsanor.app.dao.Word;
import com.obvezo.app.BaseRecyclerAdapter;
import com.obvezo.appbase.app.ActivityLauncher;
import com.obvezo.utils.KeyboardUtils;
import com.obvezo.view.recyclerView.EndlessScrollListener;
import com.obvezo.view.recyclerView.LoadMoreViewHolder;
import com.obvezo.view.recyclerView.decoration.ListDividerDecoration;

import java.util.List;

public class SearchPlugsByWordAdapter extends BaseRecyclerAdapter<PoiItem, RecyclerView.ViewHolder>
        implements ListDividerDecoration.DividerProvider, ListDividerDecoration.MarginProvider {

    private Fragment fragment;

    private Drawable divider;

    private int dividerHeight;

    /**
     * Word saved when a row is tapped; it stays null until setSearchWord is called, and a tap then
     * saves nothing.
     */
    private Word searchWord;

    /**
     * The fragment must be attached, because the divider and its 45 dp left margin are resolved
     * once here from its activity and theme.
     */
    public SearchPlugsByWordAdapter(Fragment fragment, List<PoiItem> data, EndlessScrollListener.LoadMoreCallback
            loadMoreCallback) {
        super(fragment.getActivity(), data, loadMoreCallback);
        this.fragment = fragment;
        divider = ResourcesCompat.getDrawable(fragment.getResources(), R.drawable.divider, fragment.getActivity().getTheme());
        dividerHeight = KeyboardUtils.dpToPx(fragment.getContext(), 45.0F);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 1:
                // Type 1 positions never include the trailing extra row, so this always reads a
                // real element of the backing list.
                final PoiItem poi = getItemAt(position);
                bindPoiItem((DataHolder) holder, poi);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        // The tapped place travels to the destination screen as a parcelable under
                        // the "poi" key.
                        bundle.putParcelable("poi", poi);
                        ActivityLauncher.startFragment(fragment, DestinationSearchFragment.class, bundle);
                        // The word is stored only after the next screen has been started, and only
                        // once a non-blank query has set it.
                        if (searchWord != null) {
                            DaoHelper.Instance(fragment.getActivity()).getDaoSession().getWordDao()
                                    .insertOrReplace(searchWord);
                        }
                    }
                });
                break;
            case 2:
                // Trailing load-more row; its binding behaviour lives in the base adapter.
                bindItemListener(holder);
                break;
            default:
                break;
        }
    }

    /**
     * Example: with 20 results and auto-load on, getItemCount is 21, so position 20 is type 2 and
     * positions 0 to 19 are type 1.
     */
    @Override
    public int getItemViewType(int position) {
        // the trailing "load more" row is type 2, regular items are type 1
        if (itemListener.isAutoLoadEnabled() && position == getItemCount() - 1) {
            return 2;
        } else {
            return 1;
        }
    }

    public PoiItem getItemAt(int position) {
        if (itemListener.isAutoLoadEnabled() && position == getItemCount() - 1) {
            // The extra row has no place behind it, so it returns null instead of reading past the
            // end of the data.
            return null;
        } else {
            return super.getItem(position);
        }
    }

    @Override
    public int getItemCount() {
        // One slot is added for the load-more row only while auto-load is on; when it is off, the
        // count equals the data size.
        int itemCount = itemListener.isAutoLoadEnabled() ? 1 : 0;
        return super.getItemCount() + itemCount;
    }

    public void setSearchWord(Word searchWord) {
        this.searchWord = searchWord;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 2:
                return new LoadMoreViewHolder(inflater.inflate(R.layout.listview_more, parent, false), itemListener);
            case 1:
                return new DataHolder(inflater.inflate(R.layout.item_destination, parent, false));
            default:
                // getItemViewType only yields 1 or 2, so it never leads here.
                return null;
        }
    }

    private void bindPoiItem(DataHolder holder, PoiItem item) {
        holder.mTitle.setText(item.getTitle());
        // The place's snippet is shown as the address line.
        holder.mAddress.setText(item.getSnippet());
    }

    /**
     * Every row, including the load-more row, gets the same divider, size, 45 dp left margin and
     * zero right margin, whatever its position.
     */
    @Override
    public Drawable getDivider(int position, RecyclerView parent) {
        return divider;
    }

    @Override
    public int getDividerLeftMargin(int position, RecyclerView parent) {
        return dividerHeight;
    }

    @Override
    public int getDividerSize(int position, RecyclerView parent) {
        return 1;
    }

    @Override
    public int getDividerRightMargin(int position, RecyclerView parent) {
        return 0;
    }

    /**
     * Holder for a place row; its fields are package-visible so the generated binder can assign
     * them.
     */
    static class DataHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.title)
        TextView mTitle;

        @Bind(R.id.address)
        TextView mAddress;

        public DataHolder(View itemView) {
            super(itemView);
            // Fills mTitle and mAddress through the generated binder, so the item_destination
            // layout must contain both IDs.
            ButterKnife.bind(this, itemView);
        }
    }
}
