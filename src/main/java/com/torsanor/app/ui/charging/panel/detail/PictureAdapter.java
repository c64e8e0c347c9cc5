/*
 * Shows a list of picture location strings as fixed 60dp square thumbnails. Each string is loaded
 * through Glide bound to the hosting fragment, so requests follow that fragment's lifecycle.
 * Tapping a thumbnail opens the photo viewer on the whole list, starting at the tapped index. As a
 * SpaceProvider, it tells an ItemSpaceDecoration how much gap to leave before each item.
 */
package com.torsanor.app.ui.charging.panel.detail;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

import com.torsanor.app.R;
import com.torsanor.app.utils.DeepLinkNavigator;
import com.obvezo.utils.KeyboardUtils;
import com.obvezo.view.recyclerView.BaseRecyclerAdapter;
import com.obvezo.view.recyclerView.decoration.ItemSpaceDecoration;

import java.util.ArrayList;
import java.util.List;

public class PictureAdapter extends BaseRecyclerAdapter<String, RecyclerView.ViewHolder> implements ItemSpaceDecoration.SpaceProvider {
    /**
     * 5dp converted to pixels once in the constructor and used as the gap between thumbnails.
     */
    private final int spacing;
    private final Fragment fragment;

    public PictureAdapter(Fragment fragment, List<String> list) {
        super(fragment.getActivity(), list);
        this.fragment = fragment;
        // activity comes from the base adapter, which super sets from fragment.getActivity(), so
        // the fragment must already be attached when this adapter is built.
        spacing = KeyboardUtils.dpToPx(activity, 5);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        DrawableTypeRequest requestBuilder = Glide.with(fragment).load(getItem(position));
        // The placeholder shows while the picture loads; centerCrop fills the square without
        // distorting the picture.
        requestBuilder.placeholder(R.drawable.ic_default_picture);
        requestBuilder.centerCrop();
        requestBuilder.into(((PictureHolder) holder).imageView);
        ((PictureHolder) holder).imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is final, so each listener keeps the index of its own binding; tapping
                // the third thumbnail passes the full list and index 2.
                DeepLinkNavigator.openPhotoViewer(fragment, (ArrayList<String>) PictureAdapter.this.items, position);
            }
        });
    }

    @Override
    public int getItemSpace(int position, RecyclerView parent) {
        // The first item gets no gap and each later one gets spacing; three pictures give 0, 5dp,
        // 5dp.
        return position == 0 || position == getItemCount() ? 0 : spacing;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Views are built in code without a layout file; both sides are 60dp converted to pixels.
        ImageView image = new ImageView(activity);
        int size = KeyboardUtils.dpToPx(activity, 60);
        image.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        return new PictureHolder(image);
    }

    private static class PictureHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public PictureHolder(ImageView imageView) {
            super(imageView);
            this.imageView = imageView;
        }
    }
}
