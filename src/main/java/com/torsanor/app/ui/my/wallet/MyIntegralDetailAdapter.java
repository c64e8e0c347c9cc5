/*
 * Turns the shared list of UserBonusRecord rows into RecyclerView items and adds one load-more
 * footer after them while the callback's hasMore is true. getItemCount, getItemViewType,
 * onBindViewHolder and getRecord all treat the last position as the footer when hasMore holds, so
 * they must change together. ListDividerDecoration asks this adapter for the divider drawable,
 * size and margins.
 */
package com.torsanor.app.ui.my.wallet;

import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torsanor.app.R;
import com.torsanor.app.bean.UserBonusRecord;
import com.torsanor.app.utils.FormatUtils;
import com.obvezo.app.BaseRecyclerAdapter;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.utils.KeyboardUtils;
import com.obvezo.view.recyclerView.EndlessScrollListener;
import com.obvezo.view.recyclerView.LoadMoreViewHolder;
import com.obvezo.view.recyclerView.decoration.ListDividerDecoration;

import java.util.List;

public class MyIntegralDetailAdapter extends BaseRecyclerAdapter<UserBonusRecord, RecyclerView.ViewHolder>
        implements ListDividerDecoration.DividerProvider, ListDividerDecoration.MarginProvider {
    /**
     * Divider thickness given to the decoration for every position except the edges excluded in
     * getDividerSize.
     */
    private int dividerSize = 1;
    private Drawable dividerDrawable;

    public MyIntegralDetailAdapter(BaseFragment fragment, List<UserBonusRecord> data, EndlessScrollListener.LoadMoreCallback listener) {
        super(fragment.getActivity(), data, listener);
        // Loaded once with the activity's theme and reused for every divider.
        dividerDrawable = ResourcesCompat.getDrawable(activity.getResources(), R.drawable.divider, activity.getTheme());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Type 1 is a record row and type 2 the footer; the footer receives itemListener so it can
        // ask for the next page.
        switch (viewType) {
            case 1:
                viewHolder = new DataHolder(inflater.inflate(R.layout.item_my_integral_detail, parent, false));
                break;
            case 2:
                viewHolder = new LoadMoreViewHolder(inflater.inflate(R.layout.listview_more, parent, false), itemListener);
                viewHolder.itemView.setBackgroundResource(R.drawable.bg_plug_item);
                break;
        }
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        int type = 1;
        // For example, 5 records with hasMore give 6 items, and position 5 becomes the footer.
        if (itemListener.hasMore() && position == getItemCount() - 1) {
            type = 2;
        }
        return type;
    }

    @Override
    public int getItemCount() {
        // The footer slot exists only while hasMore is true, so when paging ends the count falls
        // back to the record count.
        int count = itemListener.hasMore() ? 1 : 0;
        return super.getItemCount() + count;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 1:
                bindRecord(((DataHolder) holder), getRecord(position));
                break;
            case 2:
                bindItemListener(holder);
                break;
        }
    }

    public UserBonusRecord getRecord(int position) {
        // Returns null at the footer position, so a caller must check the view type first, as
        // onBindViewHolder does.
        if (itemListener.hasMore()) {
            if (position == getItemCount() - 1) {
                return null;
            }
        }
        return super.getItem(position);
    }

    @Override
    public Drawable getDivider(int position, RecyclerView parent) {
        return dividerDrawable;
    }

    @Override
    public int getDividerLeftMargin(int position, RecyclerView parent) {
        // The divider is inset 15dp from the left, converted to pixels for the screen density.
        return KeyboardUtils.dpToPx(activity.getApplicationContext(), 15);
    }

    @Override
    public int getDividerSize(int position, RecyclerView parent) {
        // No divider at position 0 or at getItemCount(), which is one past the last position.
        // Every other position uses dividerSize.
        if (position == 0 || position == getItemCount()) {
            return 0;
        }
        return dividerSize;
    }

    @Override
    public int getDividerRightMargin(int position, RecyclerView parent) {
        return 0;
    }


    private void bindRecord(DataHolder holder, UserBonusRecord record) {
        holder.mName.setText(record.getActionDesc());
        // Positive values get a plus sign; zero and negatives print unchanged, e.g. 5 shows "+5",
        // -3 shows "-3" and 0 shows "0".
        if (record.getValue() > 0) {
            holder.mScore.setText("+" + record.getValue());
        } else {
            holder.mScore.setText(record.getValue() + "");
        }
        // ctime is treated as seconds; multiplying by 1000L gives milliseconds in long arithmetic
        // before formatting.
        holder.mTime.setText(FormatUtils.formatMillis(record.getCtime() * 1000L, "yyyy-MM-dd HH:mm:ss"));
    }

    static class DataHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.score)
        TextView mScore;
        @Bind(R.id.name)
        TextView mName;
        @Bind(R.id.time)
        TextView mTime;

        public DataHolder(View itemView) {
            super(itemView);
            // Fills mScore, mName and mTime from itemView; the row layout must contain all three
            // ids.
            ButterKnife.bind(this, itemView);
        }
    }
}
