/*
 * Looks up the refresh layout and recycler view in a NewsFragment's view tree by id, casts them
 * into its mRefreshLayout and mRecyclerView fields, and clears both fields on unbind.
 */
package com.torsanor.app.ui.community.topic;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class NewsFragment$$ViewBinder<T extends com.torsanor.app.ui.community.topic.NewsFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is missing, so the
    // layout must contain both views.
    view = finder.findRequiredView(source, R.id.refresh_topic_news, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.refresh_topic_news, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.recycler_topic_news, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_topic_news, "field 'mRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    // Once unbound, mRefreshLayout is null, which stopRefreshing checks for.
    target.mRefreshLayout = null;
    target.mRecyclerView = null;
  }
}
