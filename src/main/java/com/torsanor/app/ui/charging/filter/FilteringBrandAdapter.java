/*
 * Shows vehicle brands as selectable rows in a RecyclerView, each row showing and toggling the
 * checked flag of its VehicleBrand. The adapter keeps the list reference it is given, so row
 * clicks and updateAllChecked write into the caller's list, and getBrands returns that same list.
 * Each toggle is reported to a BrandCheckListener. As a sticky header adapter it titles headers by
 * whether a brand is the user's own car, using getItemId as the group key.
 */
package com.torsanor.app.ui.charging.filter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torsanor.app.R;
import com.torsanor.app.bean.VehicleBrand;
import com.torsanor.app.utils.ImageLoader;
import com.obvezo.view.recyclerView.StickyHeaders;

import java.util.List;

class FilteringBrandAdapter extends RecyclerView.Adapter<FilteringBrandAdapter.CarBrandHolder>
        implements StickyHeaders.HeaderAdapter<FilteringBrandAdapter.HeaderHolder> {

    private android.support.v4.app.Fragment fragment;
    private List<VehicleBrand> brands;
    private BrandCheckListener listener;

    FilteringBrandAdapter(android.support.v4.app.Fragment fragment, List<VehicleBrand> brands, BrandCheckListener brandCheckListener) {
        this.fragment = fragment;
        this.brands = brands;
        listener = brandCheckListener;
    }

    List<VehicleBrand> getBrands() {
        return brands;
    }

    @Override
    public CarBrandHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CarBrandHolder(fragment.getActivity().getLayoutInflater().inflate(R.layout.item_filter_brand, parent, false));
    }

    @Override
    public void onBindViewHolder(CarBrandHolder holder, int pos) {
        ImageLoader.loadImage(holder.mIcon, brands.get(pos).getIcon());
        holder.mName.setText(brands.get(pos).getName());
        holder.mBrandItemLayout.setSelected(brands.get(pos).isChecked());
        // The position is stored on the row so the click handler reads the index of the row it
        // belongs to; the tag is rewritten on every bind as rows are recycled.
        holder.mBrandItemLayout.setTag(pos);
        holder.mBrandItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RelativeLayout relativeLayout = (RelativeLayout) view;
                int position = (int) view.getTag();
                // The view's selection is flipped first, then copied into the brand and passed to
                // the listener, so view, model and listener get the same value.
                relativeLayout.setSelected(!relativeLayout.isSelected());
                brands.get(position).setChecked(relativeLayout.isSelected());
                listener.onCheckChanged(relativeLayout.isSelected());
            }
        });
    }

    void updateAllChecked(boolean allChecked) {
        if (allChecked) {
            CheckableListUtils.checkAll(brands);
        } else {
            CheckableListUtils.uncheckAll(brands);
        }
        // The whole list is redrawn because every brand's checked flag may have changed.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return brands.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids act as a group key: 1 for the user's car and 2 for any other brand.
        // onBindHeaderViewHolder picks its title from this value.
        return brands.get(position).isMyCar() ? 1 : 2;
    }

    @Override
    public HeaderHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return new HeaderHolder(fragment.getActivity().getLayoutInflater().inflate(R.layout.item_car_brand_header, parent, false));
    }

    @Override
    public void onBindHeaderViewHolder(HeaderHolder viewholder, int position) {
        // For example, a brand whose isMyCar is true gets id 1 and the user's-car title; any other
        // brand gets the all-brands title.
        if (1 == getItemId(position)) {
            viewholder.header.setText("我的爱车");
        } else {
            viewholder.header.setText("所有品牌");
        }
    }

    @Override
    public boolean isHeader(int position) {
        return false;
    }

    static class HeaderHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.header)
        TextView header;

        HeaderHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    static class CarBrandHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.brand_icon)
        ImageView mIcon;
        @Bind(R.id.brand_name)
        TextView mName;
        @Bind(R.id.brand_layout)
        RelativeLayout mBrandItemLayout;

        CarBrandHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    interface BrandCheckListener {
        void onCheckChanged(boolean checked);
    }

}
