/*
 * Label-grid adapter for charging speed types, with a title row and label rows that allow several
 * choices. Each tap toggles one type and, through refreshData(true), redraws and calls
 * onFilterChanged; commitSelection also calls it.
 */
package com.torsanor.app.ui.charging.filter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torsanor.app.bean.SpotTypeInfo;

import java.util.List;

public abstract class SpeedFilterAdapter extends FilteringLabelBaseAdapterFixed<SpotTypeInfo> {


    public SpeedFilterAdapter(Activity activity, List<SpotTypeInfo> data) {
        super(activity, data);
    }

    @Override
    protected boolean getSelectedCount() {
        return true;
    }

    /**
     * With notify false the rows only redraw and subclasses hear nothing.
     */
    public void refreshData(boolean notify){
        super.notifyDataSetChanged();
        if (notify){
            onFilterChanged();
        }
    }

    @Override
    public void commitSelection() {
        super.commitSelection();
        onFilterChanged();
    }

    protected abstract void onFilterChanged();


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        switch (getItemViewType(position)) {
            case 0:
                TitleHolder t = (TitleHolder)viewHolder;
                t.title.setText("速率");
                t.add.setVisibility(View.GONE);
                break;
            case 1:
                final SpotTypeInfo spotType = getLabelItem(position);
                LabelHolder h = (LabelHolder)viewHolder;
                h.root.setSelected(spotType.isChecked());
                h.root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only this type toggles, and other checks are left as they are.
                        spotType.toggle();
                        refreshData(true);
                    }
                });
                h.root.setEnabled(spotType.isEnabled());
                // Rows show the short name, not the full one.
                h.name.setText(spotType.getShortName());
                break;
        }
    }
}
