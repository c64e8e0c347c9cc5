/*
 * Adapter that shows a list of car brands, one row per brand with its name and a logo.
 * onCreateViewHolder inflates item_support_car into a DataHolder, whose constructor binds the
 * row's views. onBindViewHolder then fills those views from the brand at the given position. Every
 * position reports view type 1, so each row goes through the same holder path.
 */
package com.torsanor.app.ui.activities;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.torsanor.app.R;
import com.torsanor.app.bean.CarBrand;
import com.obvezo.view.recyclerView.BaseRecyclerAdapter;

import java.util.List;

public class SupportCarAdapter extends
        BaseRecyclerAdapter<CarBrand, RecyclerView.ViewHolder> {

    public SupportCarAdapter(Activity activity, Fragment fragment, List<CarBrand> data) {
        super(activity, data);
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type other than 1; getItemViewType only returns 1.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 1:
                holder = new DataHolder(
                        inflater.inflate(R.layout.item_support_car, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 1:
                DataHolder d = (DataHolder) holder;
                d.mCarName.setText(getCarBrand(position).getName());
                // Glide is tied to the activity, so the image request follows its lifecycle; the
                // logo is center-cropped first and then given rounded corners of radius 6 with no
                // margin.
                DrawableTypeRequest requestBuilder = Glide.with(activity)
                        .load(getCarBrand(position).getLogo());
                requestBuilder.bitmapTransform(new com.bumptech.glide.load.Transformation[]{
                        new CenterCrop(activity), new jp.wasabeef.glide.transformations.RoundedCornersTransformation(activity, 6, 0)
                });
                requestBuilder.into(d.mCarLogo);
                d.mCarTypeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });

                break;
        }
    }

    /**
     * Typed accessor over the base adapter's getItem; both bind steps call it for the same
     * position.
     */
    public CarBrand getCarBrand(int position) {
        return super.getItem(position);
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    /**
     * Holds one row's views; ButterKnife.bind in the constructor fills the three fields from
     * itemView, so they are set before any bind call.
     */
    static class DataHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.car_type_layout)
        LinearLayout mCarTypeLayout;
        @Bind(R.id.car_logo)
        ImageView mCarLogo;
        @Bind(R.id.car_name)
        TextView mCarName;

        public DataHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
