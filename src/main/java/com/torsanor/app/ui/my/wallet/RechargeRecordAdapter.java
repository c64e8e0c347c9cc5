/*
 * Lists balance records in a RecyclerView with an optional load-more footer, and supplies dividers
 * to a list divider decoration. When the inherited listener has auto-load on, getItemCount adds
 * one row. getItemViewType and getRecord then both treat the last position as the footer: type 2,
 * with no record. Every other position is a record row of type 1, and bindRecord fills its date,
 * channel icon, name and signed amount.
 */
package com.torsanor.app.ui.my.wallet;

import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torsanor.app.R;
import com.torsanor.app.bean.BalanceRecord;
import com.torsanor.app.utils.FormatUtils;
import com.obvezo.app.BaseRecyclerAdapter;
import com.obvezo.view.recyclerView.EndlessScrollListener;
import com.obvezo.view.recyclerView.LoadMoreViewHolder;
import com.obvezo.view.recyclerView.decoration.ListDividerDecoration;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;

class RechargeRecordAdapter extends BaseRecyclerAdapter<BalanceRecord, RecyclerView.ViewHolder> implements ListDividerDecoration.DividerProvider {

    /**
     * Divider size returned for each position that getDividerSize does not blank; no code here
     * changes it from 1.
     */
    private int decorationMode = 1;

    private Drawable divider;

    RechargeRecordAdapter(BalanceDetailFragment activity, List<BalanceRecord> items, EndlessScrollListener.LoadMoreCallback loadMoreCallback) {
        super(activity.getActivity(), items, loadMoreCallback);
        // Reads resources and theme from the inherited activity field.
        divider = ResourcesCompat.getDrawable(this.activity.getResources(), R.drawable.divider, this.activity.getTheme());
    }

    private void bindRecord(DataHolder dataHolder, BalanceRecord record) {
        // A null holder or record leaves the row untouched; getRecord yields null for the footer
        // position.
        if (dataHolder == null || record == null) {
            return;
        }
        // ctime is in seconds; multiplying by 1000L in long arithmetic gives the milliseconds Date
        // expects.
        dataHolder.mTradeDate.setText(FormatUtils.formatDate(new Date(record.getCtime() * 1000L), "yyyy-MM-dd"));

        DecimalFormat df = new DecimalFormat("0.00");

        // Flag 2 gets a minus sign; every other flag value gets a plus.
        String sign = record.getFlag() == 2 ? "-" : "+";

        // Fallback record name, used when the subject is null or empty.
        String payMethod = "手机充值";
        // A null channel skips this switch and clears the icon and pay name, as an unknown one does.
        if (record.getChannel() != null) {
            // Each matched channel sets both the icon and the pay name, so a recycled holder shows
            // nothing from its previous record.
            switch (record.getChannel()) {
                case "4":
                    dataHolder.mIcon.setImageResource(R.drawable.ic_pay_wechat);
                    dataHolder.mPayName.setText("微信支付");
                    break;
                case "1":
                    dataHolder.mIcon.setImageResource(R.drawable.ic_pay_alipay);
                    dataHolder.mPayName.setText("支付宝手机支付");
                    break;
                case "upacp":
                    dataHolder.mIcon.setImageResource(R.drawable.ic_pay_union);
                    dataHolder.mPayName.setText("银联支付");
                    break;
                case "60":
                    dataHolder.mIcon.setImageResource(R.drawable.ic_pay_balance);
                    dataHolder.mPayName.setText("余额支付");
                    break;
                default:
                    dataHolder.mIcon.setImageDrawable(null);
                    dataHolder.mRecordName.setText(payMethod);
                    dataHolder.mPayName.setText("");
            }
        } else {
            dataHolder.mIcon.setImageDrawable(null);
            dataHolder.mPayName.setText("");
        }
        // Runs after the switch, so this is the record name finally shown for every channel.
        dataHolder.mRecordName.setText(TextUtils.isEmpty(record.getSubject()) ? payMethod : record.getSubject());

        // The amount is in hundredths: 1250 with flag 1 renders as +¥12.50.
        dataHolder.mAmount.setText(sign + "¥" + df.format(record.getOriginalAmount() / 100f));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;
        // 1: 数据项, 2: 加载更多
        switch (viewType) {
            case 1: {
                vh = new DataHolder(inflater.inflate(R.layout.item_recharge_record, parent, false));
            }
            break;
            case 2:
                // The footer holder gets the shared itemListener and a background of its own.
                vh = new LoadMoreViewHolder(inflater.inflate(R.layout.listview_more, parent, false), itemListener);
                vh.itemView.setBackgroundResource(R.drawable.bg_plug_item);
                break;
        }

        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 1:
                bindRecord((DataHolder) holder, getRecord(position));
                break;
            case 2:
                // Footer rows are only wired to the listener; they carry no record.
                bindItemListener(holder);
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is the footer only when auto-load is on; with 3 records the count is 4
        // and position 3 returns type 2.
        if (itemListener.isAutoLoadEnabled()) {
            if (position == getItemCount() - 1) {
                return 2;
            }
        }

        return 1;
    }

    /**
     * Mirrors getItemViewType so the footer position never reaches super.getItem.
     */
    public BalanceRecord getRecord(int position) {
        if (itemListener.isAutoLoadEnabled()) {
            if (position == getItemCount() - 1) {
                return null;
            }
        }

        return super.getItem(position);
    }

    @Override
    public Drawable getDivider(int position, RecyclerView parent) {
        // Returns the same drawable for every position; getDividerSize sets its size per position.
        return divider;
    }

    @Override
    public int getItemCount() {
        int count = super.getItemCount();
        if (itemListener.isAutoLoadEnabled()) {
            count += 1;
        }
        return count;
    }

    @Override
    public int getDividerSize(int position, RecyclerView parent) {
        int mode;
        //位置为0或等于item总数时不绘制分割线
        if (position == 0 || position == getItemCount()) {
            mode = 0;
            return mode;
        }
        mode = decorationMode;
        return mode;
    }

    static class DataHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.icon)
        ImageView mIcon;
        @Bind(R.id.recordName)
        TextView mRecordName;
        @Bind(R.id.payName)
        TextView mPayName;
        @Bind(R.id.content_layout)
        LinearLayout mContentLayout;
        @Bind(R.id.trade_date)
        TextView mTradeDate;
        @Bind(R.id.amount)
        TextView mAmount;
        @Bind(R.id.status_layout)
        LinearLayout mStatusLayout;
        @Bind(R.id.item_center)
        RelativeLayout mItemCenter;

        DataHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
