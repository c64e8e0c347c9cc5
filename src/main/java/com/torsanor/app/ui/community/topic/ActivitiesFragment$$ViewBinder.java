/*
 * ButterKnife binder for ActivitiesFragment: bind finds the refresh layout and recycler view by id
 * and casts them into the target's fields, and unbind clears both.
 */
package com.torsanor.app.ui.community.topic;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class ActivitiesFragment$$ViewBinder<T extends ActivitiesFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails, naming this field, when the id is absent instead of leaving the
    // field null.
    view = finder.findRequiredView(source, R.id.refresh_topic_activity, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.refresh_topic_activity, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.recycler_topic_activity, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_topic_activity, "field 'mRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.mRefreshLayout = null;
    target.mRecyclerView = null;
  }
}
