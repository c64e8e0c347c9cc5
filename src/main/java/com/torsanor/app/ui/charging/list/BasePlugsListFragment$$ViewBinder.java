/*
 * Binds the eight view fields of BasePlugsListFragment by resource id and clears them again on
 * unbind. Each field is set through findRequiredView followed by castView, with a description that
 * names the field. A missing view or a view of the wrong type makes binding fail with that
 * description. unbind sets the same eight fields to null.
 */
package com.torsanor.app.ui.charging.list;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.torsanor.app.R;
import com.torsanor.app.ui.view.FilterLayout;

public class BasePlugsListFragment$$ViewBinder<T extends BasePlugsListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair looks up the view by id and then casts it to the field's declared type. The field
    // name string is used only in error messages.
    view = finder.findRequiredView(source, R.id.list, "field 'mList'");
    target.mList = (RecyclerView) finder.castView(view, R.id.list, "field 'mList'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = (SwipeRefreshLayout) finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.filter_layout, "field 'mFilterLayout'");
    target.mFilterLayout = (FilterLayout) finder.castView(view, R.id.filter_layout, "field 'mFilterLayout'");
    view = finder.findRequiredView(source, R.id.status_stub, "field 'mStatusStub'");
    target.mStatusStub = (ViewStub) finder.castView(view, R.id.status_stub, "field 'mStatusStub'");
    view = finder.findRequiredView(source, R.id.scan_stub, "field 'mScanStub'");
    target.mScanStub = (ViewStub) finder.castView(view, R.id.scan_stub, "field 'mScanStub'");
    view = finder.findRequiredView(source, R.id.filter_container, "field 'mFilterContainer'");
    target.mFilterContainer = (FrameLayout) finder.castView(view, R.id.filter_container, "field 'mFilterContainer'");
    view = finder.findRequiredView(source, R.id.list_container, "field 'mListContainer'");
    target.mListContainer = (FrameLayout) finder.castView(view, R.id.list_container, "field 'mListContainer'");
    view = finder.findRequiredView(source, R.id.loading_layout, "field 'mLoadingLayout'");
    target.mLoadingLayout = (ViewStub) finder.castView(view, R.id.loading_layout, "field 'mLoadingLayout'");
  }

  @Override
  public void unbind(T target) {
    // Clears every bound reference so the fragment stops holding views from a destroyed layout.
    target.mList = null;
    target.mRefreshLayout = null;
    target.mFilterLayout = null;
    target.mStatusStub = null;
    target.mScanStub = null;
    target.mFilterContainer = null;
    target.mListContainer = null;
    target.mLoadingLayout = null;
  }
}
