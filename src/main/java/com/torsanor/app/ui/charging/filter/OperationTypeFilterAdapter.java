/*
 * Label-grid adapter for operation types, with a title row at view type 0 and label rows at type
 * 1. Only one label can be chosen at a time. A tap or commitSelection ends by calling the abstract
 * onFilterChanged.
 */
package com.torsanor.app.ui.charging.filter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torsanor.app.bean.SpotOperationTypeInfo;

import java.util.List;

public abstract class OperationTypeFilterAdapter extends FilteringLabelBaseAdapterFixed<SpotOperationTypeInfo> {

    public OperationTypeFilterAdapter(Activity activity, List<SpotOperationTypeInfo> data) {
        super(activity, data);
    }

    @Override
    protected boolean getSelectedCount() {
        return true;
    }

    @Override
    public void commitSelection() {
        // The base class commits first, so onFilterChanged sees the committed state.
        super.commitSelection();
        onFilterChanged();
    }

    protected abstract void onFilterChanged();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        switch (getItemViewType(position)) {
            case 0:
                TitleHolder t = (TitleHolder)viewHolder;
                // The title row shows a fixed heading, and its add button is hidden.
                t.title.setText("类型");
                t.add.setVisibility(View.GONE);
                break;
            case 1:
                final SpotOperationTypeInfo operationType = getLabelItem(position);
                LabelHolder h = (LabelHolder)viewHolder;
                h.root.setSelected(operationType.isChecked());
                h.root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // single choice: clear the others before toggling this one
                        for (SpotOperationTypeInfo type : getItems()) {
                            if (type != operationType){
                                type.setChecked(false);
                            }
                        }
                        // If A is checked and B is tapped, A is cleared and B turns on. Tapping B
                        // again turns it off, so no selection at all is allowed.
                        operationType.toggle();
                        notifyDataSetChanged();
                        // Subclasses are told only after the rows have been redrawn.
                        onFilterChanged();
                    }
                });
                // A disabled row gets no click from Android, so its listener never runs.
                h.root.setEnabled(operationType.isEnabled());
                h.name.setText(operationType.getName());
                break;
        }
    }
}
