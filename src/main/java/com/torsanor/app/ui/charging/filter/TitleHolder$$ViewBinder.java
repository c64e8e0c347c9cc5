/*
 * Binds and clears a TitleHolder's layout, title and add views for ButterKnife. bind finds each
 * required view by ID and casts it into its field, and unbind sets all three fields to null.
 */
package com.torsanor.app.ui.charging.filter;

import android.view.View;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class TitleHolder$$ViewBinder<T extends TitleHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing ID makes findRequiredView fail, naming the quoted field.
    view = finder.findRequiredView(source, R.id.filter_title_layout, "field 'layout'");
    target.layout = finder.castView(view, R.id.filter_title_layout, "field 'layout'");
    view = finder.findRequiredView(source, R.id.filtering_title, "field 'title'");
    target.title = finder.castView(view, R.id.filtering_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.filtering_add, "field 'add'");
    target.add = finder.castView(view, R.id.filtering_add, "field 'add'");
  }

  @Override
  public void unbind(T target) {
    target.layout = null;
    target.title = null;
    target.add = null;
  }
}
