/*
 * Shows a list of image strings in a RecyclerView. Each row is a DataHolder that loads its image
 * with Glide and, when tapped, opens the photo viewer at its own position. The adapter passes its
 * fragment down so Glide requests and navigation both use that fragment.
 */
package com.torsanor.app.ui.charging.panel.detail;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torsanor.app.R;
import com.torsanor.app.utils.DeepLinkNavigator;
import com.obvezo.view.recyclerView.BaseRecyclerAdapter;

import java.util.List;

/**
 * 图片列表Adapter
 */
class PhotosAdapter extends BaseRecyclerAdapter<String, RecyclerView.ViewHolder> {

    private final Fragment fragment;

    PhotosAdapter(Fragment fragment, List<String> items) {
        super(fragment.getActivity(), items);
        this.fragment = fragment;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // DataHolder is the only holder type created, which is why onBindViewHolder can cast
        // without checking the view type.
        return new DataHolder(inflater.inflate(R.layout.item_image, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DataHolder dataHolder = (DataHolder) holder;
        dataHolder.loadImage(fragment, items, getItem(position), position);
    }

    static class DataHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.image)
        ImageView mImage;
        @Bind(R.id.mask)
        View mMask;
        @Bind(R.id.checkmark)
        ImageView mCheckmark;

        public DataHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // The item layout also has a selection mask and checkmark; they are hidden once per
            // holder, and nothing in this adapter shows them.
            mMask.setVisibility(View.GONE);
            mCheckmark.setVisibility(View.GONE);
        }

        /**
         * The click listener is replaced on each bind, so a recycled holder opens the viewer at
         * the position it currently shows. The full list is passed along with that position.
         */
        void loadImage(final Fragment fragment, final List<String> images, String image, final int position) {
            // Glide.with(fragment) ties the load to the fragment's lifecycle, and the placeholder
            // shows until the image arrives.
            DrawableTypeRequest requestBuilder = Glide.with(fragment).load(image);
            requestBuilder.placeholder(R.drawable.ic_default_image);
            requestBuilder.centerCrop();
            requestBuilder.into(mImage);

            mImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DeepLinkNavigator.openPhotoViewer(fragment, images, position);
                }
            });
        }

    }
}
