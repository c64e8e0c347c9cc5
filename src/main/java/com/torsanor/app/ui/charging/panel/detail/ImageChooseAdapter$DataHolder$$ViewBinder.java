/*
 * Connects DataHolder's icon and close image views to the views with matching ids in the item
 * view; unbind clears both. No click handlers are set here, because DataHolder sets them each time
 * it is bound.
 */
package com.torsanor.app.ui.charging.panel.detail;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class ImageChooseAdapter$DataHolder$$ViewBinder<T extends ImageChooseAdapter.DataHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.icon, "field 'mIcon'");
    target.mIcon = finder.castView(view, R.id.icon, "field 'mIcon'");
    view = finder.findRequiredView(source, R.id.close, "field 'mClose'");
    target.mClose = finder.castView(view, R.id.close, "field 'mClose'");
  }

  @Override public void unbind(T target) {
    target.mIcon = null;
    target.mClose = null;
  }
}
