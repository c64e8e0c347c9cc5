/*
 * ButterKnife binder for ProvinceSelectFragment. bind finds the four @Bind views by id in source
 * and assigns them to the fragment's fields, casting where a field type is narrower than View.
 * unbind sets those same four fields back to null. findRequiredView fails on a missing id, and the
 * quoted description names the field in that failure.
 */
package com.torsanor.app.ui.community.dynamic.province;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class ProvinceSelectFragment$$ViewBinder<T extends ProvinceSelectFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.location_province, "field 'mLocationProvince'");
    target.mLocationProvince = finder.castView(view, R.id.location_province, "field 'mLocationProvince'");
    view = finder.findRequiredView(source, R.id.current_location, "field 'mCurrentLayout'");
    target.mCurrentLayout = view;
    view = finder.findRequiredView(source, R.id.count, "field 'mCount'");
    target.mCount = finder.castView(view, R.id.count, "field 'mCount'");
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerview, "field 'mRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.mLocationProvince = null;
    target.mCurrentLayout = null;
    target.mCount = null;
    target.mRecyclerView = null;
  }
}
