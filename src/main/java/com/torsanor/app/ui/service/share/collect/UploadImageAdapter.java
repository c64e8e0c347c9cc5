/*
 * Backs a grid of image-upload slots from a list of UploadImagePosition that the caller owns. Each
 * slot either holds a picked file or shows only its description text. getView draws a filled slot
 * as a Glide thumbnail with a delete badge, and an empty slot as a bare description. The delete
 * badge clears the slot's resource in place, may tell the OnDeleteListener, and redraws the grid.
 * The mode given at construction decides whether the row count is capped at nine and whether
 * deletions are reported.
 */
package com.torsanor.app.ui.service.share.collect;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.torsanor.app.R;
import com.obvezo.view.SquareRelativeLayout;

import java.io.File;
import java.util.List;

public class UploadImageAdapter extends BaseAdapter {

    /**
     * Receives the adapter position of a slot whose image was just cleared.
     */
    public interface OnDeleteListener {
        void onDelete(int index);
    }

    private OnDeleteListener listener;

    private List<UploadImagePosition> items;

    private int mode;

    private Context context;

    public UploadImageAdapter(Context context, List<UploadImagePosition> items, int mode, OnDeleteListener listener, Fragment fragment) {
        this.context = context;
        this.items = items;
        this.mode = mode;
        this.listener = listener;
    }

    /**
     * Example: with 12 items, modes 0 and 1 report 12 rows while mode 2 reports 9, so items after
     * the ninth are never drawn.
     */
    @Override
    public int getCount() {
        // modes 0 and 1 show every slot, other modes cap the list at 9 images
        if (mode == 0 || mode == 1) {
            return items.size();
        }
        return items.size() <= 9 ? items.size() : 9;
    }

    @Override
    public Object getItem(int position) {
        if (mode == 0 || mode == 1) {
            return items.get(position);
        }
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int index, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, so no views carry over from a previously shown
        // position.
        convertView = LayoutInflater.from(context).inflate(R.layout.item_upload_image, null);
        final ViewHolder holder = new ViewHolder();
        SquareRelativeLayout layout = (SquareRelativeLayout) convertView.findViewById(R.id.layout);
        holder.image = (ImageView) convertView.findViewById(R.id.image);
        holder.description = (TextView) convertView.findViewById(R.id.description);
        holder.delete = (ImageView) convertView.findViewById(R.id.delete);
        convertView.setTag(holder);

        UploadImagePosition image = items.get(index);
        holder.description.setText(image.getDescription());
        if (image.getResource() != null) {
            holder.delete.setVisibility(View.VISIBLE);

            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item stays in the list with a null resource, so on redraw the same slot
                    // turns back into an empty, description-only slot.
                    items.get(index).setResource(null);
                    // Deletion is reported only in modes other than 0 and 1, and only when a
                    // listener was given.
                    if (mode != 0 && mode != 1 && UploadImageAdapter.this.getCount() <= 9 && listener != null) {
                        listener.onDelete(index);
                    }

                    // Redrawing all rows sends this slot through the description-only branch
                    // below.
                    notifyDataSetChanged();
                }
            });
            holder.description.setVisibility(View.GONE);
            // Loads the picked file from its path, shows the default image until decoding
            // finishes, and crops the result to fill the view.
            DrawableTypeRequest builder = Glide.with(context).load(new File(image.getResource().getFilePath()));
            builder.placeholder(R.drawable.ic_default_image);
            builder.bitmapTransform(new CenterCrop(context));
            builder.into(holder.image);
        } else {
            holder.delete.setVisibility(View.GONE);
            holder.description.setVisibility(View.VISIBLE);
            // Clearing both the background and the drawable leaves the slot blank apart from its
            // description.
            holder.image.setBackgroundResource(0);
            holder.image.setImageDrawable(null);
        }
        return convertView;
    }

    class ViewHolder {
        ImageView image;
        TextView description;
        ImageView delete;
    }

}
