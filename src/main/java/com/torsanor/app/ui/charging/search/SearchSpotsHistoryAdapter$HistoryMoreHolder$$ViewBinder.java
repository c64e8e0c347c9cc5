/*
 * Binds the search layout of the "more history" row to HistoryMoreHolder.mSearch, which
 * bindSearchClick then observes for clicks. unbind nulls the field again.
 */
package com.torsanor.app.ui.charging.search;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class SearchSpotsHistoryAdapter$HistoryMoreHolder$$ViewBinder<T extends SearchSpotsHistoryAdapter.HistoryMoreHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mSearch = finder.castView(finder.findRequiredView(source, R.id.search, "field 'mSearch'"), R.id.search, "field 'mSearch'");
  }

  @Override
  public void unbind(T target) {
    target.mSearch = null;
  }
}
