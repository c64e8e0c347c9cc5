/*
 * Binds the fragment's RecyclerView by id into mList, which onViewCreated then sets up with the
 * history adapter. unbind nulls it again.
 */
package com.torsanor.app.ui.charging.search;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class SearchSpotsHistoryFragment$$ViewBinder<T extends SearchSpotsHistoryFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mList = finder.castView(finder.findRequiredView(source, R.id.list, "field 'mList'"), R.id.list, "field 'mList'");
  }

  @Override
  public void unbind(T target) {
    target.mList = null;
  }
}
