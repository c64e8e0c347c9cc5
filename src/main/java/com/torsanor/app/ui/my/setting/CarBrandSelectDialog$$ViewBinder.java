/*
 * Finds the sub-header toolbar and the list in the source view and stores them in the dialog's
 * fields, failing with the quoted field name if either id is absent; unbind sets both fields back
 * to null.
 */
package com.torsanor.app.ui.my.setting;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class CarBrandSelectDialog$$ViewBinder<T extends CarBrandSelectDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sub_header, "field 'mSubHeader'");
    // castView converts the found view to the declared type of mSubHeader.
    target.mSubHeader = finder.castView(view, R.id.sub_header, "field 'mSubHeader'");
    view = finder.findRequiredView(source, R.id.list, "field 'mList'");
    target.mList = finder.castView(view, R.id.list, "field 'mList'");
  }

  @Override public void unbind(T target) {
    target.mSubHeader = null;
    target.mList = null;
  }
}
