/*
 * Shows the user's saved charging spots as rows in a RecyclerView, with one extra load-more row at
 * the end while automatic loading is enabled. The owning fragment passes in the list it loads into
 * and the city map used for location text, and it also serves as selection listener and load-more
 * callback. onCreateViewHolder and onBindViewHolder split rows by getItemViewType, and bindSpot
 * fills each spot row. In pick mode a tap returns the spot to the calling activity as a chat
 * message. In edit mode a tap toggles a check box that feeds the selection count. Otherwise a tap
 * opens the spot map or a navigation chooser.
 */
package com.torsanor.app.ui.my.collect;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.torsanor.app.bean.UserChatMessage;
import com.torsanor.app.ui.charging.list.LabelsAdapter;
import com.torsanor.app.ui.charging.map.MapUtils;
import com.torsanor.app.utils.DeepLinkNavigator;
import com.torsanor.app.utils.SpotUtils;
import com.obvezo.app.BaseRecyclerAdapter;
import com.obvezo.utils.KeyboardUtils;
import com.obvezo.view.recyclerView.EndlessScrollListener;
import com.obvezo.view.recyclerView.LoadMoreViewHolder;
import com.obvezo.view.recyclerView.decoration.LabelsItemDecoration;
import com.obvezo.view.recyclerView.decoration.ListDividerDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MyCollectChargerPointAdapter extends BaseRecyclerAdapter<Spot, RecyclerView.ViewHolder> implements
        ListDividerDecoration.DividerProvider {

    static class DataHolder extends RecyclerView.ViewHolder {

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

        /**
         * Binds the annotated fields from itemView first, because mList is used right after. The
         * tag list scrolls horizontally and starts with an empty LabelsAdapter. bindSpot later
         * replaces its items, and LabelsItemDecoration is given that same adapter.
         */
        public DataHolder(Fragment fragment, View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            mList.setLayoutManager(new LinearLayoutManager(fragment.getActivity(), LinearLayoutManager
                    .HORIZONTAL, false));
            LabelsAdapter adapter = new LabelsAdapter(fragment.getActivity(), new ArrayList<String>());
            mList.setAdapter(adapter);
            mList.addItemDecoration(new LabelsItemDecoration(adapter));
        }
    }

    /**
     * The owning fragment, used for its activity and resources and as the starting point for
     * opening the spot map.
     */
    MyCollectChargerPointFragment fragment;

    /**
     * Fixed at construction. It is true when the fragment was opened with selectMode 1, and in
     * bindSpot it takes priority over edit mode.
     */
    private final boolean pickMode;

    private final int dividerSize; //分割线的大小

    private final Drawable divider;

    /**
     * Told after every check-box toggle so the fragment can recount the checked spots.
     */
    private OnSelectionChangeListener selectionListener;

    /**
     * Switched by setEditMode and read in bindSpot, and read again when the navigation button is
     * clicked.
     */
    private boolean editMode = false;

    private Map<String, ConfigCityInfo> cityInfos; // 地区对应信息

    public MyCollectChargerPointAdapter(OnSelectionChangeListener selectionListener, MyCollectChargerPointFragment fragment, List<Spot>
            data, boolean pickMode, EndlessScrollListener.LoadMoreCallback loadMoreCallback) {
        super(fragment.getActivity(), data, loadMoreCallback);
        this.fragment = fragment;
        this.selectionListener = selectionListener;
        this.pickMode = pickMode;
        // 10dp converted to pixels once; getDividerSize uses it as the gap above every row but the
        // first.
        dividerSize = KeyboardUtils.dpToPx(fragment.getActivity(), 10.0F);
        // One drawable made from the bgH1 colour, which getDivider returns for every position.
        divider = ResourcesCompat.getDrawable(activity.getResources(), R.color.bgH1, activity.getTheme());
    }

    /**
     * Returns null for the trailing load-more position, which has no spot, and reads the
     * underlying list for any other position. For example, with 8 spots and auto-load on,
     * getItemCount is 9 and position 8 yields null.
     */
    public Spot getSpotAt(int position) {
        if (itemListener.isAutoLoadEnabled() && position == getItemCount() - 1) {
            return null;
        } else {
            return super.getItem(position);
        }
    }

    /**
     * Rebinds every view of a recycled holder. Each branch below must therefore also reset what
     * another branch may have left behind, such as margins, visibility and click listeners.
     */
    private void bindSpot(final DataHolder holder, final Spot spot) {
        holder.mRadioButton.setChecked(spot.isChecked());
        holder.mRadioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the spot's own flag first so the state survives recycling, then mirrors it
                // on the button before the listener recounts.
                spot.setChecked(!spot.isChecked());
                holder.mRadioButton.setChecked(spot.isChecked());
                // 更新选中个数
                selectionListener.updateSelection();
            }
        });

        holder.mCompany.setText(spot.getName());

        // Cleared first so a recycled row does not keep the previous spot's location when the
        // lookup below fails.
        holder.mLocationInWhere.setText("");
        // Only six-character codes are used. The province code keeps the first two characters and
        // pads them with four zeros, so 110105 becomes 110000, and the text reads the province
        // name, a space, then the city name.
        if (spot.getCityCode() != null && spot.getCityCode().length() == 6){
            String provinceCode = spot.getCityCode().substring(0, 2) + "0000";
            // cityInfos is filled in by the fragment's load. Until then, or for an unknown code,
            // the location text stays empty.
            if (cityInfos != null && cityInfos.containsKey(spot.getCityCode())
                    && cityInfos.containsKey(provinceCode)) {
                holder.mLocationInWhere.setText(cityInfos.get(provinceCode).getName() +
                        " " + cityInfos.get(spot.getCityCode()).getName());
            }
        }

        holder.mRating.setNumStars(5);
        holder.mRating.setRating(spot.getScore());
        // 设置评价的文本显示与颜色
        if (0.0f == spot.getScore()) {
            holder.mScore.setText("暂无评分");
            holder.mScore.setTextColor(ResourcesCompat.getColor(fragment.getResources(), R.color.textColorPrimaryLight,
                    fragment.getActivity().getTheme()));
        } else {
            holder.mScore.setText(String.format(Locale.CHINA, "%.1f分", spot.getScore()));
            holder.mScore.setTextColor(0xFFF5644C);
        }

        //设置价格
        holder.mPriceText.setText(SpotUtils.getSpotTypeName(spot));

        // 设置服务描述信息
        holder.mTvServerDesc.setText(SpotUtils.getOperateTypeName(spot));
        holder.mTvPlugState.setText(SpotUtils.getQuantityText(spot));

        // 设置标签
        List<String> labels = new ArrayList<>();
        // Tags arrive as one comma-separated string, so "a,b" gives two labels. A null or empty
        // string gives none.
        if (!TextUtils.isEmpty(spot.getTags())) {
            Collections.addAll(labels, spot.getTags().split(","));
        }

        // With no labels the whole tag area is hidden and the tag adapter keeps its old items,
        // which do not show while the area is hidden.
        if (labels.size() == 0) {
            holder.mListLayout.setVisibility(View.GONE);
        } else {
            holder.mListLayout.setVisibility(View.VISIBLE);
            ((LabelsAdapter) holder.mList.getAdapter()).replaceItems(labels);
        }

        // A tap on the row or on the tag area builds a media message of type 3, using the spot id
        // as both model id and spot id. It returns the message under chatData with RESULT_OK and
        // closes the activity.
        if (pickMode) {
            holder.mRadioButton.setVisibility(View.GONE);
            holder.mNavigation.setVisibility(View.GONE);
            View.OnClickListener listClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserChatMessage.Media chat = new UserChatMessage.Media();
                    chat.setMessageType(3);
                    chat.setModelId(spot.getId());
                    chat.setSpotId(spot.getId());
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("chatData", chat);
                    intent.putExtras(bundle);
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                }
            };
            holder.itemView.setOnClickListener(listClickListener);
            holder.mListLayout.setOnClickListener(listClickListener);
        } else if (editMode) {
            // The -120 pixel right margin widens the row past the right edge. The normal branch
            // sets it back to 0, because a recycled holder may still carry it.
            ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            layoutParams.setMargins(0, 0, -120, 0);
            holder.itemView.setLayoutParams(layoutParams);

            holder.mRadioButton.setVisibility(View.VISIBLE);
            // Row taps go through the radio button, so they run the same toggle and recount as
            // tapping the button itself.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.mRadioButton.performClick();
                }
            });

            // Removes the navigation listener so one left over from normal mode does nothing while
            // editing.
            holder.mNavigation.setOnClickListener(null);
        } else {
            ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
            holder.itemView.setLayoutParams(layoutParams);

            holder.mRadioButton.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DeepLinkNavigator.openSpotMap(fragment, spot.getId());
                }
            });

            holder.mNavigation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // editMode is read at click time, not bind time, so a click after entering
                    // edit mode but before the rebind does nothing. The current location is passed
                    // as null when the app has none.
                    if (!editMode) {
                        LatLng myLocation = App.getLocation() == null
                                ? null : App.getLocation().getLatLng();
                        MapUtils.showNaviChooser(activity, myLocation, spot.getLatLng(),
                                spot.getAddress());
                    }
                }
            });
        }
    }

    /**
     * Leaving edit mode clears every spot's check flag, while entering keeps the flags.
     * notifyDataSetChanged then rebinds all rows so bindSpot applies the new branch.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        if (!this.editMode) {
            for (Spot spot : items) {
                spot.setChecked(false);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final int viewType = getItemViewType(position);
        // 0: 充电站条目, 1: 加载更多
        switch (viewType) {
            case 0:
                bindSpot((DataHolder) holder, getSpotAt(position));
                break;
            case 1:
                // The load-more row is wired to the inherited item listener rather than to a spot.
                bindItemListener(holder);
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is the load-more row only while auto-load is on, which matches the
        // extra row counted in getItemCount.
        if (itemListener.isAutoLoadEnabled() && position == getItemCount() - 1) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public Drawable getDivider(int position, RecyclerView parent) {
        return divider;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types match getItemViewType: 0 inflates a spot row, 1 inflates the load-more footer tied
        // to the item listener, and any other type returns null.
        switch (viewType) {
            case 0:
                return new DataHolder(fragment, inflater.inflate(R.layout.item_charger_collect, parent, false));
            case 1:
                return new LoadMoreViewHolder(inflater.inflate(R.layout.listview_more, parent, false),
                        itemListener);
            default:
                return null;
        }
    }

    @Override
    public int getItemCount() {
        // One extra row is counted for the load-more footer while auto-load is on, so 5 spots give
        // a count of 6.
        return super.getItemCount() + (itemListener.isAutoLoadEnabled() ? 1 : 0);
    }

    @Override
    public int getDividerSize(int itemPosition, RecyclerView parent) {
        // Position getItemCount, one past the last row, also gets no gap.
        if (itemPosition == 0 || itemPosition == getItemCount()) {
            return 0;
        }
        return dividerSize;
    }

    /**
     * bindSpot looks this map up by six-character city and province codes. Rows pick up a new map
     * only when they are rebound.
     */
    public void setCityInfos(Map<String, ConfigCityInfo> cityInfos) {
        this.cityInfos = cityInfos;
    }
}
