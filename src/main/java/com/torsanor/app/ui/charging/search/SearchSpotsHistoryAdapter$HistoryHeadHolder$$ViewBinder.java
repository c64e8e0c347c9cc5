/*
 * Binds the header row's single empty-state text view by id into HistoryHeadHolder.mEmpty and
 * nulls it on unbind. HistoryHeadHolder.setEmptyVisible depends on this field being set first.
 */
package com.torsanor.app.ui.charging.search;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class SearchSpotsHistoryAdapter$HistoryHeadHolder$$ViewBinder<T extends SearchSpotsHistoryAdapter.HistoryHeadHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mEmpty = finder.castView(finder.findRequiredView(source, R.id.empty, "field 'mEmpty'"), R.id.empty, "field 'mEmpty'");
  }

  @Override
  public void unbind(T target) {
    target.mEmpty = null;
  }
}
