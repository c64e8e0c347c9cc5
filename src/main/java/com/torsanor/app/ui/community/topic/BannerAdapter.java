/*
 * Feeds a paging banner carousel in which each page is one full-size ImageView. Glide loads the
 * banner's image into it, and tapping the page hands the banner's url and title to
 * DeepLinkNavigator. Views are recycled, so getView either builds a fresh ImageView with a holder
 * or reuses one, then rebinds image and click for the current position.
 */
package com.torsanor.app.ui.community.topic;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.torsanor.app.R;
import com.torsanor.app.bean.Banner;
import com.torsanor.app.utils.DeepLinkNavigator;
import com.obvezo.appbase.analytics.AnalyticsHelper;
import com.obvezo.view.RecyclingPagerAdapter;

import java.util.List;

public class BannerAdapter extends RecyclingPagerAdapter {

    private Activity activity;
    private List<Banner> banners;
    private Fragment fragment;

    public BannerAdapter(Activity activity, List<Banner> banners, Fragment fragment) {
        this.activity = activity;
        this.banners = banners;
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the pager shows no pages instead of failing.
        if(banners == null) return 0;
        return  banners.size();
    }

    private class BannerViewHolder {
        private ImageView imageView;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup container) {

        BannerViewHolder holder;
        ImageView imageView;
        if (convertView == null) {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            imageView = new ImageView(activity);
            imageView.setLayoutParams(params);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);

            holder = new BannerViewHolder();
            holder.imageView = imageView;
            // The ImageView is the page itself, and the holder is stored under that view's own id,
            // so the lookup in the else branch reads it back with the same key.
            convertView = imageView;
            convertView.setTag(holder.imageView.getId(),holder);

        } else {
            holder = (BannerViewHolder) convertView.getTag(convertView.getId());
        }

        final Banner banner = banners.get(position);

        // Loading through the fragment ties the request to its lifecycle; the placeholder shows
        // until the image arrives.
        DrawableTypeRequest request = Glide.with(fragment).load(banner.getImage());
        request.bitmapTransform(new FitCenter(activity));
        request.placeholder(R.drawable.ic_default_banner);
        request.into(holder.imageView);
        // The listener is replaced on every bind so it captures this position's banner. The
        // analytics event is sent only when the host is a TopicFragment, so position 2 there logs
        // "banner2-话题".
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fragment instanceof TopicFragment) {
                    AnalyticsHelper.onEvent(fragment.getActivity(), "banner" + position +"-话题");
                }
                String url = banner.getUrl();
                String title = banner.getTitle();
                DeepLinkNavigator.handleUri(activity, url, title);
            }
        });
        return convertView;
    }
}
