/*
 * Lets the user pick any number of property types from the app configuration's list, one row per
 * type. The PropertyType objects are built once in the constructor and keep each row's selected
 * flag. A tap flips that flag and the row's selected state together, so getPropertyTypes reports
 * the current picks without any extra bookkeeping.
 */
package com.torsanor.app.ui.my.site;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torsanor.app.R;
import com.torsanor.app.bean.PropertyType;
import com.torsanor.app.bean.SpotPropertyTypeInfo;
import com.torsanor.app.utils.SpotUtils;

import java.util.ArrayList;
import java.util.List;

public class PropertyTypeAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * Stays null when the configuration or its property-type list is missing. getCount then
     * returns 0, so the list shows nothing.
     */
    private List<PropertyType> propertyTypes;

    public PropertyTypeAdapter(Activity activity) {
        this.activity = activity;
        // The choices are the app configuration's property types, each with its own selected flag.
        if (SpotUtils.getConfig() != null && SpotUtils.getConfig().getSpotPropertyTypes() != null) {
            propertyTypes = new ArrayList<>();
            // Copies only the id and name, in configuration order. The selected flag is left as a
            // new PropertyType starts it.
            for (SpotPropertyTypeInfo info : SpotUtils.getConfig().getSpotPropertyTypes()) {
                PropertyType type = new PropertyType();
                type.setPropertyTypeId(info.getPropertyTypeId());
                type.setPropertyTypeName(info.getPropertyTypeName());
                propertyTypes.add(type);
            }
        }
    }

    public List<PropertyType> getPropertyTypes(){
        return propertyTypes;
    }

    @Override
    public int getCount() {
        return propertyTypes != null ? propertyTypes.size() : 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        final PropertyType propertyType = getItem(i);
        PropertyViewHolder viewHolder = null;

        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.item_property_type_view, viewGroup, false);
            viewHolder = new PropertyViewHolder();
            viewHolder.name = (TextView) convertView.findViewById(R.id.propertyName);
            viewHolder.layout = convertView.findViewById(R.id.property_layout);

            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (PropertyViewHolder) convertView.getTag();
        }

        //设置文字
        viewHolder.name.setText(propertyType.getPropertyTypeName());
        // This is set on every bind because recycled rows keep the last item's selected state.
        viewHolder.layout.setSelected(propertyType.isSelected());

        // The anonymous listener can only capture a final local, so the holder is copied into one.
        final PropertyViewHolder viewHolder1 = viewHolder;
        // The listener is replaced on every bind, so a tap on a recycled row toggles the item now
        // shown there and not the one it showed before.
        viewHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The model is updated first and the row view directly after, so no
                // notifyDataSetChanged is needed for a single toggle.
                boolean selected = !propertyType.isSelected();
                propertyType.setIsSelected(selected);
                viewHolder1.layout.setSelected(selected);
            }
        });
        return convertView;
    }

    @Override
    public PropertyType getItem(int i) {
        return propertyTypes != null ? propertyTypes.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    private class PropertyViewHolder{
        private TextView name;
        private View layout;

    }
}
