/*
 * Butter Knife binder that finds the query field, the clear icon and the tips label by id in the
 * source and assigns them to the fragment's fields. unbind nulls them again. findRequiredView
 * fails when an id is absent, and the quoted string names the field in that error.
 */
package com.torsanor.app.ui.route;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torsanor.app.R;

// Generated code from Butter Knife. Do not modify!
public class SearchAddressFragment$$ViewBinder<T extends SearchAddressFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edit_query, "field 'mEditQuery'");
    target.mEditQuery = finder.<EditText>castView(view, R.id.edit_query, "field 'mEditQuery'");
    view = finder.findRequiredView(source, R.id.delete, "field 'mDelete'");
    target.mDelete = finder.<ImageView>castView(view, R.id.delete, "field 'mDelete'");
    view = finder.findRequiredView(source, R.id.tips, "field 'mTips'");
    target.mTips = finder.<TextView>castView(view, R.id.tips, "field 'mTips'");
  }

  /**
   * Clearing the three references stops the fragment holding views from a layout that is gone.
   */
  @Override public void unbind(T target) {
    target.mEditQuery = null;
    target.mDelete = null;
    target.mTips = null;
  }
}
