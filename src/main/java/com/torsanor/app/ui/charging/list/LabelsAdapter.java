/*
 * Adapter that shows tag keys as labels. Each item string is used to look up a tag in the
 * configured spot filter tags, and the tag's title and colour are shown. The adapter also gives
 * ItemSpaceDecoration the gap for each position.
 */
package com.torsanor.app.ui.charging.list;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torsanor.app.R;
import com.torsanor.app.bean.SpotTag;
import com.torsanor.app.utils.SpotUtils;
import com.obvezo.utils.KeyboardUtils;
import com.obvezo.view.recyclerView.BaseRecyclerAdapter;
import com.obvezo.view.recyclerView.decoration.ItemSpaceDecoration;

import java.util.List;

public class LabelsAdapter extends BaseRecyclerAdapter<String, RecyclerView.ViewHolder>
        implements ItemSpaceDecoration.SpaceProvider {

    private int spacing;

    public LabelsAdapter(Activity activity, List<String> items) {
        super(activity, items);
        spacing = KeyboardUtils.dpToPx(activity, 5);
    }

    @Override
    public int getItemSpace(int position, RecyclerView parent) {
        // Positions 0 and getItemCount() get no space, and every other position gets 5 dp. With
        // three items, positions 1 and 2 get the spacing.
        if (position == 0 || position == getItemCount()) {
            return 0;
        } else {
            return spacing;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DataHolder(inflater.inflate(R.layout.item_plug_label, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The item string is the key into the configured spot filter tags.
        SpotTag tag = SpotUtils.getConfig().getAppRelated().getSpotFilterTags().get(getItem(position));
        ((DataHolder) holder).bindTag(activity, tag);
    }

    static class DataHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.name)
        TextView mName;

        public DataHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindTag(Activity acitivity, SpotTag tag) {
            // A null tag leaves the holder's previous text and colour unchanged.
            if (tag != null) {
                mName.setText(tag.getTitle());
                // Color.parseColor throws IllegalArgumentException if the tag's colour string
                // cannot be parsed.
                mName.setTextColor(Color.parseColor(tag.getColor()));
            }
        }

    }

}
