/*
 * Connects RefoundResultFragment's bound fields to views in its inflated layout and routes clicks
 * on the detail view to the fragment's onClick. bind looks up each id as a required view and casts
 * it to the field's type, so a missing id or a wrong widget type fails during bind. unbind nulls
 * all four fields so the fragment keeps no views after teardown.
 */
package com.torsanor.app.ui.my.deposit;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torsanor.app.R;

public class RefoundResultFragment$$ViewBinder<T extends com.torsanor.app.ui.my.deposit.RefoundResultFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.icon, "field 'mIcon'");
    target.mIcon = finder.castView(view, R.id.icon, "field 'mIcon'");
    view = finder.findRequiredView(source, R.id.description, "field 'description'");
    target.description = finder.castView(view, R.id.description, "field 'description'");
    view = finder.findRequiredView(source, R.id.tips, "field 'mTips'");
    target.mTips = finder.castView(view, R.id.tips, "field 'mTips'");
    view = finder.findRequiredView(source, R.id.detail, "field 'mDetail' and method 'onClick'");
    // mDetail is declared as a plain View, so it is assigned without a cast.
    target.mDetail = view;
    // DebouncingOnClickListener drops taps that arrive in quick succession, so a double tap opens
    // the detail screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mIcon = null;
    target.description = null;
    target.mTips = null;
    target.mDetail = null;
  }
}
