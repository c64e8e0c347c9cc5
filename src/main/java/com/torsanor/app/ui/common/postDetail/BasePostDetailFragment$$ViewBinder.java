/*
 * Binds the post detail fragment's views into its fields and routes clicks to its onClick. bind
 * looks up each required view by id, casts it to the field's type and stores it on the target.
 * image_top and like are both stored and wired for clicks, while input_comment only gets a click
 * listener. unbind clears the stored fields.
 */
package com.torsanor.app.ui.common.postDetail;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torsanor.app.R;

/**
 * Typed on the fragment so it can write the package-private fields annotated with Bind.
 */
public class BasePostDetailFragment$$ViewBinder<T extends BasePostDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mBrandName = finder.castView((View) finder.findRequiredView(source, R.id.brand_name, "field 'mBrandName'"), R.id.brand_name, "field 'mBrandName'");
    target.mBrandNameLayout = finder.castView((View) finder.findRequiredView(source, R.id.brand_name_layout, "field 'mBrandNameLayout'"), R.id.brand_name_layout, "field 'mBrandNameLayout'");
    target.mListView = finder.castView((View) finder.findRequiredView(source, R.id.list, "field 'mListView'"), R.id.list, "field 'mListView'");
    target.mRefreshLayout = finder.castView((View) finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'"), R.id.refresh_layout, "field 'mRefreshLayout'");
    View view;
    view = (View) finder.findRequiredView(source, R.id.image_top, "field 'mImageTop' and method 'onClick'");
    target.mImageTop = finder.castView(view, R.id.image_top, "field 'mImageTop'");
    // DebouncingOnClickListener drops taps that follow too quickly after one already handled, so a
    // double tap sends a single onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.like, "field 'mLike' and method 'onClick'");
    target.mLike = finder.castView(view, R.id.like, "field 'mLike'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // No field is assigned here because the fragment only needs clicks from this view.
    view = (View) finder.findRequiredView(source, R.id.input_comment, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Nulls exactly the six fields that bind set; the click listeners stay on the views.
   */
  @Override
  public void unbind(T target) {
    target.mBrandName = null;
    target.mBrandNameLayout = null;
    target.mListView = null;
    target.mRefreshLayout = null;
    target.mImageTop = null;
    target.mLike = null;
  }
}
