/*
 * Connects ScanFragment to its inflated views: bind finds each of fourteen ids in source and
 * writes the cast view into the matching field of target. Four of those views, the flashlight
 * layout, the input-mode switch, the back-to-scan switch and the submit button, also get a click
 * listener that forwards to target.onClick. unbind clears the same fourteen fields. The fragment's
 * fields therefore must stay visible to this package, since they are assigned directly.
 */
package com.torsanor.app.ui.charging.scan;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torsanor.app.R;

// Generated code from Butter Knife. Do not modify!
public class ScanFragment$$ViewBinder<T extends ScanFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when an id is absent from source, and the quoted description names the
   * field in that error. A layout change that drops any of these ids makes the whole bind fail
   * rather than leave a field null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each listener must be attached right after its own
    // lookup and before the next assignment.
    View view;
    view = finder.findRequiredView(source, R.id.scan_view, "field 'mScanView'");
    target.mScanView = finder.castView(view, R.id.scan_view, "field 'mScanView'");
    view = finder.findRequiredView(source, R.id.notify_layout, "field 'mNotifyLayout'");
    target.mNotifyLayout = finder.castView(view, R.id.notify_layout, "field 'mNotifyLayout'");
    view = finder.findRequiredView(source, R.id.mask, "field 'mMask'");
    target.mMask = finder.castView(view, R.id.mask, "field 'mMask'");
    view = finder.findRequiredView(source, R.id.scan_notify, "field 'mScanNotify'");
    target.mScanNotify = finder.castView(view, R.id.scan_notify, "field 'mScanNotify'");
    view = finder.findRequiredView(source, R.id.flashlight_button, "field 'mFlashlightButton'");
    target.mFlashlightButton = finder.castView(view, R.id.flashlight_button, "field 'mFlashlightButton'");
    // The description names both the field and the method because this view also receives a click
    // binding.
    view = finder.findRequiredView(source, R.id.capture_flashlight_layout, "field 'mCaptureFlashlightLayout' and method 'onClick'");
    target.mCaptureFlashlightLayout = finder.castView(view, R.id.capture_flashlight_layout, "field 'mCaptureFlashlightLayout'");
    // Butter Knife's debouncing listener filters rapid repeat clicks before calling doClick, so a
    // double tap triggers onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        // All four click bindings share the fragment's single onClick, which tells them apart by
        // v.getId().
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.capture_bottom_hint, "field 'mCaptureBottomHint'");
    target.mCaptureBottomHint = finder.castView(view, R.id.capture_bottom_hint, "field 'mCaptureBottomHint'");
    view = finder.findRequiredView(source, R.id.switch_input_layout, "field 'mSwitchInputLayout' and method 'onClick'");
    target.mSwitchInputLayout = finder.castView(view, R.id.switch_input_layout, "field 'mSwitchInputLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.input_text, "field 'mInputText'");
    target.mInputText = finder.castView(view, R.id.input_text, "field 'mInputText'");
    view = finder.findRequiredView(source, R.id.delete, "field 'mDelete'");
    target.mDelete = finder.castView(view, R.id.delete, "field 'mDelete'");
    view = finder.findRequiredView(source, R.id.switch_to_scan, "field 'mSwitchToScan' and method 'onClick'");
    target.mSwitchToScan = finder.castView(view, R.id.switch_to_scan, "field 'mSwitchToScan'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.submit_code, "field 'mSubmitCode' and method 'onClick'");
    target.mSubmitCode = finder.castView(view, R.id.submit_code, "field 'mSubmitCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.input_code_layout, "field 'mInputCodeLayout'");
    target.mInputCodeLayout = finder.castView(view, R.id.input_code_layout, "field 'mInputCodeLayout'");
    view = finder.findRequiredView(source, R.id.capture_frame, "field 'mCaptureFrame'");
    target.mCaptureFrame = finder.castView(view, R.id.capture_frame, "field 'mCaptureFrame'");
  }

  /**
   * Only the field references are cleared here. The click listeners set in bind stay on the views
   * themselves.
   */
  @Override public void unbind(T target) {
    target.mScanView = null;
    target.mNotifyLayout = null;
    target.mMask = null;
    target.mScanNotify = null;
    target.mFlashlightButton = null;
    target.mCaptureFlashlightLayout = null;
    target.mCaptureBottomHint = null;
    target.mSwitchInputLayout = null;
    target.mInputText = null;
    target.mDelete = null;
    target.mSwitchToScan = null;
    target.mSubmitCode = null;
    target.mInputCodeLayout = null;
    target.mCaptureFrame = null;
  }
}
