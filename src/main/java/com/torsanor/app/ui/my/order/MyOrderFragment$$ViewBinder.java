/*
 * Assigns the order screen's tab bar and view pager from the source view by id, and fails if
 * either is missing. unbind clears both fields, so they cannot be used until bound again.
 */
package com.torsanor.app.ui.my.order;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class MyOrderFragment$$ViewBinder<T extends MyOrderFragment> implements ButterKnife.ViewBinder<T> {
    @Override 
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tab, "field 'mTab'");
        target.mTab = finder.castView(view, R.id.tab, "field 'mTab'");
        view = finder.findRequiredView(source, R.id.pager, "field 'mPager'");
        target.mPager = finder.castView(view, R.id.pager, "field 'mPager'");
    }

    @Override 
    public void unbind(T target) {
        target.mTab = null;
        target.mPager = null;
    }
}
