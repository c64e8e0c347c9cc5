/*
 * Drives a two-level vehicle picker in one list: it first shows brands, and tapping a brand
 * replaces all items with that brand's models. Tapping a model passes the chosen brand, model and
 * owning dialog to OnModelSelectListener. bindItem sets showingBrands from the type of each item
 * it binds, and the divider callbacks read that flag to size dividers. Both row click handlers
 * share lastClickTime to drop rapid repeat taps. OnModeChangeListener is told 2 when the list
 * switches to models.
 */
package com.torsanor.app.ui.my.setting;

import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.content.res.ResourcesCompat;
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
import com.torsanor.app.bean.VehicleModel;
import com.torsanor.app.utils.ImageLoader;
import com.obvezo.utils.KeyboardUtils;
import com.obvezo.view.recyclerView.BaseRecyclerAdapter;
import com.obvezo.view.recyclerView.decoration.ListDividerDecoration;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.ArrayList;
import java.util.List;

public class AddCarBrandNewAdapter extends BaseRecyclerAdapter<Object, RecyclerView.ViewHolder>
        implements ListDividerDecoration.DividerProvider, ListDividerDecoration.MarginProvider {

    public interface OnModelSelectListener {
        void onModelSelected(DialogPlus dialog, VehicleBrand brand, VehicleModel model);
    }

    public interface OnModeChangeListener {
        void onModeChanged(int mode);
    }

    private OnModelSelectListener modelSelectListener;
    private OnModeChangeListener modeChangeListener;
    /**
     * The selected brand's models, copied into items as well; a model click indexes this list by
     * the row position, so both lists must keep the same order.
     */
    private List<VehicleModel> selectedModels = new ArrayList<>();
    /**
     * Shared by brand and model rows. A tap within 500 ms of the previous tap is dropped but still
     * moves the window: taps at 0, 300 and 700 ms run only the first, because 300-0 and 700-300
     * are both under 500.
     */
    private long lastClickTime = 0;
    private VehicleBrand selectedBrand;
    private DialogPlus dialog;
    private Drawable dividerDrawable;
    private int dividerHeight;

    /**
     * Reflects the type of the most recently bound item rather than any stored mode.
     */
    private boolean showingBrands = true;

    public AddCarBrandNewAdapter(Fragment fragment, DialogPlus dialog, List<Object> data) {
        super(fragment.getActivity(), data);
        this.dialog = dialog;
        this.dividerDrawable = ResourcesCompat.getDrawable(activity.getResources(), R.color.dividerX1, activity.getTheme());
        // 54 dp converted to pixels for the divider size used while brands are shown.
        this.dividerHeight = KeyboardUtils.dpToPx(fragment.getContext(), 54.0F);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DataHolder(inflater.inflate(R.layout.item_add_car_brand, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((DataHolder) holder, position);
    }

    @Override
    public Drawable getDivider(int position, RecyclerView parent) {
        return dividerDrawable;
    }

    @Override
    public int getDividerSize(int position, RecyclerView parent) {
        // Model rows get zero-size dividers.
        if (!showingBrands) return 0;
        return dividerHeight;
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    private void bindItem(DataHolder holder, final int position) {
        // The item's runtime type decides the row layout; anything that is not a VehicleBrand is
        // cast to VehicleModel.
        if (this.items.get(position) instanceof VehicleBrand) {
            showingBrands = true;
            final VehicleBrand brand = (VehicleBrand) this.items.get(position);
            holder.mName.setText(brand.getName());
            holder.mIcon.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(holder.mIcon, brand.getIcon());
            holder.mBackIcon.setVisibility(View.INVISIBLE);

            holder.mBrandItemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    long currentTime = System.currentTimeMillis();
                    if (currentTime - lastClickTime < 500) {
                        lastClickTime = currentTime;
                        return;
                    }
                    lastClickTime = currentTime;
                    // The flag is flipped before notifyDataSetChanged so dividers use the
                    // model-mode size right away.
                    showingBrands = false;
                    selectedBrand = (VehicleBrand) items.get(position);
                    selectedModels = brand.getVehicleModels();
                    // The brand list is discarded from items; showing brands again needs new data
                    // from outside this adapter.
                    items.clear();
                    items.addAll(selectedModels);
                    notifyDataSetChanged();
                    if (modeChangeListener != null) {
                        modeChangeListener.onModeChanged(2);
                    }
                }
            });
        } else {  // model
            showingBrands = false;
            final VehicleModel model = (VehicleModel) this.items.get(position);
            holder.mName.setText(model.getName());
            holder.mIcon.setVisibility(View.GONE);
            holder.mBackIcon.setVisibility(View.VISIBLE);
            // The model is also stored as the row's tag for code that reads the view.
            holder.mBrandItemLayout.setTag(model);
            holder.mBrandItemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    long currentTime = System.currentTimeMillis();
                    if (currentTime - lastClickTime < 500) {
                        lastClickTime = currentTime;
                        return;
                    }
                    lastClickTime = currentTime;
                    // With either the listener or the dialog missing, the tap is still counted for
                    // debouncing but does nothing else.
                    if (modelSelectListener != null && dialog != null) {
                        modelSelectListener.onModelSelected(dialog, selectedBrand, selectedModels.get(position));
                    }
                }
            });
        }
    }

    public void setModelSelectListener(OnModelSelectListener modelSelectListener) {
        this.modelSelectListener = modelSelectListener;
    }

    public void setModeChangeListener(OnModeChangeListener modeChangeListener) {
        this.modeChangeListener = modeChangeListener;
    }

    @Override
    public int getDividerLeftMargin(int position, RecyclerView parent) {
        // The first divider has no left inset and every other divider is inset by 1 pixel.
        if (position == 0) return 0;
        return 1;
    }

    @Override
    public int getDividerRightMargin(int position, RecyclerView parent) {
        return 0;
    }

    /**
     * Holds one row's views; ButterKnife fills the fields in the constructor, so they are ready
     * before onBindViewHolder.
     */
    static class DataHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.icon)
        ImageView mIcon;
        @Bind(R.id.name)
        TextView mName;
        @Bind(R.id.brand_item_layout)
        RelativeLayout mBrandItemLayout;
        @Bind(R.id.back_icon)
        ImageView mBackIcon;

        public DataHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
