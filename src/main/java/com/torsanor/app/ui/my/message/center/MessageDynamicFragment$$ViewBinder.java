package com.torsanor.app.ui.my.message.center;

import android.view.View;

import butterknife.ButterKnife;

import com.torsanor.app.R;

// Generated code from Butter Knife. Do not modify!
public class MessageDynamicFragment$$ViewBinder<T extends com.torsanor.app.ui.my.message.center.MessageDynamicFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'mList'");
    target.mList = finder.castView(view, R.id.list, "field 'mList'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
  }

  @Override public void unbind(T target) {
    target.mList = null;
    target.mRefreshLayout = null;
  }
}
