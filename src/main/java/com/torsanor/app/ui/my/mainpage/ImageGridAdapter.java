/*
 * Backs a GridView of post images. MainPageUtils.setupImageGrid sizes the grid, passes a cell size
 * through setImageSize, then hands over the list through setImages, which triggers a rebind. Each
 * cell is inflated once and reused through a ViewHolder tag. A lone image is sized by its aspect
 * ratio, while with more images every cell is square. Images are loaded with Glide, and a tap
 * opens PhotoFragment on the tapped image.
 */
package com.torsanor.app.ui.my.mainpage;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.torsanor.app.R;
import com.torsanor.app.bean.ImageURL;
import com.torsanor.app.ui.other.PhotoFragment;
import com.obvezo.appbase.app.ActivityLauncher;
import com.obvezo.utils.KeyboardUtils;

import java.util.ArrayList;
import java.util.List;

public class ImageGridAdapter extends BaseAdapter {

    private List<ImageURL> images;
    private Context context;
    /**
     * Side in pixels of a square cell when there are two or more images; it stays 0 until
     * setImageSize is called.
     */
    private int imageSize;
    private Fragment fragment;
    /**
     * A 200dp box converted to pixels that bounds a lone image in fitImageSize.
     */
    private final int defaultWidth;
    private final int defaultHeight;

    ImageGridAdapter(Context context, Fragment gFragment) {
        this.context = context;
        this.imageSize = 0;
        this.fragment = gFragment;
        defaultWidth = KeyboardUtils.dpToPx(context, 200.0F);
        defaultHeight = KeyboardUtils.dpToPx(context, 200.0F);
    }

    @Override
    public int getCount() {
        // A null list means no images have been set yet; reporting 0 keeps the grid from calling
        // getItem on it.
        return images == null ? 0 : images.size();
    }

    @Override
    public ImageURL getItem(int i) {
        return images.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ImageGridAdapter.ViewHolder viewHolder;
        // A fresh cell is inflated and its ImageView cached in a tag; a recycled cell reuses the
        // cached holder instead of calling findViewById again.
        if (view == null) {
            view = View.inflate(context, R.layout.item_dynamic_image, null);
            viewHolder = new ImageGridAdapter.ViewHolder((ImageView) view.findViewById(R.id.item_image));
            view.setTag(viewHolder);
        } else {
            viewHolder = (ImageGridAdapter.ViewHolder) view.getTag();
        }
        Point bound;
        // A single image keeps its aspect ratio inside the 200dp box. With more images, every cell
        // becomes an imageSize square.
        if (getCount() == 1) {
            bound = fitImageSize(getItem(i).getWidth(), getItem(i).getHeight(), defaultWidth, defaultHeight, viewHolder.imageView);
        } else {
            ViewGroup.LayoutParams lp = viewHolder.imageView.getLayoutParams();
            lp.width = lp.height = imageSize;
            viewHolder.imageView.setLayoutParams(lp);
            bound = new Point(imageSize, imageSize);
        }
        DrawableTypeRequest loader = Glide.with(context).load(getItem(i).getImageUrl());
        loader.bitmapTransform(new CenterCrop(context));
        loader.placeholder(R.drawable.ic_default_image);
        // Decoding at the cell's own size keeps Glide from holding full-size bitmaps, and center
        // crop fills the box without distortion.
        loader.override(bound.x, bound.y);
        loader.into(viewHolder.imageView);
        // The listener is replaced on every bind so the captured position i matches the item now
        // shown in a recycled view.
        viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> imglist = new ArrayList<>();
                for (ImageURL image : images) {
                    imglist.add(image.getImageUrl());
                }
                List<String> smallurlist = new ArrayList<>();
                for (ImageURL image : images) {
                }
                Bundle bundle = new Bundle();
                // The viewer gets every URL in adapter order plus the tapped index, so it opens on
                // that image and can page through the rest.
                bundle.putInt("position", i);
                bundle.putBoolean("isPortrait", false);
                bundle.putStringArrayList("urls", (ArrayList<String>) imglist);
                bundle.putStringArrayList("smallurls", (ArrayList<String>) smallurlist);
                ActivityLauncher.startFragment(fragment, PhotoFragment.class, bundle);
            }
        });
        return view;
    }

    void setImageSize(int size) {
        this.imageSize = size;
    }

    class ViewHolder {
        ImageView imageView;

        public ViewHolder(ImageView imageView) {
            this.imageView = imageView;
        }
    }

    /**
     * Sets the view's size and returns it. A zero dimension falls back to the default, and an
     * image larger than the box is scaled to fit by its aspect ratio. With a 400x400 box, an
     * 800x400 image has ratio 2.0 > 1.0, giving w = 400 and h = 400 / 2 = 200. A 100x50 image is
     * not scaled, and the floors of 240 and 180 lift it to 240x180.
     */
    public static Point fitImageSize(int imgWidth, int imgHeight, int defaultWidth, int defaultHeight, View view) {
        int w = imgWidth == 0 ? defaultWidth : imgWidth;
        int h = imgHeight == 0 ? defaultHeight : imgHeight;
        if (imgWidth > defaultWidth || imgHeight > defaultHeight) {
            double wh = (double) imgWidth / imgHeight;
            double defaultWH = (double) defaultWidth / defaultHeight;
            if (wh > defaultWH) {
                w = defaultWidth;
                h = (int) (defaultWidth / wh);
            } else {
                h = defaultHeight;
                w = (int) (defaultHeight * wh);
            }
        }
        w = w < 240 ? 240 : w;
        h = h < 180 ? 180 : h;
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.height = h;
        lp.width = w;
        view.setLayoutParams(lp);
        return new Point(w, h);
    }

    /**
     * Callers set the cell size first, because notifyDataSetChanged rebinds visible cells using
     * the current imageSize.
     */
    public void setImages(List<ImageURL> images) {
        this.images = images;
        notifyDataSetChanged();
    }
}
