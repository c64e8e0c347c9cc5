/*
 * Binds NavigationRouteSettingFragment's view fields to the views in its layout and wires the
 * confirm button. bind looks up each required view by id in source, casts it to the field's type
 * and stores it on the target; the description strings name the field in the error ButterKnife
 * raises when a view is missing or of the wrong type. unbind clears the same eight fields, so the
 * target must not use them again until bind runs.
 */
package com.torsanor.app.ui.route;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torsanor.app.R;
import com.obvezo.appbase.view.switchbutton.SwitchButton;

public class NavigationRouteSettingFragment$$ViewBinder<T extends com.torsanor.app.ui.route.NavigationRouteSettingFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.checkbox_hotel, "field 'mCheckboxHotel'");
    target.mCheckboxHotel = (SwitchButton) finder.castView(view, R.id.checkbox_hotel, "field 'mCheckboxHotel'");
    view = finder.findRequiredView(source, R.id.checkbox_tesla, "field 'mCheckboxTesla'");
    target.mCheckboxTesla = (SwitchButton) finder.castView(view, R.id.checkbox_tesla, "field 'mCheckboxTesla'");
    view = finder.findRequiredView(source, R.id.recyclerView_brand, "field 'mRecyclerViewBrand'");
    target.mRecyclerViewBrand = (RecyclerView) finder.castView(view, R.id.recyclerView_brand, "field 'mRecyclerViewBrand'");
    view = finder.findRequiredView(source, R.id.recyclerView_operator, "field 'mRecyclerViewOperator'");
    target.mRecyclerViewOperator = (RecyclerView) finder.castView(view, R.id.recyclerView_operator, "field 'mRecyclerViewOperator'");
    view = finder.findRequiredView(source, R.id.recyclerView_speed, "field 'mRecyclerViewSpeed'");
    target.mRecyclerViewSpeed = (RecyclerView) finder.castView(view, R.id.recyclerView_speed, "field 'mRecyclerViewSpeed'");
    view = finder.findRequiredView(source, R.id.recyclerView_type, "field 'mRecyclerViewType'");
    target.mRecyclerViewType = (RecyclerView) finder.castView(view, R.id.recyclerView_type, "field 'mRecyclerViewType'");
    view = finder.findRequiredView(source, R.id.recyclerView_tag, "field 'mRecyclerViewTag'");
    target.mRecyclerViewTag = (RecyclerView) finder.castView(view, R.id.recyclerView_tag, "field 'mRecyclerViewTag'");
    // The description names both the field and onClick because this one view also carries the
    // click binding.
    view = finder.findRequiredView(source, R.id.confirm, "field 'mConfirm' and method 'onClick'");
    target.mConfirm = (TextView) finder.castView(view, R.id.confirm, "field 'mConfirm'");
    // Confirm clicks go through ButterKnife's debouncing listener, which drops repeat clicks
    // arriving before the first is handled, and then reach target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  /**
   * Only the field references are dropped; the click listener set in bind stays on the confirm
   * view.
   */
  @Override public void unbind(T target) {
    target.mCheckboxHotel = null;
    target.mCheckboxTesla = null;
    target.mRecyclerViewBrand = null;
    target.mRecyclerViewOperator = null;
    target.mRecyclerViewSpeed = null;
    target.mRecyclerViewType = null;
    target.mRecyclerViewTag = null;
    target.mConfirm = null;
  }
}
