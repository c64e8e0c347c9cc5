/*
 * A RecyclerView adapter that shows one DeviceFactory per row, with a type label and icon, its
 * name and description, and a button that opens the device's photos. BaseRecyclerAdapter supplies
 * the inflater, the activity and item lookup, and ButterKnife fills each DataHolder's fields when
 * the holder is built.
 */
package com.torsanor.app.ui.service.share.collect;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torsanor.app.R;
import com.torsanor.app.bean.DeviceFactory;
import com.torsanor.app.bean.StationInfo;
import com.torsanor.app.ui.other.PhotoFragment;
import com.obvezo.appbase.app.ActivityLauncher;
import com.obvezo.appbase.app.ToastUtils;
import com.obvezo.view.recyclerView.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class PlugCollectDeviceTypeSearchAdapter extends BaseRecyclerAdapter<DeviceFactory, RecyclerView.ViewHolder> {
    public PlugCollectDeviceTypeSearchAdapter(Activity activity, List<DeviceFactory> data) {
        super(activity, data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passes attachToRoot false because the RecyclerView attaches row views itself.
        return new DataHolder(inflater.inflate(R.layout.item_device_type, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast relies on onCreateViewHolder always creating a DataHolder, since there is a
        // single view type.
        bindHolder((DataHolder) holder, getItem(position));
    }

    /**
     * A null item returns early, so a recycled holder keeps whatever the previous item showed.
     */
    private void bindHolder(DataHolder holder, DeviceFactory deviceFactory) {
        if (deviceFactory == null) {
            return;
        }

        // Types 1 to 3 set both the title and the icon. Type 4 and unknown codes set only the
        // title and show no icon.
        holder.icon.setImageDrawable(null);
        switch (deviceFactory.getDeviceType()){
            case 1:
                holder.title.setText("直流充电桩");
                holder.icon.setImageResource(R.drawable.ic_charger_dc);
                break;
            case 2:
                holder.title.setText("交流充电桩");
                holder.icon.setImageResource(R.drawable.ic_charger_ac);
                break;
            case 3:
                holder.title.setText("工业插座");
                holder.icon.setImageResource(R.drawable.ic_charger_industry_socket);
                break;
            case 4:
                holder.title.setText("便携充");
                break;
             default:holder.title.setText("未知");
                 break;
        }
        // Name and description are set for every type code, including unknown ones.
        holder.typeName.setText(deviceFactory.getDeviceName());
        holder.typeDesc.setText(deviceFactory.getDeviceDesc());
        // Captured in a final local for the click handler. Each bind replaces the handler, so a
        // recycled row opens the photos of its current item.
        final List<StationInfo.Image> images = deviceFactory.getImages();
        holder.search_icon_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty image list only shows a toast.
                if (images != null && images.size() != 0) {
                    // Passes only each image's file name, under "urls", in list order, and opens
                    // the viewer at index 0.
                    ArrayList<String> strings = new ArrayList<>();
                    for (StationInfo.Image imageUrl : images) {
                        strings.add(imageUrl.getFilename());
                    }
                    Bundle arg = new Bundle();
                    arg.putStringArrayList("urls",strings);
                    arg.putInt("position",0);
                    ActivityLauncher.startActivity(activity,PhotoFragment.class,arg);
                } else {
                    ToastUtils.showMessage("设备图片为空");
                }

            }
        });

    }

    /**
     * The fields are package-private so the binder can assign them, and they are filled in the
     * constructor before any bind.
     */
    static class DataHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.charger_type_icon)
        ImageView icon;
        @Bind(R.id.title)
        TextView title;
        @Bind(R.id.typeName)
        TextView typeName;
        @Bind(R.id.typeDesc)
        TextView typeDesc;
        @Bind(R.id.search_icon_layout)
        View search_icon_layout;

        DataHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }
}
