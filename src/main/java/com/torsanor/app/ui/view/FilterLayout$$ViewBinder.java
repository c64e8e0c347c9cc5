/*
 * Binds the five header views of a FilterLayout from the given source and routes clicks on the
 * three layout containers to its onClick method; unbind only clears the fields.
 */
package com.torsanor.app.ui.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torsanor.app.R;

public class FilterLayout$$ViewBinder<T extends FilterLayout> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    target.mNearName = finder.castView((View) finder.findRequiredView(source, R.id.near_name, "field 'mNearName'"), R.id.near_name, "field 'mNearName'");
    View view;
    // The same lookup supplies both the field and the click target, so the listener sits on
    // exactly the view stored in mLayoutNear. A missing id makes findRequiredView fail at once.
    view = (View) finder.findRequiredView(source, R.id.layout_near, "field 'mLayoutNear' and method 'onClick'");
    target.mLayoutNear = finder.castView(view, R.id.layout_near, "field 'mLayoutNear'");
    // ButterKnife's debouncing listener drops a click that follows another too quickly and passes
    // the rest to onClick with the clicked view, whose id onClick switches on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    target.mSortName = finder.castView((View) finder.findRequiredView(source, R.id.sort_name, "field 'mSortName'"), R.id.sort_name, "field 'mSortName'");
    view = (View) finder.findRequiredView(source, R.id.layout_sort, "field 'mLayoutSort' and method 'onClick'");
    target.mLayoutSort = finder.castView(view, R.id.layout_sort, "field 'mLayoutSort'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    view = (View) finder.findRequiredView(source, R.id.layout_filter, "field 'mLayoutFilter' and method 'onClick'");
    target.mLayoutFilter = finder.castView(view, R.id.layout_filter, "field 'mLayoutFilter'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mNearName = null;
    target.mLayoutNear = null;
    target.mSortName = null;
    target.mLayoutSort = null;
    target.mLayoutFilter = null;
  }
}
