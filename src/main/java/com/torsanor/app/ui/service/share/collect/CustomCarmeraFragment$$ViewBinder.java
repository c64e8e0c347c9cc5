/*
 * ButterKnife binder that wires a camera fragment's layout to its fields and click handling.
 * bind() looks up each view by id in source, casts it when the target field has a narrower type,
 * stores it on the target, and attaches a click listener that forwards to target.onClick. unbind()
 * clears the same fields afterwards. The description strings passed with each lookup are only used
 * to word the error raised when a view is missing or has the wrong type.
 */
package com.torsanor.app.ui.service.share.collect;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torsanor.app.R;

public class CustomCarmeraFragment$$ViewBinder<T extends CustomCarmeraFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each required lookup fails with an exception if the id is absent from source, so every id
   * below must exist in the inflated layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recapture_or_next_layout, "field 'nextOrRecaptureLayout'");
    target.nextOrRecaptureLayout = view;
    view = finder.findRequiredView(source, R.id.do_capture_layout, "field 'doCaptureLayout'");
    target.doCaptureLayout = view;
    view = finder.findRequiredView(source, R.id.complete_goon_layout, "field 'completeOrGoOnLayout'");
    target.completeOrGoOnLayout = view;
    view = finder.findRequiredView(source, R.id.capture_goon, "field 'captureGoOn' and method 'onClick'");
    // castView checks the found view against the declared field type, so a layout that changes
    // this id to another widget class fails here instead of later.
    target.captureGoOn = (TextView) finder.castView(view, R.id.capture_goon, "field 'captureGoOn'");
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap on a capture or
    // navigation control reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.frist_photo_title, "field 'fristTitle'");
    target.fristTitle = (TextView) finder.castView(view, R.id.frist_photo_title, "field 'fristTitle'");
    view = finder.findRequiredView(source, R.id.capture_do, "field 'captureTextView' and method 'onClick'");
    target.captureTextView = (ImageView) finder.castView(view, R.id.capture_do, "field 'captureTextView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.second_photo_title, "field 'secondTitle'");
    target.secondTitle = (TextView) finder.castView(view, R.id.second_photo_title, "field 'secondTitle'");
    view = finder.findRequiredView(source, R.id.three_photo_title, "field 'threeTitle'");
    target.threeTitle = (TextView) finder.castView(view, R.id.three_photo_title, "field 'threeTitle'");
    view = finder.findRequiredView(source, R.id.surfaceview, "field 'mSurfaceView' and method 'onClick'");
    target.mSurfaceView = (SurfaceView) finder.castView(view, R.id.surfaceview, "field 'mSurfaceView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'onClick'");
    target.cancel = (TextView) finder.castView(view, R.id.cancel, "field 'cancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These four ids get only a listener and no field, so the fragment reaches them solely through
    // the View passed to onClick.
    view = finder.findRequiredView(source, R.id.capture_next, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.re_capture, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.capture_complete, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.re_capture_injusty, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Only fields are cleared; listeners set in bind stay on the views and still reference the
   * target until the views themselves are dropped.
   */
  @Override public void unbind(T target) {
    target.nextOrRecaptureLayout = null;
    target.doCaptureLayout = null;
    target.completeOrGoOnLayout = null;
    target.captureGoOn = null;
    target.fristTitle = null;
    target.captureTextView = null;
    target.secondTitle = null;
    target.threeTitle = null;
    target.mSurfaceView = null;
    target.cancel = null;
  }
}
