/*
 * Wires an AddressListFragment to its views: bind finds the list, refresh layout, close bar and
 * close button by id and stores them in the target's fields. It also routes clicks on the close
 * button and the add-address button to the target's onClick through debouncing listeners. unbind
 * clears the four stored fields.
 */
package com.torsanor.app.ui.my.setting;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torsanor.app.R;

public class AddressListFragment$$ViewBinder<T extends AddressListFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup is required, so a layout without one of these ids fails at bind time and
        // reports the quoted field description.
        target.mList = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.list, "field 'mList'"), R.id.list, "field 'mList'");
        target.mRefreshLayout = (SwipeRefreshLayout) finder.castView((View) finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'"), R.id.refresh_layout, "field 'mRefreshLayout'");
        target.mCloseLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.close_layout, "field 'mCloseLayout'"), R.id.close_layout, "field 'mCloseLayout'");
        view = finder.findRequiredView(source, R.id.close, "field 'mClose' and method 'onClick'");
        target.mClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The add-address view is not kept in a field, so unbind has nothing of it to clear and
        // its listener stays attached.
        view = finder.findRequiredView(source, R.id.add_address, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mList = null;
        target.mRefreshLayout = null;
        target.mCloseLayout = null;
        target.mClose = null;
    }

}
