/*
 * Looks up each of the six views of the favorites row by id and assigns it to the matching
 * CollectHolder field. If a view is missing, it fails with a message naming the field. unbind sets
 * the same six fields back to null, so the holder keeps no view references once released.
 */
package com.torsanor.app.ui.charging.search;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class SearchSpotsHistoryAdapter$CollectHolder$$ViewBinder<T extends SearchSpotsHistoryAdapter.CollectHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView throws when the id is absent from the row layout, and castView converts the
    // view to the field's declared type. Both report the field name on failure.
    target.mTitle = finder.castView(finder.findRequiredView(source, R.id.title, "field 'mTitle'"), R.id.title, "field 'mTitle'");
    target.mSearch = finder.castView(finder.findRequiredView(source, R.id.search, "field 'mSearch'"), R.id.search, "field 'mSearch'");
    target.mLogin = finder.castView(finder.findRequiredView(source, R.id.login, "field 'mLogin'"), R.id.login, "field 'mLogin'");
    target.mLoginLayout = finder.castView(finder.findRequiredView(source, R.id.login_layout, "field 'mLoginLayout'"), R.id.login_layout, "field 'mLoginLayout'");
    target.mEmpty = finder.castView(finder.findRequiredView(source, R.id.empty, "field 'mEmpty'"), R.id.empty, "field 'mEmpty'");
    target.mEmptyLayout = finder.castView(finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'"), R.id.empty_layout, "field 'mEmptyLayout'");
  }

  @Override
  public void unbind(T target) {
    // Clearing mirrors bind field for field, so nothing bound above outlives the holder.
    target.mTitle = null;
    target.mSearch = null;
    target.mLogin = null;
    target.mLoginLayout = null;
    target.mEmpty = null;
    target.mEmptyLayout = null;
  }
}
