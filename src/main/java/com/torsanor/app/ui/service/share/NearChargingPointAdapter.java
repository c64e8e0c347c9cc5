/*
 * Lists charging spots in a RecyclerView. Each row inflates item_near_charging_point and gets its
 * views through ButterKnife. bindSpot fills in the name, the address and a type label built from
 * the spot's current-type bit flags. The adapter is also the divider provider for
 * ListDividerDecoration: it returns one shared colour drawable, 1 dp thick except at the edge
 * positions.
 */
package com.torsanor.app.ui.service.share;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torsanor.app.R;
import com.torsanor.app.bean.Spot;
import com.obvezo.utils.KeyboardUtils;
import com.obvezo.view.recyclerView.BaseRecyclerAdapter;
import com.obvezo.view.recyclerView.decoration.ListDividerDecoration;

import java.util.List;

public class NearChargingPointAdapter extends BaseRecyclerAdapter<Spot,RecyclerView.ViewHolder> implements ListDividerDecoration.DividerProvider {
    private int dividerWidth;
    private Drawable divider;
    public NearChargingPointAdapter(Activity activity, List<Spot> data) {
        super(activity, data);
        dividerWidth = KeyboardUtils.dpToPx(activity,1);

        // A colour resource is loaded as a drawable, so the divider is a solid colour bar whose
        // thickness comes from getDividerSize.
        divider = ResourcesCompat.getDrawable(activity.getResources(), R.color.dividerX1,activity.getTheme());
    }

    class DataHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.name)
        TextView name;
        @Bind(R.id.type)
        TextView type;
        @Bind(R.id.address)
        TextView address;

        DataHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    /**
     * A null spot is skipped, so a recycled row keeps whatever text it showed last.
     */
    private void bindSpot(DataHolder holder, Spot data) {
        if (data == null) {
            return;
        }

        holder.name.setText(data.getName());
        holder.address.setText(data.getAddress());

        // Each of the three checked bits adds a label, and the first two are followed by the 、
        // separator. For example, currentType 0x03 builds "直流、交流、", its trailing separator is cut
        // and "直流、交流" is shown. With 0x13 the text ends with "工业插座" and is used as built.
        StringBuilder stringBuilder = new StringBuilder();
        if ((data.getCurrentType() & 0x01) != 0) {
            stringBuilder.append("直流、");
        }
        if ((data.getCurrentType() & 0x02) != 0) {
            stringBuilder.append("交流、");
        }
        if ((data.getCurrentType() & 0x10) != 0) {
            stringBuilder.append("工业插座");
        }

        if (stringBuilder.toString().endsWith("、")) {
            holder.type.setText(stringBuilder.toString().substring(0, stringBuilder.toString().length() - 1));
        } else {
            // When none of the three bits is set, e.g. 0 or 0x04, the builder stays empty and the
            // unknown-type label is shown.
            if (TextUtils.isEmpty(stringBuilder.toString())) {
                holder.type.setText("未知充电桩");
            } else {
                holder.type.setText(stringBuilder.toString());
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DataHolder(inflater.inflate(R.layout.item_near_charging_point, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindSpot((DataHolder)holder, getItem(position));
    }

    @Override
    public Drawable getDivider(int position, RecyclerView parent) {
        return divider;
    }

    /**
     * Position 0 and a position equal to getItemCount get no divider; with three items, positions
     * 1 and 2 get dividerWidth.
     */
    @Override
    public int getDividerSize(int position, RecyclerView parent) {
        return position==getItemCount()||position==0?0:dividerWidth;
    }
}
