/*
 * Binds the progress bar and web view of a UsedCarFragment from source by id, casting each to its
 * field type and failing with the quoted field name if one is absent; unbind nulls both.
 */
package com.torsanor.app.ui.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class UsedCarFragment$$ViewBinder<T extends UsedCarFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.progressBar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.progressBar, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.webview, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.webview, "field 'mWebView'");
  }

  @Override
  public void unbind(T target) {
    target.mProgressBar = null;
    target.mWebView = null;
  }
}
