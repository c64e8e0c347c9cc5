/*
 * Binds HelpFragment's two lists, subtitle text and driver layout to the views with matching ids
 * in the given source, then clears those fields on unbind so the fragment no longer holds the
 * views.
 */
package com.torsanor.app.ui.community.post;

import android.view.View;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class HelpFragment$$ViewBinder<T extends HelpFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent; the quoted field name goes into that error.
    view = finder.findRequiredView(source, R.id.officials, "field 'mListOfficial'");
    target.mListOfficial = finder.castView(view, R.id.officials, "field 'mListOfficial'");
    view = finder.findRequiredView(source, R.id.drivers, "field 'mListDriver'");
    target.mListDriver = finder.castView(view, R.id.drivers, "field 'mListDriver'");
    view = finder.findRequiredView(source, R.id.tv_post_help_subtitle, "field 'mTvSubtitle'");
    target.mTvSubtitle = finder.castView(view, R.id.tv_post_help_subtitle, "field 'mTvSubtitle'");
    view = finder.findRequiredView(source, R.id.drivers_layout, "field 'mDriverLayout'");
    // Assigned without castView because a plain View is all this field takes.
    target.mDriverLayout = view;
  }

  @Override
  public void unbind(T target) {
    target.mListOfficial = null;
    target.mListDriver = null;
    target.mTvSubtitle = null;
    target.mDriverLayout = null;
  }
}
