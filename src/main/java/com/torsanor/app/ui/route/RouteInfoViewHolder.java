/*
 * Plain holder, not a RecyclerView one, for a route info item; the constructor binds all five
 * views and fails if the given view lacks any of their ids.
 */
package com.torsanor.app.ui.route;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torsanor.app.R;

class RouteInfoViewHolder {

    @Bind(R.id.root)
    View mRoot;

    @Bind(R.id.index)
    TextView mIndex;

    @Bind(R.id.content)
    TextView mContent;

    @Bind(R.id.delete)
    ImageView mDelete;

    @Bind(R.id.icon)
    ImageView mIcon;

    RouteInfoViewHolder(View view) {
        ButterKnife.bind(this, view);
    }
}
