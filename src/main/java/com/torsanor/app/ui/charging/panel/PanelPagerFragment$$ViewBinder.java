/*
 * Attaches PanelPagerFragment's toolbar, tab strip and view pager from its layout. bind finds each
 * required view by id and casts it into mToolBar, mTab and mPager in turn. unbind nulls all three,
 * which PanelPagerFragment triggers from onDestroyView.
 */
package com.torsanor.app.ui.charging.panel;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class PanelPagerFragment$$ViewBinder<T extends PanelPagerFragment> implements ButterKnife.ViewBinder<T> {

    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tool_bar, "field 'mToolBar'");
        target.mToolBar = finder.castView(view, R.id.tool_bar, "field 'mToolBar'");
        view = finder.findRequiredView(source, R.id.tab, "field 'mTab'");
        target.mTab = finder.castView(view, R.id.tab, "field 'mTab'");
        view = finder.findRequiredView(source, R.id.pager, "field 'mPager'");
        target.mPager = finder.castView(view, R.id.pager, "field 'mPager'");
    }

    public void unbind(T target) {
        target.mToolBar = null;
        target.mTab = null;
        target.mPager = null;
    }
}
