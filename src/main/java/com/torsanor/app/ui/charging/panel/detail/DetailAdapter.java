/*
 * Builds the scrolling detail list for one charging spot as a RecyclerView adapter with six row
 * kinds: a detail header, one row per coupon, a parking row, one row per operator, an optional
 * supported-cars row and an optional latest-comment row. getItemCount and getItemViewType derive
 * the same section sizes from the Spot. onCreateViewHolder inflates the holder for each type code,
 * and onBindViewHolder fills it, mapping the adapter position back to an index in the coupon or
 * operator list. The nested holders wire taps to dialogs, chat, navigation and other pages through
 * the hosting fragment, so that fragment must stay attached while the list is shown.
 */
package com.torsanor.app.ui.charging.panel.detail;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.amap.api.maps.model.LatLng;
import com.torsanor.app.App;
import com.torsanor.app.R;
import com.torsanor.app.bean.AccountUser;
import com.torsanor.app.bean.ChargingOperator;
import com.torsanor.app.bean.ChargingOperatorDetail;
import com.torsanor.app.bean.ChargingParkingSpot;
import com.torsanor.app.bean.SocialModel;
import com.torsanor.app.bean.Spot;
import com.torsanor.app.bean.SpotDiscountInfo;
import com.torsanor.app.ui.charging.map.MapUtils;
import com.torsanor.app.ui.charging.panel.PanelFragment;
import com.torsanor.app.ui.charging.panel.PanelPagerFragment;
import com.torsanor.app.ui.charging.panel.comment.ImageGridAdapter;
import com.torsanor.app.ui.my.mainpage.MainPageUtils;
import com.torsanor.app.ui.view.UserInfoView;
import com.torsanor.app.utils.DeepLinkNavigator;
import com.torsanor.app.utils.FormatUtils;
import com.torsanor.app.utils.ImageLoader;
import com.torsanor.app.utils.SpotUtils;
import com.torsanor.app.utils.link.TopicLinkParser;
import com.obvezo.appbase.analytics.AnalyticsHelper;
import com.obvezo.appbase.app.ActivityLauncher;
import com.obvezo.appbase.view.ExpandableTextView;
import com.obvezo.utils.text.ClickableMovementMethod;
import com.obvezo.view.NoScrollerGridView;
import com.rockerhieu.emojicon.EmojiconHandler;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Keeps no row list of its own; every count and lookup reads the Spot again, so changing the
 * spot's lists without a notify call leaves the RecyclerView's cached item count out of step.
 */
class DetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Spot spot;

    private Activity activity;

    /**
     * Fragment handed to every holder; rows use it for the activity, resources, Glide requests and
     * for reaching the parent fragments.
     */
    private Fragment fragment;

    private LayoutInflater inflater;

    /**
     * Price periods for the detail row's price-detail button; null until setPeriodCounts is
     * called, and while null that button does nothing.
     */
    private ArrayList<ChargingParkingSpot.FeesInfo.PeriodCount> periodCounts;

    /**
     * Reads the activity and inflater once, so the fragment must already be attached; otherwise
     * getActivity returns null and the inflater lookup throws.
     */
    DetailAdapter(Fragment fragment, Spot spot) {
        this.fragment = fragment;
        this.activity = fragment.getActivity();
        this.inflater = fragment.getActivity().getLayoutInflater();
        this.spot = spot;
    }


    /**
     * Only stores the list; the detail row's listener captures the list when it is bound, so rows
     * already bound keep the old value until they are bound again, for example after setDriveLabel
     * calls notifyDataSetChanged.
     */
    public void setPeriodCounts(ArrayList<ChargingParkingSpot.FeesInfo.PeriodCount> periodCounts) {
        this.periodCounts = periodCounts;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Maps each type code from getItemViewType to its layout and holder; the brand holder also
        // gets the activity for its horizontal layout manager. Codes outside 1 to 6 would leave
        // the holder null, but getItemViewType only returns 1 to 6 or throws.
        switch (viewType) {
            case 1: {
                viewHolder = new DetailHolder(inflater.inflate(R.layout.item_detail_type_detail, parent, false));
                break;
            }
            case 2:{
                viewHolder = new CouponHolder(inflater.inflate(R.layout.item_detail_type_coupon, parent, false));
                break;
            }
            case 3: {
                viewHolder = new ParkingHolder(inflater.inflate(R.layout.item_detail_type_parking, parent, false));
                break;
            }
            case 4: {
                viewHolder = new OperatorHolder(inflater.inflate(R.layout.item_detail_type_operator, parent, false));
                break;
            }
            case 5: {
                viewHolder = new CKHolder(activity, inflater.inflate(R.layout.item_detail_type_brand, parent, false));
                break;
            }
            case 6: {
                viewHolder = new CommentHolder(inflater.inflate(R.layout.item_detail_type_comment, parent, false));
                break;
            }
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Counted with the same null rule as getItemCount so the operator index arithmetic below
        // agrees with the section sizes.
        int couponcount = spot.getDetailInfo().getCouponList() == null ? 0 : spot.getDetailInfo().getCouponList().size();
        // Dispatches on the holder class rather than the type code. The first coupon sits at
        // position 1, so a coupon row reads list index position - 1; for example position 2 binds
        // the second coupon.
        if (holder instanceof DetailHolder) {
            ((DetailHolder) holder).bindDetail(fragment, spot, driveLabel, periodCounts);
        } else if( holder instanceof CouponHolder ) {
            ((CouponHolder) holder).bindCoupon(fragment, spot.getDetailInfo().getCouponList().get(position - 1));
        } else if (holder instanceof ParkingHolder) {
            ((ParkingHolder) holder).bindParking(fragment, spot);
        } else if(holder instanceof OperatorHolder) {
            // Operator rows are read from getSimpleInfo().getOperators(), while their count comes
            // from getOperatorTypes, so both must describe the same operators for the index below
            // to stay in range.
            List<ChargingOperator> chargingOperators = spot.getSimpleInfo().getOperators();
            // With no operator list the holder is not bound at all and keeps whatever it showed
            // before.
            if (chargingOperators != null) {
                // Operators follow the detail row, the coupons and the parking row, so the index
                // is position minus couponcount minus 2; with two coupons, position 4 maps to
                // operator 0 and position 5 to operator 1.
                ChargingOperator operator = chargingOperators.get(position - 1 - couponcount - 1);
                ((OperatorHolder) holder).bindOperator(fragment, operator, spot);
            }
        } else if (holder instanceof CKHolder) {
            ((CKHolder) holder).bindSupportCars(fragment, spot);
        } else if (holder instanceof CommentHolder) {
            ((CommentHolder) holder).bindComment(fragment, spot.getLastComment());
        }
    }

    /**
     * Walks the sections in order, each upper bound adding the next section's size. Example: two
     * coupons, operator types "a,b", a non-empty verification list on a spot whose operate type is
     * not 3, and a last comment give position 0 detail, 1 to 2 coupon, 3 parking, 4 to 5 operator,
     * 6 supported cars and 7 comment.
     */
    @Override
    public int getItemViewType(int position) {
        final List<SpotDiscountInfo> couponList = spot.getDetailInfo().getCouponList();
        int couponcount = couponList == null ? 0 : spot.getDetailInfo().getCouponList().size();
        // The operator section size is the number of comma-separated entries in getOperatorTypes;
        // a null string gives no operator rows.
        int operatorcount = spot.getOperatorTypes() == null ? 0 : spot.getOperatorTypes().split(",").length;
        // The supported-cars row exists only when the operate type is not 3 and the verification
        // list has at least one entry.
        int uk = spot.getOperateType() != 3 && spot.getDetailInfo().getVerificationList() != null &&
                spot.getDetailInfo().getVerificationList().size() > 0 ? 1 : 0;
        // The comment row is present only when the spot has a last comment, which bindComment
        // relies on.
        int comment = spot.getLastComment() == null ? 0 : 1;
        if (position == 0) { // detail
            return 1;
        } else if (position < 1 + couponcount) {

            return 2;
        } else if (position < 1 + couponcount+1) { // parking
            return 3;
        } else if (position < 1 + couponcount+1 + operatorcount) { // operator
            return 4;
        } else if (position < 1 + couponcount+1 + operatorcount+uk) {
            return 5;
        } else if (position < 1 + couponcount+1 + operatorcount+uk + comment) {
            return 6;
        }
        // Reached only for a position at or past getItemCount, because the last bound above equals
        // the item count.
        throw new IllegalStateException("Position: " + position);
    }

    /**
     * Must follow the same section rules as getItemViewType; the two fixed 1s are the detail and
     * parking rows, so even a spot with nothing else shows two rows. With the example above the
     * count is 1 + 1 + 2 + 2 + 1 + 1 = 8.
     */
    @Override
    public int getItemCount() {
        int couponcount = spot.getDetailInfo().getCouponList() == null ? 0 : spot.getDetailInfo().getCouponList().size();
        int operatorcount = spot.getOperatorTypes() == null ? 0 : spot.getOperatorTypes().split(",").length;
        int uk = spot.getOperateType() != 3 && spot.getDetailInfo().getVerificationList() != null &&
                spot.getDetailInfo().getVerificationList().size() > 0 ? 1 : 0;
        int comment = spot.getLastComment() == null ? 0 : 1;
        return 1 + 1 + couponcount + operatorcount + uk + comment;
    }

    /**
     * Extra text for the drive-time line; null until setDriveLabel is called, in which case only
     * the distance is shown.
     */
    private String driveLabel;
    /**
     * Stores the label and calls notifyDataSetChanged, so every row, including the detail row, is
     * bound again with it.
     */
    void setDriveLabel(String label, String labelA) {
        this.driveLabel = label;
        notifyDataSetChanged();
    }

    /**
     * Header row with pictures, rating, price, contact button, distance and plug counts for the
     * spot.
     */
    static class DetailHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.icon)
        ImageView mIcon;

        @Bind(R.id.navi)
        ImageView mNavi;

        @Bind(R.id.icon_count)
        TextView mIconCount;

        @Bind(R.id.picture_layout)
        FrameLayout mPictureLayout;

        @Bind(R.id.rating_bar)
        RatingBar mRatingBar;

        @Bind(R.id.score)
        TextView mScore;

        @Bind(R.id.restriction)
        TextView mRestriction;

        @Bind(R.id.service_time)
        TextView mServiceTime;

        @Bind(R.id.service_ask)
        TextView mServiceAsk;

        @Bind(R.id.marker)
        ImageView mMarker;

        @Bind(R.id.drive_time)
        TextView mDriveTime;

        @Bind(R.id.address)
        TextView mAddress;

        @Bind(R.id.plug_total_num)
        TextView mPlugTotalNum;

        @Bind(R.id.dc_num)
        TextView mDcNum;

        @Bind(R.id.ac_num)
        TextView mAcNum;

        @Bind(R.id.socket_total_num)
        TextView mSocketTotalNum;

        @Bind(R.id.dc_free_num)
        TextView mDcFreeNum;

        @Bind(R.id.ac_free_num)
        TextView mAcFreeNum;

        @Bind(R.id.tv_discount_price)
        TextView tvDiscountPrice;

        @Bind(R.id.tv_price)
        TextView tvPrice;

        @Bind(R.id.tv_price_detail)
        TextView tvPriceDetail;

        /**
         * ButterKnife.bind fills the annotated fields from the row view; it must run before any
         * bind method of the holder touches a view.
         */
        DetailHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }



        /**
         * Rebuilds the whole header from the spot on every bind; each listener is replaced,
         * capturing this call's fragment, spot and periodCounts.
         */
        void bindDetail(final Fragment fragment, final Spot spot, String driveLabel, final ArrayList<ChargingParkingSpot.FeesInfo.PeriodCount> periodCounts) {
            bindImages(fragment, spot);

            mNavi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AnalyticsHelper.onEvent(fragment.getActivity(),"");
                    // The navigation tap assumes the fragment sits two levels below a
                    // PanelFragment, or the cast fails; that fragment's listener supplies the
                    // current location, which is passed with the spot's position and address to
                    // MapUtils.showNaviChooser.
                    PanelFragment panelFragment = (PanelFragment) fragment.getParentFragment().getParentFragment();
                    LatLng currentLatLng = panelFragment.getListener().getLocation();
                    MapUtils.showNaviChooser(fragment.getActivity(), currentLatLng, spot.getLatLng(),
                            spot.getAddress());
                }
            });

            // Indicator mode makes the rating bar display-only.
            mRatingBar.setIsIndicator(true);
            mRatingBar.setRating(spot.getScore());
            // An exact score of 0.0 is treated as unrated and drawn in the theme's light text
            // color; any other score gets a fixed accent color.
            if (0.0f == spot.getScore()) {
                mScore.setText("");
                mScore.setTextColor(ResourcesCompat.getColor(fragment.getResources(), R.color.textColorPrimaryLight, fragment.getActivity().getTheme()));
            } else {
                mScore.setText(String.format(Locale.CHINA, "", spot.getScore()));
                mScore.setTextColor(0xFFF5644C);
            }
            // Default service time from the business time; the operate-type switch below
            // overwrites it for types 1, 2 and 3.
            if (TextUtils.isEmpty(spot.getDetailInfo().getBusinessTime())) {
                mServiceTime.setText("暂无营业时间");
            }else {
                mServiceTime.setText(spot.getDetailInfo().getBusinessTime());
            }
            // Type 2 shows the owner operator's name as restriction and the service description,
            // or a fixed fallback, in the service-time line; types 1 and 3 show the service
            // description as restriction and the business time, or a fallback, as service time.
            switch(spot.getOperateType()) {
                case 1:
                    mRestriction.setText(String.format("", spot.getDetailInfo().getServiceDesc()));
                    mServiceTime.setText(!TextUtils.isEmpty(spot.getDetailInfo().getBusinessTime()) ? spot.getDetailInfo().getBusinessTime() : "暂无营业时间信息");
                    break;
                case 2:
                    // Null checks on the owner and its operator detail fall back to an empty name.
                    mRestriction.setText(String.format("", spot.getSimpleInfo().getOwner() != null && spot.getSimpleInfo().getOwner().getOperatorDetail() != null ? spot.getSimpleInfo().getOwner().getOperatorDetail().getName():""));
                    mServiceTime.setText(!TextUtils.isEmpty(spot.getDetailInfo().getServiceDesc()) ? spot.getDetailInfo().getServiceDesc() : "个人充电站，请提前预约");
                    break;
                case 3:
                    mRestriction.setText(String.format("", spot.getDetailInfo().getServiceDesc()));
                    mServiceTime.setText(!TextUtils.isEmpty(spot.getDetailInfo().getBusinessTime()) ? spot.getDetailInfo().getBusinessTime() : "暂无营业时间信息");
                    break;
            }

            // With no discount the discount view is made INVISIBLE rather than GONE, so it keeps
            // its space in the layout.
            if (TextUtils.isEmpty(spot.getUnitPriceDiscount())) {//无优惠价格
                tvDiscountPrice.setVisibility(View.INVISIBLE);
                tvPrice.setText(String.format("",FormatUtils.toWanString(spot.getUnitPrice())));
            } else {//有优惠价格
                tvDiscountPrice.setVisibility(View.VISIBLE);
                tvDiscountPrice.setText(String.format("",FormatUtils.toWanString(spot.getUnitPriceDiscount())));
                // With a discount the regular price is struck through over the whole text, from
                // index 0 to its length.
                SpannableString spanString = new SpannableString(String.format("",FormatUtils.toWanString(spot.getUnitPrice())));
                spanString.setSpan(new StrikethroughSpan(),0,spanString.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tvPrice.setText(spanString);
            }
            // The listener checks periodCounts on tap, so a list that was null at bind time leaves
            // the button inert.
            tvPriceDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (periodCounts != null) {
                        DeepLinkNavigator.openPriceDetail(fragment,periodCounts);
                    }
                }
            });

            // Contact button priority: a property manager with both name and phone opens the
            // property dialog; otherwise a spot phone opens a call dialog; otherwise, for operate
            // type 2 with an owner id different from the signed-in user's, it opens chat with the
            // owner; in any other case the button is hidden.
            if (spot.getDetailInfo().getPropertyInfo() != null
                    && !TextUtils.isEmpty(spot.getDetailInfo().getPropertyInfo().getName())
                    && !TextUtils.isEmpty(spot.getDetailInfo().getPropertyInfo().getPhone())){
                mServiceAsk.setVisibility(View.VISIBLE);
                mServiceAsk.setOnClickListener(new PropertyInfoClickListener(this, spot, fragment));
            } else if (!TextUtils.isEmpty(spot.getPhone())) {
                mServiceAsk.setVisibility(View.VISIBLE);
                mServiceAsk.setOnClickListener(new PhoneCallClickListener(this, fragment, spot));
            } else if (spot.getOperateType() == 2 && spot.getOwner() != null && !TextUtils.isEmpty(spot.getOwner().getId())&&
                    !spot.getOwner().getId().equals(App.getAccountUser().getId())) {
                mServiceAsk.setVisibility(View.VISIBLE);
                mServiceAsk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DeepLinkNavigator.openChat(fragment, spot.getOwner());
                    }
                });
            } else {
                mServiceAsk.setVisibility(View.GONE);
            }
            mMarker.setImageBitmap(SpotUtils.getMarkerBitmap(fragment.getContext(), spot));
            // Looks up the same grandparent PanelFragment as the navigation tap, here at bind
            // time, so the fragment must already be nested under it when rows are bound.
            PanelFragment panelFragment = (PanelFragment) fragment.getParentFragment().getParentFragment();
            LatLng currentLatLng = panelFragment.getListener().getLocation();

            String distance = null;
            // Without a current location the distance shows as --.
            if (currentLatLng != null){
                distance = FormatUtils.formatDistance(MapUtils.calculateDistance(currentLatLng, spot.getLatLng()), false).toString();
            }else {
                distance = "--";
            }

            // The drive label is included only when setDriveLabel has supplied one.
            if (driveLabel != null) {
                mDriveTime.setText(String.format("", driveLabel, distance));
            } else {
                mDriveTime.setText(String.format("", distance));
            }

            mAddress.setText(spot.getAddress());
            // getQuantity fills the plug total, while getChargerCount fills the socket total
            // further down.
            mPlugTotalNum.setText(String.valueOf(spot.getQuantity()));

            // Map key 1 fills mDcNum and key 2 fills mAcNum; when the map is null both show --.
            Map<Integer, Integer> currentTypeNum = spot.getSimpleInfo().getCurrentTypeNum();
            if (currentTypeNum != null){
                mDcNum.setText(String.valueOf(currentTypeNum.get(Integer.valueOf(1))));
                mAcNum.setText(String.valueOf(currentTypeNum.get(Integer.valueOf(2))));
            } else {
                mDcNum.setText("--");
                mAcNum.setText("--");
            }

            mSocketTotalNum.setText(String.valueOf(spot.getChargerCount()));
            mDcFreeNum.setText(String.valueOf(spot.getDcFreeCount()));
            mAcFreeNum.setText(String.valueOf(spot.getAcFreeCount()));
        }

        /**
         * Shows the first spot image, a count badge when there is more than one, and opens
         * PhotosFragment with the serialized spot when the picture area is tapped.
         */
        private void bindImages(final Fragment fragment, final Spot spot) {
            if (spot.getDetailInfo().getImages() != null && spot.getDetailInfo().getImages().size() > 0) {
                // The badge is hidden for a single image; three images show the badge formatted
                // with 3.
                if(spot.getDetailInfo().getImages().size() <= 1) {
                    mIconCount.setVisibility(View.GONE);
                } else {
                    mIconCount.setVisibility(View.VISIBLE);
                    mIconCount.setText(String.format(Locale.CHINA, "", spot.getDetailInfo().getImages().size()));
                }
                mPictureLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("spot", spot);
                        ActivityLauncher.startFragment(fragment, PhotosFragment.class, bundle);
                    }
                });

                // Only the first image is loaded; Glide centre-crops it and rounds its corners
                // with radius 6 and margin 0, showing a placeholder while loading.
                String url = spot.getDetailInfo().getImages().get(0);

                com.bumptech.glide.DrawableTypeRequest glideUrl = Glide.with(fragment)
                        .load(url);

                glideUrl.placeholder(R.drawable.ic_default_picture);
                glideUrl.bitmapTransform(new com.bumptech.glide.load.Transformation[]{new com.bumptech.glide.load.resource.bitmap.CenterCrop(fragment.getActivity()),
                        new jp.wasabeef.glide.transformations.RoundedCornersTransformation(fragment.getActivity(), 6, 0)});
                glideUrl.into(mIcon);
            } else {
                // With no images the click listener is cleared so a recycled row stops opening the
                // previous spot's photos.
                mIconCount.setVisibility(View.GONE);
                mIcon.setImageResource(R.drawable.ic_no_picture);
                mPictureLayout.setOnClickListener(null);
            }
        }

    }

    static class CouponHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.icon)
        ImageView mIcon;

        @Bind(R.id.text)
        TextView mText;

        @Bind(R.id.coupon_layout)
        LinearLayout mCouponLayout;

        CouponHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Loads the coupon icon without Glide's animation over a placeholder, and on tap hands the
         * coupon URL and title to DeepLinkNavigator.handleUri.
         */
        void bindCoupon(final Fragment fragment, final SpotDiscountInfo spotDiscountInfo) {
            com.bumptech.glide.DrawableTypeRequest glideUrl = Glide.with(fragment)
                    .load(spotDiscountInfo.getIcon());
            glideUrl.dontAnimate();
            glideUrl.placeholder(R.drawable.ic_charger_preferential);
            glideUrl.into(mIcon);

            mText.setText(spotDiscountInfo.getTitle());

            mCouponLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DeepLinkNavigator.handleUri(fragment.getActivity(), spotDiscountInfo.getUrl(),spotDiscountInfo.getTitle());
                }
            });

        }
    }

        static class ParkingHolder extends RecyclerView.ViewHolder {

            @Bind(R.id.next)
            TextView mNext;

            @Bind(R.id.price_park)
            TextView mPricePark;

            ParkingHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            /**
             * Clears the price text first because append adds to existing text, and a reused row
             * would otherwise keep the previous spot's fee.
             */
            void bindParking(final Fragment fragment, final Spot spot) {
                String parkingFee = spot.getDetailInfo().getParkingFee();
                mPricePark.setText("");
                // Fee types 0 and 1 append fixed text; any other type appends the spot's parking
                // fee, or fixed text when that is empty. The next indicator is hidden in all three
                // branches.
                if (spot.getDetailInfo().getParkingFeeType() == 0) {
                    mPricePark.append("");
                    mNext.setVisibility(View.GONE);
                } else if (spot.getDetailInfo().getParkingFeeType() == 1) {
                    mPricePark.append("");
                    mNext.setVisibility(View.GONE);
                } else {
                    if (TextUtils.isEmpty(parkingFee)) {
                        mPricePark.append("");
                    } else {
                        mPricePark.append(parkingFee);
                    }
                    mNext.setVisibility(View.GONE);
                }
            }

        }

    static class OperatorHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.operator_layout)
        LinearLayout mOperatorLayout;
        @Bind(R.id.icon)
        ImageView mIcon;
        @Bind(R.id.name)
        TextView mName;
        @Bind(R.id.service_ask)
        TextView mServiceAsk;
        @Bind(R.id.description)
        TextView mDescription;
        @Bind(R.id.charger_description)
        TextView mChargerDescription;


        OperatorHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }


        private void bindOperator(Fragment fragment, ChargingOperator chargingOperator, Spot spot) {
            // Operate type 2 hides the whole operator block; every other type shows it.
            if (2 == spot.getOperateType()) {
                mOperatorLayout.setVisibility(View.GONE);
            } else {
                mOperatorLayout.setVisibility(View.VISIBLE);
            }

            ChargingOperatorDetail operatorDetail = chargingOperator.getOperatorDetail();
            // A null operator detail passes a null logo URL together with the default image
            // resource.
            ImageLoader.loadImageDefault(mIcon, R.drawable.ic_default_image, operatorDetail == null ? null : operatorDetail.getLogo());
            mName.setText(operatorDetail == null ? "" : String.format("", operatorDetail.getName() != null ? operatorDetail.getName() : ""));
            mDescription.setVisibility(View.VISIBLE);
            // The fee description falls back to fixed text when the spot has none.
            mDescription.setText(String.format("", TextUtils.isEmpty(spot.getSimpleInfo().getChargingFeeDesc()) ? "以运营商实际收费为准" : spot.getSimpleInfo().getChargingFeeDesc()));
            // The charger description is hidden, though its text is still set below.
            mChargerDescription.setVisibility(View.GONE);
            mChargerDescription.setText(
                    String.format("", TextUtils.isEmpty(spot.getSimpleInfo().getPayTypeDesc()) ? "" : spot.getSimpleInfo().getPayTypeDesc()));

            // The service button appears only when the operator has a service phone; its dialog is
            // built by OperatorDetailClickListener.
            if (operatorDetail == null || TextUtils.isEmpty(operatorDetail.getServicePhone())) {
                mServiceAsk.setVisibility(View.GONE);
            } else {
                mServiceAsk.setVisibility(View.VISIBLE);
                mServiceAsk.setOnClickListener(new OperatorDetailClickListener(this, fragment, operatorDetail));
            }
        }

    }

    static class CKHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.support_car_list)
        RecyclerView mSupportCarList;
        @Bind(R.id.more_support_car)
        TextView mMoreSupportCar;

        /**
         * The horizontal layout manager is set once per holder, since the same RecyclerView is
         * reused across binds.
         */
        CKHolder(Activity activity, View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            mSupportCarList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        }


        /**
         * A fresh VerifyListAdapter is created from the verification list on every bind; the more
         * button opens VerifyRecordPageFragment for a result with request code 1, with the spot
         * serialized in the bundle.
         */
        void bindSupportCars(final Fragment fragment, final Spot spot) {
            VerifyListAdapter adapter = new VerifyListAdapter(fragment, spot.getDetailInfo().getVerificationList());
            mSupportCarList.setAdapter(adapter);

            mMoreSupportCar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("spot", spot);
                    ActivityLauncher.startFragmentForResult(fragment, VerifyRecordPageFragment.class, bundle, 1);
                }
            });

        }

    }

    static class CommentHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.icon)
        ImageView mIcon;
        @Bind(R.id.certified)
        ImageView mCertified;
        @Bind(R.id.header_layout)
        FrameLayout mHeaderLayout;
        @Bind(R.id.name)
        TextView mName;
        @Bind(R.id.index_of_other_comment)
        TextView mIndexOfOtherComment;
        @Bind(R.id.user_brand_layout)
        LinearLayout mUserBrandLayout;
        @Bind(R.id.signature)
        TextView mSignature;
        @Bind(R.id.rated_bar)
        RatingBar mRatedBar;
        @Bind(R.id.score_count_text)
        TextView mScoreCountText;
        @Bind(R.id.score_layout)
        LinearLayout mScoreLayout;
        @Bind(R.id.content)
        ExpandableTextView mContent;
        @Bind(R.id.ask_text)
        ExpandableTextView mAskText;
        @Bind(R.id.ask_layout)
        LinearLayout mAskLayout;
        @Bind(R.id.verify_text)
        TextView mVerifyText;
        @Bind(R.id.verify_layout)
        View mVerifyLayout;
        @Bind(R.id.body)
        LinearLayout mBody;
        @Bind(R.id.content_picture_list)
        NoScrollerGridView mContentPictureList;
        @Bind(R.id.all_comments)
        TextView mAllComments;

        CommentHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Shows the spot's latest comment; the model must not be null, since getCtime is read
         * without a check, and getItemCount only adds this row when getLastComment is non-null.
         */
        void bindComment(final Fragment fragment, SocialModel mostCommentModel) {
            mAllComments.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Switches the parent PanelPagerFragment to page 2; the fragment's direct
                    // parent must be that class, or the cast fails.
                    PanelPagerFragment panelFragment = (PanelPagerFragment) fragment.getParentFragment();
                    panelFragment.setCurrentPage(2);
                }
            });

            // Registering a listener, even an empty one, makes the body clickable, so taps on it
            // are handled here.
            mBody.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            // ctime is in seconds; multiplying by the long 1000L converts it to milliseconds in
            // long arithmetic, so 1,500,000,000 s becomes 1,500,000,000,000 ms without overflowing
            // an int.
            mSignature.setText(FormatUtils.formatRelativeTime(new Date(mostCommentModel.getCtime() * 1000L)));
            FragmentActivity context = fragment.getActivity();
            // Topic links are converted first, then made clickable, then emojis are inserted at
            // the content view's text size.
            TopicLinkParser topicParser = new TopicLinkParser(mostCommentModel.content);
            SpannableStringBuilder commentContentSpanStr = new SpannableStringBuilder(topicParser.convertLinks());

            MainPageUtils.applyTopicLinks(context,  commentContentSpanStr, topicParser);
            EmojiconHandler.addEmojis(context, commentContentSpanStr, (int) mContent.contentView.getTextSize(), 1, (int) mContent.contentView.getTextSize());

            mContent.setTextWithState(commentContentSpanStr, new SparseBooleanArray(), 0);
            mContent.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
                @Override
                public void onExpandStateChanged(TextView textView, TextView button, boolean isExpanded) {
                    if(isExpanded){
                        button.setText("");
                    }else{
                        button.setText("");
                    }
                }
            });

            mSignature.setVisibility(View.VISIBLE);
            mHeaderLayout.setVisibility(View.VISIBLE);
            mUserBrandLayout.setVisibility(View.VISIBLE);
            // Brands are shown before the null-author check; the early return below leaves the
            // name, avatar, layout mode, pictures and score as they were last bound.
            UserInfoView.showUserBrands(mostCommentModel.getAuthor(), mUserBrandLayout, context);

            AccountUser accountUser = mostCommentModel.getAuthor();
            if (accountUser == null) {
                return;
            }
            String nickname = accountUser.getNickname();
            // Nicknames longer than 12 characters are cut to 12 plus an ellipsis, so a
            // 15-character name shows its first 12 characters followed by ...
            if (!TextUtils.isEmpty(nickname) && nickname.length() > 12){
                nickname = nickname.substring(0, 12) + "...";
            }
            mName.setText(nickname);

            Fragment from = fragment;
            com.bumptech.glide.DrawableTypeRequest glideUrl = Glide.with(from)
                    .load(mostCommentModel.getAuthor().getImage());
            // The avatar is cropped to a circle, with a default head image as placeholder.
            glideUrl.bitmapTransform(new jp.wasabeef.glide.transformations.CropCircleTransformation(context));
            glideUrl.placeholder(R.drawable.ic_head_default);
            glideUrl.into(mIcon);


            // Model type 12 shows only the ask block, type 13 only the verify text with a suffix
            // chosen by whether the verification result is 1, and any other type the score and
            // content blocks.
            switch (mostCommentModel.getModelType()){
                case 12:
                    mScoreLayout.setVisibility(View.GONE);
                    mContent.setVisibility(View.GONE);
                    mAskLayout.setVisibility(View.VISIBLE);
                    mVerifyLayout.setVisibility(View.GONE);

                    // The ask text goes through the same topic-link conversion as the content,
                    // without the emoji step.
                    TopicLinkParser askTopicLinkParser = new TopicLinkParser(mostCommentModel.content);
                    SpannableStringBuilder askContentSpanStr = new SpannableStringBuilder(askTopicLinkParser.convertLinks());
                    MainPageUtils.applyTopicLinks(context,  askContentSpanStr, askTopicLinkParser);
                    mAskText.setTextWithState(askContentSpanStr, new SparseBooleanArray(), 0);
                    mAskText.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
                        @Override
                        public void onExpandStateChanged(TextView textView, TextView button, boolean isExpanded) {
                            if(isExpanded){
                                button.setText("");
                            }else{
                                button.setText("");
                            }
                        }
                    });
                    break;
                case 13:
                    mScoreLayout.setVisibility(View.GONE);
                    mContent.setVisibility(View.GONE);
                    mAskLayout.setVisibility(View.GONE);
                    mVerifyLayout.setVisibility(View.VISIBLE);
                    mVerifyText.setText(String.format("", mostCommentModel.getContent(), mostCommentModel.getVerificationResult() == 1 ? "" : ""));
                    break;
                default:
                    mScoreLayout.setVisibility(View.VISIBLE);
                    mContent.setVisibility(View.VISIBLE);
                    mAskLayout.setVisibility(View.GONE);
                    mVerifyLayout.setVisibility(View.GONE);
            }

            // Movement methods are set on all three text views so their clickable spans react to
            // touch.
            mContent.contentView.setMovementMethod(ClickableMovementMethod.getInstance());
            mAskText.contentView.setMovementMethod(ClickableMovementMethod.getInstance());
            mVerifyText.setMovementMethod(ClickableMovementMethod.getInstance());

            // The picture grid is shown only for a non-empty image list.
            if (mostCommentModel.getImages() != null && mostCommentModel.getImages().size() > 0){
                mContentPictureList.setVisibility(View.VISIBLE);
                ImageGridAdapter imageGridAdapter = new ImageGridAdapter(context,fragment,mostCommentModel.getImages());
                mContentPictureList.setAdapter(imageGridAdapter);
            } else {
                mContentPictureList.setVisibility(View.GONE);
            }

            // A score of -1 or 0 counts as no rating: the score text replaces the rating bar.
            if (mostCommentModel.getScore() == -1 || mostCommentModel.getScore() == 0) {
                mScoreCountText.setVisibility(View.VISIBLE);
                mScoreCountText.setText("");
                mRatedBar.setVisibility(View.GONE);
            } else {
                mScoreCountText.setVisibility(View.GONE);
                mRatedBar.setVisibility(View.VISIBLE);
                mRatedBar.setRating(mostCommentModel.getScore());
            }
        }

    }
}
