/*
 * Binds a DataHolder's rawCommentText field to the raw_comment_text view found in the given
 * source, and clears that field again on unbind.
 */
package com.torsanor.app.ui.charging.panel.comment;

import android.view.View;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class RawCommentListAdapter$DataHolder$$ViewBinder<T extends RawCommentListAdapter.DataHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.rawCommentText = finder.castView((View) finder.findRequiredView(source, R.id.raw_comment_text, "field 'rawCommentText'"), R.id.raw_comment_text, "field 'rawCommentText'");
  }

  @Override
  public void unbind(T target) {
    // Dropping the reference lets the holder let go of its view.
    target.rawCommentText = null;
  }
}
