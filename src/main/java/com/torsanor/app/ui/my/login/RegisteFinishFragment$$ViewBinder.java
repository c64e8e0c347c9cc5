/*
 * Binds the ten views of the registration-finished screen to fields of RegisteFinishFragment and
 * sends clicks on car_type_layout, sure and skip to its OnClick method. bind looks up each id in
 * source with findRequiredView, casts the view to the field's declared type, and adds a
 * DebouncingOnClickListener to the three clickable views. unbind sets all ten fields back to null.
 * Each description string names the field and method that need the view, for the message raised if
 * the id is missing.
 */
package com.torsanor.app.ui.my.login;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torsanor.app.R;

public class RegisteFinishFragment$$ViewBinder<T extends RegisteFinishFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A single local is reused, and each lookup happens before its cast and assignment, so a
    // missing id stops binding before any later field is set.
    View view;
    view = finder.findRequiredView(source, R.id.tip, "field 'mTip'");
    target.mTip = finder.castView(view, R.id.tip, "field 'mTip'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.brand_tips, "field 'mBrandTips'");
    target.mBrandTips = finder.castView(view, R.id.brand_tips, "field 'mBrandTips'");
    view = finder.findRequiredView(source, R.id.brand_name, "field 'mBrandName'");
    target.mBrandName = finder.castView(view, R.id.brand_name, "field 'mBrandName'");
    view = finder.findRequiredView(source, R.id.car_type, "field 'mCarType'");
    target.mCarType = finder.castView(view, R.id.car_type, "field 'mCarType'");
    view = finder.findRequiredView(source, R.id.image1, "field 'mImage1'");
    target.mImage1 = finder.castView(view, R.id.image1, "field 'mImage1'");
    // car_type_layout is both stored and clickable, so one lookup serves the field and the
    // listener.
    view = finder.findRequiredView(source, R.id.car_type_layout, "field 'mCarTypeLayout' and method 'OnClick'");
    target.mCarTypeLayout = finder.castView(view, R.id.car_type_layout, "field 'mCarTypeLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Each listener calls OnClick with the capital O as the fragment declares it; the
        // debouncing keeps a double tap on sure from both revealing the row and submitting.
        target.OnClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.sure, "field 'mSure' and method 'OnClick'");
    target.mSure = finder.castView(view, R.id.sure, "field 'mSure'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.content_layout, "field 'mContentLayout'");
    target.mContentLayout = finder.castView(view, R.id.content_layout, "field 'mContentLayout'");
    view = finder.findRequiredView(source, R.id.skip, "field 'mSkip' and method 'OnClick'");
    target.mSkip = finder.castView(view, R.id.skip, "field 'mSkip'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the field references are dropped; listeners stay attached to the views and still hold
    // target.
    target.mTip = null;
    target.mTitle = null;
    target.mBrandTips = null;
    target.mBrandName = null;
    target.mCarType = null;
    target.mImage1 = null;
    target.mCarTypeLayout = null;
    target.mSure = null;
    target.mContentLayout = null;
    target.mSkip = null;
  }
}
