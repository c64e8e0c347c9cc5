/*
 * Connects a brand list row's icon, name, clickable row layout and back arrow to the matching
 * DataHolder fields by id, failing if any is missing from the row. unbind clears the same fields.
 */
package com.torsanor.app.ui.my.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class AddCarBrandNewAdapter$DataHolder$$ViewBinder<T extends AddCarBrandNewAdapter.DataHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.icon, "field 'mIcon'");
    target.mIcon = finder.castView(view, R.id.icon, "field 'mIcon'");
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = finder.castView(view, R.id.name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.brand_item_layout, "field 'mBrandItemLayout'");
    target.mBrandItemLayout = finder.castView(view, R.id.brand_item_layout, "field 'mBrandItemLayout'");
    view = finder.findRequiredView(source, R.id.back_icon, "field 'mBackIcon'");
    target.mBackIcon = finder.castView(view, R.id.back_icon, "field 'mBackIcon'");
  }

  /**
   * Only field references are cleared; the row's click listener is set by the adapter and is not
   * touched here.
   */
  @Override public void unbind(T target) {
    target.mIcon = null;
    target.mName = null;
    target.mBrandItemLayout = null;
    target.mBackIcon = null;
  }
}
