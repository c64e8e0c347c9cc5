/*
 * Lists a planned route as rows: the origin first, one row per via spot, then the destination. Row
 * type depends only on position. The via spot and distance for row p are read from index p-1 of
 * the plan's lists, so those lists must line up with the rows. Via rows show the spot name, a
 * charger icon, counts per charger type, and operator details chosen by operate type. The end row
 * shows the last leg distance, the destination address and the total distance.
 */
package com.torsanor.app.ui.route;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torsanor.app.R;
import com.torsanor.app.bean.ChargingOperator;
import com.torsanor.app.bean.ChargingOperatorDetail;
import com.torsanor.app.bean.PathPlan;
import com.torsanor.app.bean.Spot;
import com.torsanor.app.utils.FormatUtils;
import com.torsanor.app.utils.OperatorMapLoader;
import com.obvezo.appbase.app.BaseFragment;

import java.util.List;
import java.util.Map;

public class SelectedPlugAdapter extends RecyclerView.Adapter {

    private final BaseFragment host;
    /**
     * Read on every bind and only assigned in the constructor.
     */
    private PathPlan plan;

    public SelectedPlugAdapter(BaseFragment host, PathPlan plan) {
        this.host = host;
        this.plan = plan;
    }


    private void bindStart(VHStart holder) {
        holder.address.setText(plan.getOrigin().getAddress());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 2 and any unknown type both inflate the via-spot row.
        switch (viewType) {
            case 1:
                return new VHStart(host.getActivity().getLayoutInflater().inflate(R.layout.item_navigation_route_start, parent, false));
            case 3:
                return new VHEnd(host.getActivity().getLayoutInflater().inflate(R.layout.item_navigation_route_end, parent, false));
            case 2:
            default:
                // The host is handed to the holder so it can build a nested operator adapter.
                return new VHSelectedPlug(host.getActivity().getLayoutInflater().inflate(R.layout.item_navigation_route_selected_plug, parent, false), host);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 1:
                VHStart holder1 = (VHStart) holder;
                bindStart(holder1);
                break;
            case 2:
                // Without a distance list the via row is returned without binding any of its
                // views.
                List<Integer> distansList1 = plan.getDistansList();
                if (distansList1 == null || distansList1.size() <= 0) {
                    return;
                }
                VHSelectedPlug holder2 = (VHSelectedPlug) holder;
                // Position 1 is the first via row, directly under the start row, so its connector
                // line is hidden.
                boolean isFirst = position == 1;
                // Offsets by one for the start row: position 1 reads via spot 0 and distance 0.
                Spot spot = plan.getViaSpots().get(position - 1);
                double distance = plan.getDistansList().get(position - 1);
                bindSpot(holder2, spot, distance, isFirst);
                break;
            case 3:
                List<Integer> distansList = plan.getDistansList();
                if (distansList == null || distansList.size() <= 0) {
                    return;
                }
                for (Integer d : distansList) {
                    d.intValue();
                }
                VHEnd holder3 = (VHEnd) holder;
                // At the end row, position-1 equals the via-spot count. With two via spots the end
                // row sits at position 3 and reads distance index 2, so the distance list needs
                // one more entry than the via-spot list.
                double distance3 = distansList.get(position - 1);
                // The leg distance comes from the list, while the total comes from the plan
                // itself.
                bindEnd(holder3, distance3, plan.getDistance());
                break;
        }

    }

    // 1 = start, 2 = via spot, 3 = destination
    @Override
    public int getItemViewType(int position) {
        // With four rows, positions 0 to 3 map to types 1, 2, 2, 3. With no via spots there are
        // two rows, mapped to 1 and 3.
        if (position == 0) {
            return 1;
        }
        if (getItemCount() - 1 == position) {
            return 3;
        }
        return 2;
    }

    private void bindSpot(VHSelectedPlug holder, Spot spot, double distance, boolean isFirst) {

        // Hides the connector above the first via row and shows it on later rows, because recycled
        // holders may carry either state.
        holder.line.setVisibility(isFirst ? View.GONE : View.VISIBLE);
        holder.distance.setText(FormatUtils.formatDistance(distance, true).toString());

        holder.company.setText(spot.getName());

        // spot types: 1 = slow, 2 = fast, 4 = super fast
        switch (spot.getSpotType()) {
            case 1:
                holder.icon.setImageResource(spot.isRepair() ? R.drawable.ic_share_maintenance : R.drawable.ic_share_slow);
                break;
            case 2:
                holder.icon.setImageResource(spot.isRepair() ? R.drawable.ic_share_maintenance : R.drawable.ic_share_fast);
                break;
            case 4:
                holder.icon.setImageResource(spot.isRepair() ? R.drawable.ic_share_maintenance : R.drawable.ic_share_supper);
                break;

        }
        holder.type.setText(buildPostTypeSummary(spot));
        holder.bindOperateType(spot);
    }


    /**
     * Returns "" when the simple info or the count map is missing. Otherwise it appends the
     * super-fast, fast and slow counts in that order. Null or zero counts are skipped, and '|'
     * goes only between appended parts. For example, counts {4:2, 1:3} give the super-fast label
     * with 2, then '|', then the slow label with 3.
     */
    private String buildPostTypeSummary(Spot spot) {

        Spot.SpotSimpleInfo simpleInfo = spot.getSimpleInfo();
        if (simpleInfo == null) return "";

        Map<Integer, Integer> chargingPostTypeNum = simpleInfo.getChargingPostTypeNum();
        if (chargingPostTypeNum == null) return "";

        StringBuilder sb = new StringBuilder();
        Integer supper = chargingPostTypeNum.get(4);
        if (supper != null && supper > 0) {
            sb.append(String.format("超速%s个", supper));
        }

        Integer fast = chargingPostTypeNum.get(2);
        if (fast != null && fast > 0) {
            if (sb.length() > 0) sb.append("|");
            sb.append(String.format("快速%s个", fast));
        }

        Integer slow = chargingPostTypeNum.get(1);
        if (slow != null && slow > 0) {
            if (sb.length() > 0) sb.append("|");
            sb.append(String.format("慢速%s个", slow));
        }
        return sb.toString();
    }

    private void bindEnd(VHEnd holder, double distance, double sumDistance) {
        holder.distance.setText(FormatUtils.formatDistance(distance, true).toString());
        // The destination name is prefixed only when the address does not already start with it.
        // Name "Station A" with address "Station A, Road 5" shows the address alone, while address
        // "Road 5" shows "Station ARoad 5" with no separator.
        holder.address.setText(
                String.format("%s%s",
                        (plan.getDestination().getAddress().startsWith(plan.getDestination().getName()) ? "" : plan.getDestination().getName()),
                        plan.getDestination().getAddress())
        );

        // The total is formatted with false as the second argument, whereas the leg distances
        // above pass true.
        holder.kilometer.setText(String.format("终点 | 全程%s", FormatUtils.formatDistance(sumDistance, false).toString()));
    }

    @Override
    public int getItemCount() {
        // A null via-spot list still yields the start and end rows.
        if (plan.getViaSpots() == null) {
            return 2;
        }
        return plan.getViaSpots().size() + 2;
    }

    static class VHStart extends RecyclerView.ViewHolder {
        @Bind(R.id.address)
        TextView address;

        VHStart(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }


    }

    static class VHSelectedPlug extends RecyclerView.ViewHolder {

        @Bind(R.id.line)
        View line;
        @Bind(R.id.distance)
        TextView distance;
        @Bind(R.id.icon)
        ImageView icon;
        @Bind(R.id.company)
        TextView company;
        @Bind(R.id.type)
        TextView type;
        @Bind(R.id.list)
        RecyclerView mList;
        @Bind(R.id.operator)
        TextView mOperator;
        @Bind(R.id.charges)
        TextView mCharges;
        @Bind(R.id.charger_types)
        TextView mChargerTypes;

        private final BaseFragment host;

        VHSelectedPlug(View itemView, BaseFragment host) {
            super(itemView);
            this.host = host;
            ButterKnife.bind(this, itemView);
        }

        /**
         * Clears operator, fee and pay-type texts first so a recycled holder shows no old values.
         * The first operator is marked selected and supplies the fee and pay-type text even when
         * several operators are listed.
         */
        private void bindOperators(Spot spot) {
            mOperator.setVisibility(View.VISIBLE);
            mList.setVisibility(View.GONE);
            mOperator.setText("");
            mCharges.setText("");
            mChargerTypes.setText("");
            List<ChargingOperator> operators = spot.getSimpleInfo().getOperators();
            if (operators != null && operators.size() > 0) {
                final ChargingOperator operator = operators.get(0);
                operator.setSelected(true);
                if (operators.size() == 1) {
                    // A missing or blank detail name is filled from OperatorMapLoader by operator
                    // key. The result is stored back on the operator, so later binds of the same
                    // spot reuse it.
                    if (operator.getOperatorDetail() == null
                            || operator.getOperatorDetail().getName() == null
                            || TextUtils.isEmpty(operator.getOperatorDetail().getName().trim())) {

                        operator.setOperatorDetail(
                                OperatorMapLoader.getOperatorDetail(operator.getOperatorKey()));
                    }

                    // The detail is used without a null check, so after the lookup above it must
                    // be non-null.
                    ChargingOperatorDetail operatorDetail = operator.getOperatorDetail();
                    mOperator.setText(operatorDetail.getName() != null ? operatorDetail.getName() : "");
                } else {
                    // With more than one operator, the single text is swapped for a nested list,
                    // and a new adapter is built on every bind.
                    mList.setVisibility(View.VISIBLE);
                    mOperator.setVisibility(View.GONE);
                    final CardOperatorAdapter adapter = new CardOperatorAdapter(host, operators);
                    mList.setAdapter(adapter);
                }

                String chargingFeeDesc = operator.getChargingFeeDesc();
                // An empty fee description leaves the fee text blank, as it was reset above.
                if (!TextUtils.isEmpty(chargingFeeDesc)) {
                    mCharges.setText(chargingFeeDesc);
                }

                String desc = operator.getPayTypeDesc();
                // An empty pay-type description falls back to a fixed placeholder label.
                if (TextUtils.isEmpty(desc)) {
                    desc = "未知";
                }
                mChargerTypes.setText(desc);
            }
        }

        /**
         * Personal spots always show a fixed personal label. The fee text falls back to a fixed
         * notice when the spot has no fee description. The pay type comes from the first operator
         * if there is one, else from a placeholder.
         */
        private void bindPersonalOperator(Spot spot) {
            mList.setVisibility(View.GONE);
            mOperator.setVisibility(View.VISIBLE);
            mOperator.setText("个人");
            mCharges.setText(TextUtils.isEmpty(spot.getSimpleInfo().getChargingFeeDesc()) ? "以运营商实际收费为准" : spot.getSimpleInfo().getChargingFeeDesc());
            mChargerTypes.setText("未知");
            List<ChargingOperator> operators = spot.getSimpleInfo().getOperators();
            if (operators != null && operators.size() > 0) {
                String desc = operators.get(0).getPayTypeDesc();
                if (TextUtils.isEmpty(desc)) {
                    desc = "未知";
                }
                mChargerTypes.setText(desc);
            }
        }


        // operate types 1 and 3 show operator info, 2 is a personal spot
        private void bindOperateType(Spot spot) {
            // Types 1, 2 and 3 read the spot's simple info without a null check, so it must be
            // present for them. Any other type leaves the operator views unchanged.
            switch (spot.getOperateType()) {
                case 1:
                case 3:
                    bindOperators(spot);
                    break;
                case 2:
                    bindPersonalOperator(spot);
                    break;
            }
        }
    }

    static class VHEnd extends RecyclerView.ViewHolder {
        @Bind(R.id.distance)
        TextView distance;
        @Bind(R.id.address)
        TextView address;
        @Bind(R.id.kilometer)
        TextView kilometer;

        VHEnd(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
