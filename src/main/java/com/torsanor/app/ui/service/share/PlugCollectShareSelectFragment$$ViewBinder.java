/*
 * Binds the share and collect text views of the selection fragment and routes clicks on both to
 * the fragment's single onClick, which tells them apart by view id. unbind clears the two fields.
 */
package com.torsanor.app.ui.service.share;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torsanor.app.R;

public class PlugCollectShareSelectFragment$$ViewBinder<T extends PlugCollectShareSelectFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.plug_share, "field 'mPlugShare' and method 'onClick'");
    target.mPlugShare = finder.castView(view, R.id.plug_share, "field 'mPlugShare'");
    // DebouncingOnClickListener ignores further clicks that arrive in quick succession after the
    // first, until that one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.plug_collect, "field 'mPlugCollect' and method 'onClick'");
    target.mPlugCollect = finder.castView(view, R.id.plug_collect, "field 'mPlugCollect'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mPlugShare = null;
    target.mPlugCollect = null;
  }
}
