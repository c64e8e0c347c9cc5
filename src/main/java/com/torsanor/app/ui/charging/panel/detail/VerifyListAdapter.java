/*
 * Shows a short preview of a spot's verifications: at most five rows, each with the vehicle
 * brand's icon and a pass or fail badge. Each holder binds its views through ButterKnife when it
 * is created, and bindData fills them from one SpotVerification.
 */
package com.torsanor.app.ui.charging.panel.detail;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torsanor.app.R;
import com.torsanor.app.bean.SpotVerification;
import com.torsanor.app.bean.VehicleBrand;
import com.torsanor.app.utils.ImageLoader;
import com.torsanor.app.utils.VehicleMapLoader;
import com.obvezo.view.recyclerView.BaseRecyclerAdapter;

import java.util.List;

public class VerifyListAdapter extends BaseRecyclerAdapter<SpotVerification, RecyclerView.ViewHolder> {

    public VerifyListAdapter(Fragment fragment, List<SpotVerification> list) {
        super(fragment.getActivity(), list);
    }

    @Override
    public int getItemCount() {
        // Caps the visible rows at five whatever the list length; 8 verifications show positions 0
        // to 4, while 3 show all 3.
        return Math.min(super.getItemCount(), 5);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DataHolder(inflater.inflate(R.layout.item_detail_support_car, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DataHolder dataHolder = (DataHolder) holder;
        dataHolder.bindData(getItem(position));
    }

    static class DataHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.image)
        ImageView mImage;
        @Bind(R.id.status)
        ImageView mStatus;

        public DataHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindData(SpotVerification item) {
            // Only isSucceed() == 1 counts as passed; 0 or any other value shows the unpass icon.
            mStatus.setImageResource(item.isSucceed() == 1 ? R.drawable.ic_verify_pass : R.drawable.ic_verify_unpass);
            // The brand is looked up by id through VehicleMapLoader, and its icon loads with
            // ic_default_image as the fallback picture.
            VehicleBrand brand = VehicleMapLoader.getBrand(item.getBrandId());

            ImageLoader.loadImageDefault(mImage, R.drawable.ic_default_image, brand.getIcon());
        }
    }
}
