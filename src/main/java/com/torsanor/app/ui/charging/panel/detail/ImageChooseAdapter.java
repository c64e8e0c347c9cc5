/*
 * Shows the picked image Resources as thumbnails with remove buttons, plus a trailing add tile
 * while fewer than maxCount are picked. getItemCount and getItemViewType must agree on where that
 * tile is: type 1 is the add tile and type 2 is an image. Tapping the add tile opens the
 * fragment's media picker with the current list preselected. Tapping a close icon removes that
 * image and reports the new count to the fragment if it implements OnCountChangedListener.
 */
package com.torsanor.app.ui.charging.panel.detail;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torsanor.app.R;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.mediapicker.Resource;
import com.obvezo.view.recyclerView.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ImageChooseAdapter extends BaseRecyclerAdapter<Resource, RecyclerView.ViewHolder> {

    private final BaseFragment fragment;
    private final int maxCount;

    public ImageChooseAdapter(BaseFragment fragment, List<Resource> items, int maxCount) {
        super(fragment.getActivity(), items);
        this.fragment = fragment;
        this.maxCount = maxCount;
    }

    /**
     * Worked example with maxCount 3: 0 images give 1 (the add tile alone), 2 images give 3 (2
     * images plus the add tile), and 3 images give 3 (no add tile).
     */
    @Override
    public int getItemCount() {
        int itemCount = super.getItemCount();
        if (itemCount == 0) {
            return 1;
        } else if (itemCount >= maxCount) {
            return itemCount;
        } else {
            return itemCount + 1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both view types share one layout; the bind step decides whether it shows as an add tile
        // or a thumbnail.
        return new DataHolder(inflater.inflate(R.layout.item_image_choose, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 1:
                ((DataHolder) holder).bindAddItem(fragment, (ArrayList<Resource>) items, position, maxCount);
                break;
            case 2:
                ((DataHolder) holder).bindImageItem(this, fragment, getItem(position));
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        int itemCount = super.getItemCount();
        // The add tile sits at position itemCount. Once maxCount is reached, getItemCount stops at
        // itemCount, so that position is never asked for.
        if (itemCount == 0 || position == itemCount) {
            return 1;
        }
        return 2;
    }

    static class DataHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.icon)
        ImageView mIcon;
        @Bind(R.id.close)
        ImageView mClose;

        public DataHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindAddItem(final BaseFragment fragment, final ArrayList<Resource> items, final int position, final int maxCount) {
            mClose.setVisibility(View.GONE);
            // The camera icon appears only when the add tile is first, which means no images are
            // picked yet.
            mIcon.setImageResource(position == 0 ? R.drawable.ic_pic_add_camera : R.drawable.ic_pic_add);
            mIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("select_count_mode", 1);
                    bundle.putInt("max_select_count", maxCount);
                    // The picker starts from the current selection, limited to maxCount, and is
                    // opened with request code 11.
                    bundle.putSerializable("default_result", items);
                    fragment.openMediaPicker(bundle, 11);
                }
            });
        }

        public void bindImageItem(final BaseRecyclerAdapter adapter, final Fragment context, final Resource resource) {
            // Loads the local file with Glide, centre-cropped into the icon.
            com.bumptech.glide.DrawableTypeRequest requestBuilder = com.bumptech.glide.Glide.with(context).load(resource.getFilePath());
            requestBuilder.centerCrop();
            requestBuilder.into(mIcon);
            mClose.setVisibility(View.VISIBLE);
            mClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    adapter.removeItem(resource);
                    if (context instanceof OnCountChangedListener) {
                        ((OnCountChangedListener) context).onCountChanged(adapter.getItemCount());
                    }
                }
            });
        }
    }

    /**
     * Receives the displayed item count after a removal, which can include the add tile.
     */
    public interface OnCountChangedListener {
        void onCountChanged(int count);
    }
}
