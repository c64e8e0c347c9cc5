/*
 * Finds hot_city_name and hot_city_layout in the source, casts them into the holder's text and
 * layout fields, and nulls both fields on unbind. Each lookup is required, so a layout missing
 * either id makes binding fail rather than leaving a null field.
 */
package com.torsanor.app.ui.route;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class HotCityAdapter$HotCityHolder$$ViewBinder<T extends HotCityAdapter.HotCityHolder> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		target.cityName = finder.castView((View) finder.findRequiredView(source, R.id.hot_city_name, "field 'cityName'"), R.id.hot_city_name, "field 'cityName'");
		target.cityLayout = finder.castView((View) finder.findRequiredView(source, R.id.hot_city_layout, "field 'cityLayout'"), R.id.hot_city_layout, "field 'cityLayout'");
	}

	@Override
	public void unbind(T target) {
		target.cityName = null;
		target.cityLayout = null;
	}
}
