/*
 * Shows car brands in a list view, each row with a logo, a name and a tick that reflects the
 * brand's checked flag. Callers fill the live list returned by getBrands. setAllChecked and
 * setShowAll change state and redraw through notifyDataSetChanged. getCount limits the rows to the
 * first four unless showAll is set, and getView draws each visible row from the CarBrand at that
 * position.
 */
package com.torsanor.app.ui.my.site;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.DrawableTypeRequest;

import com.torsanor.app.R;
import com.torsanor.app.bean.CarBrand;

import java.util.ArrayList;
import java.util.List;

public class CarBrandAdapter extends BaseAdapter {
    /**
     * When false, only the first four brands are offered to the list view. It starts false.
     */
    private boolean showAll;
    private Activity activity;
    private List<CarBrand> brands = new ArrayList<>();


    public CarBrandAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setAllChecked(boolean checked){
        if (brands == null) return;
        // The flags change in place on the shared CarBrand objects, so anyone holding getBrands
        // sees the new state too.
        for(CarBrand carBrand : brands){
            carBrand.setChecked(checked);
        }
        notifyDataSetChanged();
    }

    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        int len = brands == null ? 0 : brands.size();
        // With 10 brands and showAll false this returns 4. With 3 brands it returns 3 whatever
        // showAll is.
        if (!showAll && len > 4) {
            return 4;
        } else {
            return len;
        }
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        CarBrand carBrand = getItem(i);
        CarViewHolder viewHolder = null;

        // A new row is inflated only when the list view has no recycled row. Recycled rows reuse
        // the holder stored in their tag, so the holder lookups run once per row view.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.item_car_type_view, viewGroup, false);
            viewHolder = new CarViewHolder();
            viewHolder.logo = (ImageView) convertView.findViewById(R.id.car_logo);
            viewHolder.name = (TextView) convertView.findViewById(R.id.car_name);
            viewHolder.tick = (ImageView) convertView.findViewById(R.id.tick);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CarViewHolder) convertView.getTag();
        }

        //加载车logo
        DrawableTypeRequest logoRequest = com.bumptech.glide.Glide.with(activity).load(carBrand.getLogo());
        // dontAnimate tells Glide to set the logo without a transition, so a recycled row switches
        // straight to its new brand's image.
        logoRequest.dontAnimate();
        logoRequest.into(viewHolder.logo);

        //设置文字
        viewHolder.name.setText(carBrand.getName());
        viewHolder.name.setTextColor(activity.getResources().getColor(R.color.textColorHint));
        // Both selected states are set on every bind because a recycled row still carries the
        // previous brand's state.
        viewHolder.tick.setSelected(carBrand.isChecked());
        viewHolder.name.setSelected(carBrand.isChecked());
        return convertView;
    }

    @Override
    public CarBrand getItem(int i) {
        // Indexes past the list size throw, so only positions below getCount should be asked for.
        return brands != null ? brands.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Returns the adapter's own list, not a copy, so changes show once the list view is told to
     * redraw.
     */
    public List<CarBrand> getBrands() {
        return brands;
    }

    private class CarViewHolder{
        private ImageView logo;
        private TextView name;
        private ImageView tick;
    }

}
