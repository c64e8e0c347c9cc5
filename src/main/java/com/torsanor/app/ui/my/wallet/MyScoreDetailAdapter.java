/*
 * Feeds the points record list: each UserBonusRecord becomes a row showing its description, its
 * signed value and its formatted time, and an empty list becomes one placeholder row. getItemCount
 * and getItemViewType agree on that empty case, so the holders that are created and bound are
 * either all record rows or the single empty row. The adapter also serves the
 * ListDividerDecoration, supplying one shared divider drawable inset 15 dp on the left.
 */
package com.torsanor.app.ui.my.wallet;

import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torsanor.app.R;
import com.torsanor.app.bean.UserBonusRecord;
import com.torsanor.app.utils.FormatUtils;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.utils.KeyboardUtils;
import com.obvezo.view.recyclerView.BaseRecyclerAdapter;
import com.obvezo.view.recyclerView.decoration.ListDividerDecoration;

import java.util.List;

public class MyScoreDetailAdapter extends BaseRecyclerAdapter<UserBonusRecord, RecyclerView.ViewHolder> implements ListDividerDecoration.MarginProvider, ListDividerDecoration.DividerProvider
{
    /**
     * The divider size getDividerSize returns between rows (row types 1 and 3 come from
     * getItemViewType, not from here).
     */
    private int dividerSize = 1;
    /**
     * Loaded once in the constructor with the activity's theme, and getDivider returns it for
     * every position.
     */
    private Drawable dividerDrawable;

    public MyScoreDetailAdapter(BaseFragment fragment, List<UserBonusRecord> items)
    {
        super(fragment.getActivity(), items);
        dividerDrawable = ResourcesCompat.getDrawable(activity.getResources(), R.drawable.divider, activity.getTheme());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        switch (viewType)
        {
            case 1:
                View view = inflater.inflate(R.layout.item_my_integral_detail, parent, false);
                return new DataHolder(view);
            case 3:
                View emptyView = inflater.inflate(R.layout.empty_score_detail, parent, false);
                return new EmptyHolder(emptyView);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // Only record rows need data; the empty row keeps its layout as inflated.
        switch (getItemViewType(position))
        {
            case 1:
                bindRecord((DataHolder) holder, getItem(position));
                break;
        }
    }

    /**
     * A position equal to getItemCount, one past the last row, also yields 0, for example position
     * 3 with three records.
     */
    @Override
    public int getDividerSize(int position, RecyclerView parent)
    {
        // Size 0 means no divider above the first row.
        return (position == 0 || position == getItemCount()) ? 0 : dividerSize;
    }

    @Override
    public int getDividerLeftMargin(int position, RecyclerView parent)
    {
        return KeyboardUtils.dpToPx(activity, 15);
    }

    @Override
    public int getDividerRightMargin(int position, RecyclerView parent)
    {
        return 0;
    }

    @Override
    public Drawable getDivider(int position, RecyclerView parent)
    {
        return dividerDrawable;
    }

    @Override
    public UserBonusRecord getItem(int position)
    {
        return super.getItem(position);
    }

    @Override
    public int getItemViewType(int position)
    {
        // With no records, the single row from getItemCount is type 3, the placeholder; otherwise
        // every row is type 1.
        return items.size() == 0 ? 3 : 1;
    }

    @Override
    public int getItemCount()
    {
        int size = items.size();
        // An empty list still reports one row so the placeholder appears; three records give 3.
        return size == 0 ? 1 : size;
    }

    private void bindRecord(DataHolder holder, UserBonusRecord bonusRecord)
    {
        holder.mName.setText(bonusRecord.getActionDesc());
        // Positive values get an explicit plus sign, while zero and negative values print
        // unchanged: 20 shows +20, -5 shows -5 and 0 shows 0.
        if (bonusRecord.getValue() > 0)
        {
            holder.mScore.setText("+" + bonusRecord.getValue());
        }
        else
        {
            holder.mScore.setText(String.valueOf(bonusRecord.getValue()));
        }
        // ctime is in seconds; widening it to long before multiplying by 1000 keeps a value such
        // as 1,500,000,000 from overflowing int on the way to milliseconds.
        holder.mTime.setText(FormatUtils.formatMillis((long) bonusRecord.getCtime() * 1000, "yyyy-MM-dd HH:mm:ss"));
    }

    static class EmptyHolder extends RecyclerView.ViewHolder {

        public EmptyHolder(View itemView) {
            super(itemView);
        }
    }

    static class MoreHolder extends RecyclerView.ViewHolder
    {
        @Bind(R.id.more)
        LinearLayout mMore;

        protected MoreHolder()
        {
            super(null);
        }
    }

    static class DataHolder extends RecyclerView.ViewHolder
    {
        @Bind(R.id.name)
        TextView mName;
        @Bind(R.id.time)
        TextView mTime;
        @Bind(R.id.score)
        TextView mScore;

        public DataHolder(View itemView)
        {
            super(itemView);
            // Runs the DataHolder binder, which fills the three text fields before bindRecord uses
            // them.
            ButterKnife.bind(this, itemView);
        }
    }
}
