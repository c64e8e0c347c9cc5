/*
 * Feeds a RecyclerView with picked photos plus a trailing add-photo cell, all built from one item
 * layout. getItemCount and getItemViewType both compare against the real photo count from the base
 * adapter, so the extra cell sits at index count and disappears once maxCount photos are present.
 * Photo cells load a local file or an http(s) URL with Glide and carry a delete icon. Tapping it
 * removes the photo and reports the new count to the fragment when the fragment implements
 * PhotoDeleteListener. The add cell asks the fragment for camera and storage access, passing the
 * current list as the default selection.
 */
package com.torsanor.app.ui.service.share.collect;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torsanor.app.R;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.mediapicker.Resource;
import com.obvezo.view.recyclerView.BaseRecyclerAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CollectPlugImageAdapter extends BaseRecyclerAdapter<Resource, RecyclerView.ViewHolder> {

    /**
     * Upper limit on photos; the add cell is shown only while the photo count is below it.
     */
    private final int maxCount;
    private final BaseFragment fragment;

    public CollectPlugImageAdapter(BaseFragment fragment, List<Resource> resources, int maxCount) {
        super(fragment.getActivity(), resources);
        this.fragment = fragment;
        this.maxCount = maxCount;
    }

    @Override
    public int getItemCount() {
        // With maxCount 3, no photos gives 1 (just the add cell), 2 photos give 3, and 3 or more
        // give exactly the photo count.
        int count = super.getItemCount();
        if (count == 0) {
            return 1;
        }

        if (count < maxCount) {
            return count + 1;
        }
        return count;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both view types share one layout, and the bind methods decide whether a cell acts as a
        // photo or as the add button.
        return new DataHolder(inflater.inflate(R.layout.item_collect_plug_photo, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        switch (type) {
            // Type 2 binds the photo at this position.
            case 2:
                ((DataHolder) holder).bindPhoto(this, fragment, getItem(position));
                break;
            // Type 1 binds the add cell. The cast requires the adapter's items list to be an
            // ArrayList, which is also what gets sent as the Serializable default selection.
            case 1:
                ((DataHolder) holder).bindAddButton(fragment, (ArrayList<Resource>) items, maxCount);
                break;
        }
    }

    // 2: photo item, 1: trailing "add photo" button
    @Override
    public int getItemViewType(int position) {
        // The position equal to the photo count is the trailing add cell. With 2 photos, positions
        // 0 and 1 are photos and 2 is the add cell; with no photos, position 0 is the add cell. At
        // maxCount that position is never requested, because getItemCount then returns only the
        // photo count.
        int count = super.getItemCount();
        if (count != 0 && position != count) {
            return 2;
        } else {
            return 1;
        }
    }

    static class DataHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.collect_plug_photo)
        ImageView mIcon;
        @Bind(R.id.collect_plug_photo_delete)
        ImageView mClose;

        public DataHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindAddButton(final BaseFragment fragment, final ArrayList<Resource> resources, final int maxCount) {
            // A recycled holder may have shown a photo before, so the delete icon is hidden
            // explicitly.
            mClose.setVisibility(View.GONE);
            mIcon.setImageResource(R.drawable.ic_share_plug_addphoto);
            mIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Bundle data = new Bundle();
                    // Sends the selection mode, the limit and the current photos under request
                    // code 11.
                    data.putInt("select_count_mode", 1);
                    data.putInt("max_select_count", maxCount);
                    data.putSerializable("default_result", resources);
                    fragment.requestCameraAndStorage(data, 11);
                }
            });
        }

        public void bindPhoto(final BaseRecyclerAdapter adapter, final Fragment fragment, final Resource photo) {
            Object model;
            String path = photo.getFilePath();
            if (TextUtils.isEmpty(path)) {
                path = photo.getFilename();
            }
            model = path;
            if (!TextUtils.isEmpty(path)) {
                boolean isLocal = !model.toString().startsWith("http://") && !model.toString().startsWith("https://");
                Object object = isLocal ? new File(path) : model;
                com.bumptech.glide.DrawableTypeRequest request = Glide.with(fragment)
                        .load(object);
                request.placeholder(R.drawable.ic_default_image);
                request.centerCrop();
                request.into(mIcon);
            } else {
                // With neither a path nor a filename, the placeholder image is shown directly.
                mIcon.setImageResource(R.drawable.ic_default_image);
            }
            // Made visible again because a recycled holder may previously have been the add cell.
            mClose.setVisibility(View.VISIBLE);
            mClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The reported count comes from getItemCount, which includes the add cell.
                    // Deleting one of 3 photos with maxCount 3 reports 3: the 2 remaining photos
                    // plus the add cell.
                    adapter.removeItem(photo);
                    if (fragment instanceof PhotoDeleteListener) {
                        ((PhotoDeleteListener) fragment).onPhotoDeleted(adapter.getItemCount());
                    }
                }
            });
        }
    }

    /**
     * Optional callback for the hosting fragment, checked with instanceof on every delete.
     */
    public interface PhotoDeleteListener {
        void onPhotoDeleted(int currentPhotoCount);
    }
}
