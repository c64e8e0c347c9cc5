/*
 * Binds MyCouponsFragment's tab strip and view pager by id and clears both on unbind. bind fails
 * with the quoted description if either view is missing.
 */
package com.torsanor.app.ui.my.wallet;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class MyCouponsFragment$$ViewBinder<T extends MyCouponsFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tl_tab, "field 'tlTab'");
        target.tlTab = finder.castView(view, R.id.tl_tab, "field 'tlTab'");
        view = finder.findRequiredView(source, R.id.vp_content, "field 'vpContent'");
        target.vpContent = finder.castView(view, R.id.vp_content, "field 'vpContent'");
    }

    @Override public void unbind(T target) {
        target.tlTab = null;
        target.vpContent = null;
    }
}
