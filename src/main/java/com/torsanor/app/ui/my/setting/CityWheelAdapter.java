/*
 * Supplies item names from a ConfigCityInfo list to a wheel view; a null or empty list shows one
 * blank item instead of none.
 */
package com.torsanor.app.ui.my.setting;

import android.content.Context;

import com.torsanor.app.bean.ConfigCityInfo;
import com.obvezo.appbase.view.wheelview.AbstractWheelTextAdapter;

import java.util.List;

public class CityWheelAdapter extends AbstractWheelTextAdapter {

    private List<ConfigCityInfo> cities;

    protected CityWheelAdapter(Context context, List<ConfigCityInfo> cities) {
        super(context);
        this.cities = cities;
    }

    @Override
    public int getItemCount() {
        // Reporting one item keeps the wheel non-empty; getItemText pairs it with an empty string.
        if (cities == null || cities.size() == 0) {
            return 1;
        }
        return cities.size();
    }

    @Override
    protected CharSequence getItemText(int index) {
        if (cities == null || cities.size() == 0) {
            return "";
        }
        return cities.get(index).getName();
    }
}
