/*
 * Looks up each view of one collected-news row by id and stores it in the matching DataHolder
 * field. Unbind sets every field back to null, so the holder drops its view references. The
 * content layout and the delete flag are stored as plain View without a cast.
 */
package com.torsanor.app.ui.my.collect;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class MyCollectNewsAdapter$DataHolder$$ViewBinder<T extends MyCollectNewsAdapter.DataHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup is required: a row layout missing any of these ids fails at bind time instead
    // of leaving a null field.
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.date, "field 'mDate'");
    target.mDate = finder.castView(view, R.id.date, "field 'mDate'");
    view = finder.findRequiredView(source, R.id.image, "field 'mImage'");
    target.mImage = finder.castView(view, R.id.image, "field 'mImage'");
    view = finder.findRequiredView(source, R.id.content, "field 'mContent'");
    target.mContent = finder.castView(view, R.id.content, "field 'mContent'");
    view = finder.findRequiredView(source, R.id.topic_content_layout, "field 'mContentLayout'");
    target.mContentLayout = view;
    view = finder.findRequiredView(source, R.id.delete_flag, "field 'mDeleteFlag'");
    target.mDeleteFlag = view;
    view = finder.findRequiredView(source, R.id.radioButton, "field 'radioButton'");
    // The view is cast to RadioButton, so this id must name that widget type in the row layout.
    target.radioButton = finder.castView(view, R.id.radioButton, "field 'radioButton'");
  }

  @Override
  public void unbind(T target) {
    target.mTitle = null;
    target.mDate = null;
    target.mImage = null;
    target.mContent = null;
    target.mContentLayout = null;
    target.mDeleteFlag = null;
    target.radioButton = null;
  }
}
