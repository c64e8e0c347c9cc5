/*
 * Binds the four views MyChargerCollectFragment uses into its fields and nulls them on unbind.
 * These are the list, the refresh layout, the delete bar and its button, and findRequiredView
 * fails at bind time if any id is missing.
 */
package com.torsanor.app.ui.my.site;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class MyChargerCollectFragment$$ViewBinder<T extends com.torsanor.app.ui.my.site.MyChargerCollectFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'mList'");
    target.mList = finder.castView(view, R.id.list, "field 'mList'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.cancel_collect_layout, "field 'mCancelLayout'");
    // mCancelLayout is declared as a plain View, so the found view is assigned without a cast.
    target.mCancelLayout = view;
    view = finder.findRequiredView(source, R.id.cancel_collect, "field 'mCancel'");
    target.mCancel = finder.castView(view, R.id.cancel_collect, "field 'mCancel'");
  }

  @Override
  public void unbind(T target) {
    // Every field set in bind is cleared here, so the fragment keeps no views after unbind.
    target.mList = null;
    target.mRefreshLayout = null;
    target.mCancelLayout = null;
    target.mCancel = null;
  }
}
