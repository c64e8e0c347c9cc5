/*
 * Renders each vehicle brand as a grid cell showing its name and icon, and marks the cell whose
 * brand equals the preselected one. The adapter itself is the click listener for every cell. The
 * cell's view tag carries the brand, so a tap hands that brand to the listener given at
 * construction.
 */
package com.torsanor.app.ui.community;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torsanor.app.R;
import com.torsanor.app.bean.VehicleBrand;
import com.torsanor.app.utils.ImageLoader;
import com.torsanor.lib.recyclerview.BaseRecyclerAdapter;
import com.torsanor.lib.recyclerview.BaseViewHolder;

import java.util.List;

class BrandChooseAdapter extends BaseRecyclerAdapter<VehicleBrand> implements View.OnClickListener {

    private OnBrandSelectedListener listener;
    /**
     * Set once in the constructor and never reassigned, so taps do not move the highlight; only a
     * new adapter changes it.
     */
    private VehicleBrand selectedBrand;

    public BrandChooseAdapter(OnBrandSelectedListener listener, List<VehicleBrand> data, VehicleBrand vehicleBrand) {
        super(R.layout.item_car_brand_choose, data);
        this.listener = listener;
        this.selectedBrand = vehicleBrand;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.brand_item_layout) {
            VehicleBrand brand = (VehicleBrand) v.getTag();
            listener.onBrandSelected(brand);
        }
    }

    @Override
    protected void convert(BaseViewHolder holder, VehicleBrand item) {
        LinearLayout brandItemLayout = (LinearLayout) holder.itemView.findViewById(R.id.brand_item_layout);
        // Uses equals, so a different instance that VehicleBrand's equals treats as the same brand
        // is still highlighted.
        brandItemLayout.setSelected(item.equals(selectedBrand));
        brandItemLayout.setTag(item);
        holder.setText(R.id.name, item.getName());
        brandItemLayout.setOnClickListener(this);
        ImageLoader.loadImage((ImageView) holder.itemView.findViewById(R.id.icon), item.getIcon());
    }
}
