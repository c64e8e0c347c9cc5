/*
 * Binds the filter screen's parking-free switch and its five RecyclerViews to the target's fields
 * through ButterKnife's Finder, and clears the same fields again on unbind.
 */
package com.torsanor.app.ui.charging.filter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.torsanor.app.R;
import com.obvezo.appbase.view.switchbutton.SwitchButton;

public class FilteringFragmentSelectorBase$$ViewBinder<T extends FilteringFragmentSelectorBase> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails if the id is not in the source layout, and the quoted field name is
    // used in that error; castView then casts the found view to the field's declared type.
    target.mCheckboxParkingFree = finder.<SwitchButton>castView(finder.<View>findRequiredView(source, R.id.checkbox_parking_free, "field 'mCheckboxParkingFree'"), R.id.checkbox_parking_free, "field 'mCheckboxParkingFree'");
    target.mRecyclerViewBrand = finder.<RecyclerView>castView(finder.<View>findRequiredView(source, R.id.recyclerView_brand, "field 'mRecyclerViewBrand'"), R.id.recyclerView_brand, "field 'mRecyclerViewBrand'");
    target.mRecyclerViewOperator = finder.<RecyclerView>castView(finder.<View>findRequiredView(source, R.id.recyclerView_operator, "field 'mRecyclerViewOperator'"), R.id.recyclerView_operator, "field 'mRecyclerViewOperator'");
    target.mRecyclerViewSpeed = finder.<RecyclerView>castView(finder.<View>findRequiredView(source, R.id.recyclerView_speed, "field 'mRecyclerViewSpeed'"), R.id.recyclerView_speed, "field 'mRecyclerViewSpeed'");
    target.mRecyclerViewType = finder.<RecyclerView>castView(finder.<View>findRequiredView(source, R.id.recyclerView_type, "field 'mRecyclerViewType'"), R.id.recyclerView_type, "field 'mRecyclerViewType'");
    target.mRecyclerViewTag = finder.<RecyclerView>castView(finder.<View>findRequiredView(source, R.id.recyclerView_tag, "field 'mRecyclerViewTag'"), R.id.recyclerView_tag, "field 'mRecyclerViewTag'");
  }

  @Override
  public void unbind(T target) {
    // Every field bound above is set back to null, so the target holds no view references after
    // unbind and any later use of these fields sees null.
    target.mCheckboxParkingFree = null;
    target.mRecyclerViewBrand = null;
    target.mRecyclerViewOperator = null;
    target.mRecyclerViewSpeed = null;
    target.mRecyclerViewType = null;
    target.mRecyclerViewTag = null;
  }
}
