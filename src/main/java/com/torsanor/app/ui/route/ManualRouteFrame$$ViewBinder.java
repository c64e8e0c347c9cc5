/*
 * Connects the ManualRouteFrame fields to views in the inflated layout and routes clicks on seven
 * of those views to its single onClick method. bind fills the fields by resource id. Two clickable
 * views, submit and switch_btn, get only a listener and no field. unbind clears the fields but
 * leaves the listeners in place.
 */
package com.torsanor.app.ui.route;

import android.view.View;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class ManualRouteFrame$$ViewBinder<T extends ManualRouteFrame> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from source; the quoted text names the field in
    // that error message.
    view = finder.findRequiredView(source, R.id.map, "field 'mMapView'");
    // castView narrows the found View to the field's declared type, here TextureMapView.
    target.mMapView = finder.castView(view, R.id.map, "field 'mMapView'");
    view = finder.findRequiredView(source, R.id.navi_start_edit, "field 'mStartPointText' and method 'onClick'");
    target.mStartPointText = finder.castView(view, R.id.navi_start_edit, "field 'mStartPointText'");
    // The DebouncingOnClickListener collapses rapid repeated taps; every view here forwards to the
    // same onClick, which tells them apart by view id.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.navi_end_edit, "field 'mEndPointText' and method 'onClick'");
    target.mEndPointText = finder.castView(view, R.id.navi_end_edit, "field 'mEndPointText'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.location, "field 'mLocation' and method 'onClick'");
    target.mLocation = finder.castView(view, R.id.location, "field 'mLocation'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.select_layout, "field 'mOptionLayout'");
    // The field is declared as plain View, so the found view is assigned without a cast.
    target.mOptionLayout = view;
    view = finder.findRequiredView(source, R.id.option1_text, "field 'mOption1Text'");
    target.mOption1Text = view;
    view = finder.findRequiredView(source, R.id.option1_hint, "field 'mOption1Hint'");
    target.mOption1Hint = finder.castView(view, R.id.option1_hint, "field 'mOption1Hint'");
    view = finder.findRequiredView(source, R.id.option1_layout, "field 'mOptionLayout1' and method 'onClick'");
    target.mOptionLayout1 = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.option2_text, "field 'mOption2Text'");
    target.mOption2Text = finder.castView(view, R.id.option2_text, "field 'mOption2Text'");
    view = finder.findRequiredView(source, R.id.option2_hint, "field 'mOption2Hint'");
    target.mOption2Hint = finder.castView(view, R.id.option2_hint, "field 'mOption2Hint'");
    view = finder.findRequiredView(source, R.id.option2_layout, "field 'mOptionLayout2' and method 'onClick'");
    target.mOptionLayout2 = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Found only to attach the click listener; no field receives it.
    view = finder.findRequiredView(source, R.id.submit, "method 'onClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.switch_btn, "method 'onClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only fields are nulled; click listeners set in bind stay on their views until the views
    // themselves are discarded.
    target.mMapView = null;
    target.mStartPointText = null;
    target.mEndPointText = null;
    target.mLocation = null;
    target.mOptionLayout = null;
    target.mOption1Text = null;
    target.mOption1Hint = null;
    target.mOptionLayout1 = null;
    target.mOption2Text = null;
    target.mOption2Hint = null;
    target.mOptionLayout2 = null;
  }
}
