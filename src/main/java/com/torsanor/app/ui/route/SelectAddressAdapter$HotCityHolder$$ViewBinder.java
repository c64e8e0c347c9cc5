/*
 * Butter Knife binder for the hot-city row. It assigns the title label and the nested
 * RecyclerView, both found by id in the row's view, to the holder, and nulls them on unbind. The
 * title id matches the history rows' title, but each lookup only searches its own row's view.
 */
package com.torsanor.app.ui.route;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torsanor.app.R;

// Generated code from Butter Knife. Do not modify!
public class SelectAddressAdapter$HotCityHolder$$ViewBinder<T extends SelectAddressAdapter.HotCityHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.<TextView>castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.list, "field 'mList'");
    target.mList = finder.<RecyclerView>castView(view, R.id.list, "field 'mList'");
  }

  @Override public void unbind(T target) {
    target.mTitle = null;
    target.mList = null;
  }
}
