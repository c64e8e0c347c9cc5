/*
 * RecyclerView adapter that shows each string of provinces as a row whose root view is a TextView.
 * Clicks on any row go to the one listener set by setOnItemClickListener, which receives the
 * clicked view and can read its text.
 */
package com.torsanor.app.ui.my.setting;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class ProvinceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    private View.OnClickListener itemClickListener;
    private String[] provinces;

    public ProvinceAdapter(Activity activity, String[] provinces) {
        this.activity = activity;
        this.provinces = provinces;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProvinceViewHolder(activity.getLayoutInflater()
                .inflate(R.layout.item_add_car_provice, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The item layout's root view must be a TextView, since the text is set through a cast of
        // itemView; position indexes provinces directly.
        ProvinceViewHolder viewHolder = (ProvinceViewHolder) holder;
        ((TextView) viewHolder.itemView).setText(provinces[position]);
        // A new click listener is attached on each bind, and it reads itemClickListener only when
        // clicked, so a listener set after binding still receives clicks.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onClick(v);
                }
            }
        });
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // provinces must be non-null. The array is stored as passed, not copied, so later changes
        // to it show only after a rebind.
        return provinces.length;
    }

    static class ProvinceViewHolder extends RecyclerView.ViewHolder {

        public ProvinceViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
