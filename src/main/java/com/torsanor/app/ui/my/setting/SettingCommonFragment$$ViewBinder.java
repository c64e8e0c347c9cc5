/*
 * Wires the two clickable rows of the common settings layout to the target fragment's onClick.
 * Each view is looked up by id through the ButterKnife finder, and the call is wrapped in a
 * debouncing listener so that a burst of taps produces one call.
 */
package com.torsanor.app.ui.my.setting;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torsanor.app.R;

public class SettingCommonFragment$$ViewBinder<T extends SettingCommonFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.common_setting_search_preference, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.common_setting_cache, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Nothing to release here, because bind stores no views on the target and only attaches click
   * listeners.
   */
  @Override
  public void unbind(T target) {
  }
}
