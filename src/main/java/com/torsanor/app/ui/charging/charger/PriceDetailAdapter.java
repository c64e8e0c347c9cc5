/*
 * Feeds a RecyclerView with one row per charging price period, taken from a list it holds by
 * reference. Each row gets a tag icon, the first time range, the regular fee texts, an optional
 * discount block and a current-period badge. The fragment passed in supplies the context,
 * resources, theme and row inflater. As a divider provider it returns the same background-colour
 * drawable for every gap, 1 dp thick, and reports zero size for the position equal to the item
 * count.
 */
package com.torsanor.app.ui.charging.charger;

import android.graphics.drawable.Drawable;
import android.support.constraint.Group;
import android.support.v4.app.Fragment;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torsanor.app.R;
import com.torsanor.app.bean.ChargingParkingSpot;
import com.torsanor.app.ui.view.SlantedBackTextView;
import com.torsanor.app.ui.view.SlantedTextView;
import com.obvezo.utils.KeyboardUtils;
import com.obvezo.view.recyclerView.divider.ListDividerDecoration;

import java.util.List;

public class PriceDetailAdapter extends RecyclerView.Adapter<PriceDetailAdapter.PriceDetailViewHolder>
        implements ListDividerDecoration.DividerProvider {

    /**
     * Stored without copying, so changes the caller makes to this list show up only after the
     * adapter is notified.
     */
    private List<ChargingParkingSpot.FeesInfo.PeriodCount> periods;

    /**
     * Divider thickness in pixels, converted once from 1 dp using the fragment's context.
     */
    private int spacing;
    private Drawable backgroundDrawable;
    private Fragment fragment;


    public PriceDetailAdapter(Fragment fragment, List<ChargingParkingSpot.FeesInfo
            .PeriodCount> periods) {
        this.fragment = fragment;
        this.periods = periods;
        spacing = KeyboardUtils.dpToPx(fragment.getContext(), 1f);
        // Reads the bgH1 colour resource as a drawable under the activity's theme, so the fragment
        // must already be attached when the adapter is built.
        backgroundDrawable = ResourcesCompat.getDrawable(fragment.getResources(), R.color.bgH1, fragment.getActivity().getTheme());
    }

    @Override
    public void onBindViewHolder(PriceDetailViewHolder holder, int position) {
        ChargingParkingSpot.FeesInfo.PeriodCount period = periods.get(position);
        // Tags 1 to 4 pick one of four period icons; the adapter sets no icon for other values.
        switch (period.getTag()) {
            case 1:
                holder.ivTagIcon.setImageResource(R.drawable.ic_period_most);
                break;
            case 2:
                holder.ivTagIcon.setImageResource(R.drawable.ic_period_top);
                break;
            case 3:
                holder.ivTagIcon.setImageResource(R.drawable.ic_period_normal);
                break;
            case 4:
                holder.ivTagIcon.setImageResource(R.drawable.ic_period_bottom);
                break;
        }
        List<String> time = period.getTime();
        // Only the first time string of the period is shown, and an empty list gives empty text.
        holder.tvTime.setText(time.size() > 0 ? time.get(0) : "");

        // The discount group is shown and filled only for discounted periods; for others it is
        // hidden and its texts are not rewritten.
        if (period.isHasDiscount()) {
            holder.groupDiscount.setVisibility(View.VISIBLE);
            holder.tvDiscountTotalPrice.setText(period.getTotalFeeDiscount());
            holder.tvDiscountUnit.setText(period.getUnit());
            // Joins the label, amount and unit with no space between the last two; with a fee of
            // "0.5" and unit "X" the text reads "服务费 0.5X".
            holder.tvDiscountServicePrice.setText(String.format("服务费 %s%s", period
                    .getServiceFeeDiscount(), period.getServiceUnit()));
            // Electricity uses the period's unit, while the service line above uses the separate
            // service unit.
            holder.tvDiscountPrice.setText(String.format("电费 %s%s", period
                    .getElecFeeDiscount(), period.getUnit()));
        } else {
            holder.groupDiscount.setVisibility(View.GONE);
        }

        holder.tvTotalPrice.setText(period.getTotalFee());
        holder.tvUnit.setText(period.getUnit());
        holder.tvServicePrice.setText(String.format("服务费 %s%s", period
                .getServiceFee(), period.getServiceUnit()));
        holder.tvPrice.setText(String.format("电费 %s%s", period
                .getChargeFee(), period.getUnit()));
        // Shows the badge only on periods flagged as the current time, so normally one row carries
        // it.
        holder.tvIsNow.setVisibility(period.isNowTime() ? View.VISIBLE : View.GONE);
    }

    @Override
    public Drawable getDivider(int position, RecyclerView parent) {
        // The same drawable instance is returned for every position, so all gaps share one colour.
        return backgroundDrawable;
    }

    @Override
    public PriceDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false so the RecyclerView attaches the row itself while the
        // parent's layout params still apply.
        return new PriceDetailViewHolder(fragment.getLayoutInflater().inflate(R.layout
                .item_price_detail, parent, false));
    }


    @Override
    public int getItemCount() {
        return periods.size();
    }

    @Override
    public int getDividerSize(int position, RecyclerView parent) {
        // With three items, positions 0 to 2 get the 1 dp spacing and position 3 gets 0.
        if (position == getItemCount())
            return 0;
        return spacing;
    }

    /**
     * Holds one row's views, filled in the constructor via ButterKnife from the item_price_detail
     * layout.
     */
    class PriceDetailViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.iv_tag_icon)
        ImageView ivTagIcon;
        @Bind(R.id.tv_tag)
        SlantedBackTextView tvTag;
        @Bind(R.id.tv_time)
        TextView tvTime;
        @Bind(R.id.tv_total_price)
        TextView tvTotalPrice;
        @Bind(R.id.tv_unit)
        TextView tvUnit;
        @Bind(R.id.tv_price)
        TextView tvPrice;
        @Bind(R.id.tv_service_price)
        TextView tvServicePrice;
        @Bind(R.id.tv_is_now)
        SlantedTextView tvIsNow;
        @Bind(R.id.tv_discount_total_price)
        TextView tvDiscountTotalPrice;
        @Bind(R.id.tv_discount_unit)
        TextView tvDiscountUnit;
        @Bind(R.id.tv_discount_price)
        TextView tvDiscountPrice;
        @Bind(R.id.tv_discount_service_price)
        TextView tvDiscountServicePrice;
        @Bind(R.id.group_discount)
        Group groupDiscount;
        @Bind(R.id.tv_discount_tag)
        SlantedBackTextView tvDiscountTag;

        public PriceDetailViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
