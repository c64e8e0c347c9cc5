/*
 * Looks up each view the search fragment uses by its resource id in the given source and stores it
 * on the target, casting to the field's declared type where that type is narrower than View.
 * unbind nulls the same nine fields so the fragment no longer holds the views. Plain View fields
 * skip the cast step. The quoted field description is what the finder reports if a lookup fails.
 */
package com.torsanor.app.ui.service.share.collect;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torsanor.app.R;
import com.obvezo.appbase.view.PinnedHeaderExpandableListView;

public class PlugCollectDeviceTypeSearchFragment$$ViewBinder<T extends PlugCollectDeviceTypeSearchFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id must be present in the source: findRequiredView fails at bind time for a missing view,
   * not later at first use.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) finder.castView(view, R.id.recyclerview, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.list, "field 'mListView'");
    target.mListView = (PinnedHeaderExpandableListView) finder.castView(view, R.id.list, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = (SwipeRefreshLayout) finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
    target.mEmptyLayout = view;
    view = finder.findRequiredView(source, R.id.add_new_device, "field 'mAddNewDevice'");
    target.mAddNewDevice = (TextView) finder.castView(view, R.id.add_new_device, "field 'mAddNewDevice'");
    view = finder.findRequiredView(source, R.id.addNewDevice, "field 'addNewDevice'");
    target.addNewDevice = (TextView) finder.castView(view, R.id.addNewDevice, "field 'addNewDevice'");
    view = finder.findRequiredView(source, R.id.search_header, "field 'mHeaderView'");
    target.mHeaderView = view;
    view = finder.findRequiredView(source, R.id.addDeviceLayout, "field 'addDeviceLayout'");
    target.addDeviceLayout = view;
    view = finder.findRequiredView(source, R.id.nearly_layout, "field 'nearlyAddView'");
    target.nearlyAddView = view;
  }

  /**
   * Must clear exactly the fields bind sets, so adding a bound field means adding its null-out
   * here as well.
   */
  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.mListView = null;
    target.mRefreshLayout = null;
    target.mEmptyLayout = null;
    target.mAddNewDevice = null;
    target.addNewDevice = null;
    target.mHeaderView = null;
    target.addDeviceLayout = null;
    target.nearlyAddView = null;
  }
}
