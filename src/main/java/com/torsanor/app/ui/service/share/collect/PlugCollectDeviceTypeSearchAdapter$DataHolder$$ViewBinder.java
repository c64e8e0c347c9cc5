/*
 * Fills the view fields of the adapter's DataHolder from a row view and clears them again. bind
 * looks up each view by resource id and casts it to the field's type, and unbind sets every field
 * back to null.
 */
package com.torsanor.app.ui.service.share.collect;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class PlugCollectDeviceTypeSearchAdapter$DataHolder$$ViewBinder<T extends PlugCollectDeviceTypeSearchAdapter.DataHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with an error naming the field if the id is missing from the inflated
   * row.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    target.icon = finder.castView(finder.<View>findRequiredView(source, R.id.charger_type_icon, "field 'icon'"), R.id.charger_type_icon, "field 'icon'");
    target.title = finder.castView(finder.<View>findRequiredView(source, R.id.title, "field 'title'"), R.id.title, "field 'title'");
    target.typeName = finder.castView(finder.<View>findRequiredView(source, R.id.typeName, "field 'typeName'"), R.id.typeName, "field 'typeName'");
    target.typeDesc = finder.castView(finder.<View>findRequiredView(source, R.id.typeDesc, "field 'typeDesc'"), R.id.typeDesc, "field 'typeDesc'");
    // Left as a plain View, so no cast is needed.
    target.search_icon_layout = finder.<View>findRequiredView(source, R.id.search_icon_layout, "field 'search_icon_layout'");
  }

  @Override public void unbind(T target) {
    target.icon = null;
    target.title = null;
    target.typeName = null;
    target.typeDesc = null;
    target.search_icon_layout = null;
  }
}
