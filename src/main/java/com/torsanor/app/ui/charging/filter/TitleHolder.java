/*
 * ViewHolder for a filter section's heading row; its constructor binds the layout, title and add
 * views, which the label adapters fill and hide.
 */
package com.torsanor.app.ui.charging.filter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torsanor.app.R;

public class TitleHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.filter_title_layout)
    RelativeLayout layout;
    @Bind(R.id.filtering_title)
    TextView title;
    @Bind(R.id.filtering_add)
    TextView add;

    public TitleHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
