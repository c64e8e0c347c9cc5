/*
 * Binds PhotosFragment's RecyclerView field to the view with id list, failing if it is missing or
 * not a RecyclerView, and clears the field on unbind.
 */
package com.torsanor.app.ui.charging.panel.detail;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.torsanor.app.R;

public class PhotosFragment$$ViewBinder<T extends com.torsanor.app.ui.charging.panel.detail.PhotosFragment>
        implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.mList = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.list, "field 'mList'"), R.id.list, "field 'mList'");
    }

    @Override
    public void unbind(T target) {
        target.mList = null;
    }

}
