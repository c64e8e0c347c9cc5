/*
 * Lists Spot records for a RecyclerView and adds a load-more footer row whenever the base
 * adapter's item listener has auto-load enabled. getItemCount reserves the footer slot, and
 * getItemViewType marks the last slot as type 2. onCreateViewHolder and onBindViewHolder switch on
 * that type; ordinary rows get a DataHolder filled by bindSpot. Each row shows the spot's name,
 * region, rating, type and quantity texts and its tag labels. It also has click targets that open
 * the spot on a map or offer navigation. The adapter also gives ListDividerDecoration one fixed
 * divider drawable and size.
 */
package com.torsanor.app.ui.my.wallet;

import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.amap.api.maps.model.LatLng;
import com.torsanor.app.App;
import com.torsanor.app.R;
import com.torsanor.app.bean.Spot;
import com.torsanor.app.ui.charging.list.LabelsAdapter;
import com.torsanor.app.ui.charging.map.MapUtils;
import com.torsanor.app.utils.DeepLinkNavigator;
import com.torsanor.app.utils.SpotUtils;
import com.obvezo.app.BaseRecyclerAdapter;
import com.obvezo.utils.KeyboardUtils;
import com.obvezo.view.recyclerView.EndlessScrollListener;
import com.obvezo.view.recyclerView.LoadMoreViewHolder;
import com.obvezo.view.recyclerView.decoration.LabelItemDecoration;
import com.obvezo.view.recyclerView.decoration.ListDividerDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

class MyCouponsPlugsAdapter extends BaseRecyclerAdapter<Spot, RecyclerView.ViewHolder> implements ListDividerDecoration.DividerProvider {

    private MyCouponsPlugsFragment fragment;
    private Drawable divider;
    private int dividerSize;

    MyCouponsPlugsAdapter(MyCouponsPlugsFragment context, List<Spot> data, EndlessScrollListener.LoadMoreCallback loadMoreCallback) {
        // The divider lookup below reads the base adapter's activity field, not the fragment
        // passed in here.
        super(context.getActivity(), data, loadMoreCallback);
        this.fragment = context;
        // The 10dp gap is converted to pixels once, for the current screen density.
        this.dividerSize = KeyboardUtils.dpToPx(context.getActivity(), 10.0F);
        // A color resource is loaded as a drawable, so every divider is a plain fill of bgH1.
        this.divider = ResourcesCompat.getDrawable(activity.getResources(), R.color.bgH1, activity.getTheme());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            // Type 1 is an ordinary spot row. Type 2 is the load-more footer, which gets the item
            // background so it matches the rows.
            case 1:
                holder = new DataHolder(fragment, inflater.inflate(R.layout.item_my_coupons_plugs, parent, false));
                break;
            case 2:
                holder = new LoadMoreViewHolder(inflater.inflate(R.layout.listview_more, parent, false), itemListener);
                holder.itemView.setBackgroundResource(R.drawable.bg_plug_item);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 1:
                bindSpot((DataHolder) holder, getSpot(position));
                break;
            case 2:
                bindItemListener(holder);
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With auto-load on and 4 spots, getItemCount is 5 and position 4 is the footer. With
        // auto-load off, every position is a spot.
        return itemListener.isAutoLoadEnabled() && position == getItemCount() - 1 ? 2 : 1;
    }

    public Spot getSpot(int position) {
        // This returns null for the footer slot, so a caller must check the view type first, as
        // onBindViewHolder does.
        if (itemListener.isAutoLoadEnabled()) {
            Spot spot;
            if (position == getItemCount() - 1)
                spot = null;
            else
                spot = super.getItem(position);
            return spot;
        } else {
            return super.getItem(position);
        }

    }

    private void bindSpot(final DataHolder holder, final Spot spot) {
        holder.company.setText(spot.getName());
        holder.mLocationInWhere.setText(spot.getProvinceCNName() + " " + spot.getCityCNName());

        // The stars use the score truncated to a whole number, while the text shows one decimal.
        // For example, a score of 4.7 gives 4 stars and "4.7分".
        int score = (int) spot.getScore();
        holder.rating.setNumStars(5);
        holder.rating.setRating(score);
        // An exact zero is shown as not yet rated, in the theme's light text color rather than the
        // highlight color.
        if (0F == spot.getScore()) {
            holder.scoreText.setText("暂无评分");
            holder.scoreText.setTextColor(ResourcesCompat.getColor(fragment.getResources(), R.color.textColorPrimaryLight, fragment.getActivity().getTheme()));
        } else {
            holder.scoreText.setText(String.format(Locale.CHINA, "%.1f分", spot.getScore()));
            holder.scoreText.setTextColor(0xFFF5644C);
        }
        holder.mPriceText.setText(SpotUtils.getSpotTypeName(spot));
        holder.mTvServerDesc.setText(SpotUtils.getOperateTypeName(spot));
        holder.mTvPlugState.setText(SpotUtils.getQuantityText(spot));

        holder.mPlugLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeepLinkNavigator.openSpotMap(fragment, spot.getId());
            }
        });

        holder.navigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the app has no current location, the origin passed to the chooser is null.
                LatLng from = App.getLocation() == null ? null : App.getLocation().getLatLng();
                MapUtils.showNaviChooser(fragment.getActivity(), from, spot.getLatLng(), spot.getAddress());
            }
        });

        ArrayList<String> labels = new ArrayList<>();
        // Tags arrive as one comma-separated string. A null string leaves the labels empty, which
        // hides the label row.
        if (spot.getTags() != null) {
            Collections.addAll(labels, spot.getTags().split(","));
        }
        if (labels.size() == 0) {
            holder.mListLayout.setVisibility(View.GONE);
        } else {
            // Each holder owns the one LabelsAdapter made in its constructor, so this cast holds
            // and the labels are swapped in place.
            holder.mListLayout.setVisibility(View.VISIBLE);
            ((LabelsAdapter) holder.mList.getAdapter()).replaceItems(labels);
        }
    }

    @Override
    public Drawable getDivider(int position, RecyclerView parent) {
        return divider;
    }

    @Override
    public int getDividerSize(int position, RecyclerView parent) {
        // Every divider is dividerSize pixels, except that a position equal to getItemCount gets
        // none.
        return position == getItemCount() ? 0 : dividerSize;
    }

    @Override
    public int getItemCount() {
        // One extra slot is reserved for the load-more footer while auto-load is enabled.
        return super.getItemCount() + (itemListener.isAutoLoadEnabled() ? 1 : 0);
    }

    /**
     * Holds one spot row. The constructor binds the views and sets up the horizontal tag list
     * once, so bindSpot only has to replace the labels.
     */
    static class DataHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.rating)
        RatingBar rating;
        @Bind(R.id.score)
        TextView scoreText;
        @Bind(R.id.company)
        TextView company;
        @Bind(R.id.tv_navigation)
        View navigation;
        @Bind(R.id.price_text)
        TextView mPriceText;
        @Bind(R.id.tv_server_desc)
        TextView mTvServerDesc;
        @Bind(R.id.tv_plug_state)
        TextView mTvPlugState;
        @Bind(R.id.location_in_where)
        TextView mLocationInWhere;
        @Bind(R.id.list)
        RecyclerView mList;
        @Bind(R.id.list_layout)
        RelativeLayout mListLayout;
        @Bind(R.id.plug_layout)
        RelativeLayout mPlugLayout;

        public DataHolder(Fragment fragment, View view) {
            super(view);
            ButterKnife.bind(this, view);

            // Labels scroll horizontally inside the row and start with an empty list until the
            // first bind.
            mList.setLayoutManager(new LinearLayoutManager(fragment.getActivity(), LinearLayoutManager.HORIZONTAL, false));
            LabelsAdapter adapter = new LabelsAdapter(fragment.getActivity(), new ArrayList<>());
            mList.setAdapter(adapter);
            // The decoration gets the same adapter that bindSpot later refills.
            mList.addItemDecoration(new LabelItemDecoration(adapter));
        }
    }

}
