/*
 * Connects a PlugApplyHasDeviceFragment's view fields to the views of its inflated layout and
 * sends clicks on the submit view to its onClick method. bind looks up each view by id in source,
 * casts it to the field's declared type and assigns it. unbind clears the same seven fields, so
 * the fragment holds no views after teardown.
 */
package com.torsanor.app.ui.service.apply;

import android.view.View;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torsanor.app.R;

public class PlugApplyHasDeviceFragment$$ViewBinder<T extends PlugApplyHasDeviceFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent, so each of these
    // views must exist in the layout passed as source.
    view = finder.findRequiredView(source, R.id.plug_content_layout, "field 'plugContentLayout'");
    target.plugContentLayout = view;
    view = finder.findRequiredView(source, R.id.list, "field 'mGallery'");
    target.mGallery = finder.castView(view, R.id.list, "field 'mGallery'");
    view = finder.findRequiredView(source, R.id.scrollview, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.scrollview, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.nameEdt, "field 'nameEdt'");
    target.nameEdt = finder.castView(view, R.id.nameEdt, "field 'nameEdt'");
    view = finder.findRequiredView(source, R.id.mailEdt, "field 'mailEdt'");
    target.mailEdt = finder.castView(view, R.id.mailEdt, "field 'mailEdt'");
    view = finder.findRequiredView(source, R.id.phoneEdt, "field 'phoneEdt'");
    target.phoneEdt = finder.castView(view, R.id.phoneEdt, "field 'phoneEdt'");
    view = finder.findRequiredView(source, R.id.submitTextView, "field 'submitTextView' and method 'onClick'");
    target.submitTextView = finder.castView(view, R.id.submitTextView, "field 'submitTextView'");
    // Clicks pass through Butter Knife's debouncing listener, which drops a repeat click that
    // arrives before the previous one has been handled.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View clickedView
        ) {
          target.onClick(clickedView);
        }
      });
  }

  @Override
  public void unbind(T target) {
    target.plugContentLayout = null;
    target.mGallery = null;
    target.mScrollView = null;
    target.nameEdt = null;
    target.mailEdt = null;
    target.phoneEdt = null;
    target.submitTextView = null;
  }
}
