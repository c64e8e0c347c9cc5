/*
 * Binds a hot city grid cell's name text and its enclosing layout into the view holder by id, and
 * nulls both on unbind. HotCityAdapter sets the text, the selected state and the click handling
 * through these two fields.
 */
package com.torsanor.app.ui.charging.filter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class FilteringFragmentNearby$HotCityAdapter$HotCityViewHolder$$ViewBinder<T extends FilteringFragmentNearby.HotCityAdapter.HotCityViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.cityName = finder.castView(finder.findRequiredView(source, R.id.hot_city_name, "field 'cityName'"), R.id.hot_city_name, "field 'cityName'");
    target.cityLayout = finder.castView(finder.findRequiredView(source, R.id.hot_city_layout, "field 'cityLayout'"), R.id.hot_city_layout, "field 'cityLayout'");
  }

  @Override
  public void unbind(T target) {
    target.cityName = null;
    target.cityLayout = null;
  }
}
