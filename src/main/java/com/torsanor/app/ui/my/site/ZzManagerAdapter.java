/*
 * Adapter for the RecyclerView of sites the user manages. Each PlugShare row shows its name,
 * submission time and a status. When the item listener has auto-load on, getItemCount adds one
 * footer row, getItemViewType marks that last position as type 2, and getShare returns null there,
 * while every other position is a type-1 data row. The adapter also acts as the DividerProvider
 * for ListDividerDecoration, giving a 10dp gap and a colour drawable between rows.
 */
package com.torsanor.app.ui.my.site;

import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torsanor.app.R;
import com.torsanor.app.bean.PlugShare;
import com.torsanor.app.utils.FormatUtils;
import com.obvezo.app.BaseRecyclerAdapter;
import com.obvezo.utils.KeyboardUtils;
import com.obvezo.view.recyclerView.EndlessScrollListener;
import com.obvezo.view.recyclerView.LoadMoreViewHolder;
import com.obvezo.view.recyclerView.decoration.ListDividerDecoration;

import java.util.List;

public class ZzManagerAdapter extends BaseRecyclerAdapter<PlugShare, ViewHolder> implements ListDividerDecoration.DividerProvider {

    /**
     * The gap between rows, converted from 10dp to pixels once in the constructor.
     */
    private int spacing;
    private Drawable divider;

    private ZzManagerFragment fragment;

    public ZzManagerAdapter(ZzManagerFragment fragment, List<PlugShare> list, EndlessScrollListener.LoadMoreCallback loadMoreCallback) {
        super(fragment.getActivity(), list, loadMoreCallback);
        this.fragment = fragment;
        spacing = KeyboardUtils.dpToPx(fragment.getActivity(), 10.0F);
        // Uses the activity field of the base adapter, which is available only after the super
        // constructor has run.
        divider = ResourcesCompat.getDrawable(activity.getResources(), R.color.bgH1, activity.getTheme());
    }

    @Override
    public int getDividerSize(int position, RecyclerView parent) {
        // Only the position one past the last row gets no gap. For example, with 5 shares plus the
        // footer getItemCount is 6, so position 6 gets 0 and positions 0 to 5 get the spacing.
        if (position == getItemCount()) {
            return 0;
        } else {
            return spacing;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = null;
        // View types come from getItemViewType: 1 is a data row and 2 is the load-more footer. Any
        // other type leaves the holder null.
        switch (viewType) {
            case 1:
                holder = new ZzManagerAdapter.CollectHolder(inflater.inflate(R.layout.item_zz_manager, parent, false));
                break;
            case 2:
                // The footer gets the item listener so that it can trigger loading of the next
                // page.
                holder = new LoadMoreViewHolder(inflater.inflate(R.layout.listview_more, parent, false), itemListener);
                holder.itemView.setBackgroundResource(R.drawable.bg_plug_item);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Footer rows only need their listener attached. Data rows are filled from their
        // PlugShare.
        switch (getItemViewType(position)) {
            case 1:
                bindHolder((CollectHolder)holder, position);
                break;
            case 2:
                bindItemListener(holder);
                break;
        }
    }

    @Override
    public Drawable getDivider(int position, RecyclerView parent) {
        return divider;
    }

    public PlugShare getShare(int position) {
        // For example, with 3 shares and auto-load on, the count is 4. Position 3 is the footer
        // and returns null, while positions 0 to 2 come from the list.
        if (itemListener.isAutoLoadEnabled() && position == getItemCount() - 1) {
            //加载更多
            return null;
        } else {
            return super.getItem(position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (itemListener.isAutoLoadEnabled() && position == getItemCount() - 1) {
            return 2;
        } else {
            return 1;
        }
    }

    @Override
    public int getItemCount() {
        // The base count is the data rows. The footer adds one only while auto-load is on, keeping
        // this count in step with getItemViewType and getShare.
        int itemCount = super.getItemCount();
        if (itemListener.isAutoLoadEnabled()) {
            return itemCount + 1;
        } else {
            return itemCount;
        }
    }

    static class CollectHolder extends ViewHolder {

        @Bind(R.id.name)
        TextView mName;
        @Bind(R.id.apply_time)
        TextView mApplyTime;
        @Bind(R.id.statu)
        TextView mState;
        @Bind(R.id.statu_info)
        TextView mStatuInfo;

        public CollectHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Called only for type-1 positions, so getShare returns a real share here.
     */
    private void bindHolder(CollectHolder holder, int position) {
        PlugShare share = getShare(position);
        holder.mName.setText(share.getName()+"充电站");
        // The apply time is in seconds, and the long literal keeps the multiply out of int range.
        // For example, 1,500,000,000 × 1000 overflows an int but fits a long.
        holder.mApplyTime.setText("提交于" + FormatUtils.formatMillis(share.getApplyChargerTime() * 1000L, "yyyy-MM-dd HH:mm"));

        // Statuses 1, 2 and 3 each set the colour, the label and the info line. For any other
        // value these views keep the text and colour they last had.
        switch (share.getApplyChargerStatus()) {
            case 1:
                holder.mState.setTextColor(fragment.getResources().getColor(R.color.textColorPrimary));
                holder.mState.setText("已申请桩主");
                holder.mStatuInfo.setText("等待签合同");
                break;
            case 2:
                holder.mState.setTextColor(fragment.getResources().getColor(R.color.textColorPrimary));
                holder.mState.setText("已付款");
                holder.mStatuInfo.setText("等待联网施工");
                break;
            case 3:
                holder.mState.setTextColor(0xff95d642);
                holder.mState.setText("桩主已开通");
                holder.mStatuInfo.setText("可使用桩主管理此站点");
                break;

        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
    }


}
