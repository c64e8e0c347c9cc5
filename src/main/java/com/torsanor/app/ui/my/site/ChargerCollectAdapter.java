/*
 * Adapter for MyChargerCollectFragment's saved spots. It draws one row per Spot and, while
 * itemListener.hasMore() is true, one extra load-more footer at the last position. getItemCount,
 * getItemViewType and getSpotAt all apply that footer rule, so every position before the footer
 * maps straight to the data list. Rows show the name, a province and city label from the map given
 * to setCityInfo, the score, type texts and comma-separated tags. Edit mode, switched by
 * setEditMode, swaps the navigation button for a selection button and makes taps toggle
 * Spot.isChecked, calling the fragment's updateDeleteBar after each toggle.
 */
package com.torsanor.app.ui.my.site;

import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.amap.api.maps.model.LatLng;
import com.torsanor.app.App;
import com.torsanor.app.R;
import com.torsanor.app.bean.ConfigCityInfo;
import com.torsanor.app.bean.Spot;
import com.torsanor.app.ui.charging.list.LabelsAdapter;
import com.torsanor.app.ui.charging.map.MapUtils;
import com.torsanor.app.utils.DeepLinkNavigator;
import com.torsanor.app.utils.SpotUtils;
import com.obvezo.app.BaseRecyclerAdapter;
import com.obvezo.utils.KeyboardUtils;
import com.obvezo.view.recyclerView.EndlessScrollListener.LoadMoreCallback;
import com.obvezo.view.recyclerView.LoadMoreViewHolder;
import com.obvezo.view.recyclerView.decoration.HorizontalDividerDecoration;
import com.obvezo.view.recyclerView.decoration.ListDividerDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ChargerCollectAdapter extends BaseRecyclerAdapter<Spot, RecyclerView.ViewHolder> implements ListDividerDecoration.DividerProvider {

    private MyChargerCollectFragment fragment;
    private int dividerSize;
    private Drawable divider;
    /**
     * Read both at bind time and inside the click handlers, so a tap follows the current mode.
     */
    private boolean editMode = false;
    /**
     * Keyed by six-digit codes; stays null until setCityInfo is called.
     */
    private Map<String, ConfigCityInfo> cityInfoMap;

    public ChargerCollectAdapter(MyChargerCollectFragment fragment, List<Spot> models, LoadMoreCallback itemListener) {
        super(fragment.getActivity(), models, itemListener);
        this.fragment = fragment;
        // Converted from 10dp to pixels once.
        dividerSize = KeyboardUtils.dpToPx(fragment.getActivity(), 10.0F);
        divider = ResourcesCompat.getDrawable(activity.getResources(), R.color.bgH1, activity.getTheme());
    }

    // 1: spot item, 2: load-more footer
    @Override
    public int getItemViewType(int position) {
        // With 20 spots and more to come, getItemCount is 21 and position 20 is the footer.
        if (itemListener.hasMore() && position == getItemCount() - 1) {
            return 2;
        } else {
            return 1;
        }
    }

    /**
     * Returns null for the footer position, and bindItem then draws nothing.
     */
    public Spot getSpotAt(int position) {
        if (itemListener.hasMore() && position == getItemCount() - 1) {
            return null;
        } else {
            return super.getItem(position);
        }
    }

    private void bindItem(final CollectHolder holder, int position) {

        final Spot spot = getSpotAt(position);

        if(spot == null) return;

        holder.mCompany.setText(spot.getName());

        holder.mLocationInWhere.setText("");
        if( spot.getCityCode() != null && spot.getCityCode().length() == 6){

            // The province key keeps the first two digits, so city code 123456 gives 120000; the
            // label reads province then city.
            String shengCode = spot.getCityCode().substring(0,2) + "0000";

            // When the city or province key is absent, the text stays empty.
            if(null != cityInfoMap && cityInfoMap.containsKey(spot.getCityCode()) && cityInfoMap.containsKey(shengCode)){
                holder.mLocationInWhere.setText(cityInfoMap.get(shengCode).getName() + " " + cityInfoMap.get(spot.getCityCode()).getName());
            }
        }

        holder.mRating.setNumStars(5);
        holder.mRating.setRating(spot.getScore());

        // A score of exactly 0 shows a no-score text in a light color. Any other score is
        // formatted to one decimal, so 3.5 becomes 3.5分, in a fixed color.
        if(0.0f == spot.getScore()){
            holder.mScore.setText("暂无评分");
            holder.mScore.setTextColor(ResourcesCompat.getColor(fragment.getResources(), R.color.textColorPrimaryLight, fragment.getActivity().getTheme()));
        }else{
            holder.mScore.setText(String.format(Locale.CHINA, "%.1f分", spot.getScore()));
            holder.mScore.setTextColor(0xFFF5644C);
        }

        holder.mPriceText.setText(SpotUtils.getSpotTypeName(spot));
        holder.mTvServerDesc.setText(SpotUtils.getOperateTypeName(spot));
        holder.mTvPlugState.setText(SpotUtils.getQuantityText(spot));

        // In edit mode, tapping the row toggles selection instead of opening the spot, and
        // updateDeleteBar() runs after each toggle.
        holder.mPlugLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if( ! editMode){
                    DeepLinkNavigator.openSpotMap(fragment, spot.getId());
                }else{
                    spot.setChecked(! spot.isChecked());
                    holder.mRadioButton.setChecked(spot.isChecked());
                    fragment.updateDeleteBar();
                }
            }
        });

        holder.mNavigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(! editMode){
                    // The current location may be null when the app has none, and it is passed to
                    // the chooser as it is.
                    LatLng location = App.getLocation() == null ? null :App.getLocation().getLatLng();
                    MapUtils.showNaviChooser(activity, location, spot.getLatLng(), spot.getAddress());
                }
            }
        });

        // The checked state is applied again on every bind because holders are recycled between
        // spots.
        holder.mRadioButton.setChecked(spot.isChecked());

        List<String> labels = new ArrayList<>();

        // Tags are split on commas, so "a,b" gives two labels.
        if(spot.getTags() != null){
            Collections.addAll(labels, spot.getTags().split(","));
        }

        if(labels.size() == 0){
            holder.mListLayout.setVisibility(View.GONE);
        }else{
            holder.mListLayout.setVisibility(View.VISIBLE);
            ((LabelsAdapter) holder.mList.getAdapter()).replaceItems(labels);
        }

        // In edit mode the selection button gets the same toggle as the row tap.
        if(editMode){
            holder.mNavigation.setVisibility(View.GONE);
            holder.mRadioButton.setVisibility(View.VISIBLE);

            holder.mRadioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    spot.setChecked(! spot.isChecked());
                    holder.mRadioButton.setChecked(spot.isChecked());
                    fragment.updateDeleteBar();
                }
            });
        }else{
            holder.mNavigation.setVisibility(View.VISIBLE);
            holder.mRadioButton.setVisibility(View.GONE);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder stays null for any other type, but getItemViewType only returns 1 or 2.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 1:
                holder = new CollectHolder(fragment, inflater.inflate(R.layout.item_charger_collect, parent, false));
                break;

            case 2:
                // The footer holder keeps itemListener, and onBindViewHolder attaches it through
                // bindItemListener.
                holder = new LoadMoreViewHolder(inflater.inflate(R.layout.listview_more, parent, false), itemListener);
                ((LoadMoreViewHolder) holder).itemView.setBackgroundResource(R.drawable.bg_plug_item);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final int viewType = getItemViewType(position);
        switch (viewType) {
            case 1:
                bindItem((CollectHolder) holder, position);
                break;

            case 2:
                bindItemListener(holder);
                break;
        }
    }


    @Override
    public Drawable getDivider(int position, RecyclerView parent) {
        return divider;
    }

    @Override
    public int getItemCount() {
        // The footer adds one position while more data may follow.
        int itemOffset = 0;

        if (itemListener.hasMore()) {
            itemOffset = 1;
        }
        return super.getItemCount() + itemOffset;
    }

    @Override
    public int getDividerSize(int position, RecyclerView parent) {
        if (position == getItemCount()) {
            return 0;
        }
        return dividerSize;
    }

    /**
     * Binds the row views and sets up a horizontal tag list with an empty LabelsAdapter, which
     * bindItem refills on each bind.
     */
    static class CollectHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.rating)
        RatingBar mRating;
        @Bind(R.id.score)
        TextView mScore;
        @Bind(R.id.company)
        TextView mCompany;
        @Bind(R.id.navigation)
        View mNavigation;
        @Bind(R.id.radio_button)
        RadioButton mRadioButton;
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
        public CollectHolder(Fragment fragment, View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            mList.setLayoutManager(new LinearLayoutManager(fragment.getActivity(), LinearLayoutManager.HORIZONTAL, false));
            LabelsAdapter labelsAdapter = new LabelsAdapter(fragment.getActivity(), new ArrayList<>());
            mList.setAdapter(labelsAdapter);
            mList.addItemDecoration(new HorizontalDividerDecoration(labelsAdapter));
        }
    }

    /**
     * Rebinds every row so buttons, visibility and click behaviour switch at once.
     */
    public void setEditMode(Boolean editMode){
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    /**
     * Nothing is redrawn here; rows pick up the map on their next bind.
     */
    public void setCityInfo(Map<String, ConfigCityInfo> cityInfoMap){
        this.cityInfoMap = cityInfoMap;
    }
}
