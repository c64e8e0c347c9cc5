/*
 * Concrete label-grid adapter for spot tags, with a title row and label rows that allow several
 * choices. A tap only flips the tag and redraws; nothing is notified, so callers read the choices
 * from the items.
 */
package com.torsanor.app.ui.charging.filter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torsanor.app.bean.SpotTag;

import java.util.List;

public class TagFilterAdapter extends FilteringLabelBaseAdapterFixed<SpotTag> {

    public TagFilterAdapter(Activity activity, List<SpotTag> data) {
        super(activity, data);
    }

    @Override
    protected boolean getSelectedCount() {
        return true;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        switch (getItemViewType(position)) {
            case 0:
                TitleHolder t = (TitleHolder)viewHolder;
                t.title.setText("标签");
                t.add.setVisibility(View.GONE);
                break;
            case 1:
                final SpotTag spotTag = getLabelItem(position);
                LabelHolder h = (LabelHolder)viewHolder;
                h.root.setSelected(spotTag.isChecked());
                h.root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unlike the speed and type adapters, no callback fires here.
                        spotTag.toggle();
                        notifyDataSetChanged();
                    }
                });
                // Disabled rows keep their listener, but Android delivers no clicks to them.
                h.root.setEnabled(spotTag.isEnabled());
                h.name.setText(spotTag.getTitle());
                break;
        }
    }
}
