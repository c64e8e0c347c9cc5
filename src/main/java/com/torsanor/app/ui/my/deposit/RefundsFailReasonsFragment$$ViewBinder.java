/*
 * Connects RefundsFailReasonsFragment's title, content, negative, positive and root fields to
 * views in the dialog layout and sends clicks on the positive button to the fragment's onClick.
 * Each lookup requires the view and then casts it to the field's type, so a missing id or a
 * mismatched widget fails during bind rather than later. unbind clears every field once the
 * fragment's view is destroyed.
 */
package com.torsanor.app.ui.my.deposit;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torsanor.app.R;

public class RefundsFailReasonsFragment$$ViewBinder<T extends com.torsanor.app.ui.my.deposit.RefundsFailReasonsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
    view = finder.findRequiredView(source, R.id.negative, "field 'negative'");
    target.negative = finder.castView(view, R.id.negative, "field 'negative'");
    // The description names both the field and the click method, so a missing positive button is
    // reported against both.
    view = finder.findRequiredView(source, R.id.positive, "field 'positive' and method 'onClick'");
    target.positive = finder.castView(view, R.id.positive, "field 'positive'");
    // Debounced so that rapid repeated taps on the button do not start several update requests at
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.root, "field 'root'");
    target.root = finder.castView(view, R.id.root, "field 'root'");
  }

  /**
   * Nulling the fields lets the destroyed view hierarchy be released while the fragment object
   * stays alive.
   */
  @Override public void unbind(T target) {
    target.title = null;
    target.content = null;
    target.negative = null;
    target.positive = null;
    target.root = null;
  }
}
