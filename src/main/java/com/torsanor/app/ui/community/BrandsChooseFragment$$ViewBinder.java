/*
 * Binds the list view of BrandsChooseFragment's layout to its mList field through a ButterKnife
 * finder, and clears that field again on unbind; bind fails if the layout lacks the view.
 */
package com.torsanor.app.ui.community;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class BrandsChooseFragment$$ViewBinder<T extends BrandsChooseFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'mList'");
    target.mList = finder.<RecyclerView>castView(view, R.id.list, "field 'mList'");
  }

  @Override public void unbind(T target) {
    target.mList = null;
  }
}
