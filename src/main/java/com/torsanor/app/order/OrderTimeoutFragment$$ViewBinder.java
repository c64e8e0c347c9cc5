/*
 * Butter Knife binder for OrderTimeoutFragment. bind looks up each required view by id in source,
 * casts it into the fragment's matching field, and gives the positive view a debounced click
 * listener that forwards to the fragment's onClick. unbind clears the five fields again. bind
 * needs the fragment's layout to exist, because findRequiredView throws when an id is missing.
 */
package com.torsanor.app.order;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torsanor.app.R;

public class OrderTimeoutFragment$$ViewBinder<T extends OrderTimeoutFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.root, "field 'mRoot'");
    target.mRoot = finder.castView(view, R.id.root, "field 'mRoot'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.content, "field 'mContent'");
    target.mContent = finder.castView(view, R.id.content, "field 'mContent'");
    view = finder.findRequiredView(source, R.id.negative, "field 'mNegative'");
    target.mNegative = finder.castView(view, R.id.negative, "field 'mNegative'");
    view = finder.findRequiredView(source, R.id.positive, "field 'mPositive' and method 'onClick'");
    target.mPositive = finder.castView(view, R.id.positive, "field 'mPositive'");
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so a double
    // tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Clearing these references stops the fragment from holding its old views after they are torn
    // down.
    target.mRoot = null;
    target.mTitle = null;
    target.mContent = null;
    target.mNegative = null;
    target.mPositive = null;
  }
}
