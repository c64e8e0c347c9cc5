/*
 * Binds AllTopicFragment's refresh layout and recycler view by id into its fields; unbind sets
 * both back to null, so the fragment holds no views afterwards.
 */
package com.torsanor.app.ui.community.topic;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class AllTopicFragment$$ViewBinder<T extends AllTopicFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // The string names the field in the failure findRequiredView raises when the layout lacks this
    // id.
    view = finder.findRequiredView(source, R.id.refresh_all_topic, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.refresh_all_topic, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.recycler_all_topic, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_all_topic, "field 'mRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.mRefreshLayout = null;
    target.mRecyclerView = null;
  }
}
