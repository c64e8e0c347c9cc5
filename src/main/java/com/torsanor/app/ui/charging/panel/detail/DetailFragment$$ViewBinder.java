/*
 * Connects DetailFragment's list, tips text, close icon and tips layout fields to the views with
 * matching ids in the given source. It also sends clicks on the close view to the fragment's
 * onClick. The description strings name the field or method for ButterKnife's error when a
 * required view is missing. unbind clears the same four fields.
 */
package com.torsanor.app.ui.charging.panel.detail;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torsanor.app.R;

public class DetailFragment$$ViewBinder<T extends DetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'mList'");
    target.mList = finder.castView(view, R.id.list, "field 'mList'");
    view = finder.findRequiredView(source, R.id.tips, "field 'mTips'");
    target.mTips = finder.castView(view, R.id.tips, "field 'mTips'");
    // One lookup serves both the mClose field and the click binding, which is why the description
    // names both.
    view = finder.findRequiredView(source, R.id.close, "field 'mClose' and method 'onClick'");
    target.mClose = finder.castView(view, R.id.close, "field 'mClose'");
    // ButterKnife's debouncing listener drops a click that arrives while an earlier one is still
    // being dispatched.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tips_layout, "field 'mTipsLayout'");
    target.mTipsLayout = finder.castView(view, R.id.tips_layout, "field 'mTipsLayout'");
  }

  /**
   * Only the field references are dropped; the click listener set in bind stays on the view.
   */
  @Override public void unbind(T target) {
    target.mList = null;
    target.mTips = null;
    target.mClose = null;
    target.mTipsLayout = null;
  }
}
