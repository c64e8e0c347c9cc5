/*
 * Wires the views of a LoadingHelper from the layout it is bound against. bind looks up each
 * required view by id, casts it to the field's declared type and stores it, and unbind nulls the
 * same eight fields. The reload view also gets a debounced click listener that forwards to the
 * helper's onClick, so taps only reach the helper after bind has run.
 */
package com.torsanor.app.ui.charging.list;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torsanor.app.R;

public class LoadingHelper$$ViewBinder<T extends LoadingHelper> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, with the quoted description in its message, when the id is absent
    // from source, so a layout missing any of these ids fails at bind time rather than later
    // through a null field.
    view = finder.findRequiredView(source, R.id.loading_bg, "field 'mLoadingBg'");
    target.mLoadingBg = finder.castView(view, R.id.loading_bg, "field 'mLoadingBg'");
    view = finder.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'");
    target.mLoadingView = finder.castView(view, R.id.loading_view, "field 'mLoadingView'");
    view = finder.findRequiredView(source, R.id.failure_bg, "field 'mFailureBg'");
    target.mFailureBg = finder.castView(view, R.id.failure_bg, "field 'mFailureBg'");
    view = finder.findRequiredView(source, R.id.icon_shadow, "field 'mIconShadow'");
    target.mIconShadow = finder.castView(view, R.id.icon_shadow, "field 'mIconShadow'");
    view = finder.findRequiredView(source, R.id.icon, "field 'mIcon'");
    target.mIcon = finder.castView(view, R.id.icon, "field 'mIcon'");
    view = finder.findRequiredView(source, R.id.failure_text, "field 'mFailureText'");
    target.mFailureText = finder.castView(view, R.id.failure_text, "field 'mFailureText'");
    view = finder.findRequiredView(source, R.id.reload, "field 'mReload' and method 'onClick'");
    target.mReload = finder.castView(view, R.id.reload, "field 'mReload'");
    // The debouncing listener ignores further clicks until the current one has been processed, so
    // a fast double tap on reload starts one load instead of two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.loading_container, "field 'mLoadingContainer'");
    target.mLoadingContainer = finder.castView(view, R.id.loading_container, "field 'mLoadingContainer'");
  }

  @Override
  public void unbind(final T target) {
    // Only the field references are cleared; the click listener set in bind stays attached to the
    // reload view itself.
    target.mLoadingBg = null;
    target.mLoadingView = null;
    target.mFailureBg = null;
    target.mIconShadow = null;
    target.mIcon = null;
    target.mFailureText = null;
    target.mReload = null;
    target.mLoadingContainer = null;
  }
}
