/*
 * Wires the three footer views of the filter selector layout to the fragment's fields, after the
 * base binder has bound its own. Clicks on any of them go to the fragment's single onClick, which
 * tells them apart by view id. Butter Knife's debouncing listener drops rapid repeat taps.
 */
package com.torsanor.app.ui.charging.filter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torsanor.app.R;

public class FilteringFragmentSelector$$ViewBinder<T extends FilteringFragmentSelector> extends FilteringFragmentSelectorBase$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Calling super first lets the base binder attach the inherited views before these three
    // fields are set.
    super.bind(finder, target, source);

    View view;
    // findRequiredView throws if the id is absent from the inflated layout; the description string
    // names the field and method in that error.
    view = finder.findRequiredView(source, R.id.check_save, "field 'mCheckSave' and method 'onClick'");
    target.mCheckSave = finder.castView(view, R.id.check_save, "field 'mCheckSave'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.reset, "field 'mReset' and method 'onClick'");
    target.mReset = finder.castView(view, R.id.reset, "field 'mReset'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.confirm, "field 'mConfirm' and method 'onClick'");
    target.mConfirm = finder.castView(view, R.id.confirm, "field 'mConfirm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Clearing the references on unbind keeps the fragment from holding views of a destroyed
    // hierarchy.
    target.mCheckSave = null;
    target.mReset = null;
    target.mConfirm = null;
  }
}
