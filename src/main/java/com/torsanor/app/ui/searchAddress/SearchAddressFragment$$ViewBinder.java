/*
 * Copies the refresh layout and the list from the fragment's layout into its mRefreshLayout and
 * mList fields by view id, casting each view to its field's type. Both views are required, so a
 * layout that lacks either id makes bind fail, and the quoted field text names the field in the
 * error.
 */
package com.torsanor.app.ui.searchAddress;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class SearchAddressFragment$$ViewBinder<T extends SearchAddressFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {

        View view;
        view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
        target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
        view = finder.findRequiredView(source, R.id.list, "field 'mList'");
        target.mList = finder.castView(view, R.id.list, "field 'mList'");
    }

    @Override
    public void unbind(T target) {
        // Nulling both fields on unbind drops the fragment's references to the view tree.
        target.mRefreshLayout = null;
        target.mList = null;
    }
}
