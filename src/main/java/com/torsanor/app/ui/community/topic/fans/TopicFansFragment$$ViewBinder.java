/*
 * Butter Knife binder for TopicFansFragment. bind finds the RecyclerView and SwipeRefreshLayout by
 * id in the source, casts them and stores them in the fragment's fields, failing if either view is
 * missing. unbind sets both fields back to null.
 */
package com.torsanor.app.ui.community.topic.fans;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class TopicFansFragment$$ViewBinder<T extends TopicFansFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // The field description string only appears in the error raised when the required view is not
    // found.
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerview, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'mRefreshLayout'");
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.mRefreshLayout = null;
  }
}
