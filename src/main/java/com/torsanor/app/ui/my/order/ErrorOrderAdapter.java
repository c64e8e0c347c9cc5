/*
 * Recycler adapter for the settlement-error order list. Rows of type 1 show an order, and while
 * auto-load is enabled one extra trailing row of type 2 shows the load-more footer. getItemCount,
 * getItemViewType and getOrder all apply that same rule, so positions stay aligned. Each order row
 * shows the time, spot name and type and a fixed ended-charging status, hides amount and comment,
 * and opens OrderDetailFragment when clicked. The adapter also supplies the divider drawable and
 * sizes for ListDividerDecoration.
 */
package com.torsanor.app.ui.my.order;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torsanor.app.R;
import com.torsanor.app.bean.Order;
import com.torsanor.app.bean.OrderSpot;
import com.torsanor.app.utils.FormatUtils;
import com.torsanor.app.utils.SpotUtils;
import com.obvezo.app.BaseRecyclerAdapter;
import com.obvezo.appbase.app.ActivityLauncher;
import com.obvezo.utils.KeyboardUtils;
import com.obvezo.view.recyclerView.EndlessScrollListener;
import com.obvezo.view.recyclerView.LoadMoreViewHolder;
import com.obvezo.view.recyclerView.decoration.ListDividerDecoration;

import java.util.List;

class ErrorOrderAdapter extends BaseRecyclerAdapter<Order, RecyclerView.ViewHolder> implements ListDividerDecoration.DividerProvider {

    /**
     * Used for resources and as the launcher of the order detail screen.
     */
    private ErrorOrderFragment fragment;
    private Drawable divider;
    private int spacing;

    ErrorOrderAdapter(ErrorOrderFragment fragment, List<Order> items, EndlessScrollListener.LoadMoreCallback callback) {
        super(fragment.getActivity(), items, callback);
        this.fragment = fragment;
        // 10dp converted to pixels once, at construction.
        spacing = KeyboardUtils.dpToPx(fragment.getActivity(), 10.0F);
        // The divider is a drawable built from a color resource and shared by every row.
        divider = ResourcesCompat.getDrawable(activity.getResources(), R.color.bgH1, activity.getTheme());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A viewType other than 1 or 2 returns null.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 1: {
                final Holder itemHolder = new Holder(inflater.inflate(R.layout.item_error_and_finish_order, parent, false));
                holder = itemHolder;
                break;
            }
            case 2: {
                holder = new LoadMoreViewHolder(inflater.inflate(R.layout.listview_more, parent, false), itemListener);
                // The footer gets the same item background as the list rows.
                holder.itemView.setBackgroundResource(R.drawable.bg_plug_item);
                break;
            }
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        switch (getItemViewType(pos)) {
            case 1: {
                Holder h = (Holder) holder;
                bindItem(h, getOrder(pos));
                break;
            }
            case 2: {
                bindItemListener(holder);
                break;
            }
        }
    }

    /**
     * Example: with 5 orders and auto-load on, getItemCount is 6, so position 5 is the footer and
     * positions 0 to 4 are orders.
     */
    @Override
    public int getItemViewType(int position) {
        // 1: 订单项，2: 加载更多
        if (itemListener.isAutoLoadEnabled() && position == getItemCount() - 1) {
            return 2;
        }

        return 1;
    }

    public Order getOrder(int pos) {
        // Returns null for the footer position rather than reading past the end of the items.
        if (itemListener.isAutoLoadEnabled() && pos == getItemCount() - 1) {
            return null;
        }

        return super.getItem(pos);
    }

    private void bindItem(Holder holder, final Order order) {
        // ctime is in seconds; multiplying by 1000L gives milliseconds in long arithmetic, so
        // large values cannot overflow an int.
        holder.time.setText(FormatUtils.formatMillis(order.getCtime() * 1000L, "yyyy-MM-dd HH:mm"));

        OrderSpot orderSpot = order.getOrderSpot();
        holder.plugName.setText(orderSpot.getName());
        // The spot-type short name is placed in front of the station suffix.
        holder.plugType.setText(String.format("%s充电站", SpotUtils.getSpotTypeShortName(orderSpot.getSpotType())));

        holder.amount.setVisibility(View.GONE);

        holder.status.setText("已结束充电");
        holder.status.setTextColor(fragment.getResources().getColor(R.color.textColorSelected));
        // setTextSize with a bare number uses sp units.
        holder.status.setTextSize(15);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle params = new Bundle();
                // The detail screen receives the order id and the serialized order, the latter
                // keyed by the simple class name "Order".
                params.putString("orderId", order.getOrderId());
                params.putSerializable(Order.class.getSimpleName(), order);
                ActivityLauncher.startFragment(fragment, OrderDetailFragment.class, params);
            }
        });

        holder.comment.setVisibility(View.GONE);
    }

    @Override
    public Drawable getDivider(int position, RecyclerView parent) {
        return divider;
    }

    @Override
    public int getDividerSize(int position, RecyclerView parent) {
        // Gives 0 only at position getItemCount(), one past the last row including the footer;
        // every other position gets spacing.
        if (position == getItemCount()) {
            return 0;
        } else {
            return spacing;
        }
    }

    @Override
    public int getItemCount() {
        // Adds one row for the footer while auto-load is enabled.
        int extra = itemListener.isAutoLoadEnabled() ? 1 : 0;
        return super.getItemCount() + extra;
    }

    /**
     * Row views are bound by the generated ButterKnife binder when the holder is built.
     */
    static class Holder extends RecyclerView.ViewHolder {

        @Bind(R.id.plug_name)
        TextView plugName;
        @Bind(R.id.plug_type)
        TextView plugType;
        @Bind(R.id.status)
        TextView status;
        @Bind(R.id.amount)
        TextView amount;
        @Bind(R.id.time)
        TextView time;
        @Bind(R.id.comment)
        TextView comment;

        Holder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
