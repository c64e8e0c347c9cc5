/*
 * Binds EditDescriptionFragment's text field and clear icon by id, throwing when either view is
 * absent, and nulls both in unbind so neither outlives the fragment's view.
 */
package com.torsanor.app.ui.my.setting;

import android.view.View;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class EditDescriptionFragment$$ViewBinder<T extends EditDescriptionFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.nick_edit, "field 'mNickEdit'");
    target.mNickEdit = finder.castView(view, R.id.nick_edit, "field 'mNickEdit'");
    view = finder.findRequiredView(source, R.id.delete, "field 'mDelete'");
    target.mDelete = finder.castView(view, R.id.delete, "field 'mDelete'");
  }

  @Override public void unbind(T target) {
    target.mNickEdit = null;
    target.mDelete = null;
  }
}
