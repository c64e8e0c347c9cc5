/*
 * Feeds a RecyclerView of charging spots with four kinds of rows. There is an optional header at
 * position 0, one PlugHolder row per spot, a single empty-state row when there are no spots and
 * nothing is loading, and a trailing load-more row while the item listener reports more pages.
 * getItemCount, getItemViewType and getSpot each derive positions from the same rules, so a change
 * to one must be mirrored in the others. Each spot row shows the name with the filter keyword
 * highlighted, rating, distance, tag labels and price, and it opens the spot map or a navigation
 * chooser on tap.
 */
package com.torsanor.app.ui.charging.list;

import android.support.v4.app.Fragment;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.amap.api.maps.model.LatLng;
import com.torsanor.app.App;
import com.torsanor.app.R;
import com.torsanor.app.bean.Spot;
import com.torsanor.app.ui.charging.FilterItem;
import com.torsanor.app.ui.charging.map.MapUtils;
import com.torsanor.app.utils.DeepLinkNavigator;
import com.torsanor.app.utils.FormatUtils;
import com.torsanor.app.utils.SpotUtils;
import com.obvezo.app.BaseRecyclerAdapter;
import com.obvezo.appbase.analytics.AnalyticsHelper;
import com.obvezo.utils.KeyboardUtils;
import com.obvezo.utils.span.HighlightSpan;
import com.obvezo.utils.span.SpanUtils;
import com.obvezo.view.recyclerView.EndlessScrollListener.LoadMoreCallback;
import com.obvezo.view.recyclerView.LoadMoreViewHolder;
import com.obvezo.view.recyclerView.decoration.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public class SpotsAdapter extends BaseRecyclerAdapter<Spot, RecyclerView.ViewHolder> implements SpaceItemDecoration.SpaceProvider {

    /**
     * Supplies the keyword to highlight; it may be null, which PlugHolder.bind handles by skipping
     * highlighting.
     */
    private final FilterItem filterItem;
    /**
     * Pixel gap between rows that getItemSpace returns, fixed at construction from 10 dp.
     */
    private int itemSpace;

    /**
     * Holds one spot row; its labels adapter and highlight factory are created once per holder and
     * reused on every bind as the row is recycled.
     */
    public static class PlugHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.tv_price)
        TextView tvPrice;

        @Bind(R.id.tv_discount_price)
        TextView tvDisCountPrice;

        @Bind(R.id.company)
        TextView mCompany;
        @Bind(R.id.location)
        TextView mLocation;
        @Bind(R.id.rating)
        RatingBar mRating;
        @Bind(R.id.rating_tips)
        TextView mRatingTips;
        @Bind(R.id.speed)
        TextView mSpeed;
        @Bind(R.id.type)
        TextView mType;
        @Bind(R.id.status)
        TextView mStatus;
        @Bind(R.id.navi)
        LinearLayout mNavi;
        @Bind(R.id.distance)
        TextView mDistance;
        @Bind(R.id.list)
        RecyclerView mList;

        @Bind(R.id.tv_count_ac)
        TextView tvCountAc;

        @Bind(R.id.tv_count_dc)
        TextView tvCountDc;

        @Bind(R.id.tv_charger_count)
        TextView tvChargerCount;

        /**
         * Builds the span for each keyword match; the colour is read from the fragment's resources
         * and theme on every create call.
         */
        private final HighlightSpan.SpanFactory spanFactory;

        public PlugHolder(final Fragment fragment, View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            mList.setLayoutManager(new LinearLayoutManager(fragment.getActivity(),
                    LinearLayoutManager.HORIZONTAL, false));
            // The labels adapter starts empty, and bind replaces its items for each spot; the same
            // adapter also supplies the spacing between labels.
            final LabelsAdapter mAdapter = new LabelsAdapter(fragment.getActivity(), new ArrayList<String>());
            mList.setAdapter(mAdapter);
            mList.addItemDecoration(new SpaceItemDecoration(mAdapter));

            spanFactory = new HighlightSpan.SpanFactory() {
                @Override
                public HighlightSpan create(String matchedText) {
                    return new HighlightSpan(null,
                            ResourcesCompat.getColor(fragment.getResources(), R.color.main_color, fragment.getActivity().getTheme()), 0,
                            0, false);
                }
            };
        }

        /**
         * Every view is set on each call, including cleared texts and hidden lists, because a
         * recycled holder may still show a previous spot.
         */
        public void bind(final Fragment fragment, final Spot spot, FilterItem filterItem) {
            String keyword = filterItem != null ? filterItem.getKeyWord() : null;

            mCompany.setText(highlightKeyword(spot.getName(), keyword));
            mLocation.setText(spot.getProvinceCNName() + " " + spot.getCityCNName());
            mRating.setRating(spot.getScore());
            // Only an exact zero score gets the light primary text colour; any other score uses
            // the fixed ARGB colour below.
            if (0.0f == spot.getScore()) {
                mRatingTips.setText("");
                mRatingTips.setTextColor(ResourcesCompat.getColor(fragment.getResources(), R.color
                        .textColorPrimaryLight, fragment.getActivity().getTheme()));
            } else {
                mRatingTips.setText(String.format(Locale.CHINA, "", spot.getScore()));
                mRatingTips.setTextColor(0xFFF5644C);
            }
            mSpeed.setText(SpotUtils.getSpotTypeShortName(spot.getSpotType()));
            mType.setText(SpotUtils.getOperationTypeName(spot.getOperateType()));
            mStatus.setText(SpotUtils.getQuantityText(spot));

            // The location is read once per bind and captured by the navigation listener, so
            // navigation starts from where the user was when the row was bound, not when it was
            // tapped.
            final LatLng currentLocation = App.getLocation().getLatLng();
            FormatUtils.DistanceText distanceText = FormatUtils.formatDistance(MapUtils.calculateDistance(currentLocation, new LatLng(spot.getLatitude(), spot.getLongitude())), false);
            mDistance.setText(distanceText.toString());
            mNavi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    AnalyticsHelper.onEvent(fragment.getActivity(), "");
                    MapUtils.showNaviChooser(fragment.getActivity(),
                            currentLocation,
                            new LatLng(spot.getLatitude(), spot.getLongitude()),
                            spot.getAddress());
                }
            });
            List<String> labels = new ArrayList<>();
            // Requires getTags to be non-null, since trim is called on it; a blank string gives no
            // labels. Only the whole string is trimmed, so "a, b" yields the labels "a" and " b",
            // and "a,,b" yields three labels with an empty middle one.
            if (!TextUtils.isEmpty(spot.getTags().trim())) {
                String tags[] = spot.getTags().split(",");
                Collections.addAll(labels, tags);
            }
            // With no labels the nested list is hidden rather than emptied, so its adapter still
            // holds the previous items while they are not shown.
            if (labels.size() == 0) {
                mList.setVisibility(View.GONE);
            } else {
                mList.setVisibility(View.VISIBLE);
                LabelsAdapter mAdapter = (LabelsAdapter) mList.getAdapter();
                mAdapter.replaceItems(labels);
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DeepLinkNavigator.openSpotMap(fragment, spot.getId());
                }
            });

            tvCountAc.setText(String.format(Locale.CHINA, "直流枪：空闲%d个/共%d个", spot.getDcFreeCount(), spot.getChargerCountOfDc()));
            tvCountDc.setText(String.format(Locale.CHINA, "交流枪：空闲%d个/共%d个", spot.getAcFreeCount(), spot
                    .getChargerCountOfAc()));
            tvChargerCount.setText(String.format(Locale.CHINA, "", spot.getChargerCount()));
            // An empty or null discount shows only the regular price, and INVISIBLE rather than
            // GONE keeps the discount view's space in the row layout.
            if (TextUtils.isEmpty(spot.getUnitPriceDiscount())) {
                tvDisCountPrice.setVisibility(View.INVISIBLE);
                tvPrice.setText(String.format("", FormatUtils.toWanString(spot.getUnitPrice())));
            } else {
                tvDisCountPrice.setVisibility(View.VISIBLE);
                tvDisCountPrice.setText(String.format("", FormatUtils.toWanString(spot.getUnitPriceDiscount())));
                // show the regular price struck through next to the discounted one
                SpannableString ss = new SpannableString(String.format("", FormatUtils.toWanString(spot.getUnitPrice())));
                // The strike covers the whole formatted regular price, from index 0 to its length.
                ss.setSpan(new StrikethroughSpan(), 0, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tvPrice.setText(ss);
            }
        }

        /**
         * Returns the text unchanged when either argument is empty. Pattern.quote makes the
         * keyword match literally, so "a.b" matches only that text and not "axb".
         */
        private CharSequence highlightKeyword(String text, String keyword) {
            if (TextUtils.isEmpty(keyword) || TextUtils.isEmpty(text)) {
                return text;
            }
            SpannableString str = new SpannableString(text);
            SpanUtils.highlight(str, Pattern.compile(Pattern.quote(keyword)), null, spanFactory);
            return str;
        }
    }


    private Fragment fragment;
    private View headerView;
    /**
     * Picks the empty-state layout in onCreateViewHolder; it starts at 0 and changes only through
     * setMode.
     */
    private int mode = 0;

    SpotsAdapter(Fragment fragment, List<Spot> spots, LoadMoreCallback callback, FilterItem filterItem) {
        super(fragment.getActivity(), spots, callback);
        this.fragment = fragment;
        this.filterItem = filterItem;
        itemSpace = KeyboardUtils.dpToPx(fragment.getActivity(), 10);
    }

    /**
     * A header set later shifts every spot down by one position; this method sends no change
     * notification itself.
     */
    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    /**
     * Returns 0 for the header, 1 for a spot, 2 for the empty state and 3 for load more. The empty
     * check comes first, so with no spots neither the header nor the load-more row appears.
     * Example with a header, 5 spots and more pages: the count is 7, position 0 is the header, 1
     * to 5 are spots and 6 is load more.
     */
    @Override
    public int getItemViewType(int position) {
        if (super.getItemCount() == 0) {
            return 2;
        } else {
            if (headerView != null) {
                if (position == 0) {
                    return 0;
                }
            }
            if (itemListener.hasMore()
                    && position == getItemCount() - 1) {
                return 3;
            }
            return 1;
        }
    }

    /**
     * With no spots the list shows nothing while loading and a single empty row otherwise, so 0
     * spots and not loading gives 1. Otherwise the count is the spots, plus one when hasMore, plus
     * one for a header; 5 spots with a header and no more pages gives 6.
     */
    @Override
    public int getItemCount() {
        if (super.getItemCount() == 0) {
            if (itemListener.isLoading()) {
                return 0;
            } else {
                return 1;
            }
        } else {
            int count = itemListener.hasMore() ? 1 : 0;
            return headerView != null ? super.getItemCount() + count + 1 : super.getItemCount() + count;
        }
    }

    /**
     * Maps a list position to its spot, subtracting one when a header is present, and returns null
     * for the empty and load-more positions. Callers must not pass the header position, which
     * would map to index -1; onBindViewHolder only calls it for type 1.
     */
    public Spot getSpot(int position) {
        if (super.getItemCount() == 0) {
            return null;
        } else {
            if (itemListener.hasMore()
                    && position == getItemCount() - 1) {
                return null;
            }
            return headerView != null ? super.getItem(position - 1) : super.getItem(position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Header and empty rows use anonymous holders that carry only their view; an unknown type
        // returns null.
        switch (viewType) {
            case 0:
                return new RecyclerView.ViewHolder(headerView) {
                };
            case 1:
                return new PlugHolder(fragment, inflater.inflate(R.layout.item_plug_list, parent, false));
            case 2:
                View emptyView = null;
                // mode 11 uses the destination empty layout
                if (mode == 11) {
                    emptyView = inflater.inflate(R.layout.item_dest_plug_list_empty, parent, false);
                } else {
                    emptyView = inflater.inflate(R.layout.item_plug_list_empty, parent, false);
                }

                return new RecyclerView.ViewHolder(emptyView) {
                };
            case 3:
                // The load-more holder gets the same itemListener that getItemCount and
                // getItemViewType consult.
                return new LoadMoreViewHolder(inflater.inflate(R.layout.listview_more, parent, false), itemListener);
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only spot and load-more rows need binding; the header is shown as supplied and the empty
        // row as inflated.
        switch (getItemViewType(position)) {
            case 1:
                ((PlugHolder)holder).bind(fragment, getSpot(position), filterItem);
                break;
            case 3:
                bindItemListener(holder);
                break;
        }
    }

    @Override
    public int getItemSpace(int position, RecyclerView parent) {
        // No space is given at position 0, so the first row sits flush, or at a position equal to
        // the count; every other position gets itemSpace.
        if (position == 0 || getItemCount() == position) {
            return 0;
        }
        return itemSpace;
    }

    /**
     * The mode is read only when onCreateViewHolder builds an empty row, so a change affects only
     * empty holders created afterwards.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }
}
