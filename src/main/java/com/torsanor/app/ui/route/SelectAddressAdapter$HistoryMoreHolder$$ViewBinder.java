/*
 * Butter Knife binder for the footer row. It takes the show-more and remove-all labels from the
 * row's view by id, assigns them to the holder and clears both on unbind. If either id is missing
 * from the layout, binding stops with an error naming that field.
 */
package com.torsanor.app.ui.route;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torsanor.app.R;

// Generated code from Butter Knife. Do not modify!
public class SelectAddressAdapter$HistoryMoreHolder$$ViewBinder<T extends SelectAddressAdapter.HistoryMoreHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.search_more, "field 'mSearchMore'");
    target.mSearchMore = finder.<TextView>castView(view, R.id.search_more, "field 'mSearchMore'");
    view = finder.findRequiredView(source, R.id.remove_all, "field 'mRemoveAll'");
    target.mRemoveAll = finder.<TextView>castView(view, R.id.remove_all, "field 'mRemoveAll'");
  }

  @Override public void unbind(T target) {
    target.mSearchMore = null;
    target.mRemoveAll = null;
  }
}
