/*
 * Wires SearchDetailFragment's view fields to its layout: bind finds each id under source and
 * assigns it, and unbind clears the same four fields.
 */
package com.torsanor.app.ui.my.search;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class SearchDetailFragment$$ViewBinder<T extends SearchDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent, naming the field from this string, so a layout
    // lacking any of the four ids fails here.
    view = finder.findRequiredView(source, R.id.tips, "field 'tips'");
    target.tips = finder.castView(view, R.id.tips, "field 'tips'");
    view = finder.findRequiredView(source, R.id.list, "field 'mList'");
    target.mList = finder.castView(view, R.id.list, "field 'mList'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.content_layout, "field 'mContentLayout'");
    target.mContentLayout = view;
  }

  @Override
  public void unbind(T target) {
    target.tips = null;
    target.mList = null;
    target.mRefreshLayout = null;
    target.mContentLayout = null;
  }
}
