/*
 * Binds the icon, name and row layout of a brand row into a CarBrandHolder by resource id, and
 * nulls them on unbind. findRequiredView fails when an id is absent from the inflated layout, and
 * the quoted field name is used in that error.
 */
package com.torsanor.app.ui.charging.filter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class FilteringBrandAdapter$CarBrandHolder$$ViewBinder<T extends FilteringBrandAdapter.CarBrandHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mIcon = finder.castView(finder.findRequiredView(source, R.id.brand_icon, "field 'mIcon'"), R.id.brand_icon, "field 'mIcon'");
    target.mName = finder.castView(finder.findRequiredView(source, R.id.brand_name, "field 'mName'"), R.id.brand_name, "field 'mName'");
    target.mBrandItemLayout = finder.castView(finder.findRequiredView(source, R.id.brand_layout, "field 'mBrandItemLayout'"), R.id.brand_layout, "field 'mBrandItemLayout'");
  }

  /**
   * Clearing the fields drops the holder's references to the row's views.
   */
  @Override
  public void unbind(T target) {
    target.mIcon = null;
    target.mName = null;
    target.mBrandItemLayout = null;
  }
}
