/*
 * Shows a list of charging spots as cards, with an extra last row that drives loading the next
 * page while auto loading is on. The fragment passes in its own spots list, which the adapter
 * keeps and reads directly, so the fragment's changes appear once the adapter is notified.
 * getItemCount and getItemViewType agree on the extra row: type 2 is the load-more row and type 1
 * is a spot card filled by bindSpot. The adapter also supplies the divider drawable and size for
 * the list's divider decoration.
 */
package com.torsanor.app.ui.my.message.center;

import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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
import com.torsanor.app.utils.FormatUtils;
import com.torsanor.app.utils.SpotUtils;
import com.obvezo.app.BaseRecyclerAdapter;
import com.obvezo.utils.KeyboardUtils;
import com.obvezo.view.recyclerView.EndlessScrollListener;
import com.obvezo.view.recyclerView.LoadMoreViewHolder;
import com.obvezo.view.recyclerView.decoration.LabelsItemDecoration;
import com.obvezo.view.recyclerView.decoration.ListDividerDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MessageAddChargerPlugAdapter extends BaseRecyclerAdapter<Spot, RecyclerView.ViewHolder> implements
        ListDividerDecoration.DividerProvider {

    private int itemSpacing;
    private Drawable divider;

    private MessageAddChargerPlugFragment fragment;

    public MessageAddChargerPlugAdapter(MessageAddChargerPlugFragment fragment, List<Spot> data, EndlessScrollListener.LoadMoreCallback itemListener) {
        super(fragment.getActivity(), data, itemListener);
        this.fragment = fragment;
        // spots is the very list object the fragment owns, so the fragment's clear and addAll
        // calls change what this adapter shows.
        spots = data;
        // 10 dp converted to pixels for the screen density; getDividerSize returns it for every
        // row but one.
        itemSpacing = KeyboardUtils.dpToPx(fragment.getActivity(), 10.0F);
        divider = ResourcesCompat.getDrawable(activity.getResources(), R.color.bgH1, activity.getTheme());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type other than 1 or 2; getItemViewType only returns those two.
        RecyclerView.ViewHolder holder = null;
            switch (viewType) {
                case 1:
                    holder = new DataHolder(fragment, inflater.inflate(R.layout.item_message_add_charger_plug, parent, false));
                    break;
                case 2:
                    holder = new LoadMoreViewHolder(inflater.inflate(R.layout.listview_more, parent, false), itemListener);
                    holder.itemView.setBackgroundResource(R.drawable.bg_plug_item);
                    break;
            }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case 1:
                DataHolder dataHolder = (DataHolder) holder;
                // position indexes spots directly; the load-more row, when present, is the last
                // position and is handled by case 2 instead.
                final Spot spot = spots.get(position);
                bindSpot(dataHolder, spot);
                break;
            case 2:
                bindItemListener(holder);
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with a base count of 10 and auto load on, getItemCount is 11 and position 10 is
        // the load-more row; with auto load off, every position is a spot card.
        if (itemListener.isAutoLoadEnabled() && position == getItemCount() - 1) {
            return 2;
        }
        return 1;
    }

    /**
     * Holds one spot card's views; the constructor gives the nested tag list a horizontal layout
     * and an empty LabelsAdapter once, so bindSpot only swaps that adapter's items.
     */
    static class DataHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.company)
        TextView mCompany;
        @Bind(R.id.location_in_where)
        TextView mLocationInWhere;
        @Bind(R.id.rating_layout)
        LinearLayout mRatingLayout;
        @Bind(R.id.rating)
        RatingBar mRating;
        @Bind(R.id.score)
        TextView mScore;
        @Bind(R.id.price_text)
        TextView mPriceText;
        @Bind(R.id.tv_server_desc)
        TextView mTvServerDesc;
        @Bind(R.id.tv_plug_state)
        TextView mTvPlugState;
        @Bind(R.id.navigation)
        TextView mNavigation;
        @Bind(R.id.plug_parameter_layout)
        LinearLayout mPlugParameterLayout;
        @Bind(R.id.plug_layout)
        RelativeLayout mPlugLayout;
        @Bind(R.id.date)
        TextView mDate;
        @Bind(R.id.list)
        RecyclerView mList;
        @Bind(R.id.tags_layout)
        View mTagsLayout;
        @Bind(R.id.time)
        TextView mTime;

        public DataHolder(Fragment fragment, View itemView) {
            super(itemView);
            // Must run first, since mList and the other fields are null until ButterKnife fills
            // them.
            ButterKnife.bind(this, itemView);
            mList.setLayoutManager(new LinearLayoutManager(fragment.getActivity(), LinearLayoutManager.HORIZONTAL, false));
            LabelsAdapter mAdapter = new LabelsAdapter(fragment.getActivity(), new ArrayList<String>());
            mList.setAdapter(mAdapter);
            mList.addItemDecoration(new LabelsItemDecoration(mAdapter));
        }

    }

    private void bindSpot(DataHolder holder, final Spot spot) {
        holder.mCompany.setText(spot.getName());
        holder.mLocationInWhere.setText(spot.getAddress());
        float score = spot.getScore();
        holder.mRating.setNumStars(5);
        holder.mRating.setRating(score);
        // A score of exactly 0 counts as unrated and shows a fixed text in the theme's light
        // primary text color instead of a number.
        if (0 == spot.getScore()) {
            holder.mScore.setText("暂无评分");
            holder.mScore.setTextColor(ResourcesCompat.getColor(fragment.getResources(), R.color.textColorPrimaryLight, fragment.getActivity().getTheme()));
        } else {
            // Otherwise the score is printed with one decimal before a fixed suffix, e.g. 4.25
            // becomes 4.3, in a fixed ARGB color.
            holder.mScore.setText(String.format(Locale.CHINA, "%.1f分", spot.getScore()));
            holder.mScore.setTextColor(0xFFF5644C);
        }
        // ctime is in seconds and Date takes milliseconds, hence the factor 1000; the long literal
        // keeps the product from overflowing int. mTime and mDate get the same day string.
        holder.mTime.setText(FormatUtils.formatDate(new Date(spot.getCtime() * 1000L), "yyyy-MM-dd"));
        holder.mDate.setText(FormatUtils.formatDate(new Date(spot.getCtime() * 1000L), "yyyy-MM-dd"));
        holder.mPriceText.setText(SpotUtils.getSpotTypeShortName(spot.getSpotType()));
        holder.mTvServerDesc.setText(SpotUtils.getOperationTypeName(spot.getOperateType()));
        holder.mTvPlugState.setText(SpotUtils.getQuantityText(spot));

        // Tags arrive as one comma-separated string: "a,b" gives two labels, null or empty gives
        // none, and split drops trailing empty pieces but keeps empty ones between commas.
        List<String> labels = new ArrayList<>();
        if (!TextUtils.isEmpty(spot.getTags())) {
            Collections.addAll(labels, spot.getTags().split(","));
        }
        // Without labels the tags row is hidden and mTime shown in its place; with labels it is
        // the reverse, and the shared LabelsAdapter gets the new list, which matters because
        // holders are recycled across spots.
        if (labels.size() == 0) {
            holder.mTagsLayout.setVisibility(View.GONE);
            holder.mTime.setVisibility(View.VISIBLE);
        } else {
            holder.mTagsLayout.setVisibility(View.VISIBLE);
            holder.mTime.setVisibility(View.GONE);
            LabelsAdapter adapter = (LabelsAdapter) holder.mList.getAdapter();
            adapter.replaceItems(labels);
        }
        // Listeners are set anew on every bind, so a recycled holder opens the spot it now shows
        // rather than the one it showed before.
        holder.mPlugLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeepLinkNavigator.openSpotMap(fragment, spot.getId());
            }
        });
        holder.mNavigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current location may be absent; then null is passed as the start point.
                LatLng latLng = App.getLocation() == null ? null : App.getLocation().getLatLng();
                MapUtils.showNaviChooser(fragment.getActivity(), latLng, spot.getLatLng(), spot.getAddress());
            }
        });
    }

    private List<Spot> spots;


    @Override
    public Drawable getDivider(int position, RecyclerView parent) {
        return divider;
    }

    @Override
    public int getDividerSize(int position, RecyclerView parent) {
        // Returns 0 when position equals getItemCount, one past the last index; every other
        // position gets itemSpacing.
        if (position == getItemCount()) {
            return 0;
        }
        return itemSpacing;
    }

    @Override
    public int getItemCount() {
        // Example: a base count of 10 becomes 11 while auto loading is enabled, and stays 10
        // otherwise.
        int itemCount = super.getItemCount();
        // load more view
        final int loadCount = itemListener.isAutoLoadEnabled() ? 1 : 0;
        return itemCount + loadCount;
    }

}
