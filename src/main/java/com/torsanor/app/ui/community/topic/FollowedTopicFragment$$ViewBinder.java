/*
 * Looks up the refresh layout and recycler view in a FollowedTopicFragment's view tree by id,
 * casts them into the fragment's mRefreshLayout and mRecyclerView fields, and clears both fields
 * again on unbind.
 */
package com.torsanor.app.ui.community.topic;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class FollowedTopicFragment$$ViewBinder<T extends com.torsanor.app.ui.community.topic.FollowedTopicFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent, so both
    // views must exist in the layout.
    view = finder.findRequiredView(source, R.id.refresh_followed_news, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.refresh_followed_news, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.recycler_followed_topic, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_followed_topic, "field 'mRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    // After unbind both fields are null, which is why the fragment null-checks mRefreshLayout
    // before use.
    target.mRefreshLayout = null;
    target.mRecyclerView = null;
  }
}
