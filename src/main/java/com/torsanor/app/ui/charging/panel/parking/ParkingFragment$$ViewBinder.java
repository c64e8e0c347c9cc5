/*
 * Connects a ParkingFragment to its inflated layout. bind looks up each required view by id in
 * source, casts it to the field's type and stores it, and routes clicks on the clear, go_top, scan
 * and order views to the fragment's onClick. unbind sets every bound field back to null. bind must
 * run before the fragment reads these fields, and after unbind they are null again.
 */
package com.torsanor.app.ui.charging.panel.parking;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torsanor.app.R;

public class ParkingFragment$$ViewBinder<T extends ParkingFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws an exception naming the field when the id is not found, so each
        // of these views must exist in the layout.
        view = finder.findRequiredView(source, R.id.fancyCoverFlow, "field 'mFancyCoverFlow'");
        target.mFancyCoverFlow = finder.castView(view, R.id.fancyCoverFlow, "field 'mFancyCoverFlow'");
        view = finder.findRequiredView(source, R.id.search, "field 'mSearch'");
        target.mSearch = finder.castView(view, R.id.search, "field 'mSearch'");
        view = finder.findRequiredView(source, R.id.clear, "field 'mClear' and method 'onClick'");
        target.mClear = finder.castView(view, R.id.clear, "field 'mClear'");
        // The debouncing listener drops a click that comes in before an earlier one has been
        // handled. It then passes the view to onClick, which switches on the view's id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.list, "field 'mList'");
        target.mList = finder.castView(view, R.id.list, "field 'mList'");
        view = finder.findRequiredView(source, R.id.empty, "field 'mEmpty'");
        target.mEmpty = finder.castView(view, R.id.empty, "field 'mEmpty'");
        view = finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyLayout'");
        target.mEmptyLayout = finder.castView(view, R.id.empty_layout, "field 'mEmptyLayout'");
        view = finder.findRequiredView(source, R.id.go_top, "field 'mGoTop' and method 'onClick'");
        target.mGoTop = finder.castView(view, R.id.go_top, "field 'mGoTop'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.bottom, "field 'mBottom'");
        // mBottom, mScan and mOrder are declared as plain View, so they are stored without a cast.
        target.mBottom = view;
        view = finder.findRequiredView(source, R.id.scan, "field 'mScan' and method 'onClick'");
        target.mScan = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.order, "field 'mOrder' and method 'onClick'");
        target.mOrder = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override public void unbind(T target) {
        // After unbind these fields are null, so any callback that fires later must check them
        // first, as the list scroll listener does with mGoTop.
        target.mFancyCoverFlow = null;
        target.mSearch = null;
        target.mClear = null;
        target.mList = null;
        target.mEmpty = null;
        target.mEmptyLayout = null;
        target.mGoTop = null;
        target.mBottom = null;
        target.mScan = null;
        target.mOrder = null;
    }
}
