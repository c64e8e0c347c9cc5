/*
 * Backs a grid of at most three image thumbnails. Each cell is inflated once and reused through a
 * view holder, loaded with Glide as a centre-cropped, rounded image, and opens PhotoFragment with
 * every image URL and the tapped position. With more than three images, the third cell overlays
 * the total count.
 */
package com.torsanor.app.ui.charging.panel.comment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import com.torsanor.app.R;
import com.torsanor.app.bean.ImageURL;
import com.torsanor.app.ui.other.PhotoFragment;
import com.obvezo.app.BaseListAdapter;
import com.obvezo.appbase.app.ActivityLauncher;

import java.util.ArrayList;
import java.util.List;

public class ImageGridAdapter extends BaseListAdapter<ImageURL> {
    /**
     * Despite its name this holds a Fragment, used as the Glide lifecycle owner.
     */
    private android.support.v4.app.Fragment fragmentManager;
    /**
     * The full list, read by the click handler so the photo viewer gets every URL and not just the
     * three cells shown.
     */
    private List<ImageURL> images;

    public ImageGridAdapter(Activity activity, android.support.v4.app.Fragment fragmentManager, List<ImageURL> items) {
        super(activity, items);
        this.images = items;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public int getCount() {
        // Caps the cell count at three, e.g. 5 images give 3 cells and 2 images give 2.
        return super.getCount() <= 3 ? super.getCount() : 3;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ImageURL item = items.get(position);
        ImageViewHolder holder;
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.item_content_picture, parent, false);
            holder = new ImageViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.picture_info);
            holder.countText = (TextView) convertView.findViewById(R.id.picture_count_text);
            convertView.setTag(holder);
        } else {
            holder = (ImageViewHolder) convertView.getTag();
        }
        // The last visible cell shows the total number of images
        if (position == 2 && super.getCount() > 3) {
            holder.countText.setVisibility(View.VISIBLE);
            // Uses the uncapped count, e.g. 5 images label the third cell with 5.
            holder.countText.setText(String.format("%s张", super.getCount()));
        } else {
            holder.countText.setVisibility(View.GONE);
        }
        // A new listener is set on every bind, so a recycled view opens the position it shows now.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> images1 = new ArrayList<>();
                for (ImageURL image : images) {
                    images1.add(image.getImageUrl());
                }
                Bundle args = new Bundle();
                args.putStringArrayList("urls", images1);
                args.putInt("position", position);
                ActivityLauncher.startActivity(activity, PhotoFragment.class, args);
            }
        });

        // Loading against the fragment ties the request to its lifecycle; the placeholder shows
        // until the image arrives.
        com.bumptech.glide.DrawableTypeRequest builder = Glide.with(fragmentManager).load(item.getImageUrl());
        // Crops to fill the cell first, then rounds the corners with radius 6 and margin 0.
        builder.bitmapTransform(new com.bumptech.glide.load.Transformation[]{new com.bumptech.glide.load.resource.bitmap.CenterCrop(activity),
                new jp.wasabeef.glide.transformations.RoundedCornersTransformation(activity, 6, 0)});
        builder.placeholder(R.drawable.ic_moments_banner_bg);
        builder.into(holder.imageView);
        return convertView;
    }

    private class ImageViewHolder {
        private ImageView imageView;
        private TextView countText;
    }
}
