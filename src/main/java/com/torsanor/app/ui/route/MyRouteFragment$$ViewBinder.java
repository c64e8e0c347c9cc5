/*
 * Binds the fragment's RecyclerView from the list id and its SwipeRefreshLayout from
 * refresh_layout, both as required views. Unbind clears the two fields. Each lookup fails if its
 * id is absent from the inflated layout, instead of silently leaving the field null.
 */
package com.torsanor.app.ui.route;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class MyRouteFragment$$ViewBinder<T extends MyRouteFragment> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		target.mList = finder.castView((View) finder.findRequiredView(source, R.id.list, "field 'mList'"), R.id.list, "field 'mList'");
		target.mRefreshLayout = finder.castView((View) finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'"), R.id.refresh_layout, "field 'mRefreshLayout'");
	}

	@Override
	public void unbind(T target) {
		target.mList = null;
		target.mRefreshLayout = null;
	}
}
