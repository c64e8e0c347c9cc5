/*
 * Binds the route detail fragment's views and its save button click with ButterKnife. It runs on
 * top of the map base class's binder. bind looks up each required id in the source view and casts
 * it to its field type. unbind clears the same fields again.
 */
package com.torsanor.app.ui.route;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torsanor.app.R;
import com.torsanor.app.ui.charging.map.BasePlugsMapFragment$$ViewBinder;

public class NavigationRouteDetailFragment$$ViewBinder<T extends NavigationRouteDetailFragment> extends BasePlugsMapFragment$$ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // The base class binds its own views first, so the fields it shares with this fragment are
        // set before the route views are looked up.
        super.bind(finder, target, source);
        // findRequiredView fails when the id is missing from the layout, and the quoted field name
        // appears in that error. castView then checks that the view is a Toolbar.
        target.mToolbar = (Toolbar)finder.castView((View)finder.findRequiredView(source, R.id.tool_bar, "field \'mToolbar\'"), R.id.tool_bar, "field \'mToolbar\'");
        target.mScrollView = (View)finder.findRequiredView(source, R.id.panelContent, "field \'mScrollView\'");
        target.mSaveLayout = (View)finder.findRequiredView(source, R.id.save_layout, "field \'mSaveLayout\'");
        target.mRecyclerView = (RecyclerView)finder.castView((View)finder.findRequiredView(source, R.id.recyclerview, "field \'mRecyclerView\'"), R.id.recyclerview, "field \'mRecyclerView\'");
        target.mDistance = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.distance, "field \'mDistance\'"), R.id.distance, "field \'mDistance\'");
        target.mTime = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.time, "field \'mTime\'"), R.id.time, "field \'mTime\'");
        target.mTips = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.tips, "field \'mTips\'"), R.id.tips, "field \'mTips\'");
        target.mStart = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.start, "field \'mStart\'"), R.id.start, "field \'mStart\'");
        target.mEnd = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.end, "field \'mEnd\'"), R.id.end, "field \'mEnd\'");
        target.mPanelView = (Panel)finder.castView((View)finder.findRequiredView(source, R.id.panel, "field \'mPanelView\'"), R.id.panel, "field \'mPanelView\'");
        target.mPanelHandle = (ImageView)finder.castView((View)finder.findRequiredView(source, R.id.panel_handle, "field \'mPanelHandle\'"), R.id.panel_handle, "field \'mPanelHandle\'");
        ((View)finder.findRequiredView(source, R.id.save, "method \'onClick\'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the fields set in bind are cleared here. The click listener stays attached to the
        // save view itself.
        super.unbind(target);
        target.mToolbar = null;
        target.mScrollView = null;
        target.mSaveLayout = null;
        target.mRecyclerView = null;
        target.mDistance = null;
        target.mTime = null;
        target.mTips = null;
        target.mStart = null;
        target.mEnd = null;
        target.mPanelView = null;
        target.mPanelHandle = null;
    }
}
