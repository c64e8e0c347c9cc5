/*
 * Assigns the title, description and delete views of one history row to HistoryHolder fields.
 * HistoryHolder.bind then fills them with the word text and the delete listener, and unbind sets
 * all three back to null.
 */
package com.torsanor.app.ui.charging.search;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class SearchSpotsHistoryAdapter$HistoryHolder$$ViewBinder<T extends SearchSpotsHistoryAdapter.HistoryHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mTitle = finder.castView(finder.findRequiredView(source, R.id.title, "field 'mTitle'"), R.id.title, "field 'mTitle'");
    target.mDescription = finder.castView(finder.findRequiredView(source, R.id.description, "field 'mDescription'"), R.id.description, "field 'mDescription'");
    // mDelete has to be bound here before HistoryHolder.bind attaches a DeleteClickListener to it.
    target.mDelete = finder.castView(finder.findRequiredView(source, R.id.delete, "field 'mDelete'"), R.id.delete, "field 'mDelete'");
  }

  @Override
  public void unbind(T target) {
    target.mTitle = null;
    target.mDescription = null;
    target.mDelete = null;
  }
}
