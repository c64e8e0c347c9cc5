/*
 * Butter Knife binder for the history header row. It finds the required empty-hint label by id,
 * casts it to a TextView and stores it on the holder; unbind clears that single reference.
 */
package com.torsanor.app.ui.route;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torsanor.app.R;

// Generated code from Butter Knife. Do not modify!
public class SelectAddressAdapter$HistoryHeadHolder$$ViewBinder<T extends SelectAddressAdapter.HistoryHeadHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.empty, "field 'mEmpty'");
    target.mEmpty = finder.<TextView>castView(view, R.id.empty, "field 'mEmpty'");
  }

  @Override public void unbind(T target) {
    target.mEmpty = null;
  }
}
