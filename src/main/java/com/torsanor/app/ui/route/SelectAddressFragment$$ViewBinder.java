/*
 * Binds SelectAddressFragment's annotated views: bind looks up five views by id in the source,
 * casts each into the matching target field, and sends clicks on the current-location row to
 * target.onClick. unbind clears those same five fields.
 */
package com.torsanor.app.ui.route;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torsanor.app.R;

public class SelectAddressFragment$$ViewBinder<T extends SelectAddressFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edit_query, "field 'mEditQuery'");
    target.mEditQuery = finder.castView(view, R.id.edit_query, "field 'mEditQuery'");
    view = finder.findRequiredView(source, R.id.delete, "field 'mDelete'");
    target.mDelete = finder.castView(view, R.id.delete, "field 'mDelete'");
    view = finder.findRequiredView(source, R.id.tips, "field 'mTips'");
    target.mTips = finder.castView(view, R.id.tips, "field 'mTips'");
    view = finder.findRequiredView(source, R.id.list, "field 'mList'");
    target.mList = finder.castView(view, R.id.list, "field 'mList'");
    view = finder.findRequiredView(source, R.id.current_location, "field 'mCurrentLocation'");
    target.mCurrentLocation = finder.castView(view, R.id.current_location, "field 'mCurrentLocation'");
    // The row is looked up only to attach a listener and is not stored in any field.
    view = finder.findRequiredView(source, R.id.current_location_layout, "method 'onClick'");
    // The debouncing listener ignores rapid repeated taps before forwarding to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the click listener set in bind stays on the row view.
    target.mEditQuery = null;
    target.mDelete = null;
    target.mTips = null;
    target.mList = null;
    target.mCurrentLocation = null;
  }
}
