/*
 * Feeds a list of orders to a RecyclerView, and adds one load-more footer row whenever the
 * listener reports that auto-load is enabled. Positions below the order count map straight to the
 * backing list; the extra last position becomes a LoadMoreViewHolder wired to the same listener.
 * Each order row shows the station name, station type and creation time, and opens the order
 * detail page on tap. Rows whose status is 2000 also show an amount and a comment button, which
 * starts the comment page for a result that the owning fragment receives. The adapter also
 * supplies the gap size and drawable for a list divider decoration.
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
import com.torsanor.app.order.OrderStatusText;
import com.torsanor.app.utils.FormatUtils;
import com.torsanor.app.utils.SpotUtils;
import com.obvezo.app.BaseRecyclerAdapter;
import com.obvezo.appbase.app.ActivityLauncher;
import com.obvezo.utils.KeyboardUtils;
import com.obvezo.view.recyclerView.EndlessScrollListener;
import com.obvezo.view.recyclerView.LoadMoreViewHolder;
import com.obvezo.view.recyclerView.decoration.ListDividerDecoration;

import java.text.DecimalFormat;
import java.util.List;

class FinishOrderAdapter extends BaseRecyclerAdapter<Order, RecyclerView.ViewHolder>
        implements ListDividerDecoration.DividerProvider {

    /**
     * Owning fragment. The detail and comment pages are started from it, so the comment result is
     * delivered back to it.
     */
    private FinishOrderFragment fragment;
    /**
     * Divider height in pixels, converted from 10 dp for the current screen density.
     */
    private int spacing;
    private Drawable divider;

    FinishOrderAdapter(FinishOrderFragment fragment, List<Order> items,
                       EndlessScrollListener.LoadMoreCallback loadMoreCallback) {
        super(fragment.getActivity(), items, loadMoreCallback);
        this.fragment = fragment;
        spacing = KeyboardUtils.dpToPx(fragment.getActivity(), 10);
        // activity is the base adapter's field and is set by the super call above. The divider
        // drawable is built from a color resource using the activity's theme.
        divider = ResourcesCompat.getDrawable(activity.getResources(), R.color.bgH1, activity.getTheme());
    }

    @Override
    public int getDividerSize(int position, RecyclerView parent) {
        // Only a position equal to the count gets zero. The footer row, at count minus one, still
        // gets the full spacing.
        if (position == getItemCount()) {
            return 0;
        } else {
            return spacing;
        }
    }

    @Override
    public Drawable getDivider(int position, RecyclerView parent) {
        return divider;
    }

    @Override
    public int getItemCount() {
        // Example: with 20 orders and auto-load on, the count is 21, and index 20 is the footer.
        int count = super.getItemCount();
        if (itemListener.isAutoLoadEnabled()) {
            count++;
        }
        return count;
    }

    // 1: order item, 2: load-more footer
    @Override
    public int getItemViewType(int position) {
        // Uses the same test as getOrder, so the footer position is type 2 and never indexes into
        // the order list.
        if (itemListener.isAutoLoadEnabled() && position == getItemCount() - 1) {
            return 2;
        } else {
            return 1;
        }
    }

    public Order getOrder(int position) {
        // Returns null for the footer position instead of reading past the end of the order list.
        if (itemListener.isAutoLoadEnabled() && position == getItemCount() - 1) {
            return null;
        }
        return super.getItem(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than 1 or 2 leaves holder null.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 1:
                holder = new Holder(inflater.inflate(R.layout.item_error_and_finish_order, parent, false));
                break;
            case 2:
                holder = new LoadMoreViewHolder(inflater.inflate(R.layout.listview_more, parent, false),
                        itemListener);
                holder.itemView.setBackgroundResource(R.drawable.bg_plug_item);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Switches on the type computed for this position. It agrees with the holder's type
        // because both come from getItemViewType.
        switch (getItemViewType(position)) {
            case 1:
                bindHolder((Holder) holder, getOrder(position));
                break;
            case 2:
                bindItemListener(holder);
                break;
        }
    }

    /**
     * Both status branches set visibility, colour, size, text and click listener, because a
     * recycled holder keeps whatever the previous order put there.
     */
    private void bindHolder(Holder holder, final Order order) {
        holder.plugName.setText(order.getOrderSpot().getName());
        holder.plugType.setText(String.format("%s充电站", SpotUtils.getSpotTypeShortName(order.getOrderSpot().getSpotType())));
        // getCtime is multiplied by 1000, so it is read as seconds. The long literal keeps the
        // product in long arithmetic.
        holder.time.setText(FormatUtils.formatMillis(order.getCtime() * 1000L, "yyyy-MM-dd HH:mm"));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle args = new Bundle();
                args.putString("orderId", order.getOrderId());
                // The whole order goes into the Bundle as a Serializable, alongside its id.
                args.putSerializable(Order.class.getSimpleName(), order);
                ActivityLauncher.startFragment(fragment, OrderDetailFragment.class, args);
            }
        });

        // Any status other than 2000 shows only the text from OrderStatusText and hides the amount
        // and comment views.
        if (2000 != order.getStatus()) {
            holder.status.setTextColor(fragment.getResources().getColor(R.color.textColorSelected));
            holder.status.setTextSize(15);
            holder.amount.setVisibility(View.GONE);
            holder.comment.setVisibility(View.GONE);
            holder.status.setText(OrderStatusText.getStatusText(order.getStatus()));
        } else {
            holder.status.setTextColor(fragment.getResources().getColor(R.color.textColor));
            holder.status.setTextSize(15);
            holder.amount.setVisibility(View.VISIBLE);
            holder.comment.setVisibility(View.VISIBLE);
            // The amount is kept in hundredths. For example, 1234 divided by 100f and formatted
            // with two decimals gives 12.34, shown after the yuan sign. The first %s is always
            // filled with an empty string.
            holder.amount.setText(String.format("%s￥%s", "", new DecimalFormat("0.00").format(order.getAmount() / 100f)));
            holder.status.setText("已支付");
            // An isCommented value of 1 turns the comment view into a plain label. Any other value
            // shows a clickable button.
            if (order.getIsCommented() == 1) {
                holder.comment.setSelected(false);
                holder.comment.setText("点评已提交");
                holder.comment.setBackgroundDrawable(null);
                // Removing the listener matters for recycled holders, which may still carry one
                // from an uncommented order.
                holder.comment.setOnClickListener(null);
            } else {
                holder.comment.setSelected(true);
                holder.comment.setText("发表点评");
                holder.comment.setBackgroundResource(R.drawable.bg_border_corners3_white_gray_clickable);
                holder.comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle args = new Bundle();
                        args.putSerializable(Order.class.getSimpleName(), order);
                        // The page is started for a result with REQ_COMMENT, so
                        // FinishOrderFragment.onActivityResult reloads the list after a comment
                        // succeeds.
                        ActivityLauncher.startFragmentForResult(fragment,
                                OrderPostCommentFragment.class, args, FinishOrderFragment.REQ_COMMENT);
                    }
                });
            }
        }
    }

    /**
     * Row holder whose six text views are filled by ButterKnife.bind in the constructor.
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

        Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
