/*
 * Copies the views from the welcome layout into the matching fields of a WelcomeActivity and
 * clears them again. bind looks up each id through the Finder and casts the result to the field's
 * declared type; the description string names the field in the error reported when a required view
 * is absent. unbind drops every reference so the views can be released after the activity is gone.
 */
package com.torsanor.app.ui.welcome;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torsanor.app.R;

/**
 * Written against the generic T so that it can fill the package-private fields of WelcomeActivity
 * and of any subclass.
 */
public class WelcomeActivity$$ViewBinder<T extends WelcomeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image, "field 'mImage'");
    target.mImage = finder.castView(view, R.id.image, "field 'mImage'");
    view = finder.findRequiredView(source, R.id.tv_next, "field 'tv_next'");
    target.tv_next = finder.castView(view, R.id.tv_next, "field 'tv_next'");
    view = finder.findRequiredView(source, R.id.cb_agreement, "field 'cb_agreement'");
    target.cb_agreement = finder.castView(view, R.id.cb_agreement, "field 'cb_agreement'");
    view = finder.findRequiredView(source, R.id.tv_agreement, "field 'tv_agreement'");
    target.tv_agreement = finder.castView(view, R.id.tv_agreement, "field 'tv_agreement'");
    view = finder.findRequiredView(source, R.id.layout_agreement, "field 'layout_agreement'");
    // The field is declared as a plain View, so no cast step is needed here.
    target.layout_agreement = view;
    view = finder.findRequiredView(source, R.id.logo, "field 'mLogo'");
    target.mLogo = finder.castView(view, R.id.logo, "field 'mLogo'");
    view = finder.findRequiredView(source, R.id.tips, "field 'mTips'");
    target.mTips = finder.castView(view, R.id.tips, "field 'mTips'");
    view = finder.findRequiredView(source, R.id.skip, "field 'mSkip'");
    target.mSkip = finder.castView(view, R.id.skip, "field 'mSkip'");
  }

  @Override
  public void unbind(T target) {
    target.mImage = null;
    target.tv_next = null;
    target.cb_agreement = null;
    target.tv_agreement = null;
    target.layout_agreement = null;
    target.mLogo = null;
    target.mTips = null;
    target.mSkip = null;
  }
}
