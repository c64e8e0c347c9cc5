/*
 * Feeds a gallery with one card per shared charging station, plus one trailing item that invites
 * sharing a new station. getCount adds that extra item, and getItem and getView check for the last
 * position before indexing into the list, which the caller owns and updates. Station cards are
 * filled through a ViewHolder cached as the view's tag. The status code, rating, plug type,
 * operator and payment become text and images, with bindOperator and bindPaymentInfo handling the
 * last two.
 */
package com.torsanor.app.ui.service.apply;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.torsanor.app.R;
import com.torsanor.app.bean.CollectAndShareData;
import com.torsanor.app.utils.SpotUtils;

import java.util.List;

public class PlugStationAdapter extends BaseAdapter {

    private Activity activity;
    private List<CollectAndShareData> stations;
    private LayoutInflater inflater;

    /**
     * The list is kept by reference, so the caller's later additions show up after
     * notifyDataSetChanged.
     */
    public PlugStationAdapter(Activity activity, List<CollectAndShareData> stations) {
        this.activity = activity;
        this.stations = stations;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        // One extra trailing item for sharing a new station
        return stations.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // The trailing item has no station behind it, so it returns null.
        if (position == getCount() - 1) {
            return null;
        }
        return stations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The trailing layout is inflated fresh each time and never tagged, so it is never
        // mistaken for a recycled station card.
        if (position == getCount() - 1) {
            return inflater.inflate(R.layout.item_plug_share_horizontal_lastone, parent, false);
        }
        CollectAndShareData station = stations.get(position);

        ViewHolder holder;
        // A recycled view without a ViewHolder tag, such as the trailing item's, is replaced by a
        // newly inflated card rather than reused.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            convertView = inflater.inflate(R.layout.item_plug_share_horizontal, parent, false);
            holder = new ViewHolder();
            holder.statusText = (TextView) convertView.findViewById(R.id.plug_statu);
            holder.ratingBar = (RatingBar) convertView.findViewById(R.id.rating);
            holder.companyText = (TextView) convertView.findViewById(R.id.company);
            holder.typeIcon = (ImageView) convertView.findViewById(R.id.type_icon);
            holder.typeText = (TextView) convertView.findViewById(R.id.type_text);
            holder.priceText = (TextView) convertView.findViewById(R.id.price_text);
            holder.tollIcon = (ImageView) convertView.findViewById(R.id.toll_image);
            holder.operatorText = (TextView) convertView.findViewById(R.id.operator_text);
            ImageView repairImage = (ImageView) convertView.findViewById(R.id.plug_status_repair_image);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each listed status code maps to a fixed label. 9999 and 999 share one label, and -1 gets
        // the same label as any unlisted code.
        switch (station.getStatus()) {
            case 9999:
                holder.statusText.setText("已取消分享");
                break;
            case 20:
                holder.statusText.setText("待审核");
                break;
            case 250:
                holder.statusText.setText("审核未通过");
                break;
            case 300:
                holder.statusText.setText("审核通过");
                break;
            case -1:
                holder.statusText.setText("未知");
                break;
            case 999:
                holder.statusText.setText("已取消分享");
                break;
            default:
                holder.statusText.setText("未知");
                break;
        }
        holder.companyText.setText(station.getName());
        holder.ratingBar.setNumStars(5);
        holder.ratingBar.setRating(station.getScore());
        holder.typeText.setText(SpotUtils.getPlugTypeName(station));
        holder.typeIcon.setImageBitmap(SpotUtils.getPlugBitmap(activity, station));
        // With no operator, the text gets a fixed label instead of going through bindOperator.
        if (station.getOperator() == null) {
            holder.operatorText.setText("个人");
        } else {
            bindOperator(activity, station, holder.operatorText);
        }
        bindPaymentInfo(activity, holder.tollIcon, holder.priceText, station);
        // The tag is set on every bind, so the holder found on reuse matches this view.
        convertView.setTag(holder);
        return convertView;
    }

    /**
     * Picks the operator text from the thirdParty flag. Flags 0 and 1 show the operator's name, or
     * the third_part string with a logo when the name is empty. For 0, that fallback applies only
     * when there is no user. Any other flag, or a null argument, leaves the view unchanged.
     */
    public void bindOperator(final Activity activity, final CollectAndShareData plugInfo, final TextView marketLinkText) {
        if (activity == null || plugInfo == null || marketLinkText == null) {
            return;
        }

        if (plugInfo.getOperator() != null
                && plugInfo.getOperator().getThirdParty() == 0) {

            if (plugInfo.getOperator().getUser() == null) {
                if (TextUtils.isEmpty(plugInfo.getOperator().getName())) {
                    marketLinkText.setText(R.string.third_part);
                    marketLinkText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_map_logo_5,
                            0, 0, 0);
                    marketLinkText.setVisibility(View.VISIBLE);
                } else {
                    marketLinkText.setText(plugInfo.getOperator().getName());
                    marketLinkText.setVisibility(View.VISIBLE);
                }
            } else {
                marketLinkText.setText(plugInfo.getOperator().getName());
                marketLinkText.setVisibility(View.VISIBLE);
            }
        } else if (plugInfo.getOperator() != null
                && plugInfo.getOperator().getThirdParty() == 1) {

            if (TextUtils.isEmpty(plugInfo.getOperator().getName())) {
                marketLinkText.setText(R.string.third_part);
                marketLinkText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_map_logo_5,
                        0, 0, 0);
                marketLinkText.setVisibility(View.VISIBLE);
            } else {
                marketLinkText.setText(plugInfo.getOperator().getName());
                marketLinkText.setVisibility(View.VISIBLE);
            }
        }
    }

    public static void bindPaymentInfo(Activity activity, ImageView tollImage,
                                       TextView priceText, CollectAndShareData plugInfo) {
        // The image level is set from priceRational for every payment type, before the text is
        // chosen.
        tollImage.setImageLevel(plugInfo.getPriceRational());

        // Types 0 and -1 show the same fixed text, 1 shows free_charging, and 2 through 6 show
        // paid_charging.
        switch (plugInfo.getPaymentType()) {
            case 0:
                priceText.setText("收费未知");
                break;
            case 1:
                priceText.setText(R.string.free_charging);
                break;
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                priceText.setText(R.string.paid_charging);
                break;
            case -1://未知默认为收费未知
                priceText.setText("收费未知");
                break;
            default://payment_type为其他值时判断price_rational字段
                // Only this branch resets the text color and clears the click listener. For an
                // unlisted type, a priceRational of 999999 gives the same text as type 0, and any
                // other value shows free_charging.
                if (plugInfo.getPriceRational() == 999999) {
                    priceText.setText("收费未知");
                } else {
                    priceText.setText(R.string.free_charging);
                }
                priceText.setTextColor(activity.getResources().getColor(R.color.textColor));
                priceText.setOnClickListener(null);
                break;
        }
    }

    /**
     * Caches the card's child views so a reused view skips the findViewById lookups.
     */
    static final class ViewHolder {
        public TextView statusText;
        RatingBar ratingBar;
        TextView companyText;
        ImageView typeIcon;
        TextView typeText;
        TextView priceText;
        ImageView tollIcon;
        TextView operatorText;

        public ViewHolder() {}
    }
}
