/*
 * Butter Knife binder for one history row. It finds the title label, the description label and the
 * delete icon by id, casts each to its widget type and assigns them to the holder; unbind nulls
 * all three. A missing id makes findRequiredView fail with the field named in the message.
 */
package com.torsanor.app.ui.route;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torsanor.app.R;

// Generated code from Butter Knife. Do not modify!
public class SelectAddressAdapter$HistoryHolder$$ViewBinder<T extends SelectAddressAdapter.HistoryHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.<TextView>castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.description, "field 'mDescription'");
    target.mDescription = finder.<TextView>castView(view, R.id.description, "field 'mDescription'");
    // This id matches the search fragment's clear button, but the lookup only searches this row's
    // view, so the two do not collide.
    view = finder.findRequiredView(source, R.id.delete, "field 'mDelete'");
    target.mDelete = finder.<ImageView>castView(view, R.id.delete, "field 'mDelete'");
  }

  @Override public void unbind(T target) {
    target.mTitle = null;
    target.mDescription = null;
    target.mDelete = null;
  }
}
