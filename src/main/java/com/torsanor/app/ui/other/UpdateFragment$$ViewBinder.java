/*
 * Wires UpdateFragment's dialog layout. bind fills the title, content, two button, root and
 * force-update-layout fields from the given source. It routes clicks on the negative, positive and
 * force_update views to the fragment's single onClick, which branches on the view id. The
 * force_update view gets a listener but no field, and unbind clears the six fields while leaving
 * the listeners attached.
 */
package com.torsanor.app.ui.other;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torsanor.app.R;

public class UpdateFragment$$ViewBinder<T extends com.torsanor.app.ui.other.UpdateFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mTitle = finder.castView((View) finder.findRequiredView(source, R.id.title, "field 'mTitle'"), R.id.title, "field 'mTitle'");
    target.mContent = finder.castView((View) finder.findRequiredView(source, R.id.content, "field 'mContent'"), R.id.content, "field 'mContent'");
    View view;
    // The negative button is both a field and a click target, so one lookup serves both, and the
    // description names both uses for the error message.
    view = (View) finder.findRequiredView(source, R.id.negative, "field 'mNegative' and method 'onClick'");
    target.mNegative = finder.castView(view, R.id.negative, "field 'mNegative'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.positive, "field 'mPositive' and method 'onClick'");
    target.mPositive = finder.castView(view, R.id.positive, "field 'mPositive'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mRoot = finder.castView((View) finder.findRequiredView(source, R.id.root, "field 'mRoot'"), R.id.root, "field 'mRoot'");
    // No castView call here because the field is declared as a plain View.
    target.mForceUpdateLayout = (View) finder.findRequiredView(source, R.id.force_update_layout, "field 'mForceUpdateLayout'");
    // force_update is looked up only to attach the listener; nothing keeps a reference to it.
    view = (View) finder.findRequiredView(source, R.id.force_update, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mTitle = null;
    target.mContent = null;
    target.mNegative = null;
    target.mPositive = null;
    target.mRoot = null;
    target.mForceUpdateLayout = null;
  }
}
