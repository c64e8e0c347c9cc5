/*
 * Connects AboutFragment's three TextViews to their layout ids and sends clicks on each to the
 * fragment's single onClick, which tells them apart by view id.
 */
package com.torsanor.app.ui.my.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torsanor.app.R;

public class AboutFragment$$ViewBinder<T extends AboutFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The lookup fails with this message if the id is absent; view is reused for each field in
    // turn, so each listener goes on the view just found.
    view = finder.findRequiredView(source, R.id.version, "field 'mVersion' and method 'onClick'");
    target.mVersion = finder.castView(view, R.id.version, "field 'mVersion'");
    // DebouncingOnClickListener drops repeat clicks that arrive before the main thread re-enables
    // it, so a quick double tap acts once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.website, "field 'mWebsite' and method 'onClick'");
    target.mWebsite = finder.castView(view, R.id.website, "field 'mWebsite'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.protocol, "field 'mProtocol' and method 'onClick'");
    target.mProtocol = finder.castView(view, R.id.protocol, "field 'mProtocol'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Clears only the fields; the click listeners set in bind stay on the views.
    target.mVersion = null;
    target.mWebsite = null;
    target.mProtocol = null;
  }
}
