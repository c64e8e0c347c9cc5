/*
 * Binds the more view of a MoreHolder's item view into mMore, and unbind clears it; castView fails
 * if that view is not the LinearLayout the field declares.
 */
package com.torsanor.app.ui.my.wallet;

import android.view.View;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class MyScoreDetailAdapter$MoreHolder$$ViewBinder<T extends MyScoreDetailAdapter.MoreHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.more, "field 'mMore'");
    target.mMore = finder.castView(view, R.id.more, "field 'mMore'");
  }

  @Override
  public void unbind(T target) {
    target.mMore = null;
  }
}
